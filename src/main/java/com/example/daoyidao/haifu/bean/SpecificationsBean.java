/*
 * Holds a specification list response whose data is a list of SpecificationBean. The nested static
 * SpecificationsList has similar fields but keeps every value as a string, stock included.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

//规格bean
public class SpecificationsBean {

    public String code;
    public String message;
    public String success;

    public List<SpecificationBean> data;

    public static class SpecificationsList {
        public static final long serialVersionUID = 1L;
        public String delFlag;
        public String enable;
        public String goodId;
        public String id;
        public String name;
        public String offerPrice;
        public String price;
        public String salesNumber;
        public String stock;

    }
}
