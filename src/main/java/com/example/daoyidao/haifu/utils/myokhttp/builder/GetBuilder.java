/*
 * Sends parameters in the query string; the method is always GET, with no body.
 */
package com.example.daoyidao.haifu.utils.myokhttp.builder;

import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求: 参数拼在地址的查询串里
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    @Override
    protected Request.Builder request() {
        // HttpUrl.get throws for a url that is not http or https; existing query text is kept, so
        // a?x=1 with {y: 2} becomes a?x=1&y=2.
        HttpUrl.Builder url = HttpUrl.get(mUrl.trim()).newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return new Request.Builder().url(url.build()).get();
    }
}
