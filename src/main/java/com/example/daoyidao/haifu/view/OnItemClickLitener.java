/*
 * Callback for taps and long presses on a list item, given its view and position.
 */
package com.example.daoyidao.haifu.view;

import android.view.View;

/**
 * Item点击事件接口
 */
public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
