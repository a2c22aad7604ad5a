/*
 * Holds a cart-modification response; the constructor sets only message, leaving code, successl
 * and data null.
 */
package com.example.daoyidao.haifu.bean;

public class ShoppingCartModifiedSuccessfullyBean {
    public ShoppingCartModifiedSuccessfullyBean(String message) {
        this.message = message;
    }

    public String code;
    public String successl;
    public String message;

    public Data data;

    public class Data{

    }
}
