/*
 * Fixes the request method to POST and leaves body, headers and sending to
 * OkHttpRequestBodyBuilder.
 */
package com.example.daoyidao.haifu.utils.myokhttp.builder;

import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;

/**
 * POST 请求
 */
public class PostBuilder extends OkHttpRequestBodyBuilder<PostBuilder> {

    public PostBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp, "POST");
    }
}
