/*
 * A city's name and id; aeraList stays null until assigned, since the constructor doesn't set it.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

/**
 * 市
 */
public class CityBean {
    public String name;
    public String id;
    public List<AreaBean> aeraList;

    public CityBean(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
