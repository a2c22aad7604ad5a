/*
 * Base for RecyclerView adapters that hold a list of items and the Context used to inflate them;
 * getItemCount always reflects whichever list is currently held, so subclasses only implement view
 * creation and binding.
 */
package com.example.daoyidao.haifu.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 持有数据列表的 RecyclerView 适配器基类: 子类用 mContext 和 mItemLists 建立和绑定条目
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 条目单击与长按 */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(int position);
    }

    protected Context mContext;
    /**
     * Starts empty rather than null, so getItemCount returns 0 before any data arrives; any list
     * set later must also be non-null.
     */
    protected List<T> mItemLists = new LinkedList<>();
    protected OnRecyclerViewListener onRecyclerViewListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public BaseRecyclerAdapter(Context context, LinkedList<T> itemLists) {
        mContext = context;
        mItemLists = itemLists;
    }

    /** 换上新的列表 (不复制), 由调用者通知刷新 */
    public void setItemLists(List<T> itemLists) {
        mItemLists = itemLists;
    }

    @Override
    public int getItemCount() {
        return mItemLists.size();
    }
}
