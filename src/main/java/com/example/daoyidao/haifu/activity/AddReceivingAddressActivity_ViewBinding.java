/*
 * Binds the views of AddReceivingAddressActivity with ButterKnife. The constructor finds each view
 * id under a root view and assigns it to the matching activity field, and each lookup throws if
 * the view is absent or of the wrong type. unbind sets those fields back to null and releases the
 * activity.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.ClearEditText;

public class AddReceivingAddressActivity_ViewBinding implements Unbinder {
  private AddReceivingAddressActivity target;

  @UiThread
  public AddReceivingAddressActivity_ViewBinding(AddReceivingAddressActivity target) {
    // With no root given, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddReceivingAddressActivity_ViewBinding(AddReceivingAddressActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.register_select_text = Utils.findRequiredViewAsType(source, R.id.register_select_text, "field 'register_select_text'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", ClearEditText.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", ClearEditText.class);
    target.detailed_address = Utils.findRequiredViewAsType(source, R.id.detailed_address, "field 'detailed_address'", ClearEditText.class);
    target.all_checkBox = Utils.findRequiredViewAsType(source, R.id.all_checkBox, "field 'all_checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReceivingAddressActivity target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.register_select_text = null;
    target.nickname = null;
    target.user_phone = null;
    target.detailed_address = null;
    target.all_checkBox = null;
  }
}
