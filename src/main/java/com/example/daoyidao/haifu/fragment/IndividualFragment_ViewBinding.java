/*
 * Assigns IndividualFragment's four view fields from the inflated layout by id, and nulls them in
 * unbind. Each lookup throws IllegalStateException if the view is missing or has a different type.
 * Because target is cleared before the fields, a second unbind call fails instead of running
 * twice.
 */
package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.ClearEditText;

public class IndividualFragment_ViewBinding implements Unbinder {
  private IndividualFragment target;

  @UiThread
  public IndividualFragment_ViewBinding(IndividualFragment target, View source) {
    this.target = target;

    target.individual_name = Utils.findRequiredViewAsType(source, R.id.individual_name, "field 'individual_name'", ClearEditText.class);
    target.individual_phone = Utils.findRequiredViewAsType(source, R.id.individual_phone, "field 'individual_phone'", ClearEditText.class);
    target.individual_postbox = Utils.findRequiredViewAsType(source, R.id.individual_postbox, "field 'individual_postbox'", ClearEditText.class);
    // The button must be a Button or a subclass of it; the email field must be a ClearEditText.
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.individual_name = null;
    target.individual_phone = null;
    target.individual_postbox = null;
    target.ok_btn = null;
  }
}
