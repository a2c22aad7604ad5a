/*
 * Binds the fragment's mRecyclerView from the source view on the UI thread and nulls it in unbind.
 */
package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;

public class CommodityCollectionFragment_ViewBinding implements Unbinder {
  private CommodityCollectionFragment target;

  @UiThread
  public CommodityCollectionFragment_ViewBinding(CommodityCollectionFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view isn't a RecyclerView; the quoted field name goes into
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityCollectionFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
