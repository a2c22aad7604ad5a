/*
 * Wraps one OkHttpClient; each verb method returns a new builder tied to this wrapper, and the
 * builder's enqueue sends through getOkHttpClient. cancel stops calls by request tag.
 */
package com.example.daoyidao.haifu.utils.myokhttp;

import com.example.daoyidao.haifu.utils.myokhttp.builder.DeleteBuilder;
import com.example.daoyidao.haifu.utils.myokhttp.builder.GetBuilder;
import com.example.daoyidao.haifu.utils.myokhttp.builder.PostBuilder;
import com.example.daoyidao.haifu.utils.myokhttp.builder.PutBuilder;

import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口: get()/post()/put()/delete() 各返回一个构建器
 */
public class MyOkHttp {
    private OkHttpClient mOkHttpClient;

    public MyOkHttp(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public GetBuilder get() {
        return new GetBuilder(this);
    }

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public PutBuilder put() {
        return new PutBuilder(this);
    }

    public DeleteBuilder delete() {
        return new DeleteBuilder(this);
    }

    /** 取消带此标签的请求: 未完成的不再发送, 已返回还没回调的也不再回调 */
    public void cancel(Object tag) {
        // Queued and running calls are scanned separately; tags match by equals, so tag must be
        // non-null whenever any call is pending.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        // Also removes work posted to JsonResponseHandler.MAIN under this tag as its token.
        JsonResponseHandler.MAIN.removeCallbacksAndMessages(tag);
    }
}
