/*
 * Reply envelope whose data holds two int counters, messageExpressNum and messagePlatformNum.
 */
package com.example.daoyidao.haifu.bean;

public class NewQuantityBean {

    public String code;
    public NewQuantityData data;
    public String message;
    public String success;

    public class NewQuantityData{
        public int messageExpressNum;
        public int messagePlatformNum;
    }
}
