/*
 * Inflates fragment_commodity_introduction and lets ButterKnife fill the seven annotated view
 * fields from it.
 */
package com.example.daoyidao.haifu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.gridviewpager.GridViewPager;

/**
 * 商品介绍 (只有视图, 没有页面使用它)
 */
public class CommodityIntroductionFragment extends Fragment {
    /**
     * Package-private so the binding class can assign these directly; all stay null until
     * onCreateView binds them.
     */
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.head_search)
    EditText head_search;
    @BindView(R.id.head_img)
    FrameLayout head_img;
    @BindView(R.id.head_img2)
    ImageView head_img2;
    @BindView(R.id.mGridViewPager)
    GridViewPager mGridViewPager;
    @BindView(R.id.ok_btn)
    Button ok_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_commodity_introduction, container, false);
        // Must follow inflate, since the ids are looked up inside view; the returned Unbinder is
        // not kept.
        ButterKnife.bind(this, view);
        return view;
    }
}
