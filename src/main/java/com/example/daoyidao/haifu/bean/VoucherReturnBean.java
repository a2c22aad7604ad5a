/*
 * Holds a response whose data has only an id and create and update times, all strings.
 */
package com.example.daoyidao.haifu.bean;

public class VoucherReturnBean {

    public String code;
    public String message;
    public String success;

    public VoucherReturnData data;

    public class VoucherReturnData{
        public String createTime;
        public String id;
        public String updateTime;
    }
}
