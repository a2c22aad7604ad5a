/*
 * Paged reply with int counters and a records list, where each record is one order with its own
 * goods lines. orderTime and invoiceType are Strings here, while orderStatus and type are ints.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class OrderListBean {

    public String code;
    public OrderListData data;
    public String message;
    public String success;

    public class OrderListData{
        public int current;
        public int pages;
        public List<OrderListRecords> records;
        public int size;
        public int total;

        public class OrderListRecords{
            public String contactMobile;
            public String contactPeople;
            public String expressName;
            public String expressNo;
            public String gradePrice;
            public String gradeRatio;
            public String id;
            public String invoiceType;
            public String memberNo;
            public String mobile;
            public String nickName;
            public String orderNo;
            public int orderStatus;
            public String orderTime;
            /**
             * The goods-line type is nested inside OrderListRecords, so it is named
             * OrderListBean.OrderListData.OrderListRecords.OrdersGoodsList, and creating one needs
             * a record instance.
             */
            public List<OrdersGoodsList> ordersGoodsList;
            public String payPrice;
            public String payType;
            public String receiptAddress;
            public String ticketPrice;
            public String totalPrice;

            /**
             * getType and setType read and write the public type field declared below them, which
             * Java allows because field declaration order does not limit method access.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * type defaults to 0 when it is never set, so a 0 cannot show the difference between
             * an unset value and an explicit one.
             */
            public int type;

            public class OrdersGoodsList{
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
                 * number is a String in each goods line.
                 */
                public String number;
                public String orderNo;
            }
        }
    }
}
