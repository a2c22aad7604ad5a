package com.example.daoyidao.haifu.bean;

import java.util.List;

public class CommodityClassificationBean {

    public String code;
    public List<CommodityClassificationList> data;
    public String message;
    public String success;

    /**
     * productName sits beside name, and every field is a String, including enable and delFlag.
     */
    public class CommodityClassificationList{
        public String coverPicture;
        public String createTime;
        public String delFlag;
        public String enable;
        public String id;
        public String name;
        public String productName;
        public String updateTime;
        public String url;
    }
}
