/*
 * Event payload with a message and three ints, fixed at construction and read through getters.
 */
package com.example.daoyidao.haifu.bean;

/**
 * EventBus 消息: 刷新通知, 或选中的代金券
 */
public class MessageEvent {
    private String message;
    private int id;
    private int type;
    private int dataType;

    /**
     * Message-only form: id, type and dataType stay 0, so they look the same as an explicit 0.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int id, int type, int dataType) {
        this.message = message;
        this.id = id;
        this.type = type;
        this.dataType = dataType;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDataType() {
        return dataType;
    }
}
