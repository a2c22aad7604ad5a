package com.example.daoyidao.haifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.bean.PersonalProfileBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机号修改
 */
public class MobilePhoneModificationActivity extends BaseActivity {
    AppContext app = AppContext.getInstance();
    private String TAG = "MobilePhoneModificationActivity";

    private MyOkHttp mMyOkhttp; //okhttp封装类
    private int time = 0;
    private Timer timer;
    private int time2 = 0;
    private Timer timer2;
    private int type = 1;     //1,2

    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.user_phone2)    //手机号
            ClearEditText user_phone2;
    @BindView(R.id.user_psw2)    //验证码
            ClearEditText user_psw2;
    @BindView(R.id.code2)
    TextView code2;                 //获取验证码
    @BindView(R.id.ok_btn2)
    Button ok_btn2;                 //确定按钮

    @BindView(R.id.line)
    LinearLayout line;
    @BindView(R.id.user_phone)    //手机号
            ClearEditText user_phone;
    @BindView(R.id.user_psw)    //验证码
            ClearEditText user_psw;
    @BindView(R.id.code)
    TextView code;                 //获取验证码
    @BindView(R.id.ok_btn)
    Button ok_btn;                 //确定按钮

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_phone_modification);
        ButterKnife.bind(this);
        //第一步：获取mMyOkhttp对象
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    finish();
                } else {
                    line2.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                    type = 1;
                }
            }
        });
        head_title.setText("手机修改");

        /**
         * 重新发送code2
         */
        code2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(user_phone2.getText().toString())) {
                    ToastUtil.showShort(MobilePhoneModificationActivity.this, "请输入手机号码!");
                } else {
                    if (!StringUtils.validateMobileNO(user_phone2.getText().toString())) {
                        ToastUtil.showShort(MobilePhoneModificationActivity.this, "手机号码不正确!");
                    } else {
                        //倒计时60秒
                        time2 = 0;
                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                time2++;
                                message.what = time2;
                                handler2.sendMessage(message);
                            }
                        };
                        timer2 = new Timer();
                        timer2.schedule(task, 1, 1000);
                        code2.setClickable(false);
                        SmsData();
                    }
                }
            }
        });

        /**
         * 重新发送code
         */
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(user_phone.getText().toString())) {
                    ToastUtil.showShort(MobilePhoneModificationActivity.this, "请输入手机号码!");
                } else {
                    if (!StringUtils.validateMobileNO(user_phone.getText().toString())) {
                        ToastUtil.showShort(MobilePhoneModificationActivity.this, "手机号码不正确!");
                    } else {
                        //倒计时60秒
                        time = 0;
                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                time++;
                                message.what = time;
                                handler.sendMessage(message);
                            }
                        };

                        timer = new Timer();
                        timer.schedule(task, 1, 1000);
                        code.setClickable(false);
                        SmsData();
                    }
                }
            }
        });

        ok_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(user_phone2.getText().toString())) {
                    ToastUtil.showShort(MobilePhoneModificationActivity.this, "请输入手机号码!");
                } else {
                    if (!StringUtils.validateMobileNO(user_phone2.getText().toString())) {
                        ToastUtil.showShort(MobilePhoneModificationActivity.this, "手机号码不正确!");
                    } else {
                        if (StringUtils.isEmpty(user_psw2.getText().toString())) {
                            ToastUtil.showShort(MobilePhoneModificationActivity.this, "验证码不能为空!");
                        } else {
                            type = 2;
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(user_phone.getText().toString())) {
                    ToastUtil.showShort(MobilePhoneModificationActivity.this, "请输入手机号码!");
                } else {
                    if (!StringUtils.validateMobileNO(user_phone.getText().toString())) {
                        ToastUtil.showShort(MobilePhoneModificationActivity.this, "手机号码不正确!");
                    } else {
                        if (StringUtils.isEmpty(user_psw.getText().toString())) {
                            ToastUtil.showShort(MobilePhoneModificationActivity.this, "验证码不能为空!");
                        } else {
                            MobilePhoneModificationData();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 1) {
                finish();
            } else {
                line2.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                type = 1;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 编写Handler，接收到消息后对UI进行操作
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (time < 60) {
                code.setTextColor(getResources().getColor(R.color.colorGray));
                code.setText("重新发送(" + (60 - (time)) + ")");
            } else {
                code.setText("重新发送");
                code.setTextColor(getResources().getColor(R.color.colorBlue));
                code.setClickable(true);
                timer.cancel();
            }
        }
    };

    // 编写Handler，接收到消息后对UI进行操作
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (time2 < 60) {
                code2.setTextColor(getResources().getColor(R.color.colorGray));
                code2.setText("重新发送(" + (60 - (time2)) + ")");
            } else {
                code2.setText("重新发送");
                code2.setTextColor(getResources().getColor(R.color.colorBlue));
                code2.setClickable(true);
                timer2.cancel();
            }

        }
    };

    /**
     * @描述: 修改手机号
     */
    private void MobilePhoneModificationData() {
        String url = "https://api.example/member/update/mobile";
        String header = app.userBean != null ? "Bearer " + app.userBean.token : "";
        //第二步：构建put请求，并发送
        Map<String, String> params = new HashMap<>();
        params.put("newMobile", user_phone.getText().toString());
        params.put("newCode", user_psw.getText().toString());
        params.put("oldCode", user_psw2.getText().toString());
        System.out.println(" 手机:" + user_phone.getText().toString());
        mMyOkhttp.put().url(url)
                .addHeader("Authorization", header)
                .params(params)      //不传参数请注释掉
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        PersonalProfileBean jsonBean = BeanUtils.json2Bean(response.toString(), PersonalProfileBean.class);
                        String msg;
                        if (jsonBean.code.equals("200")) {
                            msg = "修改成功!";
                            ToastUtil.showShort(MobilePhoneModificationActivity.this, msg);
                        } else if (jsonBean.code.equals("401")) {
                            msg = jsonBean.message;
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            ToastUtil.showShort(MobilePhoneModificationActivity.this, msg);
                            Intent intent = new Intent(MobilePhoneModificationActivity.this, EntryActivity.class);
                            startActivity(intent);
                        } else {
                            msg = "" + jsonBean.message;
                            ToastUtil.showShort(MobilePhoneModificationActivity.this, msg);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(MobilePhoneModificationActivity.this, "与服务器断开连接！");
                    }
                });

    }

    /**
     * @描述: 获取验证码
     */
    private void SmsData() {
        String url = "https://api.example/login/send/sms";
        //第二步：构建post请求，并发送
        Map<String, String> params = new HashMap<>();
        if (type == 1) {
            params.put("mobile", user_phone2.getText().toString());
        } else {
            params.put("mobile", user_phone.getText().toString());
        }
        params.put("type", "3");          //平台类型
        mMyOkhttp.post().url(url)
                .params(params)      //不传参数请注释掉
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        String msg;
                        if (jsonBean.code.equals("200")) {
                            msg = "验证码获取成功!";
                            ToastUtil.showShort(MobilePhoneModificationActivity.this, msg);
                        } else {
                            msg = jsonBean.message;
                            ToastUtil.showShort(MobilePhoneModificationActivity.this, msg);
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开时停掉倒计时
        if (timer != null) timer.cancel();
        if (timer2 != null) timer2.cancel();
    }
}
