/*
 * Reply envelope whose data type declares no fields, so only code, message and success carry
 * values.
 */
package com.example.daoyidao.haifu.bean;

public class AddressSaveReturn {

    public String code;
    public AddressSaveData data;
    public String message;
    public String success;

    public class AddressSaveData{


    }
}
