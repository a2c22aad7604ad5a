/*
 * A logistics node fixed at construction: a type flag, the time text and the station text, read
 * back through getters with no setters.
 */
package com.example.daoyidao.haifu.bean;

/**
 * 物流轨迹: 节点类型(0 当前, 1 普通), 时间, 内容
 */
public class Trace {
    private int type;
    private String acceptTime;
    private String acceptStation;

    public Trace(int type, String acceptTime, String acceptStation) {
        this.type = type;
        this.acceptTime = acceptTime;
        this.acceptStation = acceptStation;
    }

    public int getType() {
        return type;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
