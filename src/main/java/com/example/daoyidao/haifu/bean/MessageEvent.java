package com.example.daoyidao.haifu.bean;

/**
 * EventBus 消息: 刷新通知, 或选中的代金券
 */
public class MessageEvent {
    private String message;
    private int id;
    private int type;
    private int typedata;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int id, int type, int typedata) {
        this.message = message;
        this.id = id;
        this.type = type;
        this.typedata = typedata;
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

    public int getTypedata() {
        return typedata;
    }
}
