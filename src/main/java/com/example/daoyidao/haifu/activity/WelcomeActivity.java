/*
 * Shows the welcome layout for three seconds, then opens MainActivity and closes itself. If the
 * launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes at once and schedules nothing.
 * When no area data is cached under "AddressData" in the "Address" preferences, it fetches the
 * area list in the background and stores the raw JSON there for later reads.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    private String TAG = "WelcomeActivity";
    private MyOkHttp mMyOkhttp;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        // The flag is set when an existing task is brought forward; finishing here returns to the
        // screens already open instead of starting MainActivity again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            SharedPreferences mPreferences = getSharedPreferences("Address", Context.MODE_PRIVATE);
            // The string "null" is the default when the key is missing, so a stored value equal to
            // "null" also triggers the fetch.
            value = mPreferences.getString("AddressData", "null");
            if (value.equals("null")) {
                AddressData();
            }
            // The redirect is scheduled independently of the fetch, so MainActivity can start
            // before the area list is saved; the callback still writes it when the reply arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);

        }

    }

    String value = null;

    private void AddressData() {
        String url = "http://api.medapp.example/sys/area/list";

        mMyOkhttp.get().url(url).tag(this).
                enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        SharedPreferences mPreferences = getSharedPreferences("Address", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putString("AddressData", response.toString());
                        // commit writes synchronously and returns a success flag, which is ignored
                        // here.
                        editor.commit();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        // Only failure shows a toast; the redirect to MainActivity still happens
                        // after three seconds, and the fetch is tried again on the next launch
                        // because nothing was cached.
                        ToastUtil.showShort(WelcomeActivity.this, "与服务器断开连接！");

                    }
                });
    }
}
