/*
 * Shows one article and lets the user favourite or unfavourite it from the header. The caller
 * supplies the article id, its title and whether it is already favourited, the last as the int
 * extra "type". ContentData fetches the body once in onCreate. collect_Data toggles the favourite
 * on the server and flips the local flag and header label only after a 200 reply. Both requests
 * send the token header and treat a 401 code as logout.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.ContentDetailsBean;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章详情 (技术支持 / 继续教育 / 我的收藏), 可收藏或取消收藏
 */
public class ContentDetailsActivity extends BaseActivity {
    private String TAG = "ContentDetailsActivity";
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    /**
     * A text button in the header whose label names the action a tap will take.
     */
    @BindView(R.id.head_text)
    TextView head_text;     //收藏按钮
    @BindView(R.id.content)
    TextView content;       //文章内容
    private MyOkHttp mMyOkhttp;
    AppContext app = AppContext.getInstance();
    private String id;      //文章id
    /**
     * Starts from the "type" extra, default 0 (not favourited), and is then kept in step with the
     * server by collect_Data.
     */
    private int isCollection;       //1 已收藏

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_details);
        ButterKnife.bind(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        ExitApplication.getInstance().addActivity(this);
        id = getIntent().getStringExtra("id");
        isCollection = getIntent().getIntExtra("type", 0);
        // The title comes from the caller, not from the server reply. A missing extra leaves the
        // header blank.
        head_title.setText(getIntent().getStringExtra("title"));
        // The label shows the action: "取消收藏" when favourited, "收藏" otherwise.
        head_text.setText(isCollection == 1 ? "取消收藏" : "收藏");
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect_Data();
            }
        });
        // Loaded once here rather than in onResume, so returning to this page does not fetch
        // again.
        ContentData();
    }

    private String token() {
        // Empty header when nobody is logged in, otherwise "Bearer " plus the token.
        return app.userBean != null ? "Bearer " + app.userBean.token : "";
    }

    //401: 清除登录信息, 去登录
    private void logout(String msg) {
        // Clears the user and profile info, opens EntryActivity, then shows the server's message.
        app.UserInfologout();
        app.PersonalProfileInfologout();
        Intent intent = new Intent(ContentDetailsActivity.this, EntryActivity.class);
        startActivity(intent);
        ToastUtil.showShort(ContentDetailsActivity.this, msg);
    }

    //文章详情接口
    private void ContentData() {
        String url = "http://api.medapp.example/article/detail";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        mMyOkhttp.get()
                .url(url).addHeader("Authorization", token())
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        ContentDetailsBean jsonBean = BeanUtils.json2Bean(response.toString(), ContentDetailsBean.class);
                        if (jsonBean.code.equals("200")) {
                            // The article content is set as plain text in the TextView.
                            content.setText(jsonBean.data.content);
                        } else if (jsonBean.code.equals("401")) {
                            logout(jsonBean.message);
                        } else {
                            ToastUtil.showShort(ContentDetailsActivity.this, "" + jsonBean.message);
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

    //收藏接口: type 1 收藏, 2 取消收藏; otherType 2 文章
    private void collect_Data() {
        String url = "https://api.clinic-shop.example/member/collection/save";
        Map<String, String> params = new HashMap<>();
        // Sends the opposite of the current state: isCollection 1 sends 2 to remove, otherwise 1
        // to add.
        params.put("type", isCollection == 1 ? "2" : "1");
        params.put("otherId", id);
        // otherType 2 marks the item as an article; the product screen sends 1.
        params.put("otherType", "2");
        mMyOkhttp.post()
                .url(url).addHeader("Authorization", token())
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        if (jsonBean.code.equals("200")) {
                            // Flipped only on a 200 reply, so a failure or any other code leaves
                            // the flag and label unchanged. For example, 0 becomes 1 and the label
                            // changes to "取消收藏".
                            isCollection = isCollection == 1 ? 0 : 1;
                            head_text.setText(isCollection == 1 ? "取消收藏" : "收藏");
                            ToastUtil.showShort(ContentDetailsActivity.this, isCollection == 1 ? "收藏成功" : "取消收藏成功");
                        } else if (jsonBean.code.equals("401")) {
                            logout(jsonBean.message);
                        } else {
                            ToastUtil.showShort(ContentDetailsActivity.this, "" + jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures are only logged; the user sees no toast.
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }
}
