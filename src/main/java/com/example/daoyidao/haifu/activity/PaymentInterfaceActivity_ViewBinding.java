/*
 * Copies seven views from a view hierarchy into the payment activity's fields, and nulls them
 * again on unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id with Utils.findRequiredViewAsType, which throws if the view is
 * absent or of another class, so construction either fills every field or fails. unbind drops this
 * binding's target first, so it can run only once per binding.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class PaymentInterfaceActivity_ViewBinding implements Unbinder {
  private PaymentInterfaceActivity target;

  @UiThread
  public PaymentInterfaceActivity_ViewBinding(PaymentInterfaceActivity target) {
    // The decor view is the root of the whole window, so every id placed by setContentView is
    // below it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentInterfaceActivity_ViewBinding(PaymentInterfaceActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", RadioButton.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", RadioButton.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
    target.firm_number_packages = Utils.findRequiredViewAsType(source, R.id.firm_number_packages, "field 'firm_number_packages'", TextView.class);
    target.firm_price = Utils.findRequiredViewAsType(source, R.id.firm_price, "field 'firm_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentInterfaceActivity target = this.target;
    // A second unbind finds target null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.button1 = null;
    target.button2 = null;
    target.ok_btn = null;
    target.firm_number_packages = null;
    target.firm_price = null;
  }
}
