/*
 * A province's name and id; cityList, holding CityBean entries, stays null until assigned.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

/**
 * 省
 */
public class JsonBean {
    public String name;
    public String id;
    public List<CityBean> cityList;

    public JsonBean(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
