package com.example.daoyidao.haifu.bean;

public class Sculpture {

    public String code;
    /**
     * data is an array of Strings and stays null until assigned.
     */
    public String[] data;
    public String message;
    public String success;
}
