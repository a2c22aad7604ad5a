/*
 * Binds ArticleCollectionFragment's mPtrrv for ButterKnife, which creates this binder when
 * ButterKnife.bind(this, v) runs. The constructor looks up R.id.ptrrv in the inflated view, and
 * unbind clears both that field and the stored target.
 */
package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

public class ArticleCollectionFragment_ViewBinding implements Unbinder {
  private ArticleCollectionFragment target;

  @UiThread
  public ArticleCollectionFragment_ViewBinding(ArticleCollectionFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a
    // PullToRefreshRecyclerView.
    target.mPtrrv = Utils.findRequiredViewAsType(source, R.id.ptrrv, "field 'mPtrrv'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCollectionFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrrv = null;
  }
}
