package com.example.daoyidao.haifu.app;

public class AppService {
    /**
     * 域名
     */
    public static final String http_haifu = "http://api.shop.example/";
    /**
     * 图片域名
     */
    public static final String http_img = "http://img.shop.example/";
}
