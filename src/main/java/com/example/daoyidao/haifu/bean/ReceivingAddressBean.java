/*
 * Paged reply with String counters and a records list of addresses, each holding province, city
 * and area values along with their names.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class ReceivingAddressBean {

    public String code;
    public ReceivingAddressData data;
    public String message;
    public String success;

    public class ReceivingAddressData{
        /**
         * current, pages, size and total are Strings, so paging arithmetic such as current < pages
         * must parse both values first.
         */
        public String current;
        public String pages;
        public List<ReceivingAddressRecords> records;
        public String size;
        public String total;
    }

    /**
     * This class is declared beside ReceivingAddressData rather than inside it. defaults is an int.
     */
    public class ReceivingAddressRecords{
        public String address;
        public String area;
        public String areaName;
        public String city;
        public String cityName;
        public String contactMobile;
        public String contactPeople;
        public String createTime;
        public int defaults;
        public String delFlag;
        public String id;
        public String memberNo;
        public String province;
        public String provinceName;
        public String updateTime;
    }
}
