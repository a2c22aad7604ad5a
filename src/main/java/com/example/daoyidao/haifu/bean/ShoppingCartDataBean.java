/*
 * Holds a shopping-cart list response: status strings code, message and success, plus data, a list
 * of cart entries. Each entry carries item fields, an int quantity orderCarNumber and a nested
 * GoodNounVo with Double prices and int sales and stock counts.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class ShoppingCartDataBean {
    public String code;
    public String message;
    public String success;

    public List<GoodVoList> data;

    public class GoodVoList {
        public String coverPicture;
        public String createTime;
        public String delFlag;
        public String enable;
        public GoodNounVo goodNounVo;
        public String goodTypeId;
        public String id;
        public String name;
        public String orderCarId;
        public int orderCarNumber;
        public String trialInstrument;
        public String updateTime;

        /**
         * isChoosed starts false for each entry, and nothing in this class sets it.
         */
        public boolean isChoosed;

        public String url;

        public class GoodNounVo {
            public String coverPicture;
            public String createTime;
            public String enable;
            public String goodId;
            public String id;
            public String name;
            public Double offerPrice;
            public Double price;
            public String ratio;
            public int salesNumber;
            public int stock;
            public String updateTime;
        }
    }
}
