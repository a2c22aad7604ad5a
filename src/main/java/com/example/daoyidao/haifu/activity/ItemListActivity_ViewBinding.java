/*
 * Fills ItemListActivity's twelve annotated view fields from a root view and sets them back to
 * null on unbind. The one-argument constructor uses the activity window's decor view as that root.
 * Each Utils.findRequiredViewAsType call resolves an id to the expected view type, and the field
 * description string names the field in its error when the lookup fails.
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

public class ItemListActivity_ViewBinding implements Unbinder {
  /**
   * Remembers which activity to clear in unbind; it becomes null after the first unbind.
   */
  private ItemListActivity target;

  @UiThread
  public ItemListActivity_ViewBinding(ItemListActivity target) {
    // Delegates with the decor view, so lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemListActivity_ViewBinding(ItemListActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_search = Utils.findRequiredViewAsType(source, R.id.head_search, "field 'head_search'", EditText.class);
    target.synthesize_tx = Utils.findRequiredViewAsType(source, R.id.synthesize_tx, "field 'synthesize_tx'", LinearLayout.class);
    target.synthesize_tx_color = Utils.findRequiredViewAsType(source, R.id.synthesize_tx_color, "field 'synthesize_tx_color'", TextView.class);
    target.price_tx = Utils.findRequiredViewAsType(source, R.id.price_tx, "field 'price_tx'", LinearLayout.class);
    target.price_tx_color = Utils.findRequiredViewAsType(source, R.id.price_tx_color, "field 'price_tx_color'", TextView.class);
    target.price_tx_img = Utils.findRequiredViewAsType(source, R.id.price_tx_img, "field 'price_tx_img'", ImageView.class);
    target.price_tx_img2 = Utils.findRequiredViewAsType(source, R.id.price_tx_img2, "field 'price_tx_img2'", ImageView.class);
    target.sales_volume_tx = Utils.findRequiredViewAsType(source, R.id.sales_volume_tx, "field 'sales_volume_tx'", LinearLayout.class);
    target.sales_volume_color = Utils.findRequiredViewAsType(source, R.id.sales_volume_color, "field 'sales_volume_color'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemListActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referring to the activity.
    this.target = null;

    // Nulls every bound field, so the activity keeps no views after unbind.
    target.head_return = null;
    target.head_title = null;
    target.head_search = null;
    target.synthesize_tx = null;
    target.synthesize_tx_color = null;
    target.price_tx = null;
    target.price_tx_color = null;
    target.price_tx_img = null;
    target.price_tx_img2 = null;
    target.sales_volume_tx = null;
    target.sales_volume_color = null;
    target.mRecyclerView = null;
  }
}
