package com.example.daoyidao.haifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.NewQuantityBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息
 */

public class NewsActivity extends BaseActivity {
    AppContext app = AppContext.getInstance();
    private String TAG = "MallFragment";

    private MyOkHttp mMyOkhttp; //okhttp封装类

    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.express_delivery)
    LinearLayout express_delivery;
    @BindView(R.id.express_delivery_number)
    TextView express_delivery_number;         //消息提示
    @BindView(R.id.mall_announcement)
    LinearLayout mall_announcement;
    @BindView(R.id.mall_announcement_number)
    TextView mall_announcement_number;         //消息提示
    private PromptDialog promptDialog;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        //第一步：获取mMyOkhttp对象
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        /**
         * 添加Activity到堆栈
         */
        ExitApplication.getInstance().addActivity(this);
        initListView();
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        head_title.setText("消息列表");
        head_text.setVisibility(View.GONE);

        express_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(NewsActivity.this, ExpressDeliveryActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(NewsActivity.this, "查看，请先登录!");
                }
            }
        });

        mall_announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.userBean != null) {
                    Intent intent = new Intent(NewsActivity.this, SystemNotificationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(NewsActivity.this, "查看，请先登录!");
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app.userBean != null) {
            NewData();
        }
    }

    private void NewData() {
        String url = "https://api.example/message/platform/count";
        String header = app.userBean != null ? "Bearer " + app.userBean.token : "";
        mMyOkhttp.get().url(url)
                .addHeader("Authorization", header)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        NewQuantityBean jsonBean = BeanUtils.json2Bean(response.toString(), NewQuantityBean.class);
                        String msg;
                        if (jsonBean.code.equals("200")) {
                            if (jsonBean.data.messageExpressNum > 0) {
                                express_delivery_number.setText("物流信息" + jsonBean.data.messageExpressNum);
                                express_delivery_number.setTextColor(getResources().getColor(R.color.shape5));
                            } else {    //已读完: 恢复默认提示
                                express_delivery_number.setText("暂无新消息");
                                express_delivery_number.setTextColor(getResources().getColor(R.color.colorGray));
                            }
                            if (jsonBean.data.messagePlatformNum > 0) {
                                mall_announcement_number.setText("系统信息" + jsonBean.data.messagePlatformNum);
                                mall_announcement_number.setTextColor(getResources().getColor(R.color.shape5));
                            } else {    //已读完: 恢复默认提示
                                mall_announcement_number.setText("暂无新消息");
                                mall_announcement_number.setTextColor(getResources().getColor(R.color.colorGray));
                            }
                        } else if (jsonBean.code.equals("401")) {
                            msg = jsonBean.message;
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(NewsActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(NewsActivity.this, msg);
                        } else {
                            msg = "" + jsonBean.message;
                            ToastUtil.showShort(NewsActivity.this, msg);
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


}
