/*
 * Binds ten views of the personal profile screen into the activity's fields, and nulls them on
 * unbind. Construction resolves every id through Utils.findRequiredViewAsType, or throws on the
 * first view that is missing or of another class. The one-argument form uses the window's decor
 * view as the search root. The target reference is dropped at the start of unbind, so a second
 * call throws instead of clearing anything.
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
import com.example.daoyidao.haifu.utils.RoundImageView;
import com.example.daoyidao.haifu.view.ClearEditText;

public class PersonalProfileActivity_ViewBinding implements Unbinder {
  private PersonalProfileActivity target;

  @UiThread
  public PersonalProfileActivity_ViewBinding(PersonalProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalProfileActivity_ViewBinding(PersonalProfileActivity target, View source) {
    this.target = target;

    target.head_return = Utils.findRequiredViewAsType(source, R.id.head_return, "field 'head_return'", Button.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    // The text fields are requested as ClearEditText, so the layout must declare that class, or a
    // subclass of it, at these ids, or the lookup throws.
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", ClearEditText.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", ClearEditText.class);

    target.register_select_text = Utils.findRequiredViewAsType(source, R.id.register_select_text, "field 'register_select_text'", TextView.class);
    target.detailed_address = Utils.findRequiredViewAsType(source, R.id.detailed_address, "field 'detailed_address'", ClearEditText.class);
    target.place_unit = Utils.findRequiredViewAsType(source, R.id.place_unit, "field 'place_unit'", ClearEditText.class);
    target.occupation = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupation'", ClearEditText.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
    // The avatar is likewise required to be a RoundImageView.
    target.iv_personal_icon = Utils.findRequiredViewAsType(source, R.id.iv_personal_icon, "field 'iv_personal_icon'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer holds views of
    // the released layout.
    target.head_return = null;
    target.head_title = null;
    target.user_phone = null;
    target.nickname = null;

    target.register_select_text = null;
    target.detailed_address = null;
    target.place_unit = null;
    target.occupation = null;
    target.ok_btn = null;
    target.iv_personal_icon = null;
  }
}
