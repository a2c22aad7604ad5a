/*
 * Wires the views of a SuccessfulReturnActivity layout into that activity's fields and clears them
 * again. The constructor looks each id up under a source view and casts it to the field's type.
 * unbind then nulls the same six fields, so the activity no longer holds the views.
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

public class SuccessfulReturnActivity_ViewBinding implements Unbinder {
  private SuccessfulReturnActivity target;

  @UiThread
  public SuccessfulReturnActivity_ViewBinding(SuccessfulReturnActivity target) {
    // With no explicit source, the window's decor view is searched, so setContentView must already
    // have run on the target.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessfulReturnActivity_ViewBinding(SuccessfulReturnActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", ImageView.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
    target.ok_btn2 = Utils.findRequiredViewAsType(source, R.id.ok_btn2, "field 'ok_btn2'", Button.class);
    target.total_amount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'total_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessfulReturnActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.ok_btn = null;
    target.ok_btn2 = null;
    target.total_amount = null;
  }
}
