/*
 * Forwards debug, info, error, warning and wtf messages to android.util.Log under one fixed tag.
 * Each method first checks the DEBUG flag, which is true, so every message is logged.
 */
package com.example.daoyidao.haifu.utils;

import android.util.Log;

public class UtilsLog {
    private static final String TAG = "CAONIMA";
    private static final Boolean DEBUG = true;

    public static void d(String detail) {
        if (DEBUG) {
            Log.d(TAG, detail);
        }
    }
    public static void i(String detail) {
        if (DEBUG) {
            Log.i(TAG, detail);
        }
    }
    public static void e(String detail) {
        if (DEBUG) {
            Log.e(TAG, detail);
        }
    }
    public static void w(String detail) {
        if (DEBUG) {
            Log.w(TAG, detail);
        }
    }
    public static void f(String detail){
        if (DEBUG) {
            Log.wtf(TAG, detail);
        }
    }
}
