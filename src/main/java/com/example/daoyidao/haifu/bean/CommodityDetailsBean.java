/*
 * Reply envelope for one product's detail, whose data payload holds a list of images and a single
 * specification object. The payload is a static nested class implementing Serializable with a
 * fixed serialVersionUID, so it can be created and serialized without an outer
 * CommodityDetailsBean.
 */
package com.example.daoyidao.haifu.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityDetailsBean{

    public String code;
    public CommodityDetailsData data;
    public String message;
    public String success;

    public static class CommodityDetailsData  implements Serializable{
        private static final long serialVersionUID = 1L;
        public String createTime;
        public String delFlag;
        public String enable;
        public List<GoodImageList> goodImageList;
        public GoodNounVoData goodNounVo;
        public String goodTypeId;
        public String id;
        /**
         * isCollection and ticketStatus are ints here, not the Strings used for the same names in
         * CommodityCollectionGoodVo.
         */
        public int isCollection;
        public String name;
        public int ticketStatus;
        public String trialInstrument;
        public String updateTime;
        public String url;

        /**
         * coverPicture is the only field with an explicit initializer, and null is also Java's
         * default for a String field.
         */
        public String coverPicture =null;

        /**
         * A non-static inner class keeps a reference to its enclosing CommodityDetailsData, so
         * serializing one image entry also writes that enclosing payload.
         */
        public class GoodImageList implements Serializable{
            public String createTime;
            public String delFlag;
            public String goodId;
            public String id;
            public String image;
            public String updateTime;
        }

        public class GoodNounVoData implements Serializable{
            public String createTime;
            public String delFlag;
            public String enable;
            public String goodId;
            public String id;
            public String name;
            public String offerPrice;
            public String price;
            public String ratio;
            public String salesNumber;
            public String stock;
            public String updateTime;
        }
    }

}
