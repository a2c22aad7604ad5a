/*
 * Connects a SearchActivity's header, search box, tag flow layout, history list, delete-all icon
 * and two containers to its fields, and clears them all on unbind. The one-argument constructor
 * searches the activity's window decor view, while the two-argument one searches any root. Any id
 * that is missing or has the wrong view class throws during construction, naming the field. A
 * second unbind throws because the first drops the activity reference.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.head_search = Utils.findRequiredViewAsType(source, R.id.head_search, "field 'head_search'", EditText.class);
    // The field and id names differ here: mFlowLayout is bound to id_flowlayout, so renaming
    // either side must keep this pairing.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Despite its name, tv_deleteAll is bound as an ImageView, so the layout view under this id
    // must be an image.
    target.tv_deleteAll = Utils.findRequiredViewAsType(source, R.id.tv_deleteAll, "field 'tv_deleteAll'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The first call nulls target, so a repeat unbind fails here rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_return = null;
    target.head_text = null;
    target.head_search = null;
    target.mFlowLayout = null;
    target.mRecyclerView = null;
    target.tv_deleteAll = null;
    target.ll = null;
    target.line = null;
  }
}
