/*
 * Holds the API base URL, which the haifu.api system property can override, and the image host
 * prefix.
 */
package com.example.daoyidao.haifu.app;

public class AppService {
    /**
     * 域名 (系统属性 haifu.api 给出时用它)
     */
    public static final String http_haifu = System.getProperty("haifu.api", "https://api.shop.example/");
    /**
     * 图片域名
     */
    public static final String http_img = "http://img.shop.example/";
}
