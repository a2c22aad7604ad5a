/*
 * Wraps another RecyclerView adapter and adds header views before its rows and footer views after
 * them. A wrapped position is the outer position minus the header count. Headers and footers get
 * reserved view types near Integer.MIN_VALUE that encode their list index, so onCreateViewHolder
 * can return the stored View. An observer on the wrapped adapter forwards its change notifications
 * with positions shifted by the header count.
 */
package com.example.daoyidao.haifu.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个适配器, 在它的条目前后加上头部和底部 View
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types run upward from MIN_VALUE and footer types upward from MIN_VALUE/2; wrapped
     * view types must stay outside both ranges, which holds for any non-negative type.
     */
    private static final int HEADER = Integer.MIN_VALUE;
    private static final int FOOTER = Integer.MIN_VALUE / 2;

    private final T mAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public WrapAdapter(T adapter) {
        mAdapter = adapter;
        // 被包装的适配器的刷新通知, 位置加上头部的数目后转发
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // For example, with 2 headers, a change at wrapped position 3 is reported at outer
                // position 5.
                notifyItemRangeChanged(start + mHeaders.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + mHeaders.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + mHeaders.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move is not shifted row by row; a full refresh covers it.
                notifyDataSetChanged();
            }
        });
    }

    public T getWrappedAdapter() {
        return mAdapter;
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        // A full refresh is needed because every later position and view type shifts when a header
        // is added.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    /** 网格布局时头部和底部占满一行 */
    public void adjustSpanSize(RecyclerView recyclerView) {
        // Only grid layouts need this, and other layout managers are left alone; call it after the
        // layout manager has been set.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int inner = position - mHeaders.size();
                    // For example, with 1 header, 6 wrapped items and a span count of 3, positions
                    // 0 and 7 take 3 spans and positions 1 to 6 take 1.
                    return inner < 0 || inner >= mAdapter.getItemCount() ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = position - mHeaders.size();
        if (inner < 0) {
            // For example, with 2 headers and 5 wrapped items, positions 0 and 1 give HEADER+0 and
            // HEADER+1, positions 2 to 6 pass through the wrapped types, and position 7 gives
            // FOOTER+0.
            return HEADER + position;
        } else if (inner < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(inner);
        }
        return FOOTER + inner - mAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each header or footer is a single stored View, so it can back only one holder.
        if (viewType >= HEADER && viewType < HEADER + mHeaders.size()) {
            view = mHeaders.get(viewType - HEADER);
        } else if (viewType >= FOOTER && viewType < FOOTER + mFooters.size()) {
            view = mFooters.get(viewType - FOOTER);
        } else {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
        // Headers and footers fill the width and wrap their height, whatever params they came
        // with.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - mHeaders.size();
        // Header and footer holders need no binding because their View is already built; only
        // wrapped positions are forwarded, with the header count removed.
        if (inner >= 0 && inner < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, inner);
        }
    }
}
