/*
 * Connects FirmOrderActivity's six view fields, among them the header, the list, the package
 * count, the price and the confirm button, to views in its layout, and clears them later. Each
 * view is looked up by id and cast to its field's type, and the quoted field name identifies it in
 * the error when the view is missing or mismatched. unbind clears the target and works only once.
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

public class FirmOrderActivity_ViewBinding implements Unbinder {
  private FirmOrderActivity target;

  @UiThread
  public FirmOrderActivity_ViewBinding(FirmOrderActivity target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmOrderActivity_ViewBinding(FirmOrderActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    // This screen's list uses the id mRecyclerView, unlike the RecyclerView id used on the
    // delivery screen.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.firm_number_packages = Utils.findRequiredViewAsType(source, R.id.firm_number_packages, "field 'firm_number_packages'", TextView.class);
    target.firm_price = Utils.findRequiredViewAsType(source, R.id.firm_price, "field 'firm_price'", TextView.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmOrderActivity target = this.target;
    // Calling unbind again after target was cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the six fields are null, so the activity must not use them again.
    target.head_return = null;
    target.head_title = null;
    target.mRecyclerView = null;
    target.firm_number_packages = null;
    target.firm_price = null;
    target.ok_btn = null;
  }
}
