/*
 * Base adapter whose item count is an explicit number set through setCount, not the size of a
 * list. It starts at 0, and setCount sends no notification, so subclasses must notify the adapter
 * themselves for new rows to appear.
 */
package com.example.daoyidao.haifu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * PullToRefreshRecyclerView 列表的适配器基类
 */
public abstract class PtrrvBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected int mCount;

    public PtrrvBaseAdapter(Context context) {
        mContext = context;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
