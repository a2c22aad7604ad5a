/*
 * Shows search-history strings one per row, each with a delete button that reports its row
 * position to the listener from BaseRecycleAdapter.
 */
package com.example.daoyidao.haifu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.daoyidao.haifu.R;

import java.util.List;

/**
 * 搜索记录列表: 每行一条记录, 点 "删除" 回调该行位置
 */
public class SeachRecordAdapter extends BaseRecycleAdapter<String> {

    public SeachRecordAdapter(List<String> datas, Context context) {
        super(datas, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
        // Child views are looked up again on every bind instead of being cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_record_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv)).setText(datas.get(position));
        // A fresh listener is set on every bind. The position is read at click time with
        // getAdapterPosition, so it stays current after rows shift, and the click is ignored when
        // no listener is set.
        holder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRvItemOnclickListener != null) {
                    mRvItemOnclickListener.RvItemOnclick(holder.getAdapterPosition());
                }
            }
        });
    }
}
