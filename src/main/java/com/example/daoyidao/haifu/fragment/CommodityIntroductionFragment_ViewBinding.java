/*
 * Generated ButterKnife binding that fills seven view fields of CommodityIntroductionFragment from
 * a root view and clears them again. The constructor looks up each id with findRequiredViewAsType,
 * which throws an error naming the field when a view is missing or of another type. unbind nulls
 * the same fields and releases the target.
 */
package com.example.daoyidao.haifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.view.gridviewpager.GridViewPager;

public class CommodityIntroductionFragment_ViewBinding implements Unbinder {
  private CommodityIntroductionFragment target;

  /**
   * Runs on the UI thread, after the fragment's layout has been inflated into source.
   */
  @UiThread
  public CommodityIntroductionFragment_ViewBinding(CommodityIntroductionFragment target,
      View source) {
    this.target = target;

    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.head_text = Utils.findRequiredViewAsType(source, R.id.head_text, "field 'head_text'", TextView.class);
    target.head_search = Utils.findRequiredViewAsType(source, R.id.head_search, "field 'head_search'", EditText.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", FrameLayout.class);
    target.head_img2 = Utils.findRequiredViewAsType(source, R.id.head_img2, "field 'head_img2'", ImageView.class);
    target.mGridViewPager = Utils.findRequiredViewAsType(source, R.id.mGridViewPager, "field 'mGridViewPager'", GridViewPager.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityIntroductionFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_title = null;
    target.head_text = null;
    target.head_search = null;
    target.head_img = null;
    target.head_img2 = null;
    target.mGridViewPager = null;
    target.ok_btn = null;
  }
}
