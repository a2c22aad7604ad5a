/*
 * Paged reply whose counters current, pages, size and total are all Strings, unlike the int
 * counters in beans such as OrderListBean. Each record carries a list of images and a GoodNounVo
 * that holds price and stock as Strings.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class ItemListBean {

    public String code;
    public ItemListData data;
    public String message;
    public String success;



    public class ItemListData{
        public String current;
        public String pages;
        public List<ItemList> records;
        public String size;
        public String total;

    }

    /**
     * ItemList, GoodImageList and GoodNounVo are members of ItemListBean, not of ItemListData.
     */
    public class ItemList{
        public String coverPicture;
        public String createTime;
        public String delFlag;
        public String enable;
        public List<GoodImageList> goodImageList;
        public GoodNounVo goodNounVo;
        public String goodTypeId;
        public String id;
        public String name;
        public String productName;
        public String ticketStatus;
        public String trialInstrument;
        public String updateTime;
        public String url;


    }

    /**
     * GoodImageList declares no fields, so the entries in goodImageList expose nothing to read.
     */
    public class GoodImageList{

    }

    public class GoodNounVo{
        public String createTime;
        public String delFlag;
        public String enable;
        public String goodId;
        public String id;
        public String name;
        /**
         * offerPrice, price and stock are Strings and need parsing before arithmetic, for example
         * Double.parseDouble(price).
         */
        public String offerPrice;
        public String price;
        public String ratio;
        public String salesNumber;
        public String stock;
        public String updateTime;
    }
}
