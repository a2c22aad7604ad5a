package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.ClearEditText;

public class MobilePhoneModificationActivity_ViewBinding implements Unbinder {
  private MobilePhoneModificationActivity target;

  @UiThread
  public MobilePhoneModificationActivity_ViewBinding(MobilePhoneModificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobilePhoneModificationActivity_ViewBinding(MobilePhoneModificationActivity target,
      View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", LinearLayout.class);
    target.user_phone2 = Utils.findRequiredViewAsType(source, R.id.user_phone2, "field 'user_phone2'", ClearEditText.class);
    target.user_psw2 = Utils.findRequiredViewAsType(source, R.id.user_psw2, "field 'user_psw2'", ClearEditText.class);
    target.code2 = Utils.findRequiredViewAsType(source, R.id.code2, "field 'code2'", TextView.class);
    target.ok_btn2 = Utils.findRequiredViewAsType(source, R.id.ok_btn2, "field 'ok_btn2'", Button.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", LinearLayout.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", ClearEditText.class);
    target.user_psw = Utils.findRequiredViewAsType(source, R.id.user_psw, "field 'user_psw'", ClearEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobilePhoneModificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.line2 = null;
    target.user_phone2 = null;
    target.user_psw2 = null;
    target.code2 = null;
    target.ok_btn2 = null;
    target.line = null;
    target.user_phone = null;
    target.user_psw = null;
    target.code = null;
    target.ok_btn = null;
  }
}
