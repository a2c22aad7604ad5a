/*
 * Callback with the same row, column and key signature as GridItemClickListener, but a separate
 * type.
 */
package com.example.daoyidao.haifu.view.gridviewpager;

public interface GridItemLongClickListener {
    public void click(int row, int col, String tag_key);
}
