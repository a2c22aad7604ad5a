/*
 * Binds GetPasswordBackActivity's annotated view fields to views looked up by id, and sets them
 * back to null on unbind.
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
import com.example.daoyidao.haifu.view.ClearEditText;

public class GetPasswordBackActivity_ViewBinding implements Unbinder {
  private GetPasswordBackActivity target;

  @UiThread
  public GetPasswordBackActivity_ViewBinding(GetPasswordBackActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetPasswordBackActivity_ViewBinding(GetPasswordBackActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here instead of
    // leaving a null field, and the string names that field in the error.
    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", ClearEditText.class);
    target.user_psw = Utils.findRequiredViewAsType(source, R.id.user_psw, "field 'user_psw'", ClearEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.user_pass = Utils.findRequiredViewAsType(source, R.id.user_pass, "field 'user_pass'", ClearEditText.class);
    target.copy_user_pass = Utils.findRequiredViewAsType(source, R.id.copy_user_pass, "field 'copy_user_pass'", ClearEditText.class);
    target.entry_false = Utils.findRequiredViewAsType(source, R.id.entry_false, "field 'entry_false'", ImageView.class);
    target.entry_false2 = Utils.findRequiredViewAsType(source, R.id.entry_false2, "field 'entry_false2'", ImageView.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetPasswordBackActivity target = this.target;
    // target is cleared before the view fields are nulled, so a second call to unbind reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.user_phone = null;
    target.user_psw = null;
    target.code = null;
    target.user_pass = null;
    target.copy_user_pass = null;
    target.entry_false = null;
    target.entry_false2 = null;
    target.ok_btn = null;
  }
}
