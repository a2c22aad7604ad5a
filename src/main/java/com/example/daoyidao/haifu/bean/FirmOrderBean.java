/*
 * Reply for an order confirmation step, whose data combines an address, a ticket object, a list of
 * goods lines and price totals. Every price, such as gradePrice, payPrice, ticketPrice and
 * totalPrice, is a String, while totalNumber, invoiceType and memberTicketType are ints.
 * OrdersGoodsList exposes number and stock both as public fields and through getters and setters,
 * so code can reach the same value either way.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class FirmOrderBean {

    public String code;
    public FirmOrderData data;
    public String message;
    public String success;

    public class FirmOrderData{
        public String gradePrice;
        public String gradeRatio;
        public int invoiceType;
        public MemberAddressVo memberAddressVo;
        public MemberTicketData memberTicket;
        /**
         * memberTicketId is held beside the memberTicket object, and nothing in this class keeps
         * the two in step.
         */
        public String memberTicketId;
        public int memberTicketType;
        public List<OrdersGoodsList> ordersGoodsList;
        public String payPrice;
        public String ticketName;
        public String ticketPrice;
        public int totalNumber;
        public String totalPrice;

        public class MemberAddressVo{
            public String address;
            public String areaName;
            public String cityName;
            public String contactMobile;
            public String contactPeople;
            public String id;
            public String provinceName;
        }

        public class MemberTicketData{
            public String createTime;
            public String delFlag;
            public String id;
            public String memberNo;
            public String status;
            public String ticketEffectiveTime;
            public String ticketId;
            public String ticketName;
            public String ticketPrice;
            public String ticketStartTime;
            public String ticketUseCondition;
            public String updateTime;
            public String useTime;
        }

        public class OrdersGoodsList{
            public String goodCoverPicture;
            public String goodId;
            public String goodName;
            public String goodNounId;
            public String goodNounName;
            public String goodNounPrice;
            public String goodTypeId;
            public String goodTypeName;
            /**
             * number and stock are ints here, unlike the String number in OrderDetailsBean goods
             * lines, and position has no accessor.
             */
            public int number;
            public int position;
            public int stock;

            /**
             * getNumber returns the public field directly, and setNumber writes any int to it, so
             * any check against stock is left to the caller.
             */
            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            /**
             * getStock and setStock read and write stock with no validation.
             */
            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }
        }
    }
}
