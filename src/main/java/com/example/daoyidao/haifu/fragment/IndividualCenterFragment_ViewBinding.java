/*
 * Fills the view fields of IndividualCenterFragment from an inflated layout and later clears them
 * again. The constructor keeps the fragment as its target, then looks up 23 views by id, each
 * checked against the field's declared type. The object is built once per inflated view, and
 * unbind may then be called at most once. After unbind, the fragment holds no references to those
 * views.
 */
package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.utils.RoundImageView;

public class IndividualCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind recognises bindings that
   * were already cleared.
   */
  private IndividualCenterFragment target;

  @UiThread
  public IndividualCenterFragment_ViewBinding(IndividualCenterFragment target, View source) {
    this.target = target;

    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.head_search = Utils.findRequiredViewAsType(source, R.id.head_search, "field 'head_search'", EditText.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", FrameLayout.class);
    target.head_img2 = Utils.findRequiredViewAsType(source, R.id.head_img2, "field 'head_img2'", ImageView.class);
    target.top_line = Utils.findRequiredViewAsType(source, R.id.top_line, "field 'top_line'", LinearLayout.class);
    target.physical_condition = Utils.findRequiredViewAsType(source, R.id.physical_condition, "field 'physical_condition'", LinearLayout.class);
    target.contact_us = Utils.findRequiredViewAsType(source, R.id.contact_us, "field 'contact_us'", LinearLayout.class);
    target.cash_coupon = Utils.findRequiredViewAsType(source, R.id.cash_coupon, "field 'cash_coupon'", LinearLayout.class);
    target.obligation = Utils.findRequiredViewAsType(source, R.id.obligation, "field 'obligation'", LinearLayout.class);
    target.shipped = Utils.findRequiredViewAsType(source, R.id.shipped, "field 'shipped'", LinearLayout.class);
    target.received = Utils.findRequiredViewAsType(source, R.id.received, "field 'received'", LinearLayout.class);
    target.stocks = Utils.findRequiredViewAsType(source, R.id.stocks, "field 'stocks'", LinearLayout.class);
    target.complaint_recommendation = Utils.findRequiredViewAsType(source, R.id.complaint_recommendation, "field 'complaint_recommendation'", LinearLayout.class);
    target.browse_record = Utils.findRequiredViewAsType(source, R.id.browse_record, "field 'browse_record'", LinearLayout.class);
    target.learning_record = Utils.findRequiredViewAsType(source, R.id.learning_record, "field 'learning_record'", LinearLayout.class);
    target.my_study = Utils.findRequiredViewAsType(source, R.id.my_study, "field 'my_study'", LinearLayout.class);
    target.order_goods = Utils.findRequiredViewAsType(source, R.id.order_goods, "field 'order_goods'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", TextView.class);
    // The field name and the id differ here, so renaming ptrrv in the layout means changing this
    // line, not just the field.
    target.mPtrrv = Utils.findRequiredViewAsType(source, R.id.ptrrv, "field 'mPtrrv'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.main_logon = Utils.findRequiredViewAsType(source, R.id.main_logon, "field 'main_logon'", Button.class);
    // The type check uses the app's own RoundImageView class, so the layout must declare that
    // exact type, or a subclass of it, for this id.
    target.iv_personal_icon = Utils.findRequiredViewAsType(source, R.id.iv_personal_icon, "field 'iv_personal_icon'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividualCenterFragment target = this.target;
    // A second unbind call throws here, because the line below has already nulled target on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be garbage collected while the fragment object itself
    // stays alive, for example on the back stack.
    target.head_title = null;
    target.head_text = null;
    target.head_search = null;
    target.head_img = null;
    target.head_img2 = null;
    target.top_line = null;
    target.physical_condition = null;
    target.contact_us = null;
    target.cash_coupon = null;
    target.obligation = null;
    target.shipped = null;
    target.received = null;
    target.stocks = null;
    target.complaint_recommendation = null;
    target.browse_record = null;
    target.learning_record = null;
    target.my_study = null;
    target.order_goods = null;
    target.collect = null;
    target.mPtrrv = null;
    target.textView = null;
    target.main_logon = null;
    target.iv_personal_icon = null;
  }
}
