/*
 * Reply envelope whose data holds an id String and an int invoiceType.
 */
package com.example.daoyidao.haifu.bean;

public class ReceiptBean {

    public String code;
    public ReceiptData data;
    public String message;
    public String success;

    public class ReceiptData{
        public String id;
        public int invoiceType;
    }
}
