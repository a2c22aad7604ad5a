/*
 * Fixes the request method to PUT and leaves body, headers and sending to
 * OkHttpRequestBodyBuilder.
 */
package com.example.daoyidao.haifu.utils.myokhttp.builder;

import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;

/**
 * PUT 请求
 */
public class PutBuilder extends OkHttpRequestBodyBuilder<PutBuilder> {

    public PutBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp, "PUT");
    }
}
