/*
 * Holds a district's name and id, both set by the constructor.
 */
package com.example.daoyidao.haifu.bean;

/**
 * 区/县
 */
public class AreaBean {
    public String name;
    public String id;

    public AreaBean(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
