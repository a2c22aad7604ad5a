/*
 * Shows message in a short-duration Toast built from the given context.
 */
package com.example.daoyidao.haifu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
