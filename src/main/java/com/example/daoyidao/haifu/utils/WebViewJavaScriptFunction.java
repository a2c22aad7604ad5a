/*
 * Declares a single callback that receives one string tag.
 */
package com.example.daoyidao.haifu.utils;

public interface WebViewJavaScriptFunction{

    void onJsFunctionCalled(String tag);
}
