/*
 * Turns OkHttp callbacks into main-thread calls of three abstract methods. A 2xx status with a
 * JSON object or array body goes to the matching onSuccess, while a non-2xx status, an unparsable
 * body or a network error goes to onFailure(int, String). Both OkHttp entry points post a Runnable
 * to the shared main-looper Handler under the request's tag. Each Runnable checks the call's
 * cancel flag when it runs, so a call cancelled before delivery gets no callback.
 */
package com.example.daoyidao.haifu.utils.myokhttp.response;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * JSON 回调: 对象或数组交给对应的 onSuccess, HTTP 错误、网络错误或非 JSON 交给 onFailure,
 * 都在主线程回调; 取消了的请求不回调
 */
public abstract class JsonResponseHandler implements Callback {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(int statusCode, JSONObject response);

    public abstract void onSuccess(int statusCode, JSONArray response);

    public abstract void onFailure(int statusCode, String error_msg);

    @Override
    public void onFailure(final Call call, final IOException e) {
        // Status 0 marks a failure with no HTTP response, and the exception text becomes the
        // message; the request tag is the posting token, so this Handler can drop all pending
        // deliveries for one tag together.
        MAIN.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) onFailure(0, e.toString());
            }
        }, call.request().tag(), SystemClock.uptimeMillis());
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        final int code = response.code();
        // The body is read here, on OkHttp's thread, so the blocking read never runs on the main
        // thread; string() consumes the body, so it can be read only once.
        final String body = response.body().string();
        MAIN.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                Object json = null;
                try {
                    // nextValue returns the first JSON value of any kind, so a bare string or
                    // number body gives a value that is neither object nor array and falls to the
                    // last branch.
                    json = new JSONTokener(body).nextValue();
                } catch (Exception e) {
                    // 不是 JSON, 按失败处理
                }
                // The status is checked before the JSON type, so a 404 carrying a JSON error body
                // still goes to onFailure, with only the code in the message.
                if (code < 200 || code >= 300) {
                    onFailure(code, "fail status=" + code);
                } else if (json instanceof JSONObject) {
                    onSuccess(code, (JSONObject) json);
                } else if (json instanceof JSONArray) {
                    onSuccess(code, (JSONArray) json);
                } else {
                    onFailure(code, "fail parse json, body=" + body);
                }
            }
        }, call.request().tag(), SystemClock.uptimeMillis());
    }
}
