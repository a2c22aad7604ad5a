/*
 * Focuses the view first, then asks the input method service to show the keyboard for it without
 * forcing it.
 */
package com.example.daoyidao.haifu.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UtilTool {

    /** 弹出软键盘 */
    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
