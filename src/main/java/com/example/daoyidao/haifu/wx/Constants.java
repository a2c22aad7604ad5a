/*
 * Holds one app-wide string constant, APP_ID, which can be read without an instance.
 */
package com.example.daoyidao.haifu.wx;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
