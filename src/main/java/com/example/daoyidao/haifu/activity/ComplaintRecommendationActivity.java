/*
 * Lets the user type a complaint or suggestion and submit it. Tapping submit first rejects empty
 * text with a toast; otherwise ComplaintData shows a loading dialog and posts the text as a JSON
 * body with the user's token. Every callback path closes the dialog. A 200 reply closes the
 * screen, a 401 reply clears the stored login and opens EntryActivity, and any other code shows
 * the server's message.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.ComplaintRecommendation;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投诉建议
 */
public class ComplaintRecommendationActivity extends BaseActivity {
    private String TAG = "ComplaintRecommendationActivity";
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.content)
    EditText content;       //投诉建议内容
    @BindView(R.id.ok_btn)
    Button ok_btn;          //提交
    private MyOkHttp mMyOkhttp;
    /**
     * Replaced by a new dialog on each submit. The callbacks close whichever dialog the latest
     * submit created.
     */
    private PromptDialog promptDialog;
    AppContext app = AppContext.getInstance();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_recommendation);
        ButterKnife.bind(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        ExitApplication.getInstance().addActivity(this);
        head_title.setText("投诉建议");
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the text as typed; the request reads the field again when it is
                // built.
                if (StringUtils.isEmpty(content.getText().toString())) {
                    ToastUtil.showShort(ComplaintRecommendationActivity.this, "请输入投诉建议内容");
                } else {
                    ComplaintData();
                }
            }
        });
    }

    //提交投诉建议
    private void ComplaintData() {
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("正在提交");
        String url = "http://api.example/member/complaint/save";
        // Empty header when nobody is logged in, otherwise "Bearer " plus the token.
        String authHeader = app.userBean != null ? "Bearer " + app.userBean.token : "";

        Map<String, String> params = new HashMap<>();
        params.put("content", content.getText().toString());
        // Always sent as an empty string, because this screen attaches no images.
        params.put("images", "");

        mMyOkhttp.post()
                .url(url).addHeader("Authorization", authHeader)
                .jsonParams(new Gson().toJson(params))
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The dialog is closed before parsing, so the loader goes away whatever
                        // code comes back.
                        promptDialog.dismissImmediately();
                        ComplaintRecommendation jsonBean = BeanUtils.json2Bean(response.toString(), ComplaintRecommendation.class);
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(ComplaintRecommendationActivity.this, "提交成功");
                            // On success the screen closes and the user returns to the previous
                            // page.
                            finish();
                        } else if (jsonBean.code.equals("401")) {
                            // This local app shadows the field of the same name; both come from
                            // AppContext.getInstance().
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(ComplaintRecommendationActivity.this, EntryActivity.class);
                            startActivity(intent);
                            // The toast shows the server's message after EntryActivity has been
                            // started.
                            ToastUtil.showShort(ComplaintRecommendationActivity.this, jsonBean.message);
                        } else {
                            ToastUtil.showShort(ComplaintRecommendationActivity.this, "" + jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        // An array reply is not parsed, but the loader is still closed.
                        promptDialog.dismissImmediately();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        // On failure the text is only logged and the loader closed, and the typed
                        // text stays in the field for another try.
                        promptDialog.dismissImmediately();
                    }
                });
    }
}
