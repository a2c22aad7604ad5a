/*
 * Links EntryActivity's nine view fields, the header controls, the phone and password inputs, the
 * remember box, the login and forgot-password controls and the eye icon, to views found by id.
 * unbind sets each of them back to null again. The one-argument constructor searches the activity
 * window's decor view; the two-argument one searches whatever root it is given.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.ClearEditText;

public class EntryActivity_ViewBinding implements Unbinder {
  private EntryActivity target;

  @UiThread
  public EntryActivity_ViewBinding(EntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryActivity_ViewBinding(EntryActivity target, View source) {
    // Kept so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, naming the
    // field in the error.
    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", ClearEditText.class);
    target.user_pass = Utils.findRequiredViewAsType(source, R.id.user_pass, "field 'user_pass'", ClearEditText.class);
    target.cb_remerber = Utils.findRequiredViewAsType(source, R.id.cb_remerber, "field 'cb_remerber'", CheckBox.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", Button.class);
    target.getPassword_back = Utils.findRequiredViewAsType(source, R.id.getPassword_back, "field 'getPassword_back'", TextView.class);
    target.entry_false = Utils.findRequiredViewAsType(source, R.id.entry_false, "field 'entry_false'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryActivity target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.user_phone = null;
    target.user_pass = null;
    target.cb_remerber = null;
    target.login_btn = null;
    target.getPassword_back = null;
    target.entry_false = null;
  }
}
