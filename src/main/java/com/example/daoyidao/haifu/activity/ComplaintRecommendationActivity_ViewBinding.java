/*
 * Binds ComplaintRecommendationActivity's back button, title, text field and submit button from
 * its layout, and clears them on unbind. The one-argument constructor searches the decor view, so
 * setContentView must come first.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class ComplaintRecommendationActivity_ViewBinding implements Unbinder {
  private ComplaintRecommendationActivity target;

  @UiThread
  public ComplaintRecommendationActivity_ViewBinding(ComplaintRecommendationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintRecommendationActivity_ViewBinding(ComplaintRecommendationActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    // Like every lookup here, this fails at once if the content id is missing or the view there is
    // not an EditText.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintRecommendationActivity target = this.target;
    // Calling unbind twice throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are nulled, so the binding stops referring to the
    // activity.
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.content = null;
    target.ok_btn = null;
  }
}
