/*
 * Pairs an orderCarId with a selected flag. The constructor sets both values, the setters can
 * change them later, and no null check is done on the id.
 */
package com.example.daoyidao.haifu.bean;

public class IdList {
    private String orderCarId;
    private boolean selected;
    public IdList(String orderCarId, boolean selected) {
        this.orderCarId = orderCarId;
        this.selected = selected;
    }
    public String getOrderCarId() {
        return orderCarId;
    }
    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
