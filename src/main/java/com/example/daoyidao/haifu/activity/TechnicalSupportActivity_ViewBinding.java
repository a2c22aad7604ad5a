/*
 * Binds TechnicalSupportActivity's back button, title and pull-to-refresh list from the views with
 * ids head_return, head_title and ptrrv, and unbind clears them. The one-argument constructor
 * searches the window's decor view, so the layout must already be set.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

public class TechnicalSupportActivity_ViewBinding implements Unbinder {
  private TechnicalSupportActivity target;

  @UiThread
  public TechnicalSupportActivity_ViewBinding(TechnicalSupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TechnicalSupportActivity_ViewBinding(TechnicalSupportActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.mPtrrv = Utils.findRequiredViewAsType(source, R.id.ptrrv, "field 'mPtrrv'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TechnicalSupportActivity target = this.target;
    // A second unbind throws, because the first one nulled target; the three fields are released
    // once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.mPtrrv = null;
  }
}
