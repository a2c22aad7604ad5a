/*
 * Carries an order request made of a memberTicketId and a list of goods lines, each line holding
 * four String fields.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class PreOrderParameterBean {

    public String memberTicketId;
    public List<OrdersGoodsList> ordersGoodsList;

    /**
     * This class is static nested, so it can be created without a PreOrderParameterBean instance,
     * unlike the inner goods types in the reply beans.
     */
    public static class OrdersGoodsList{

        public OrdersGoodsList(String goodId, String goodNounId, String goodTypeId, String number) {
            this.goodId = goodId;
            this.goodNounId = goodNounId;
            this.goodTypeId = goodTypeId;
            this.number = number;
        }

        public String goodId;
        public String goodNounId;
        public String goodTypeId;
        public String number;
    }
}
