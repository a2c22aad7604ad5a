/*
 * Shows one order's details. onCreate binds the views, registers the activity with ExitApplication
 * and takes the shared HTTP client, then initListView styles the status bar, reads the order
 * number from the launching intent and starts the request. OrderDetails sends a GET with the
 * bearer token. On a "200" code it flattens the reply into a NewDate list of one header row (type
 * 1), one row per ordered good (type 2) and one summary row (type 3), which OrderDetailsAdapter
 * renders. A "401" code logs the user out and opens EntryActivity, and any other code shows the
 * server's message.
 */
package com.example.daoyidao.haifu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.OrderDetailsAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.NewDate;
import com.example.daoyidao.haifu.bean.OrderDetailsBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity {
    private MyOkHttp mMyOkhttp;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_return)
    Button    head_return;
    @BindView(R.id.head_text)
    ImageView head_text;
    private OrderDetailsAdapter mAdapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private String TAG = "OrderDetailsActivity";
    /**
     * The shared AppContext is read at field initialisation; its userBean supplies the request
     * token and is null when no user is stored.
     */
    AppContext                   app      = AppContext.getInstance();
    /**
     * Filled in display order by a successful response: header row, goods rows, then summary row.
     */
    private List<NewDate>        list     = new ArrayList<>();
    /**
     * Overwritten by the "orderNo" intent extra, which is null if the caller did not put one.
     */
    private String               orderNo  = "";
    private PromptDialog         promptDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must follow setContentView so the @BindView lookups find the inflated views.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
    }

    private void initListView() {
        // The translucent-status flag exists only from KitKat on; the tint manager below then
        // paints the area behind the status bar gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorGray);
        // orderNo has to be set before OrderDetails runs, because it is sent as the request's only
        // parameter.
        orderNo = getIntent().getStringExtra("orderNo");
        head_title.setText("订单详情");
        // This screen has no right-hand header action, so that view is removed from the layout.
        head_text.setVisibility(View.GONE);
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OrderDetails();
    }

    /**
     * Sets or clears only the translucent-status bit: flags |= bits adds it, and flags &= ~bits
     * removes just that bit and leaves the others as they were. The change takes effect only when
     * the attributes are written back.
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

    private void OrderDetails() {
        promptDialog = new PromptDialog(this);
        // The non-touchable loading dialog blocks input until one of the three callbacks dismisses
        // it.
        promptDialog.showLoading("加载中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "https://api.mall.example/orders/detail";
        // With no logged-in user the header is still sent, just with an empty value.
        String Authorization = "";
        if (app.userBean != null) {
            Authorization = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        mMyOkhttp.get()
            .url(url)
            .addHeader("Authorization", Authorization)
            .params(params)
            .tag(this)
            .enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // Dismissed before any branching, so the dialog closes whatever code the
                    // response carries.
                    promptDialog.dismissImmediately();
                    Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                    OrderDetailsBean jsonBean = BeanUtils.json2Bean(response.toString(), OrderDetailsBean.class);
                    // The branch is chosen by the body's code field, compared as a string, not by
                    // the HTTP status.
                    if (jsonBean.code.equals("200")) {
                        // Type-1 header row: order status, contact mobile, contact people and
                        // receipt address; all other constructor slots get empty strings or zeros.
                        list.add(new NewDate(1, jsonBean.data.orderStatus, jsonBean.data.contactMobile, jsonBean.data.contactPeople, jsonBean.data.receiptAddress, "", "", "", "", "", "", "", 0, "", 0L, ""));
                        for (int i = 0; i < jsonBean.data.ordersGoodsList.size(); i++) {
                            // One type-2 row per entry of ordersGoodsList, in list order, with
                            // goodCoverPicture, goodName, goodNounName, goodNounPrice and number.
                            // An order with no goods still yields the header and summary rows.
                            list.add(new NewDate(2, 0, "", "", "", jsonBean.data.ordersGoodsList.get(i).goodCoverPicture, jsonBean.data.ordersGoodsList.get(i).goodName, jsonBean.data.ordersGoodsList.get(i).goodNounName, jsonBean.data.ordersGoodsList.get(i).goodNounPrice, jsonBean.data.ordersGoodsList.get(i).number, "", "", 0, "", 0L, ""));
                        }
                        // Type-3 summary row: gradePrice, payPrice, invoiceType, orderNo,
                        // orderTime and remark.
                        list.add(new NewDate(3, 0, "", "", "", "", "", "", "", "", jsonBean.data.gradePrice, jsonBean.data.payPrice, jsonBean.data.invoiceType, jsonBean.data.orderNo, jsonBean.data.orderTime, jsonBean.data.remark));
                        // The layout manager and adapter are attached only after data arrives, so
                        // on any error code the list stays empty.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
                        mAdapter = new OrderDetailsAdapter(OrderDetailsActivity.this, list);
                        mRecyclerView.setAdapter(mAdapter);
                    } else if (jsonBean.code.equals("401")) {
                        AppContext app = AppContext.getInstance();
                        // On code 401 both the stored user info and the personal profile are
                        // logged out before EntryActivity is started on top of this screen.
                        app.UserInfologout();
                        app.PersonalProfileInfologout();
                        Intent it = new Intent(OrderDetailsActivity.this, EntryActivity.class);
                        startActivity(it);
                        ToastUtil.showShort(OrderDetailsActivity.this, jsonBean.message);
                    } else {
                        ToastUtil.showShort(OrderDetailsActivity.this, "" + jsonBean.message);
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
                }
            });
    }
}
