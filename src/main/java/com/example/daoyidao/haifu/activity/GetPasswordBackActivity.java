/*
 * Drives a password-recovery screen where the user enters a mobile number, requests an SMS code,
 * and then submits the code with a new password typed twice. initListView wires every click
 * handler once, after ButterKnife has bound the views. The code button validates the number,
 * starts a one-second Timer whose ticks pass through handler to run a 60-second countdown on the
 * button, and calls SmsData. The confirm button validates every field before Retrieve posts them.
 * Both requests share the promptDialog field, which is shown as a loading box and dismissed in
 * every callback, and onDestroy cancels any running timer.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Intent;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.MD5Utils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPasswordBackActivity extends BaseActivity {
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
    @BindView(R.id.ok_btn)
    Button ok_btn;
    private int passVisible = 0;//记录登录密码是否可见，0为隐藏，1为显示
    private int copyPassVisible = 0;//记录重置密码密码是否可见，0为隐藏，1为显示
    /**
     * Created anew on each code request; it is cancelled by handler when the countdown reaches 60,
     * or by onDestroy.
     */
    private Timer timer;//定时器
    /**
     * Seconds elapsed since the last code request; the TimerTask increments it and handler reads
     * it to work out the seconds left.
     */
    private int time = 0;
    private String TAG = "GetPasswordBackActivity";
    private MyOkHttp mMyOkhttp;
    private PromptDialog promptDialog;//提示
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password_back);
        // Must come after setContentView so the annotated fields resolve against the inflated
        // layout, and before initListView, which dereferences them.
        ButterKnife.bind(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("找回密码");
        head_text.setVisibility(View.GONE);
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or malformed number is rejected before any timer or request starts, so
                // the button stays clickable.
                if (StringUtils.isEmpty(user_phone.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "请输入手机号码!");
                    return;
                } else if (!StringUtils.validateMobileNO(user_phone.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "手机号码不正确!");
                    return;
                }
                // Reset so a new countdown starts again from 60 after an earlier one has finished.
                time = 0;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        time++;
                        // The tick count rides in Message.what, but handler reads the shared time
                        // field instead.
                        message.what = time;
                        handler.sendMessage(message);
                    }
                };
                timer = new Timer();//定时器实例化
                // The first tick fires after 1 ms and then every second; since time starts at 0,
                // the first tick shows 59 seconds left.
                timer.schedule(task, 1, 1000);//1s 发送一次消息
                // Stays disabled for the whole countdown so a second tap cannot start another
                // timer; handler enables it again at 60.
                code.setClickable(false);
                // The countdown is already running and does not depend on how this request turns
                // out.
                SmsData();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one toast
                // appears; the two passwords must match exactly as strings.
                if (StringUtils.isEmpty(user_phone.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "请输入手机号码!");
                    return;
                } else if (!StringUtils.validateMobileNO(user_phone.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "手机号码不正确!");
                    return;
                } else if (StringUtils.isEmpty(user_psw.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "验证码不能为空!");
                    return;
                } else if (StringUtils.isEmpty(user_pass.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "密码不能为空!");
                    return;
                } else if (StringUtils.isEmpty(copy_user_pass.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "重复密码不能为空!");
                    return;
                } else if (!user_pass.getText().toString().equals(copy_user_pass.getText().toString())) {
                    ToastUtil.showShort(GetPasswordBackActivity.this, "密码输入不相等!");
                    return;
                }
                Retrieve();
            }
        });
        entry_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passVisible flips between 0 and 1, and each branch swaps the transformation and
                // the icon together so the icon always matches the current state.
                if (passVisible == 0) {
                    //如果隐藏密码，则设置显示密码
                    user_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //将光标移到文字最后面
                    user_pass.setSelection(user_pass.getText().length());
                    entry_false.setBackgroundResource(R.mipmap.entry_ture);
                    passVisible = 1;
                } else if (passVisible == 1) {
                    //如果显示密码，则设置隐藏密码
                    user_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //将光标移到文字最后面
                    user_pass.setSelection(user_pass.getText().length());

                    entry_false.setBackgroundResource(R.mipmap.entry_false);
                    passVisible = 0;
                }

            }
        });
        entry_false2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as above, tracked separately by copyPassVisible for the confirmation
                // field.
                if (copyPassVisible == 0) {
                    //如果隐藏密码，则设置显示密码
                    copy_user_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //将光标移到文字最后面
                    copy_user_pass.setSelection(copy_user_pass.getText().length());
                    entry_false2.setBackgroundResource(R.mipmap.entry_ture);
                    copyPassVisible = 1;
                } else if (copyPassVisible == 1) {
                    //如果显示密码，则设置隐藏密码
                    copy_user_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //将光标移到文字最后面
                    copy_user_pass.setSelection(copy_user_pass.getText().length());
                    entry_false2.setBackgroundResource(R.mipmap.entry_false);
                    copyPassVisible = 0;
                }
            }
        });
    }

    /*
     *重置密码
     */
    private void Retrieve() {
        // Each call stores a new dialog in the shared field, and the callbacks dismiss whichever
        // dialog the field holds when they run.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("提交中");
        // 设置当Loading框出现时，用户不能点击外面操作
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.clinic-app.example/login/forget/password ";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", user_phone.getText().toString());
        params.put("code", user_psw.getText().toString());
        // Only the MD5 digest of the new password is sent; the confirmation copy stays local
        // because the click handler already checked that it is equal.
        params.put("password", MD5Utils.md5(user_pass.getText().toString()));
        mMyOkhttp.post().url(url).params(params).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        promptDialog.dismissImmediately();
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        // 200 means the reset worked and the screen closes; 401 clears the stored
                        // user and profile info and opens EntryActivity without finishing this
                        // one; any other code shows the server message.
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(GetPasswordBackActivity.this, "修改成功!");
                            finish();
                        } else if (jsonBean.code.equals("401")) {
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent it = new Intent(GetPasswordBackActivity.this, EntryActivity.class);
                            startActivity(it);
                            ToastUtil.showShort(GetPasswordBackActivity.this, jsonBean.message);
                        } else {
                            ToastUtil.showShort(GetPasswordBackActivity.this, "" + jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();
                    }
                });
    }

    /*
   *发送验证码
   */
    private void SmsData() {
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("获取中");
        // 设置当Loading框出现时，用户不能点击外面操作
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.clinic-app.example/login/send/sms";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", user_phone.getText().toString());
        params.put("type", "2");
        mMyOkhttp.post().url(url).params(params).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        // Any code other than 200 gives the same generic failure toast, and the
                        // countdown keeps running either way.
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(GetPasswordBackActivity.this, "验证码获取成功!");
                        } else {
                            ToastUtil.showShort(GetPasswordBackActivity.this, "验证码获取失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();
                    }
                });
    }

    /**
     * Created during activity construction on the main thread, so it is bound to that thread's
     * looper; this lets ticks sent from the Timer's background thread update the button safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example, at tick 15 the button reads 重新发送(45) in gray, and at tick 60 it turns
            // blue, becomes clickable and the timer is cancelled.
            if (time < 60) {
                code.setTextColor(getResources().getColor(R.color.colorGray));
                code.setText("重新发送(" + (60 - time) + ")");
            } else {
                code.setText("重新发送");
                code.setTextColor(getResources().getColor(R.color.colorBlue));
                code.setClickable(true);
                timer.cancel();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开时停掉倒计时
        if (timer != null) timer.cancel();
    }
}
