/*
 * Binds the fifteen header, product-detail and bottom-bar views of CommodityDetailsActivity by id
 * into its fields, and clears them on unbind. Each field is filled with a checked lookup. A
 * missing id or a view of the wrong class therefore fails at bind time, not later when the
 * activity uses the field.
 */
package com.example.daoyidao.haifu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.ResizableImageView;
import com.github.cchao.MoneyView;

public class CommodityDetailsActivity_ViewBinding implements Unbinder {
  private CommodityDetailsActivity target;

  @UiThread
  public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity target) {
    // Without an explicit root, lookups search the activity window's decor view, so this form
    // needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", ImageView.class);
    target.commodity_name = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodity_name'", TextView.class);
    // Both price fields are MoneyView and the image is ResizableImageView. The layout must declare
    // those classes, or subclasses of them, for the typed lookup to succeed.
    target.commodity_price = Utils.findRequiredViewAsType(source, R.id.commodity_price, "field 'commodity_price'", MoneyView.class);
    target.commodity_original_price = Utils.findRequiredViewAsType(source, R.id.commodity_original_price, "field 'commodity_original_price'", MoneyView.class);
    // commodity_coupons and commodity_specifications_btn are bound as LinearLayouts. They are
    // separate from the TextViews commodity_coupons_name and commodity_specifications.
    target.commodity_coupons = Utils.findRequiredViewAsType(source, R.id.commodity_coupons, "field 'commodity_coupons'", LinearLayout.class);
    target.commodity_coupons_name = Utils.findRequiredViewAsType(source, R.id.commodity_coupons_name, "field 'commodity_coupons_name'", TextView.class);
    target.commodity_specifications_btn = Utils.findRequiredViewAsType(source, R.id.commodity_specifications_btn, "field 'commodity_specifications_btn'", LinearLayout.class);
    target.commodity_specifications = Utils.findRequiredViewAsType(source, R.id.commodity_specifications, "field 'commodity_specifications'", TextView.class);
    target.commodity_img = Utils.findRequiredViewAsType(source, R.id.commodity_img, "field 'commodity_img'", ResizableImageView.class);
    target.home_page = Utils.findRequiredViewAsType(source, R.id.home_page, "field 'home_page'", ImageView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    target.add_cart = Utils.findRequiredViewAsType(source, R.id.add_cart, "field 'add_cart'", Button.class);
    target.purchase = Utils.findRequiredViewAsType(source, R.id.purchase, "field 'purchase'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityDetailsActivity target = this.target;
    // target is nulled before the fields, so any later call fails this check with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a view added to the binding needs a
    // line in both places.
    target.head_return = null;
    target.head_title = null;
    target.head_text = null;
    target.commodity_name = null;
    target.commodity_price = null;
    target.commodity_original_price = null;
    target.commodity_coupons = null;
    target.commodity_coupons_name = null;
    target.commodity_specifications_btn = null;
    target.commodity_specifications = null;
    target.commodity_img = null;
    target.home_page = null;
    target.collect = null;
    target.add_cart = null;
    target.purchase = null;
  }
}
