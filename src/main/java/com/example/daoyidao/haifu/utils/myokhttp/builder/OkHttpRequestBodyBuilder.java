/*
 * Chooses the request body: a JSON string set through jsonParams wins and params are then ignored;
 * otherwise params become a URL-encoded form, empty when none are set. The method name comes from
 * the subclass.
 */
package com.example.daoyidao.haifu.utils.myokhttp.builder;

import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 带请求体的请求: jsonParams 原样发 JSON, 否则 params 作为表单发送
 */
public abstract class OkHttpRequestBodyBuilder<T extends OkHttpRequestBodyBuilder> extends OkHttpRequestBuilder<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String mJsonParams;
    private final String mMethod;

    public OkHttpRequestBodyBuilder(MyOkHttp myOkHttp, String method) {
        super(myOkHttp);
        mMethod = method;
    }

    public T jsonParams(String json) {
        mJsonParams = json;
        // Unchecked cast; correct only when T is the subclass itself, as in DeleteBuilder.
        return (T) this;
    }

    @Override
    protected Request.Builder request() {
        RequestBody body;
        if (mJsonParams != null) {
            body = RequestBody.create(JSON, mJsonParams);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (mParams != null) {
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            body = form.build();
        }
        // The trimmed url is parsed here, and every verb gets a body, even an empty form.
        return new Request.Builder().url(mUrl.trim()).method(mMethod, body);
    }
}
