/*
 * Fluent setters store the url, tag, headers and params, each returning this typed as the
 * subclass; enqueue then asks the subclass for a Request.Builder, adds the headers and tag, and
 * sends the request asynchronously. url must be set before enqueue.
 */
package com.example.daoyidao.haifu.utils.myokhttp.builder;

import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 请求构建器的公共部分: 地址、请求头、参数、标签,以及异步发送
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected MyOkHttp mMyOkHttp;
    protected String mUrl;
    protected Object mTag;
    protected Map<String, String> mHeaders = new LinkedHashMap<>();
    /**
     * Holds the caller's map itself, so changes made before enqueue are sent.
     */
    protected Map<String, String> mParams;

    public OkHttpRequestBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    public T addHeader(String key, String value) {
        // The same key replaces the earlier value; insertion order is kept.
        mHeaders.put(key, value);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        mParams = params;
        return (T) this;
    }

    /** 构建好请求(地址、方法、请求体) */
    protected abstract Request.Builder request();

    public void enqueue(JsonResponseHandler responseHandler) {
        Request.Builder builder = request();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            // header replaces any same-named header that request() set.
            builder.header(header.getKey(), header.getValue());
        }
        mMyOkHttp.getOkHttpClient().newCall(builder.tag(mTag).build()).enqueue(responseHandler);
    }
}
