/*
 * Reply envelope holding a list of shipment entries, where expressStatus and type are ints while
 * readStatus stays a String.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class LogisticsDetailsBean {

    public String code;
    public List<LogisticsDetailsData> data;
    public String message;
    public String success;

    public class LogisticsDetailsData {
        public String content;
        public String createTime;
        public String delFlag;
        public String expressNo;
        public int expressStatus;
        public String id;
        public String readStatus;
        public int type;
        public String updateTime;
    }
}
