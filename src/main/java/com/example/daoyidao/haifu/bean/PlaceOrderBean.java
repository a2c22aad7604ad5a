/*
 * Reply for placing an order. Its data holds the order's identifiers and its contact, invoice,
 * payment and cancel fields, along with an address object, a ticket object and a list of goods
 * lines. Every field of the payload and of its nested classes is a String, totalNumber and
 * totalPrice included, so any count or price arithmetic must parse first.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class PlaceOrderBean {

    public String code;
    public PlaceOrderData data;
    public String message;
    public String success;

    public class PlaceOrderData{
        public String cancelReason;
        public String cancelTime;
        public String contactMobile;
        public String createTime;
        public String delFlag;
        public String expressName;
        public String expressNo;
        public String gradeRatio;
        public String id;
        public String invoiceMailbox;
        public String invoiceMobile;
        public String invoiceTitle;
        public MemberAddressVo memberAddressVo;
        public String memberNo;
        public MemberTicket memberTicket;
        public String orderNo;
        public List<OrdersGoodsList> ordersGoodsList;
        /**
         * outTradeNo is held beside orderNo, and nothing in this class ties one value to the
         * other.
         */
        public String outTradeNo;
        public String payPrice;
        public String payTime;
        public String payType;
        public String receiptAddress;
        public String remark;
        public String ticketName;
        public String ticketPrice;
        public String totalNumber;
        public String totalPrice;
        public String unitTaxBumber;

        /**
         * This MemberAddressVo has more fields than FirmOrderBean's class of the same name, and it
         * stores defaults as a String, whereas ReceivingAddressRecords stores it as an int.
         */
        public class MemberAddressVo{
            public String address;
            public String area;
            public String areaName;
            public String city;
            public String contactMobile;
            public String contactPeople;
            public String createTime;
            public String defaults;
            public String delFlag;
            public String id;
            public String memberNo;
            public String province;
            public String provinceName;
            public String updateTime;
        }

        /**
         * MemberTicket lacks the updateTime and useTime fields that FirmOrderBean's
         * MemberTicketData declares.
         */
        public class MemberTicket{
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
        }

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
            public String number;
            /**
             * orderCarId and stock are fields these goods lines add over those in
             * OrderDetailsBean. number and stock are both Strings, so comparing them needs parsing
             * first, for example Integer.parseInt("3") <= Integer.parseInt("5").
             */
            public String orderCarId;
            public String orderNo;
            public String stock;
            public String updateTime;
        }
    }
}
