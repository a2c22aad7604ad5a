/*
 * Reply for one order, whose data holds contact, invoice, ticket and price fields plus a list of
 * goods lines. orderTime is a long while createTime is a String, orderStatus and invoiceType are
 * ints, and every price stays a String.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class OrderDetailsBean {

    public String code;
    public OrderDetailsData data;
    public String message;
    public String success;

    public class OrderDetailsData {
        public String contactMobile;
        public String contactPeople;
        public String createTime;
        public String delFlag;
        public String gradePrice;
        public String gradeRatio;
        public String id;
        public String invoiceId;
        public String invoiceMailbox;
        public String invoiceMobile;
        public String invoiceTitle;
        public int invoiceType;
        public String memberNo;
        public String memberTicketId;
        public String orderNo;
        public int orderStatus;
        /**
         * orderTime can be compared numerically as it is, whereas createTime must be parsed first.
         */
        public long orderTime;
        /**
         * This OrdersGoodsList is a different type from FirmOrderBean's class of the same name, so
         * values of the two cannot be assigned to each other.
         */
        public List<OrdersGoodsList> ordersGoodsList;
        public String payPrice;
        public String receiptAddress;
        public String remark;
        public String ticketName;
        public String ticketPrice;
        public String totalPrice;

        public class OrdersGoodsList {
            public String createTime;
            public String goodCoverPicture;
            public String goodId;
            public String goodName;
            public String goodNounId;
            public String goodNounName;
            public String goodNounPrice;
            public String goodTypeId;
            public String goodTypeName;
            public String id;
            /**
             * number is a String here, unlike the int number in FirmOrderBean goods lines, so
             * quantity arithmetic must parse it.
             */
            public String number;
            public String orderNo;
        }
    }
}
