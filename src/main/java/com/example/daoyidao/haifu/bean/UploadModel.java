/*
 * Holds an upload reply as an int ret and a msg string.
 */
package com.example.daoyidao.haifu.bean;

public class UploadModel {
    public int ret;
    public String msg;
}
