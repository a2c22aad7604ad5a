package com.example.daoyidao.haifu.bean;

public class NewQuantityBean {

    public String code;
    public NewQuantityData data;
    public String message;
    public String success;

    /**
     * Both counts are ints and stay 0 when never assigned.
     */
    public class NewQuantityData{
        public int messageExpressNum;
        public int messagePlatformNum;
    }
}
