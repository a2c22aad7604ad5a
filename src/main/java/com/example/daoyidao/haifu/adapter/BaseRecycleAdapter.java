/*
 * Base class for RecyclerView adapters backed by a single list, with an optional callback that
 * subclasses fire with a row position. The item count always comes from the current list, so
 * updata swaps the list and redraws every row.
 */
package com.example.daoyidao.haifu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 持有一个列表的适配器基类, 带条目点击回调
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the clicked row's position. Subclasses decide which view in the row triggers it.
     */
    public interface RvItemOnclickListener {
        void RvItemOnclick(int position);
    }

    protected List<T> datas;
    protected Context mContext;
    protected RvItemOnclickListener mRvItemOnclickListener;

    /**
     * The list is kept by reference, not copied. It must not be null, because getItemCount reads
     * its size.
     */
    public BaseRecycleAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    public void setRvItemOnclickListener(RvItemOnclickListener listener) {
        mRvItemOnclickListener = listener;
    }

    //换成新数据并刷新
    public void updata(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
