/*
 * Connects the @BindView fields of LogisticsDetailsActivity to their views and clears them again.
 * Construction looks up each view id in the given root and stores it in the matching field. unbind
 * sets every field back to null and may be called only once.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class LogisticsDetailsActivity_ViewBinding implements Unbinder {
  private LogisticsDetailsActivity target;

  @UiThread
  public LogisticsDetailsActivity_ViewBinding(LogisticsDetailsActivity target) {
    // With no root view given, the window's decor view is searched, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsDetailsActivity_ViewBinding(LogisticsDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required and checks the type; the description string names the field if the
    // view is missing or has another type.
    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.traceRv, "field 'mRecyclerView'", RecyclerView.class);
    target.express_status_tv = Utils.findRequiredViewAsType(source, R.id.express_status_tv, "field 'express_status_tv'", TextView.class);
    target.express_number_tv = Utils.findRequiredViewAsType(source, R.id.express_number_tv, "field 'express_number_tv'", TextView.class);
    target.express_company_tv = Utils.findRequiredViewAsType(source, R.id.express_company_tv, "field 'express_company_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsDetailsActivity target = this.target;
    // A second call finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.mRecyclerView = null;
    target.express_status_tv = null;
    target.express_number_tv = null;
    target.express_company_tv = null;
  }
}
