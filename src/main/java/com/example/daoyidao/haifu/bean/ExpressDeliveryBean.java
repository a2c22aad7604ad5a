/*
 * Paged reply with int counters and a records list of shipments, each record holding expressStatus
 * as an int.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class ExpressDeliveryBean {

    public String code;
    public ExpressDeliveryData data;
    public String message;
    public String success;

    public class ExpressDeliveryData {
        public int current;
        public int pages;
        public List<ExpressDeliveryRecords> records;
        public int size;
        public int total;

        public class ExpressDeliveryRecords {
            public String coverPicture;
            public String createTime;
            public String expressName;
            public String expressNo;
            public int expressStatus;
            public String newContent;
            /**
             * noReadNum is a String, so showing or summing it as a count needs parsing first.
             */
            public String noReadNum;
            public String orderNo;
        }
    }
}
