/*
 * Shows the signed-in user's orders with status 6 as a flat list, reloading them each time the
 * fragment resumes and whenever a MessageEvent arrives while it is started. StocksData shows a
 * loading dialog and sends one tagged GET through the shared MyOkHttp client. On reply it either
 * turns each order into header, goods and footer rows for OrderAdapter, or swaps the list for the
 * lila empty view. The list field is shared by every load and the adapter, and onDestroy cancels
 * requests by the same tag.
 */
package com.example.daoyidao.haifu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.adapter.OrderAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.MessageEvent;
import com.example.daoyidao.haifu.bean.NewDate;
import com.example.daoyidao.haifu.bean.OrderListBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class StocksFragment extends Fragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.login_btn)
    Button login_btn;
    @BindView(R.id.lila)
    LinearLayout lila;
    private OrderAdapter mAdapter;
    /**
     * Flattened rows handed to each new OrderAdapter; every load clears this list and refills it
     * on success.
     */
    private List<NewDate> list = new ArrayList<>();
    private PromptDialog promptDialog;//加载中
    private MyOkHttp mMyOkhttp;//请求接口
    private String TAG = "StocksFragment";
    /**
     * Read once when the fragment is created; StocksData reads its userBean at each load to build
     * the token.
     */
    AppContext app = AppContext.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_order, container, false);
        ButterKnife.bind(this, view);
        // Must be set before onResume runs StocksData, which enqueues through it, and before
        // onDestroy cancels through it.
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
        return view;
    }

    private void initListView() {
        // Opens MainActivity with the extra typeID set to 1; no result is awaited.
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("typeID", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen fetches the orders again.
        StocksData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps a repeated onStart from registering twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while stopped are not delivered here, so changes are only picked up by the
        // reload in the next onResume.
        EventBus.getDefault().unregister(this);
    }

    // A reply still due when the fragment goes would reach no activity, so it is dropped.
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyOkhttp.cancel(this);
    }

    // 接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread, so it may touch views; the event text is shown and the orders
        // are fetched again.
        ToastUtil.showShort(getActivity(), event.getMessage());
        list.clear();
        StocksData();
    }

    /**
     * 获取订单
     */
    private void StocksData() {
        // Rows are only ever appended, so clearing first keeps a reload from stacking onto the
        // previous result; the shown adapter is told, so it binds no row that is gone.
        list.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // One dialog for every load: a load started while another is pending shows it again.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getActivity());
        }
        promptDialog.showLoading("加载中");
        promptDialog.getDefaultBuilder().touchAble(false);

        String url = "https://api.shop.example/orders/page";
        // Without a signed-in user the Authorization header is still sent, with an empty value.
        String token = "";
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        }
        // Asks for at most 50 orders with orderStatus 6, sent as query parameters.
        Map<String, String> params = new HashMap<>();
        params.put("orderStatus", "6");
        params.put("size", "50");
        // Tagging with this fragment lets onDestroy cancel the call; each of the three callbacks
        // dismisses the loading dialog first.
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", token)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The code is compared as a string: 200 fills the list, 401 signs the user
                        // out, and anything else shows the server message and the empty view.
                        OrderListBean bean = BeanUtils.json2Bean(response.toString(), OrderListBean.class);
                        if (bean.code.equals("200")) {
                            if (bean.data.records.size() > 0) {
                                list.clear();  // an earlier load's reply may have filled it meanwhile
                                // Each order becomes one type-1 header row (status, order number),
                                // one type-2 row per goods item (goodName, goodNounName, price,
                                // cover, number) and one type-3 footer row (goods count, pay
                                // price, express number and name); for example, orders with 3
                                // items and 1 item give 5 + 3 = 8 rows.
                                for (int i = 0; i < bean.data.records.size(); i++) {
                                    list.add(new NewDate(1, bean.data.records.get(i).orderStatus, "", "", "", "", "", 0, "", bean.data.records.get(i).orderNo, "", ""));
                                    for (int j = 0; j < bean.data.records.get(i).ordersGoodsList.size(); j++) {
                                        list.add(new NewDate(2, 0, bean.data.records.get(i).ordersGoodsList.get(j).goodName,
                                                bean.data.records.get(i).ordersGoodsList.get(j).goodNounName,
                                                bean.data.records.get(i).ordersGoodsList.get(j).goodNounPrice,
                                                bean.data.records.get(i).ordersGoodsList.get(j).goodCoverPicture,
                                                bean.data.records.get(i).ordersGoodsList.get(j).number, 0, "", bean.data.records.get(i).orderNo, "", ""));
                                    }

                                    list.add(new NewDate(3, bean.data.records.get(i).orderStatus, "", "", "", "", "", bean.data.records.get(i).ordersGoodsList.size(), bean.data.records.get(i).payPrice, bean.data.records.get(i).orderNo, bean.data.records.get(i).expressNo, bean.data.records.get(i).expressName));

                                }
                                //上次是空列表时列表被隐藏了, 有订单就重新显示
                                mRecyclerView.setVisibility(View.VISIBLE);
                                lila.setVisibility(View.GONE);
                                // A fresh layout manager and adapter are set on every successful
                                // load, replacing whatever the last load installed.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                mAdapter = new OrderAdapter(getActivity(), list);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                // No records: hide the list and show lila in its place.
                                mRecyclerView.setVisibility(View.GONE);
                                lila.setVisibility(View.VISIBLE);
                            }
                        } else if (bean.code.equals("401")) {
                            // Takes a local AppContext rather than the field before clearing the
                            // stored user and profile data and opening EntryActivity.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();//清除用户信息
                            app.PersonalProfileInfologout();//清除个人资料获取
                            Intent intent = new Intent(getActivity(), EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(getActivity(), bean.message);
                        } else {
                            ToastUtil.showShort(getActivity(), "" + bean.message);
                            mRecyclerView.setVisibility(View.GONE);
                            lila.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        // A top-level array is not an order page, so it is shown like an empty
                        // result.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        mRecyclerView.setVisibility(View.GONE);
                        lila.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network or HTTP failure also ends in the empty view, with only a log
                        // line and no toast.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        mRecyclerView.setVisibility(View.GONE);
                        lila.setVisibility(View.VISIBLE);
                    }
                });
    }

}
