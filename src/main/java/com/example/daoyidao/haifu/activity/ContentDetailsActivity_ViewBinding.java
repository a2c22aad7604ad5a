/*
 * Connects a ContentDetailsActivity's back button, title, header text and content views to its
 * fields, and clears them again on unbind. The one-argument constructor searches the activity's
 * window decor view, while the two-argument one searches any given root. After the first unbind
 * the binding holds no activity, and a second unbind throws.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class ContentDetailsActivity_ViewBinding implements Unbinder {
  private ContentDetailsActivity target;

  @UiThread
  public ContentDetailsActivity_ViewBinding(ContentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentDetailsActivity_ViewBinding(ContentDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view found is
    // not the given class, so the layout must match these types.
    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentDetailsActivity target = this.target;
    // target is nulled on the first unbind, so this check is what makes a repeat call fail instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.content = null;
  }
}
