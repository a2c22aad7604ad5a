/*
 * Reply envelope whose data is a String array rather than an object.
 */
package com.example.daoyidao.haifu.bean;

public class Sculpture {

    public String code;
    public String[] data;
    public String message;
    public String success;
}
