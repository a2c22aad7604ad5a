/*
 * Holds one page of technical-support items: status strings plus data with int current, pages,
 * size and total, and records. In each record isCollection and type are ints and the rest are
 * strings.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class TechnicalSupportBean {

    public String code;
    public String message;
    public String success;

    public TechnicalSupportData data;
    public class TechnicalSupportData{


        public int current;
        public int pages;
        public int size;
        public int total;

        public List<TechnicalSupportRecords> records;


        public class TechnicalSupportRecords{
            public String content;
            public String coverPicture;
            public String createTime;
            public String delFlag;
            public String enable;
            public String id;
            public int isCollection;
            public String title;
            public int type;
            public String updateTime;
            public String url;
        }
    }


}
