/*
 * Reply envelope whose data is a single String rather than an object.
 */
package com.example.daoyidao.haifu.bean;

public class ReturnDataBean {

    public String code;
    public String data;
    public String message;
    public String success;
}
