/*
 * Paged reply whose counters are Strings and whose records describe member tickets.
 * ticketStartTime and ticketEffectiveTime are longs, unlike the String fields with the same names
 * in FirmOrderBean and OrderVoucherBean.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class MemberVoucherBean {

    public String code;
    public MemberVoucherData data;
    public String message;
    public String success;

    public class MemberVoucherData {
        public String current;
        public String pages;
        public List<MemberVoucherRecords> records;
        public String size;
        public String total;

        public class MemberVoucherRecords {
            public String createTime;
            public String delFlag;
            public String id;
            public String memberNo;
            public String status;
            /**
             * Because these two fields are longs, a check such as ticketEffectiveTime < now needs
             * no parsing.
             */
            public long ticketEffectiveTime;
            public String ticketId;
            public String ticketName;
            public String ticketPrice;
            public long ticketStartTime;
            public String ticketUseCondition;
            public String updateTime;
            public String useTime;
        }
    }
}
