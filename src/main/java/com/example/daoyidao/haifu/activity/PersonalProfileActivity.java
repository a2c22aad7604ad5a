/*
 * Loads the signed-in member's profile into an edit form, lets the user pick province, city and
 * area with a three-level picker, and sends the edited profile back. onCreate binds the views,
 * reads a cached area-list response from shared preferences, wires the listeners, then requests
 * the profile. The province, city and area id fields are shared: the profile load fills them, the
 * picker overwrites them, and the save sends them. Profile requests carry the user's bearer token,
 * and a reply with code 401 logs the user out and opens EntryActivity. Every request is tagged
 * with this activity, so onDestroy can cancel them.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.AreaBean;
import com.example.daoyidao.haifu.bean.CityBean;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.bean.JsonBean;
import com.example.daoyidao.haifu.bean.PersonalProfileBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.RoundImageView;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalProfileActivity extends BaseActivity {
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.user_phone)
    ClearEditText user_phone;          //手机号
    @BindView(R.id.nickname)
    ClearEditText nickname;            //昵称
    @BindView(R.id.register_select_text)
    TextView register_select_text;     //所在地区
    @BindView(R.id.detailed_address)
    ClearEditText detailed_address;    //详细地址
    @BindView(R.id.place_unit)
    ClearEditText place_unit;          //所在单位
    @BindView(R.id.occupation)
    ClearEditText occupation;          //职业
    @BindView(R.id.ok_btn)
    Button ok_btn;                     //保存
    @BindView(R.id.iv_personal_icon)
    RoundImageView iv_personal_icon;   //头像

    private String TAG = "PersonalProfileActivity";
    /**
     * Shared application object that supplies the HTTP client, the user's token and the logout and
     * profile-store calls.
     */
    private AppContext app = AppContext.getInstance();
    private MyOkHttp mMyOkhttp;
    /**
     * These hold area ids, not names, as strings. The profile load or a picker choice fills them,
     * and SaveData sends them unchanged; until then they are null.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Holds the cached area-list JSON, or the literal text "null" when the preference is absent;
     * the region click handler tests for that text.
     */
    String value = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        ButterKnife.bind(this);
        // The client must be taken before DatumData runs, because that method's request uses it.
        mMyOkhttp = app.getMyOkHttp();
        value = getSharedPreferences("Address", MODE_PRIVATE).getString("AddressData", "null");
        initListView();
        DatumData();
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("个人资料");
        // The phone field still shows the stored number but cannot be edited, and SaveData never
        // sends it.
        user_phone.setEnabled(false);   //手机号在「我的手机号」里修改
        //选择地区
        register_select_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cached list the picker opens at once. Without one, AddressData fetches
                // the list and opens the picker when the reply arrives.
                if (!value.equals("null")) {
                    HeadBean jsonBean = BeanUtils.json2Bean(value, HeadBean.class);
                    // The cached text is itself a full response, so its code is checked like a
                    // fresh reply before its data is used.
                    if (jsonBean.code.equals("200")) {
                        initJsonData(jsonBean.data);
                    } else {
                        ToastUtil.showShort(PersonalProfileActivity.this, "地址加载失败,请重试!");
                    }
                } else {
                    AddressData();
                }
            }
        });
        //保存
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveData();
            }
        });
    }

    /**
     * 资料数据
     */
    private void DatumData() {
        String url = "http://api.example/member/detail";
        mMyOkhttp.get().url(url)
                .addHeader("Authorization", "Bearer " + app.userBean.token)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The JSON is re-serialized and parsed into PersonalProfileBean. Its code
                        // field, not the HTTP status, decides whether the form is filled.
                        PersonalProfileBean jsonBean = BeanUtils.json2Bean(response.toString(), PersonalProfileBean.class);
                        if (jsonBean.code.equals("200")) {
                            PersonalProfileBean.Data data = jsonBean.data;
                            user_phone.setText(data.mobile);
                            nickname.setText(data.nickName);
                            // Region text is shown only when a province name exists. The names are
                            // joined with no separator, so province A, city B and area C show as
                            // "ABC".
                            if (data.provinceName != null) {
                                register_select_text.setText(data.provinceName + data.cityName + data.areaName);
                            }
                            // The ids are copied even when null, so saving without opening the
                            // picker sends back the values the server gave.
                            province = data.province;
                            city = data.city;
                            area = data.area;
                            detailed_address.setText(data.address);
                            place_unit.setText(data.currentUnit);
                            occupation.setText(data.position);
                            //头像加载
                            Glide.with(PersonalProfileActivity.this)
                                    .load("http://images.example/" + data.avatarImage)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.head_sculpture)
                                            .error(R.mipmap.head_sculpture)
                                            .dontAnimate()
                                            .centerCrop())
                                    .into(iv_personal_icon);
                        } else {
                            Fail(jsonBean);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed profile load only logs; the form keeps its empty fields and no
                        // message is shown.
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * 保存资料
     */
    private void SaveData() {
        String url = "http://api.example/member/update/info";
        Map<String, String> params = new HashMap<>();
        params.put("nickName", nickname.getText().toString());
        params.put("province", province);   //未选地区时不传
        params.put("city", city);
        params.put("area", area);
        params.put("address", detailed_address.getText().toString());
        params.put("currentUnit", place_unit.getText().toString());
        params.put("position", occupation.getText().toString());
        mMyOkhttp.put().url(url)
                .addHeader("Authorization", "Bearer " + app.userBean.token)
                .jsonParams(new Gson().toJson(params))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        PersonalProfileBean jsonBean = BeanUtils.json2Bean(response.toString(), PersonalProfileBean.class);
                        if (jsonBean.code.equals("200")) {
                            // On success the returned profile is stored through the app object
                            // before the page closes, so other screens can read the updated data.
                            app.UserPersonalProfile(jsonBean);
                            ToastUtil.showShort(PersonalProfileActivity.this, "修改成功!");
                            finish();
                        } else {
                            Fail(jsonBean);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(PersonalProfileActivity.this, "与服务器断开连接！");
                    }
                });
    }

    /**
     * Handles any non-200 code. For 401 it clears the stored user and profile data, opens
     * EntryActivity and closes this page. Every code, 401 included, then shows the server's
     * message as a toast.
     */
    private void Fail(PersonalProfileBean jsonBean) {
        if (jsonBean.code.equals("401")) {
            app.UserInfologout();
            app.PersonalProfileInfologout();
            Intent intent = new Intent(PersonalProfileActivity.this, EntryActivity.class);
            startActivity(intent);
            finish();  // 没有登录时本页无法保存, 由登录页代替
        }
        ToastUtil.showShort(PersonalProfileActivity.this, "" + jsonBean.message);
    }

    /**
     * 获取地址
     */
    private void AddressData() {
        // This request carries no token. Its result is never written back to value here, so each
        // region click without a cache fetches the list again.
        String url = "http://api.example/sys/area/list";
        mMyOkhttp.get().url(url)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        if (jsonBean.code.equals("200")) {
                            initJsonData(jsonBean.data);
                        } else {
                            ToastUtil.showShort(PersonalProfileActivity.this, "地址加载失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(PersonalProfileActivity.this, "与服务器断开连接！");
                    }
                });
    }

    //三级地区选择
    private void initJsonData(final ArrayList<JsonBean> beans) {
        ArrayList<String> Provincestr = new ArrayList<>();
        ArrayList<ArrayList<String>> Citystr = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> Areastr = new ArrayList<>();
        for (JsonBean p : beans) {
            Provincestr.add(p.name);
            ArrayList<String> cityStr = new ArrayList<>();
            ArrayList<ArrayList<String>> areaStr = new ArrayList<>();
            for (CityBean c : p.cityList) {
                cityStr.add(c.name);
                ArrayList<String> names = new ArrayList<>();
                for (AreaBean a : c.aeraList) {
                    names.add(a.name);
                }
                // Even an empty name list is added, so the city and area indexes stay aligned with
                // cityList.
                areaStr.add(names);
            }
            Citystr.add(cityStr);
            Areastr.add(areaStr);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(PersonalProfileActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                JsonBean p = beans.get(options1);
                CityBean c = p.cityList.get(options2);
                AreaBean a = c.aeraList.get(options3);
                // Ids become strings by concatenation, the form SaveData sends. The label shows
                // the three names joined with no separator.
                province = p.id + "";
                city = c.id + "";
                area = a.id + "";
                register_select_text.setText(p.name + c.name + a.name);
            }
        })
                .setTitleText("城市选择")
                .build();
        pvOptions.setPicker(Provincestr, Citystr, Areastr);//三级选择器
        pvOptions.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag passed here matches the .tag(this) used on every request in this page.
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给已销毁的本页
    }
}
