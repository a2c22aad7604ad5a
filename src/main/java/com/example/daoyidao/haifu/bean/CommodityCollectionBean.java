/*
 * Paged reply whose data has int counters current, pages, size and total beside a records list.
 * Nesting goes three levels deep: each record holds a goodVo, and each goodVo holds a goodNounVo.
 * Each nested type is a non-static inner class, so building one by hand needs an instance of its
 * enclosing type, for example data.new CommodityCollectionRecords().
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class CommodityCollectionBean {

    public String code;
    public CommodityCollectionData data;
    public String message;
    public String success;

    public class CommodityCollectionData{
        public int current;
        public int pages;
        public List<CommodityCollectionRecords> records;
        public int size;
        public int total;

        public class CommodityCollectionRecords{
            public String countNum;
            public String coverPicture;
            public String createTime;
            public String delFlag;
            public CommodityCollectionGoodVo goodVo;
            /**
             * goodsId, id and otherId are ints here, while goodVo.id is a String, so comparing
             * them needs a conversion.
             */
            public int goodsId;
            public int id;
            public int otherId;
            public String productName;
            public String updateTime;

            public class CommodityCollectionGoodVo{
                /**
                 * countNum is a String at this level but an int inside
                 * CommodityCollectionGoodNounVo.
                 */
                public String countNum;
                public String coverPicture;
                public String createTime;
                public String delFlag;
                public String enable;
                /**
                 * goodImageList is a plain String here, whereas CommodityDetailsData holds a list
                 * of image objects under the same name.
                 */
                public String goodImageList;
                public CommodityCollectionGoodNounVo goodNounVo;
                public String id;
                public String isCollection;
                public String name;
                public String productName;
                public String ticketStatus;
                public String trialInstrument;
                public String updateTime;
                public String url;

                public class CommodityCollectionGoodNounVo{
                    public int countNum;
                    public String coverPicture;
                    public String createTime;
                    public String delFlag;
                    public String enable;
                    public String goodId;
                    public String id;
                    public String name;
                    /**
                     * offerPrice, price, salesNumber and stock are Strings, so arithmetic needs
                     * parsing, and Double.parseDouble throws on a null or blank value.
                     */
                    public String offerPrice;
                    public String price;
                    public String ratio;
                    public String salesNumber;
                    public String stock;
                    public String updateTime;
                }
            }
        }
    }
}
