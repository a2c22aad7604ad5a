/*
 * Fetches the member's orders in one GET and lays them out as typed rows for OrderAdapter. When
 * there is nothing to show, it hides the list and shows the lila panel instead. Each load clears
 * the shared list, shows a loading dialog and sends the token as a Bearer header. The reply
 * callbacks dismiss the dialog, and a 200 reply with records rebuilds the list and installs a new
 * adapter. EventBus registration runs from onStart to onStop, and onDestroy cancels any requests
 * tagged with this fragment.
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

/**
 * Shows up to 50 orders, flattened into header, goods and footer rows for OrderAdapter. Reloads on
 * resume and on any MessageEvent.
 */
public class FullOrderFragment extends Fragment {

    /**
     * Read for userBean on each load, so the header follows the current login state.
     */
    AppContext app = AppContext.getInstance();

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.lila)
    LinearLayout lila;
    @BindView(R.id.login_btn)
    Button login_btn;

    private PromptDialog promptDialog;
    private MyOkHttp mMyOkhttp;
    private OrderAdapter mAdapter;
    private String TAG = "FullOrderFragment";

    /**
     * The same list object is handed to each OrderAdapter, so clearing it here also empties what
     * the shown adapter reads.
     */
    private List<NewDate> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_order, container, false);
        ButterKnife.bind(this, view);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        initListView();
        return view;
    }

    //每次回到本页都重新加载 (如付款、下单后回来), 与其他标签一样
    @Override
    public void onResume() {
        super.onResume();
        FullOrder();
    }

    private void initListView() {
        // Opens MainActivity with typeID 1 as an extra; the listener is set once per created view.
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("typeID",1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// 注册EventBus
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not received; onResume reloads instead.
        EventBus.getDefault().unregister(this);
    }

    // A reply still due when the fragment goes would reach no activity, so it is dropped.
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyOkhttp.cancel(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        list.clear();
        FullOrder();
    }

    private void FullOrder() {
        // Clearing first keeps a reload from appending duplicate rows onto the previous result;
        // the shown adapter is told, so it binds no row that is gone.
        list.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // One dialog serves every load, so a load started while another is pending shows it
        // again rather than leaving the first one open. Every callback path dismisses it, so no
        // path may return early without doing so.
        if (promptDialog == null) {
            // Created with the activity of the first load and reused by every later one.
            promptDialog = new PromptDialog(getActivity());
        }
        promptDialog.showLoading("加载中");
        promptDialog.getDefaultBuilder().touchAble(false);
        final String url = "https://client.api.clinic.example/orders/page";
        String authorization;
        if (app.userBean != null) {
            authorization = "Bearer " + app.userBean.token;
        } else {
            authorization = "";
        }
        final Map<String, String> params = new HashMap<>();
        // size is the only query parameter; no page number is sent.
        params.put("size", "50");
        mMyOkhttp.get().url(url)
                .addHeader("Authorization", authorization)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        OrderListBean jsonBean = BeanUtils.json2Bean(response.toString(), OrderListBean.class);
                        if (jsonBean.code.equals("200")) {
                            if (jsonBean.data.records.size() > 0) {
                                list.clear();  // an earlier load's reply may have filled it meanwhile
                                // Each order becomes one header row (type 1, with status and
                                // orderNo), one type-2 row per goods item, and one footer row
                                // (type 3). For example, two orders with 3 and 1 items give 8
                                // rows: header, goods, goods, goods, footer, header, goods,
                                // footer.
                                for (int i = 0; i < jsonBean.data.records.size(); i++) {
                                    list.add(new NewDate(1, jsonBean.data.records.get(i).orderStatus, "", "", "", "", "", 0, "", jsonBean.data.records.get(i).orderNo, "", ""));
                                    for (int j = 0; j < jsonBean.data.records.get(i).ordersGoodsList.size(); j++) {
                                        list.add(new NewDate(2, 0, jsonBean.data.records.get(i).ordersGoodsList.get(j).goodName, jsonBean.data.records.get(i).ordersGoodsList.get(j).goodNounName,
                                                jsonBean.data.records.get(i).ordersGoodsList.get(j).goodNounPrice, jsonBean.data.records.get(i).ordersGoodsList.get(j).goodCoverPicture,
                                                jsonBean.data.records.get(i).ordersGoodsList.get(j).number, 0, "", jsonBean.data.records.get(i).orderNo, "", ""));
                                    }
                                    // The footer carries the goods count, payPrice and the
                                    // parcel's number and carrier.
                                    list.add(new NewDate(3, jsonBean.data.records.get(i).orderStatus, "", "", "", "", "", jsonBean.data.records.get(i).ordersGoodsList.size(), jsonBean.data.records.get(i).payPrice,
                                            jsonBean.data.records.get(i).orderNo, jsonBean.data.records.get(i).expressNo, jsonBean.data.records.get(i).expressName));
                                }

                                //上次是空列表时列表被隐藏了, 有订单就重新显示
                                mRecyclerView.setVisibility(View.VISIBLE);
                                lila.setVisibility(View.GONE);
                                // Each non-empty reply sets a fresh layout manager and adapter, so
                                // the list starts again from the top.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                mAdapter = new OrderAdapter(getActivity(), list);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                // An empty result hides the list and shows lila; the list was
                                // already cleared when the load began.
                                mRecyclerView.setVisibility(View.GONE);
                                lila.setVisibility(View.VISIBLE);
                            }
                        } else if (jsonBean.code.equals("401")) {
                            // Visibility is left unchanged on this path, so the recycler stays
                            // visible but shows no rows, because the list was cleared when the
                            // load began.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(getActivity(), EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(getActivity(), jsonBean.message);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            lila.setVisibility(View.VISIBLE);
                            // Appending "" means a null message is shown as the text "null"
                            // instead of null being passed to the toast.
                            ToastUtil.showShort(getActivity(), jsonBean.message + "");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        // An array body is not parsed; it is handled like a failure and shows the
                        // empty panel.
                        mRecyclerView.setVisibility(View.GONE);
                        lila.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        // Failures show lila without a toast; error_msg goes only to the log.
                        mRecyclerView.setVisibility(View.GONE);
                        lila.setVisibility(View.VISIBLE);
                    }
                });


    }
}
