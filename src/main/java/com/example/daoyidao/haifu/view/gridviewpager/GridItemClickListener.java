/*
 * Single-method callback that receives a grid position as row and column, plus a string key.
 */
package com.example.daoyidao.haifu.view.gridviewpager;

public interface GridItemClickListener {
    public void click(int row, int col, String tag_key);
}
