package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.daoyidao.haifu.R;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.head_search = Utils.findRequiredViewAsType(source, R.id.head_search, "field 'head_search'", EditText.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", FrameLayout.class);
    target.head_img2 = Utils.findRequiredViewAsType(source, R.id.head_img2, "field 'head_img2'", ImageView.class);
    target.mbanner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'mbanner2'", BGABanner.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.commodity_classification = Utils.findRequiredViewAsType(source, R.id.commodity_classification, "field 'commodity_classification'", LinearLayout.class);
    target.technical_support = Utils.findRequiredViewAsType(source, R.id.technical_support, "field 'technical_support'", LinearLayout.class);
    target.continuing_learning = Utils.findRequiredViewAsType(source, R.id.continuing_learning, "field 'continuing_learning'", LinearLayout.class);
    target.my_order = Utils.findRequiredViewAsType(source, R.id.my_order, "field 'my_order'", LinearLayout.class);
    target.main_more = Utils.findRequiredViewAsType(source, R.id.main_more, "field 'main_more'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_title = null;
    target.head_text = null;
    target.head_search = null;
    target.head_img = null;
    target.head_img2 = null;
    target.mbanner2 = null;
    target.mBanner = null;
    target.commodity_classification = null;
    target.technical_support = null;
    target.continuing_learning = null;
    target.my_order = null;
    target.main_more = null;
    target.mRecyclerView = null;
    target.img = null;
    target.iv = null;
  }
}
