/*
 * Binds the fragment's header widgets, search field and list from the source view, then nulls the
 * same seven fields in unbind. Construct it on the UI thread after the layout is inflated; unbind
 * works only once.
 */
package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class CommodityOrderFragment_ViewBinding implements Unbinder {
  private CommodityOrderFragment target;

  @UiThread
  public CommodityOrderFragment_ViewBinding(CommodityOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field; a
    // failure partway leaves the earlier fields already assigned.
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.head_search = Utils.findRequiredViewAsType(source, R.id.head_search, "field 'head_search'", EditText.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", FrameLayout.class);
    target.head_img2 = Utils.findRequiredViewAsType(source, R.id.head_img2, "field 'head_img2'", ImageView.class);
    // search and head_search are separate EditText ids, so swapping them still compiles and runs.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityOrderFragment target = this.target;
    // Throws on a second call because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the views so the fragment holds none of them after unbind.
    target.head_title = null;
    target.head_text = null;
    target.head_search = null;
    target.head_img = null;
    target.head_img2 = null;
    target.search = null;
    target.mRecyclerView = null;
  }
}
