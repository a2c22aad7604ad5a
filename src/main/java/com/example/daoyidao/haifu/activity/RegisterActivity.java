/*
 * Registration screen: the user enters a mobile number, requests an SMS code, types and confirms a
 * password, picks a province, city and area from a three-level picker, and fills in a detailed
 * address, unit and occupation before submitting. onCreate binds the views with ButterKnife, then
 * initListView attaches every click handler. All three requests use the shared mMyOkhttp client
 * and replace the promptDialog field. AddressData loads the region tree when none was cached.
 * SmsData requests the code while a Timer drives a 60-second countdown on the code view through
 * handler. RegisterData posts the form, including the ids that the picker callback in initJsonData
 * stored.
 */
package com.example.daoyidao.haifu.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.AreaBean;
import com.example.daoyidao.haifu.bean.CityBean;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.bean.JsonBean;
import com.example.daoyidao.haifu.bean.UserBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.MD5Utils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册 页面
 */

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    TextView head_text;

    @BindView(R.id.user_phone)
    ClearEditText user_phone;
    @BindView(R.id.user_psw)
    ClearEditText user_psw;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.user_pass)
    ClearEditText user_pass;
    @BindView(R.id.copy_user_pass)
    ClearEditText copy_user_pass;
    @BindView(R.id.entry_false)
    ImageView entry_false;
    @BindView(R.id.entry_false2)
    ImageView entry_false2;
    @BindView(R.id.register_select)
    LinearLayout register_select;
    @BindView(R.id.register_select_text)
    TextView register_select_text;
    @BindView(R.id.detailed_address)
    ClearEditText detailed_address;
    @BindView(R.id.place_unit)
    ClearEditText place_unit;
    @BindView(R.id.occupation)
    ClearEditText occupation;
    @BindView(R.id.ok_btn)
    Button ok_btn;


    /**
     * Region beans with names and ids, indexed [province], [province][city] and
     * [province][city][area]. The picker callback reads ids from them using the indices the user
     * selected.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();

    /**
     * Names only, with the same nesting and order as the bean lists, because setPicker displays
     * these strings. Position i in each string list must match position i in the matching bean
     * list.
     */
    private ArrayList<String> Provincestr = new ArrayList<>();
    private ArrayList<ArrayList<String>> Citystr = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> Areastr = new ArrayList<>();

    private String TAG = "RegisterActivity";
    private MyOkHttp mMyOkhttp;
    /**
     * Region ids as strings, set only by the picker callback. They stay null until a selection is
     * made.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Seconds elapsed in the SMS countdown. The timer thread increments it and handler reads it on
     * the UI thread.
     */
    private int time = 0;
    /**
     * Only set once a code is requested, which is why onDestroy checks it for null before
     * cancelling.
     */
    private Timer timer;

    /**
     * Cached region response from the "Address" preferences. When the key is missing it holds the
     * literal text "null", and the address click handler tests for exactly that text.
     */
    String value = null;
    /**
     * 0 means the password is masked and 1 means it is shown. entry_false flips it on each tap;
     * copyPassVisible does the same for the confirmation field.
     */
    private int passVisible = 0;
    private int copyPassVisible = 0;
    private PromptDialog promptDialog;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        // Read once per activity creation. A region list that AddressData fetches later is not
        // written back here.
        value = getSharedPreferences("Address", MODE_PRIVATE).getString("AddressData", "null");

        initListView();
    }

    private void initListView() {
        //返回
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("注册");
        head_text.setVisibility(View.GONE);

        //眼睛
        entry_false.setOnClickListener(new View.OnClickListener() { // 登录密码
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the plain characters and
                // PasswordTransformationMethod masks them again. The icon is swapped at the same
                // time so it matches the current state.
                if (passVisible == 0) {
                    user_pass.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor to the end of the text after the transformation changes, so
                    // further typing appends.
                    user_pass.setSelection(user_pass.getText().length());
                    entry_false.setBackgroundResource(R.mipmap.entry_ture);
                    passVisible = 1;

                } else if (passVisible == 1) {
                    user_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    user_pass.setSelection(user_pass.getText().length());
                    entry_false.setBackgroundResource(R.mipmap.entry_false);
                    passVisible = 0;

                }
            }
        });
        entry_false2.setOnClickListener(new View.OnClickListener() {  // 确认密码
            @Override
            public void onClick(View v) {
                if (copyPassVisible == 0) {
                    copy_user_pass.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    copy_user_pass.setSelection(copy_user_pass.getText().length());
                    entry_false2.setBackgroundResource(R.mipmap.entry_ture);
                    copyPassVisible = 1;

                } else if (copyPassVisible == 1) {
                    copy_user_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    copy_user_pass.setSelection(copy_user_pass.getText().length());
                    entry_false2.setBackgroundResource(R.mipmap.entry_false);
                    copyPassVisible = 0;

                }
            }
        });

        register_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the cached JSON if there is one. Otherwise AddressData fetches the same
                // data, and its success path also ends in initJsonData.
                if (!value.equals("null")) {
                    HeadBean jsonBean = BeanUtils.json2Bean(value, HeadBean.class);
                    // Only a code field equal to "200" counts as success. Any other value shows
                    // the retry toast and no picker appears.
                    if (jsonBean.code.equals("200")) {
                        initJsonData(jsonBean.data);
                    } else {
                        ToastUtil.showShort(RegisterActivity.this, "地址加载失败,请重试!");
                    }
                } else {
                    AddressData();
                }
            }
        });
        //获取验证码
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before the countdown starts, so an empty or malformed
                // number never disables the button.
                if (StringUtils.isEmpty(user_phone.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "请输入手机号码!");
                } else if (!StringUtils.validateMobileNO(user_phone.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "手机号码不正确!");
                } else {
                    //获取验证码接口
                    time = 0;
                    // Runs on the Timer's own thread, so it only counts and posts a Message. The
                    // view updates happen in handler on the UI thread.
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            time++;
                            message.what = time;
                            handler.sendMessage(message);
                        }
                    };
                    timer = new Timer();
                    // First tick after 1 ms, then one per second. After 60 ticks time reaches 60
                    // and handler cancels the timer.
                    timer.schedule(timerTask, 1, 1000);
                    // The view stays unclickable until handler re-enables it at the end of the
                    // countdown, which blocks repeat requests within that minute.
                    code.setClickable(false);
                    // The countdown starts before the request is sent and does not depend on its
                    // result. A failed request still locks the button for the full 60 seconds.
                    SmsData();
                }
            }
        });

        //确认提交
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in on-screen order, and only the first failing check shows a
                // toast. RegisterData runs only when every check passes.
                if (StringUtils.isEmpty(user_phone.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "请输入手机号码!");
                } else if (!StringUtils.validateMobileNO(user_phone.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "手机号码不正确!");
                } else if (StringUtils.isEmpty(user_psw.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "验证码不能为空!");
                } else if (StringUtils.isEmpty(user_pass.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "密码不能为空!");
                } else if (StringUtils.isEmpty(copy_user_pass.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "重复密码不能为空!");
                } else if (!user_pass.getText().toString().equals(copy_user_pass.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "密码输入不相等!");
                } else if (StringUtils.isEmpty(register_select_text.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "选择地址不能为空!");
                } else if (StringUtils.isEmpty(detailed_address.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "详细地址不能为空!");
                } else if (StringUtils.isEmpty(place_unit.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "所在单位不能为空!");
                } else if (StringUtils.isEmpty(occupation.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, "职业不能为空!");
                } else {
                    RegisterData();
                }
            }
        });
    }

    /**
     * 获取地址
     */
    private void AddressData() {
        // Each request creates a new PromptDialog in the shared field. Every callback below
        // dismisses the current one, so the loading overlay never outlives the request.
        promptDialog = new PromptDialog(RegisterActivity.this);
        promptDialog.showLoading("加载中");
        // Passes false to touchAble on the dialog's default builder after showLoading has already
        // been called.
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.example/sys/area/list";

        mMyOkhttp.get()
                .url(url)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // Converts the JSONObject back to a string so BeanUtils can map it onto
                        // HeadBean, whose data field feeds initJsonData.
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        if (jsonBean.code.equals("200")) {
                            initJsonData(jsonBean.data);
                        } else {
                            ToastUtil.showShort(RegisterActivity.this, "地址加载失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(RegisterActivity.this, "与服务器断开连接！");
                    }
                });

    }

    //发送短信
    private void SmsData() {
        promptDialog = new PromptDialog(RegisterActivity.this);
        promptDialog.showLoading("正在获取");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.example/login/send/sms";


        // Sent through params() together with type "1", unlike RegisterData, which sends its map
        // as a JSON body.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", user_phone.getText().toString());
        params.put("type", "1");

        mMyOkhttp.post()
                .url(url)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        // The toast only reports the outcome. The countdown that was already
                        // started keeps running whatever the result.
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(RegisterActivity.this, "验证码获取成功!");
                        } else {
                            ToastUtil.showShort(RegisterActivity.this, "验证码获取失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    // Failure closes the dialog and logs the error, but shows no toast, so only
                    // the countdown remains visible.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();
                    }
                });
    }

    //注册
    private void RegisterData() {
        promptDialog = new PromptDialog(RegisterActivity.this);
        promptDialog.showLoading("正在注册");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.example/login/register";

        // Every value is a String. The region ids go in as the strings the picker stored.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", user_phone.getText().toString());
        params.put("code", user_psw.getText().toString());
        // Only the MD5Utils digest of the password is put in the request. The confirmation field
        // is used just for the equality check.
        params.put("newPassword", MD5Utils.md5(user_pass.getText().toString()));
        // Appending "" turns a null id into the text "null"; the address check in the submit
        // handler keeps that from happening on a normal submit.
        params.put("province", province + "");
        params.put("city", city + "");
        params.put("area", area + "");
        params.put("address", detailed_address.getText().toString());
        params.put("currentUnit", place_unit.getText().toString());
        params.put("position", occupation.getText().toString());


        System.out.println(" 手机:" + user_phone.getText().toString() +
                " 省份:" + province + " 市:" + city + "  区:" + area + " 详细地址:" + detailed_address.getText().toString() +
                "  所在单位:" + place_unit.getText().toString() + "  职业:" + occupation.getText().toString()
        );

        Gson gson = new Gson();
        // Gson turns the flat String map into one JSON object whose keys match the map's keys, and
        // jsonParams sends it as the request body.
        String jsonParams = gson.toJson(params);

        mMyOkhttp.post()
                .url(url)
                .jsonParams(jsonParams)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // Parsed as UserBean rather than HeadBean, so a failure can show the
                        // server's message field.
                        UserBean jsonBean = BeanUtils.json2Bean(response.toString(), UserBean.class);
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(RegisterActivity.this, "注册成功!");
                            // On success the toast is shown and finish returns to the previous
                            // screen. The user then signs in there.
                            finish();
                        } else {
                            // Appending "" shows the text "null" instead of throwing when message
                            // is absent.
                            ToastUtil.showShort(RegisterActivity.this, jsonBean.message + "");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(RegisterActivity.this, "与服务器断开连接！");
                    }
                });
    }

    //获取地址信息
    private void initJsonData(ArrayList<JsonBean> jsonBean) {
        // 每次打开选择器时重新构建列表
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Provincestr.clear();
        Citystr.clear();
        Areastr.clear();
        for (int a = 0; a < jsonBean.size(); a++) {
            // Copies only name and id into a new JsonBean. The nested city list stays in the
            // response and is walked by the inner loops instead.
            JsonBean provinceBean = new JsonBean(jsonBean.get(a).name, jsonBean.get(a).id);
            options1Items.add(provinceBean);
            Provincestr.add(jsonBean.get(a).name);

            ArrayList<CityBean> cityBeanList = new ArrayList<>();
            ArrayList<String> cityStr = new ArrayList<>();
            ArrayList<ArrayList<AreaBean>> options3Items_03 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_str = new ArrayList<>();
            // For each province, builds its city beans and names, plus one area list per city.
            // This keeps options3Items[a][b] aligned with options2Items[a][b].
            for (int b = 0; b < jsonBean.get(a).cityList.size(); b++) {
                CityBean cityBean = new CityBean(jsonBean.get(a).cityList.get(b).name, jsonBean.get(a).cityList.get(b).id);
                cityBeanList.add(cityBean);
                cityStr.add(jsonBean.get(a).cityList.get(b).name);

                ArrayList<AreaBean> areaBeanList = new ArrayList<>();
                ArrayList<String> areaBeanstr = new ArrayList<>();
                // Walks aeraList, as the field is spelled in the bean, for city b of province a,
                // copying each area's name and id.
                for (int c = 0; c < jsonBean.get(a).cityList.get(b).aeraList.size(); c++) {
                    AreaBean areaBean = new AreaBean(jsonBean.get(a).cityList.get(b).aeraList.get(c).name, jsonBean.get(a).cityList.get(b).aeraList.get(c).id);
                    areaBeanList.add(areaBean);
                    areaBeanstr.add(jsonBean.get(a).cityList.get(b).aeraList.get(c).name);

                }
                // Added even when empty, so every city keeps a slot at index b in the third level.
                options3Items_str.add(areaBeanstr);
                options3Items_03.add(areaBeanList);
            }

            // Each per-province list is added once after its cities are built, which keeps index a
            // the same across all six lists.
            options2Items.add(cityBeanList);
            Citystr.add(cityStr);
            options3Items.add(options3Items_03);
            Areastr.add(options3Items_str);
        }


        // The listener gets three indices into the lists built above. For example, (2, 0, 1) reads
        // the third province, its first city and that city's second area.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).name
                        + options2Items.get(options1).get(options2).name
                        + options3Items.get(options1).get(options2).get(options3).name;
                // The ids are kept separately from the text so that RegisterData sends ids rather
                // than names.
                province = options1Items.get(options1).id + "";
                city = options2Items.get(options1).get(options2).id + "";
                area = options3Items.get(options1).get(options2).get(options3).id + "";
                Toast.makeText(RegisterActivity.this, tx, Toast.LENGTH_SHORT).show();
                register_select_text.setText(tx);

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The string lists are what the picker shows. Their nesting must match the bean lists, or
        // the selected indices will point to the wrong beans.
        pvOptions.setPicker(Provincestr, Citystr, Areastr);//三级选择器
        pvOptions.show();
    }

    /**
     * Created with the no-argument constructor during activity construction on the main thread, so
     * handleMessage runs on the UI thread. It reads the shared time field rather than msg.what.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Shows the seconds left as 60 - time; for example, time 1 shows 59 and time 59 shows
            // 1.
            if (time < 60) {
                code.setTextColor(getResources().getColor(R.color.colorGray));
                code.setText("重新发送" + "(" + (60 - time) + ")");
            } else {
                // At time 60 the text and colour go back to the normal look, the view becomes
                // clickable again, and the timer stops, so this branch runs once per countdown.
                code.setText("重新发送");
                code.setTextColor(getResources().getColor(R.color.colorBlue));
                code.setClickable(true);
                timer.cancel();
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting messages after the screen is gone.
        super.onDestroy();
        // 离开时停掉倒计时
        if (timer != null) timer.cancel();
    }
}
