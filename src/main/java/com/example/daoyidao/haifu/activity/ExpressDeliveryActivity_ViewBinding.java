/*
 * Connects ExpressDeliveryActivity's four annotated view fields to views in its layout, and clears
 * them later. Utils.findRequiredViewAsType finds each id and casts it to the field's type, naming
 * the quoted field in its error when the view is missing or of the wrong type. unbind may run only
 * once, because it clears the target reference it checks.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class ExpressDeliveryActivity_ViewBinding implements Unbinder {
  private ExpressDeliveryActivity target;

  @UiThread
  public ExpressDeliveryActivity_ViewBinding(ExpressDeliveryActivity target) {
    // With no source view given, the search starts at the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressDeliveryActivity_ViewBinding(ExpressDeliveryActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressDeliveryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.mRecyclerView = null;
  }
}
