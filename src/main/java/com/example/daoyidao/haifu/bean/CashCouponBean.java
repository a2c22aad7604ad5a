/*
 * Reply envelope holding a list of coupon entries, with code and message but no success field.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class CashCouponBean {

    public String code;
    public List<CashCouponData> data;
    public String message;

    public class CashCouponData{

        public String claimNumber;
        public String createTime;
        public String delFlag;
        public String enable;
        /**
         * startTime and endTime are longs and can be compared directly, while createTime and
         * updateTime are Strings.
         */
        public long endTime;
        public String id;
        public String name;
        public String number;
        public String price;
        public int receive;
        public long startTime;
        public String updateTime;
        public String useCondition;

    }
}
