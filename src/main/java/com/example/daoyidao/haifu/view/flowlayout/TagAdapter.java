/*
 * Supplies a data list and builds one tag View per item for TagFlowLayout; the list is held as
 * passed, and its size is read only when TagFlowLayout.setAdapter runs.
 */
package com.example.daoyidao.haifu.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的适配器: 每条数据一个标签
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
