/*
 * Loads one page of orders filtered by orderStatus "1". It shows them as a flat list for
 * OrderAdapter, or shows an empty-state layout when there are none or the load fails. Each order
 * from the server becomes NewDate rows: a type-1 header, one type-2 row per good, and a type-3
 * footer with the goods count and pay price. Loading happens on every resume and whenever a
 * MessageEvent arrives through EventBus, which stays registered from onStart to onStop. Requests
 * are tagged with the fragment and cancelled in onDestroy, and a 401 code clears the stored login
 * and opens EntryActivity.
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

public class ObligationFragment extends Fragment {


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Empty-state layout, shown in place of mRecyclerView when there are no orders or the load
     * fails.
     */
    @BindView(R.id.lila)
    LinearLayout lila;
    /**
     * Bound from the same layout; initListView makes it open MainActivity.
     */
    @BindView(R.id.login_btn)
    Button login_btn;

    /**
     * A single list shared by reference with OrderAdapter. It is emptied before each load and
     * refilled on success, so what is on screen changes only after a notify or a new adapter.
     */
    private List<NewDate> list=new ArrayList<>();
    private OrderAdapter mAdapter;
    private PromptDialog promptDialog;
    private String TAG="ObligationFragment";
    private MyOkHttp mMyOkhttp;

    AppContext app=AppContext.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_order, container,
                false);
        ButterKnife.bind(this, view);
        //实例化请求对象
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
        return view;
    }

    private void initListView(){
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // MainActivity receives typeID 1 as an int extra.
                intent.putExtra("typeID",1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ObligationData();
    }

    @Override
    public void onStart()  {
        super.onStart();
        // The check avoids registering twice, because EventBus throws if the same subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not delivered, so an event only reloads
        // the list while the fragment is started.
        EventBus.getDefault().unregister(this);
    }

    //页面销毁时取消还没回来的请求, 免得回调时已没有页面
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyOkhttp.cancel(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        ToastUtil.showShort(getActivity(),event.getMessage());
        list.clear();
        ObligationData();
    }

    private void ObligationData(){
        list.clear();
        // Emptying and notifying first clears the screen at once, because the adapter holds this
        // same list and would otherwise keep showing stale rows while the request is pending.
        if(mAdapter!=null) mAdapter.notifyDataSetChanged();
        //只用一个加载框: 上次还没回来时再加载, 显示的还是它
        if(promptDialog==null){
            promptDialog=new PromptDialog(getActivity());
        }
        promptDialog.showLoading("加载中");
        promptDialog.getDefaultBuilder().touchAble(false);

        String url="http://service.example/orders/page";

        String TokenKey="";
        if(app.userBean!=null){
            TokenKey="Bearer "+app.userBean.token;
        }

        Map<String,String> params=new HashMap<>();
        // Only the first page of up to 50 orders is requested; no later pages are loaded anywhere
        // here.
        params.put("orderStatus","1");
        params.put("size","50");

        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization",TokenKey)
        .params(params)
        .tag(this)
        .enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                promptDialog.dismissImmediately();

                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                final OrderListBean jsonBean = BeanUtils.json2Bean(response.toString(),OrderListBean.class);

                if (jsonBean.code.equals("200")) {
                    // An empty records list falls through to the empty-state branch below.
                    if(jsonBean.data.records.size()>0){
                        list.clear();//之前一次加载的回复可能已填过
                        for (int j = 0; j < jsonBean.data.records.size(); j++) {
                            //1.首行
                            list.add(new NewDate(1,jsonBean.data.records.get(j).orderStatus,"","","","","",0,"",jsonBean.data.records.get(j).orderNo,"",""));
                            for(int s=0;s<jsonBean.data.records.get(j).ordersGoodsList.size();s++){
                                //类型2=中间部分商品
                                list.add(new NewDate(2,0,jsonBean.data.records.get(j).ordersGoodsList.get(s).goodName,
                                        jsonBean.data.records.get(j).ordersGoodsList.get(s).goodNounName,
                                        jsonBean.data.records.get(j).ordersGoodsList.get(s).goodNounPrice,
                                        jsonBean.data.records.get(j).ordersGoodsList.get(s).goodCoverPicture,
                                        jsonBean.data.records.get(j).ordersGoodsList.get(s).number,0,"",jsonBean.data.records.get(j).orderNo,
                                        "",""));
                            }
                            //3.底部总价格
                            list.add(new NewDate(3,jsonBean.data.records.get(j).orderStatus,"","","","","",
                                    jsonBean.data.records.get(j).ordersGoodsList.size(),jsonBean.data.records.get(j).payPrice,jsonBean.data.records.get(j).orderNo
                                    ,jsonBean.data.records.get(j).expressNo,jsonBean.data.records.get(j).expressName));

                        }
                        //上次是空列表时列表被隐藏了, 有订单就重新显示
                        mRecyclerView.setVisibility(View.VISIBLE);
                        lila.setVisibility(View.GONE);
                        // The layout manager and adapter are both replaced on each successful load
                        // that has orders.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        mAdapter = new OrderAdapter(getActivity(), list);
                        mRecyclerView.setAdapter(mAdapter);
                    }else{
                        mRecyclerView.setVisibility(View.GONE);
                        lila.setVisibility(View.VISIBLE);
                    }
                } else if (jsonBean.code.equals("401")){
                    AppContext app = AppContext.getInstance();
                    //存入用户以退出
                    app.UserInfologout();
                    app.PersonalProfileInfologout();

                    Intent intent=new Intent(getActivity(),EntryActivity.class);
                    startActivity(intent);
                    ToastUtil.showShort(getActivity(), jsonBean.message);
                }else{
                    // The string concatenation turns a null message into the text "null" instead
                    // of passing null.
                    ToastUtil.showShort(getActivity(), ""+jsonBean.message);
                    mRecyclerView.setVisibility(View.GONE);
                    lila.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                // A top-level JSON array reply is treated the same as an empty result.
                mRecyclerView.setVisibility(View.GONE);
                lila.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onFailure:" + error_msg);
                // The list was already emptied when this load started, so the hidden RecyclerView
                // holds no stale rows.
                mRecyclerView.setVisibility(View.GONE);
                lila.setVisibility(View.VISIBLE);
            }
        });
    }
}
