/*
 * Holds a response whose Data nests two holders: Alipay, with a signStr and an empty AlipayData,
 * and Wxpay, with six strings such as appid, prepayid and sign.
 */
package com.example.daoyidao.haifu.bean;

public class ZhifuBean {

    public String code;
    public Data data;
    public String message;

    public class AlipayData{}

    public class Alipay{
        public AlipayData data;
        public String signStr;
    }

    public class Wxpay{
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }

    public class Data{
        public Alipay alipay;
        public Wxpay wxpay;
    }
}
