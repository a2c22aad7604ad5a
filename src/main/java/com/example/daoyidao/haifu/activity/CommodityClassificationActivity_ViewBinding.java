/*
 * Binds CommodityClassificationActivity's four views by id into its fields and later clears them.
 * The one-argument constructor uses the window's decor view as the search root. Each lookup throws
 * if the id is missing or the view has a different type.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

public class CommodityClassificationActivity_ViewBinding implements Unbinder {
  private CommodityClassificationActivity target;

  @UiThread
  public CommodityClassificationActivity_ViewBinding(CommodityClassificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityClassificationActivity_ViewBinding(CommodityClassificationActivity target,
      View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", ImageView.class);
    target.mPtrrv = Utils.findRequiredViewAsType(source, R.id.ptrrv, "field 'mPtrrv'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityClassificationActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first. The fields are then set
    // to null so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.mPtrrv = null;
  }
}
