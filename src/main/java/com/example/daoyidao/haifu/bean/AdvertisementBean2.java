/*
 * Reply envelope holding a list of advertisement entries, with every entry field, times and sort
 * included, kept as a String.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class AdvertisementBean2 {

    public String code;
    public List<AdvertisementList> data;
    public String message;
    public String success;

    public class AdvertisementList{

        /**
         * coverPicture and goodId are the two fields this entry adds over the entries in
         * AdvertisementBean.
         */
        public String coverPicture;
        public String createTime;
        public String delFlag;
        public String enable;
        public String goodId;
        public String id;
        public String image;
        public String name;
        public String sort;
        public String type;
        public String updateTime;
        public String url;

    }
}
