/*
 * Looks up sixteen views of the shopping-cart screen inside a given root view and stores them into
 * the fields of a ShoppingTrolleyFragment2, then sets those fields back to null on unbind. The
 * constructor does every lookup at once and keeps the fragment as its target. unbind may succeed
 * only once, after which the binder is spent.
 */
package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.github.cchao.MoneyView;

public class ShoppingTrolleyFragment2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as already
   * released.
   */
  private ShoppingTrolleyFragment2 target;

  /**
   * Each lookup throws if its id is absent from source or the view is not of the given class, so
   * the layout must contain all sixteen ids with matching types; the quoted field name only feeds
   * that error message.
   */
  @UiThread
  public ShoppingTrolleyFragment2_ViewBinding(ShoppingTrolleyFragment2 target, View source) {
    this.target = target;

    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.head_search = Utils.findRequiredViewAsType(source, R.id.head_search, "field 'head_search'", EditText.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", FrameLayout.class);
    target.head_img2 = Utils.findRequiredViewAsType(source, R.id.head_img2, "field 'head_img2'", ImageView.class);
    target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", LinearLayout.class);
    target.shareInfo = Utils.findRequiredViewAsType(source, R.id.share_info, "field 'shareInfo'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_cart = Utils.findRequiredViewAsType(source, R.id.ll_cart, "field 'll_cart'", LinearLayout.class);
    target.layout_empty_shopcart = Utils.findRequiredViewAsType(source, R.id.layout_empty_shopcart, "field 'layout_empty_shopcart'", LinearLayout.class);
    target.all_checkBox = Utils.findRequiredViewAsType(source, R.id.all_checkBox, "field 'all_checkBox'", CheckBox.class);
    target.go_pay = Utils.findRequiredViewAsType(source, R.id.go_pay, "field 'go_pay'", TextView.class);
    target.del_goods = Utils.findRequiredViewAsType(source, R.id.del_goods, "field 'del_goods'", TextView.class);
    target.collect_goods = Utils.findRequiredViewAsType(source, R.id.collect_goods, "field 'collect_goods'", TextView.class);
    // The price total is bound as the MoneyView widget, not a TextView, so its layout entry must
    // be that class.
    target.total_price = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'total_price'", MoneyView.class);
    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingTrolleyFragment2 target = this.target;
    // A second call fails loudly here instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binder no longer holds the fragment.
    this.target = null;

    // Nulling each view field lets the fragment outlive its view hierarchy without keeping those
    // views reachable; the fragment must not touch them after this.
    target.head_title = null;
    target.head_text = null;
    target.head_search = null;
    target.head_img = null;
    target.head_img2 = null;
    target.orderInfo = null;
    target.shareInfo = null;
    target.mRecyclerView = null;
    target.ll_cart = null;
    target.layout_empty_shopcart = null;
    target.all_checkBox = null;
    target.go_pay = null;
    target.del_goods = null;
    target.collect_goods = null;
    target.total_price = null;
    target.button_ok = null;
  }
}
