/*
 * Login screen that checks the phone number and password, optionally remembers them, and posts
 * them to the login endpoint. onCreate binds the views, registers the activity with
 * ExitApplication and gets the shared HTTP client, then initListView wires the header buttons,
 * restores saved credentials and sets up the login, forgot-password and show-password controls. A
 * click on login passes validation, saves or clears preferences, then calls Entry. Entry sends the
 * phone, the MD5 result of the password and an optional push id; on a "200" code it hands the
 * returned data to AppContext, opens MainActivity and finishes this screen.
 */
package com.example.daoyidao.haifu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.UserBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.MD5Utils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryActivity extends BaseActivity {
    /**
     * Tag for the login callbacks' log lines.
     */
    private String TAG = "RegisterActivity";

    @BindView(R.id.head_return)
    Button head_return;//登录返回
    @BindView(R.id.head_title)
    TextView head_title;//登录标题
    @BindView(R.id.head_text)
    TextView head_text;//立即注册
    @BindView(R.id.user_phone)
    ClearEditText user_phone;//手机号码
    @BindView(R.id.user_pass)
    ClearEditText user_pass;//密码
    @BindView(R.id.cb_remerber)
    CheckBox cb_remerber;//记住密码
    @BindView(R.id.login_btn)
    Button login_btn;//登录
    @BindView(R.id.getPassword_back)
    TextView getPassword_back;//找回密码
    @BindView(R.id.entry_false)
    ImageView entry_false;//显示密码

    private MyOkHttp mMyOkhttp;
    /**
     * Default shared preferences holding the remember flag, account and password.
     */
    private SharedPreferences pref;
    /**
     * Created fresh for each login click.
     */
    private SharedPreferences.Editor editor;
    private PromptDialog promptDialog;
    private SharedPreferences sp;
    /**
     * 0 means the password is masked, 1 means it is shown; only the entry_false click changes it.
     */
    private int passwordShown = 0;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
    }
    private void initListView() {
        /*返回按钮点击事件*/
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntryActivity.this.finish();
            }
        });

        head_title.setText("登录");
        /*立即注册*/
        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(EntryActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });
        /*记住密码*/
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to false, so on first launch the fields stay empty and the box
        // unchecked.
        boolean isRemenber = pref.getBoolean("remember_password", false);
        if (isRemenber) {
            String account = pref.getString("account", "");
            String password = pref.getString("password", "");
            user_phone.setText(account);
            user_pass.setText(password);
            cb_remerber.setChecked(true);
        }
        /*登录*/
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty phone, phone format, empty password; the first
                // failure shows its toast and stops, and only when all pass are preferences
                // written and Entry called.
                if (StringUtils.isEmpty(user_phone.getText().toString())) {
                    ToastUtil.showShort(EntryActivity.this, "请输入手机号码!");
                } else if (!StringUtils.validateMobileNO(user_phone.getText().toString())) {
                    ToastUtil.showShort(EntryActivity.this, "手机号码不正确!");
                } else if (StringUtils.isEmpty(user_pass.getText().toString())) {
                    ToastUtil.showShort(EntryActivity.this, "密码不能为空!");
                } else {
                    editor = pref.edit();
                    if (cb_remerber.isChecked()) {
                        editor.putBoolean("remember_password", true);
                        editor.putString("account", user_phone.getText().toString());
                        editor.putString("password", user_pass.getText().toString());
                    } else {
                        // clear() removes every key in the default preferences, not only the three
                        // login keys.
                        editor.clear();
                    }
                    // apply() saves in the background, and the login request is sent without
                    // waiting for it.
                    editor.apply();
                    Entry();
                }
            }
        });
        /*忘记密码*/
        getPassword_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntryActivity.this, GetPasswordBackActivity.class);
                startActivity(intent);
            }
        });
        /*切换密码显示/隐藏*/
        entry_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //密码显示
                if(passwordShown==0){
                    user_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    user_pass.setSelection(user_pass.getText().length());
                    entry_false.setBackgroundResource(R.mipmap.entry_ture);
                    passwordShown=1;
                }else if(passwordShown==1){
                    //密码隐藏
                    user_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    user_pass.setSelection(user_pass.getText().length());
                    entry_false.setBackgroundResource(R.mipmap.entry_false);
                    passwordShown=0;
                }

            }
        });
    }
    /***
     * 用户登录
     */
    private void Entry() {
        // The push id comes from a private preferences file and defaults to an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("getui", Context.MODE_PRIVATE);
        String pushId = sharedPreferences.getString("id", "");
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("正在登录");
        // Made non-touchable after the loading dialog is shown.
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "https://service.clinic.example/login/password";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", user_phone.getText().toString());
        // The server receives the MD5Utils.md5 result of the typed password, not the typed text.
        params.put("password", MD5Utils.md5(user_pass.getText().toString()));
        // An empty push id leaves the key out and shows a toast, but login still goes ahead.
        if(!pushId.equals("")){
            params.put("pushId", pushId);
        }else {
            ToastUtil.showShort(EntryActivity.this, "推送ID为空");
        }
        // Fixed value "1" sent with every login.
        params.put("lastLoginDev", "1");
        mMyOkhttp.post()
                .url(url)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        // 响应中含登录令牌，不写入日志
                        Log.d(TAG, "doPost onSuccess JSONObject, statusCode:" + statusCode);
                        // The code checked below comes from the JSON body, not from the HTTP
                        // status.
                        UserBean jsonBean = BeanUtils.json2Bean(response.toString(), UserBean.class);
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(EntryActivity.this, "登录成功!");
                            AppContext app=AppContext.getInstance();
                            app.UserInfo(jsonBean.data);
                            Intent intent = new Intent(EntryActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing here means pressing back in MainActivity does not return
                            // to the login screen.
                            EntryActivity.this.finish();
                        } else {
                            ToastUtil.showShort(EntryActivity.this, "" + jsonBean.message);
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
                        // Unlike the array case, a failure also tells the user the connection was
                        // lost.
                        ToastUtil.showShort(EntryActivity.this, "与服务器断开连接！");
                    }
                });
    }
    /**
     * Sets or clears only the translucent-status bit and keeps all other window flags; with
     * on=true, flags |= bits adds it, and with false, flags &= ~bits removes just that bit.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
