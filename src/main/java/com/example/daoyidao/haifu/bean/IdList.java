package com.example.daoyidao.haifu.bean;

public class IdList {
    private String orderCarId;
    /**
     * The field is capitalised so that it differs from the isJudge parameter. This lets the
     * constructor and setter assign it without this.
     */
    private boolean IsJudge;
    public IdList(String orderCarId, boolean isJudge) {
        this.orderCarId = orderCarId;
        IsJudge = isJudge;
    }
    public String getOrderCarId() {
        return orderCarId;
    }
    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }
    public boolean getIsJudge() {
        return IsJudge;
    }
    public void setIsJudge(boolean isJudge) {
        IsJudge = isJudge;
    }
}
