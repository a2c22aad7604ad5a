package com.example.daoyidao.haifu.bean;

import java.util.ArrayList;

public class HeadBean {
    public String code;
    /**
     * The field is declared as ArrayList, so callers can use ArrayList methods on it without a
     * cast.
     */
    public ArrayList<JsonBean> data;
    public String message;
    public String success;
}
