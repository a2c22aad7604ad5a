/*
 * Reply envelope whose data is an ArrayList of JsonBean entries.
 */
package com.example.daoyidao.haifu.bean;

import java.util.ArrayList;

public class HeadBean {
    public String code;
    public ArrayList<JsonBean> data;
    public String message;
    public String success;
}
