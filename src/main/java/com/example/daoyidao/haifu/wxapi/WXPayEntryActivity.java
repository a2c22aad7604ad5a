/*
 * Receives the WeChat payment result. onCreate and onNewIntent both pass the launching Intent to
 * the SDK's handleIntent, which reports back through onResp. For a pay response the title is set
 * from errCode, and the order details are then fetched whatever the outcome, using the order
 * number saved in the "orderNos" preferences. The paid price from that reply fills total_amount.
 * The two buttons lead to the order list or the main screen, and this page finishes after either.
 */
package com.example.daoyidao.haifu.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.OrderListActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.OrderDetailsBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.wx.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微信支付结果页: 微信带着支付结果启动本页, 显示 PaymentInterfaceActivity 存在 "orderNos" 里的订单的实付金额
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    ImageView head_text;
    @BindView(R.id.ok_btn)
    Button ok_btn;
    @BindView(R.id.ok_btn2)
    Button ok_btn2;
    @BindView(R.id.total_amount)
    TextView total_amount;
    private String TAG = "WXPayEntryActivity";
    /**
     * Created in onCreate; onNewIntent uses it, which works because onNewIntent only reaches an
     * instance that has already been created.
     */
    private IWXAPI api;
    private MyOkHttp mMyOkhttp;
    AppContext app = AppContext.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successful_return);
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查看订单: 全部订单
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WXPayEntryActivity.this, OrderListActivity.class).putExtra("type", "0"));
                // Finishing after each navigation means back does not return to this result page.
                finish();
            }
        });
        ok_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回首页
                startActivity(new Intent(WXPayEntryActivity.this, MainActivity.class));
                finish();
            }
        });
        // The SDK reads the result from the launching Intent and reports it through this
        // Activity's IWXAPIEventHandler methods.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch, and the new Intent then goes
        // to the SDK just as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; other response types leave the page unchanged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 成功, -2 用户取消, 其他失败
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                head_title.setText("支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                head_title.setText("支付取消");
            } else {
                head_title.setText("支付失败");
            }
            // Runs for success, cancel and failure alike, so the order amount is fetched in every
            // case.
            OrderDetails();
        }
    }

    private void OrderDetails() {
        // If no order number is stored, the query value is empty and the request is still sent.
        SharedPreferences preferences = getSharedPreferences("orderNos", MODE_PRIVATE);
        String url = "https://api.mall.example/orders/detail?orderNo=" + preferences.getString("orderNo", "");
        String Authorization = "";
        if (app.userBean != null) {
            Authorization = "Bearer " + app.userBean.token;
        }
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", Authorization)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        OrderDetailsBean jsonBean = BeanUtils.json2Bean(response.toString(), OrderDetailsBean.class);
                        if (jsonBean.code.equals("200")) {
                            total_amount.setText("¥" + BigDecimalUtil.div(jsonBean.data.payPrice, "100", 2));
                        } else if (jsonBean.code.equals("401")) {
                            // On 401 both stored profiles are cleared and the login screen opens,
                            // but this page is not finished and stays in the back stack.
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            startActivity(new Intent(WXPayEntryActivity.this, EntryActivity.class));
                            ToastUtil.showShort(WXPayEntryActivity.this, jsonBean.message);
                        } else {
                            ToastUtil.showShort(WXPayEntryActivity.this, "" + jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        // An array reply is only logged, and total_amount stays unchanged.
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        // Network, status and parse failures also show a toast, and total_amount
                        // stays unchanged.
                        ToastUtil.showShort(WXPayEntryActivity.this, "与服务器断开连接！");
                    }
                });
    }
}
