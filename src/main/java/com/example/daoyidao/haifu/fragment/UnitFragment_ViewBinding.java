/*
 * Finds the five form views that UnitFragment uses inside a root view and stores them into its
 * fields, then nulls them again on a single unbind.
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

public class UnitFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binder as spent.
   */
  private UnitFragment target;

  @UiThread
  public UnitFragment_ViewBinding(UnitFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not the ClearEditText or
    // Button class given, and the error message names the field.
    target.individual_name = Utils.findRequiredViewAsType(source, R.id.individual_name, "field 'individual_name'", ClearEditText.class);
    target.individual_phone = Utils.findRequiredViewAsType(source, R.id.individual_phone, "field 'individual_phone'", ClearEditText.class);
    target.individual_postbox = Utils.findRequiredViewAsType(source, R.id.individual_postbox, "field 'individual_postbox'", ClearEditText.class);
    target.individual_duty_paragraph = Utils.findRequiredViewAsType(source, R.id.individual_duty_paragraph, "field 'individual_duty_paragraph'", ClearEditText.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitFragment target = this.target;
    // A second unbind throws instead of passing unnoticed; once its fields are nulled, the
    // fragment must not touch them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.individual_name = null;
    target.individual_phone = null;
    target.individual_postbox = null;
    target.individual_duty_paragraph = null;
    target.ok_btn = null;
  }
}
