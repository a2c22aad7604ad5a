/*
 * Lets the user pay for an order with Alipay or WeChat Pay. initListView reads payPrice, orderNo
 * and totalNumber from the intent, shows the amount and wires the confirm button. The checked
 * radio button sets payType (1 for Alipay, 2 for WeChat) and calls zhifubaoOrder or weixinOrder,
 * which both POST the order number and payType to the same endpoint with the bearer token. For
 * Alipay, the returned signed string is passed to PayTask on a worker thread, and the result comes
 * back through mHandler on the main thread. For WeChat, the reply is kept in the jsonBean field
 * and weixinPay builds a PayReq from it.
 */
package com.example.daoyidao.haifu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.PayResult;
import com.example.daoyidao.haifu.bean.PaymentBean;
import com.example.daoyidao.haifu.bean.ZhifuBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.builder.PostBuilder;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentInterfaceActivity extends AppCompatActivity {
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.firm_number_packages)
    TextView firm_number_packages;
    @BindView(R.id.firm_price)
    TextView firm_price;
    @BindView(R.id.button1)
    RadioButton button1;
    @BindView(R.id.button2)
    RadioButton button2;
    @BindView(R.id.ok_btn)
    Button ok_btn;
    private MyOkHttp             mMyOkhttp;
    private String payPrice;
    private String orderNo;
    private String totalNumber;
    private PromptDialog        promptDialog;
    private String              TAG      = "PaymentInterfaceActivity";
    /**
     * Sent as the payType parameter. It is set just before each order call: 1 when button1 is
     * checked, 2 when button2 is.
     */
    private int                 payType=1;
    AppContext                   app      = AppContext.getInstance();
    /**
     * The message code the Alipay worker thread posts to mHandler; any other code falls to the
     * default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Holds the last WeChat order reply. weixinPay reads its data.wxpay fields, so weixinOrder
     * must set it first; the Alipay path uses its own local bean instead.
     */
    private  ZhifuBean  jsonBean;
    @SuppressLint("HandlerLeak")
    private Handler mHandler   = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay in the worker thread.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Parsed before the status is known, but read only on status 9000, where its
                    // alipay_trade_app_pay_response supplies the values forwarded on success.
                    PaymentBean  jsonBean = BeanUtils.json2Bean(resultInfo, PaymentBean.class);
                    System.out.println("返回数据：" + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PaymentInterfaceActivity.this, "支付成功",
                            Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PaymentInterfaceActivity.this, SuccessfulReturnActivity.class);
                        // SuccessfulReturnActivity receives the amount and out_trade_no from
                        // Alipay's own response, not the payPrice and orderNo this screen was
                        // started with.
                        intent.putExtra("total_amount", jsonBean.alipay_trade_app_pay_response.total_amount);
                        intent.putExtra("orderNo", jsonBean.alipay_trade_app_pay_response.out_trade_no);
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PaymentInterfaceActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PaymentInterfaceActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_interface);
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        // The shared client from AppContext; both order calls send through it.
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorGray);
        // initListView writes to bound views, so it must run after ButterKnife.bind.
        initListView();
    }

    /**
     * Sets or clears only the translucent-status bit, keeping the other window flags, and applies
     * the change by writing the attributes back.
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

    private void initListView() {
        Intent getIntent = getIntent();
        // All three extras are read as Strings; getStringExtra yields null for any extra the
        // caller did not put.
        payPrice = getIntent.getStringExtra("payPrice");
        orderNo = getIntent.getStringExtra("orderNo");
        totalNumber = getIntent.getStringExtra("totalNumber");
        // With totalNumber "3" this shows "共3件，实付"; the value is inserted as given.
        firm_number_packages.setText("共" + totalNumber + "件，实付");
        firm_price.setText(BigDecimalUtil.div(String.valueOf(payPrice), "100", 2));
        head_title.setText("付款");
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are independent rather than else-if. If neither button is
                // checked, the click sends nothing.
                if (button1.isChecked()) {
                    payType=1;
                    Toast.makeText(PaymentInterfaceActivity.this, "支付宝", Toast.LENGTH_SHORT).show();
                    zhifubaoOrder();
                }
                if (button2.isChecked()) {
                    payType=2;
                    Toast.makeText(PaymentInterfaceActivity.this, "微信", Toast.LENGTH_SHORT).show();
                    weixinOrder();
                }
            }
        });
    }

//    微信支付 ：
private void weixinOrder() {
    // A non-touchable loading dialog blocks input until one of the callbacks dismisses it.
    promptDialog = new PromptDialog(this);
    promptDialog.showLoading("提交中");
    promptDialog.getDefaultBuilder().touchAble(false);
    String url = "https://api.mall.example/orders/pay";
    String Authorization = "";
    if (app.userBean != null) {
        Authorization = "Bearer " + app.userBean.token;
    }
    Map<String, String> params = new HashMap<>();
    params.put( "orderNo", orderNo);
    // Only the WeChat branch calls this method, so payType is 2 here and is sent as the string
    // "2".
    params.put("payType",payType+ "");
    mMyOkhttp.post()
        .url(url)
        .addHeader("Authorization", Authorization)
        .params(params)
        .tag(this)
        .enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                // Stored in the field rather than a local, because weixinPay reads it right after.
                jsonBean = BeanUtils.json2Bean(response.toString(), ZhifuBean.class);
                if (jsonBean.code.equals("200")) {
                    // After the payment request is handed off, the order number is saved under key
                    // "orderNo" in the private "orderNos" preferences, replacing any earlier
                    // value. commit writes it synchronously.
                    weixinPay();
                    SharedPreferences preferences = getSharedPreferences("orderNos", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("orderNo", orderNo);
                    editor.commit();
                } else if (jsonBean.code.equals("401")) {
                    // As on the Alipay path: clear the rejected session before login opens.
                    app.UserInfologout();
                    app.PersonalProfileInfologout();
                    Intent it = new Intent(PaymentInterfaceActivity.this, EntryActivity.class);
                    startActivity(it);
                    ToastUtil.showShort(PaymentInterfaceActivity.this, jsonBean.message);
                } else {
                    // Any code other than 200 or 401 only shows the server's message.
                    ToastUtil.showShort(PaymentInterfaceActivity.this, jsonBean.message);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // An array reply is not expected here, so the body is just logged and the dialog
                // closed.
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                promptDialog.dismissImmediately();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure closes the dialog and logs, with no message shown to the user.
                Log.d(TAG, "doPost onFailure:" + error_msg);
                promptDialog.dismissImmediately();
            }
        });
}
//    微信支付 ：
private void weixinPay() {
    // 将该app注册到微信
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    // 将APPId 注册到微信
    msgApi.registerApp("YOUR_WECHAT_APP_ID");
    // Every field except packageValue and extData is copied from the server's wxpay object. sign
    // was computed by the server over these values, so none may be altered here.
    PayReq payReq = new PayReq();
    payReq.appId = jsonBean.data.wxpay.appid;
    payReq.partnerId = jsonBean.data.wxpay.partnerid;
    payReq.prepayId = jsonBean.data.wxpay.prepayid;
    payReq.nonceStr = jsonBean.data.wxpay.noncestr;
    payReq.timeStamp = jsonBean.data.wxpay.timestamp;
    payReq.packageValue ="Sign=WXPay";
    payReq.sign = jsonBean.data.wxpay.sign;
    payReq.extData         = "app data";
    // sendReq only hands the request over; nothing in this class waits for or reads the outcome.
    msgApi.sendReq(payReq);
}


    //    支付宝支付 ；
    private void zhifubaoOrder() {
        // Same blocking loading dialog as the WeChat path, dismissed by whichever callback runs.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("提交中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "https://api.mall.example/orders/pay";
        String Authorization = "";
        if (app.userBean != null) {
            Authorization = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        params.put( "orderNo", orderNo);
        // Only the Alipay branch calls this method, so payType is 1 here and is sent as "1".
        params.put("payType",payType+ "");
        mMyOkhttp.post()
            .url(url)
            .addHeader("Authorization", Authorization)
            .params(params)
            .tag(this)
            .enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    promptDialog.dismissImmediately();
                    Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                    // This local bean shadows the field, so an earlier WeChat reply held in the
                    // field is left untouched.
                    ZhifuBean jsonBean = BeanUtils.json2Bean(response.toString(), ZhifuBean.class);
                    if (jsonBean.code.equals("200")) {
                        System.out.println("" + jsonBean.data.alipay.signStr);
                        // Made final so the Runnable can capture it. It is the server's signed
                        // order string and is passed to Alipay unchanged.
                        final String payInfo = jsonBean.data.alipay.signStr;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PaymentInterfaceActivity.this);
                                // PayTask.pay blocks until the payment flow ends, which is why it
                                // runs on its own thread and not the UI thread.
                                String result = alipay.pay(payInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The worker thread must not touch views, so the result is posted
                                // to mHandler, whose handleMessage runs on the main thread.
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中调用支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (jsonBean.code.equals("401")) {
                        // On code 401 both the user info and the personal profile are logged out,
                        // and then EntryActivity is started.
                        AppContext app = AppContext.getInstance();
                        app.UserInfologout();
                        app.PersonalProfileInfologout();
                        Intent it = new Intent(PaymentInterfaceActivity.this, EntryActivity.class);
                        startActivity(it);
                        ToastUtil.showShort(PaymentInterfaceActivity.this, jsonBean.message);
                    } else {
                        ToastUtil.showShort(PaymentInterfaceActivity.this, jsonBean.message);
                    }
                }

                @Override
                public void onSuccess(int statusCode, JSONArray response) {
                    // An array reply carries no signed string, so only the dialog is closed and
                    // the body is logged.
                    Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    promptDialog.dismissImmediately();
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // A failure closes the dialog and logs; no payment starts and the user sees no
                    // message.
                    Log.d(TAG, "doPost onFailure:" + error_msg);
                    promptDialog.dismissImmediately();
                }
            });
    }

}
