/*
 * Shows the signed-in user's shopping cart, lets them tick rows, change quantities, delete rows
 * and send the ticked rows to order confirmation. onResume loads the cart from the server; a
 * successful load swaps in a new row list, rebuilds the adapter through initData and recomputes
 * totals with statistics. The adapter calls back into checkGroup and
 * doIncrease/doDecrease/doUpdate, and each of these edits the shared shoppingCartBeanList, then
 * calls statistics so totalCount and totalPrice stay current. Checkout and delete both read the
 * isChoosed flag of each row and trust the totalCount from the last statistics run.
 */
package com.example.daoyidao.haifu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.FirmOrderActivity;
import com.example.daoyidao.haifu.adapter.ShopCartAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.IdList;
import com.example.daoyidao.haifu.bean.MessageEvent;
import com.example.daoyidao.haifu.bean.ReturnDataBean;
import com.example.daoyidao.haifu.bean.ShoppingCartBean;
import com.example.daoyidao.haifu.bean.ShoppingCartDataBean;
import com.example.daoyidao.haifu.bean.ShoppingCartModifiedSuccessfullyBean;
import com.example.daoyidao.haifu.bean.ShoppingDataBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.github.cchao.MoneyView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingTrolleyFragment2 extends Fragment implements View.OnClickListener,
        ShopCartAdapter.CheckInterface, ShopCartAdapter.ModifyCountInterface {

    /**
     * Shared header views; initListView hides the search box and both image slots and turns
     * head_text into the edit/done toggle.
     */
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.head_search)
    EditText head_search;
    // 商品信息
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    // 订单title
    @BindView(R.id.order_info)
    LinearLayout orderInfo;
    // 分享title
    @BindView(R.id.share_info)
    LinearLayout shareInfo;
    // 底部全选
    @BindView(R.id.all_checkBox)
    CheckBox all_checkBox;
    // 底部总价
    @BindView(R.id.total_price)
    MoneyView total_price;
    // 总结算
    @BindView(R.id.go_pay)
    TextView go_pay;
    // 删除商品
    @BindView(R.id.del_goods)
    TextView del_goods;
    // 移到收藏夹
    @BindView(R.id.collect_goods)
    TextView collect_goods;

    /**
     * Shown instead of ll_cart when nobody is signed in; onResume and the load callbacks switch
     * between the two.
     */
    @BindView(R.id.layout_empty_shopcart)
    LinearLayout layout_empty_shopcart;

    @BindView(R.id.ll_cart)
    LinearLayout ll_cart;


    @BindView(R.id.head_img2)
    ImageView head_img2;

    @BindView(R.id.head_img)
    FrameLayout head_img;

    @BindView(R.id.button_ok)
    Button button_ok;

    /**
     * Created in initData around the current shoppingCartBeanList reference, so it must be rebuilt
     * whenever that list object is replaced.
     */
    private ShopCartAdapter shoppingCartAdapter;

    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();  // 加载前是空的购物车

    /**
     * Number of ticked rows (kinds of goods, not units), recomputed from scratch by statistics;
     * checkout and delete refuse to act while it is zero.
     */
    private int totalCount = 0;
    /**
     * Sum of count times offer price over ticked rows, in yuan after the division by 100 in
     * statistics.
     */
    private double totalPrice = 0.00;

    private boolean mSelect;

    private Context mcontext;
    private MyOkHttp mMyOkhttp;
    private String TAG = "ShoppingTrolleyFragment";

    /**
     * Singleton whose userBean decides signed-in state and supplies the bearer token for every
     * request here.
     */
    AppContext app = AppContext.getInstance();

    private PromptDialog promptDialog;

    /**
     * Host activity callback, set in onAttach and cleared in onDetach; deleteShoppingCart calls it
     * after a successful delete.
     */
    private FragmentInteraction listterner;

    /**
     * Pairs each ticked row's orderCarId with its chosen flag; doDelete turns it into the numeric
     * id list, goToFirmOrder also appends to it.
     */
    private List<IdList> ids = new ArrayList<IdList>();

    /**
     * Numeric orderCarIds sent to the delete endpoint; emptied at the start of each doDelete and
     * in onResume.
     */
    private List<Integer> id = new ArrayList<Integer>();

    /**
     * Order lines passed to FirmOrderActivity; onResume empties it, and goToFirmOrder appends one
     * entry per ticked row.
     */
    private List<ShoppingDataBean> data = new ArrayList<ShoppingDataBean>();

    /**
     * Fails fast when the host does not implement FragmentInteraction, so listterner is non-null
     * whenever the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_trolley2, container, false);
        ButterKnife.bind(this, view);
        // The shared client must be fetched before any request; onDestroyView cancels through this
        // same instance.
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();

        return view;
    }

    private void initListView() {
        // 设置Title
        head_search.setVisibility(View.GONE);

        head_title.setVisibility(View.VISIBLE);

        head_text.setVisibility(View.VISIBLE);


        head_img.setVisibility(View.GONE);
        head_img2.setVisibility(View.GONE);


        head_text.setText("编辑");

        head_title.setText("购物车");

        // 设置监听
        head_text.setOnClickListener(this);
        // 设置监听
        all_checkBox.setOnClickListener(this);
        // 设置监听
        go_pay.setOnClickListener(this);
        // 设置监听
        del_goods.setOnClickListener(this);
        // 设置监听
        collect_goods.setOnClickListener(this);

    }


    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
    }

    /**
     * The isRegistered check avoids a duplicate-registration error if onStart runs while still
     * registered; onStop always unregisters, so events arrive only while started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so the toast and the reload can touch views; every event
     * triggers a full cart reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        ToastUtil.showShort(getActivity(), event.getMessage());

        ShoppingCartList();

    }

    /**
     * Runs on every return to this page: when signed in it clears the id and order lists, resets
     * the header labels and reloads from the server, otherwise it shows the empty layout and hides
     * the edit toggle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (app.userBean != null) {
            ll_cart.setVisibility( View.VISIBLE );
            layout_empty_shopcart.setVisibility( View.GONE );
            id.clear();
            ids.clear();
            data.clear();
            setCartNum();
            ShoppingCartList();
        } else {
            ll_cart.setVisibility( View.GONE );
            layout_empty_shopcart.setVisibility( View.VISIBLE );
            head_text.setVisibility( View.GONE );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给没有 Activity 的本页
    }

    /**
     * Called after each successful load, because that load assigns a new list object that the old
     * adapter would not see.
     */
    protected void initData() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        shoppingCartAdapter = new ShopCartAdapter(getActivity(), shoppingCartBeanList);

        shoppingCartAdapter.setCheckInterface(this);// 关键步骤1：设置复选框接口

        shoppingCartAdapter.setModifyCountInterface(this);// 关键步骤2:设置数量增减接口

        mRecyclerView.setAdapter(shoppingCartAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With an empty list only the totals are recomputed; otherwise every row takes the
            // checkbox's new state, for example ticking it with three rows marks all three chosen
            // and statistics then gives totalCount 3.
            case R.id.all_checkBox:
                if (shoppingCartBeanList.size() == 0) {
                    statistics();
                } else {
                    if (all_checkBox.isChecked()) {
                        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(true);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(false);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    }
                    statistics();
                }
                break;
            case R.id.del_goods:
                doDelete();
                break;
            // totalCount comes from the last statistics run; the dialog shows kinds of goods and
            // total price, and only the positive button goes on to goToFirmOrder.
            case R.id.go_pay:
                if (totalCount == 0) {
                    ToastUtil.showShort(getActivity(), "请还没有选择宝贝哦!");
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setMessage("总计:" + totalCount + "种商品，" + totalPrice + "元");
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToFirmOrder();
                        }
                    });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
                break;
            // Each tap flips editing; in edit mode the bottom bar swaps the pay panel for the
            // delete/collect panel and the label reads done instead of edit.
            case R.id.head_text:
                editing = !editing;
                if (editing) {
                    orderInfo.setVisibility(View.GONE);
                    shareInfo.setVisibility(View.VISIBLE);
                    head_text.setText("完成");
                } else {
                    orderInfo.setVisibility(View.VISIBLE);
                    shareInfo.setVisibility(View.GONE);
                    head_text.setText("编辑");
                }
                break;
        }
    }

    /**
     * Starts false, matching the edit label set in initListView.
     */
    private boolean editing = false;


    /**
     * Builds one ShoppingDataBean per ticked row with its quantity as a string, then opens
     * FirmOrderActivity with data as the order payload, dataType 1 and memberTicketType 2.
     */
    public void goToFirmOrder() {

        List<ShoppingCartBean> toBeDeleteGroups = new ArrayList<>();
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            ShoppingCartBean group = shoppingCartBeanList.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
                ids.add(new IdList(group.getOrderCarId(), group.isChoosed));
                data.add(new ShoppingDataBean(group.getOrderCarId(), group.getGoodId(), group.getGoodTypeId(), group.getGoodNounId(), String.valueOf(group.getCount())));

            }
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), FirmOrderActivity.class);
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("dataType", 1);
        intent.putExtra("memberTicketType", 2);
        startActivity(intent);
    }

    /**
     * 单个商品选中状态变化，同步全选框并重新统计
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        ShoppingCartBean group = shoppingCartBeanList.get(position);
        group.setChoosed(isChecked);

        if (isAllCheck()) {
            all_checkBox.setChecked(true);// 全选
        } else {
            all_checkBox.setChecked(false);// 反选
            shoppingCartAdapter.notifyDataSetChanged();
        }

        statistics();
    }

    /**
     * 判断购物车中的全部商品是否选中，控制全选
     * 发现其中有一个没被选中，直接返回false
     */
    private boolean isAllCheck() {
        boolean flag = true;
        for (ShoppingCartBean group : shoppingCartBeanList) {
            if (!group.isChoosed()) return false;
        }
        return flag;
    }

    @Override
    public void childDelete(int position) {

    }

    /**
     * 删除操作
     * <p/>
     * 1.不要边遍历边删除，容易出现数组越界的情况
     * <p/>
     * 2.现将要删除的对象放进相应的列表容器中，待遍历完后，以removeAll的方法删除
     */
    private void doDelete() {

        if (totalCount == 0) {
            ToastUtil.showShort(getActivity(), "请还没有选择宝贝哦!");
        } else {
            List<ShoppingCartBean> toBeDeleteGroups = new ArrayList<>();
            ids.clear();  // 只发这次选中的
            id.clear();
            for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                ShoppingCartBean group = shoppingCartBeanList.get(i);
                if (group.isChoosed()) {
                    toBeDeleteGroups.add(group);
                    ids.add(new IdList(group.getOrderCarId(), group.isChoosed));
                }
            }
            shoppingCartBeanList.removeAll(toBeDeleteGroups);

            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).isSelected()) {
                    // Integer.parseInt throws NumberFormatException if an orderCarId is not a
                    // plain decimal integer, which would abort the delete before any request is
                    // sent.
                    id.add(Integer.parseInt(ids.get(i).getOrderCarId()));
                    System.out.println("增加++++     " + String.valueOf(id.get(i)));
                }
            }


            deleteShoppingCart(id);
        }
    }

    /**
     * count is a fresh local set to zero, so this always resets the labels through clearCart; the
     * real counts appear once statistics runs after loading.
     */
    private void setCartNum() {
        int count = 0;
        if (count == 0) {
            clearCart();
        } else {
            head_title.setText("购物车(" + count + ")");
            go_pay.setText("立即结算(" + count + ")");
        }
    }

    /**
     * Resets the visible counters and totalCount to zero and unticks the select-all box, leaving
     * the row list itself unchanged.
     */
    private void clearCart() {
        head_title.setText("购物车(0)");
        go_pay.setText("立即结算(0)");
        totalCount = 0;
        head_text.setVisibility(View.VISIBLE);
        head_text.setText("编辑");
        all_checkBox.setChecked(false);
    }

    /**
     * 统计选中商品的种类数与总价（价格以分为单位，除以100）
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingCartBeanList.get(i);

            if (shoppingCartBean.isChoosed()) {
                totalCount++;

                // Count and price go to BigDecimalUtil as strings, and the running sum is kept
                // through BigDecimalUtil.add rather than plain double addition.
                String count = "" + shoppingCartBean.getCount();

                String price = String.valueOf(shoppingCartBean.getOfferPrice());

                Double subtotal = Double.parseDouble(BigDecimalUtil.div(BigDecimalUtil.mul(count, price), "100", 2));

                totalPrice = BigDecimalUtil.add(totalPrice, subtotal);
            }
        }

        // The header title and the pay button both repeat totalCount, the number of ticked kinds.
        total_price.setMoneyText("" + totalPrice);

        head_title.setText("购物车(" + totalCount + ")");

        go_pay.setText("立即结算(" + totalCount + ")");

    }

    /**
     * 增加操作
     */
    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {
        ShoppingCartBean shoppingCartBean = shoppingCartBeanList.get(position);

        int currentCount = shoppingCartBean.getCount();

        if(currentCount >= shoppingCartBeanList.get(position).getStock()){
            ToastUtil.showShort(getActivity(), "数量不能超过库存!");
            return;
        }

        currentCount++;
        shoppingCartBean.setCount(currentCount);
        ((TextView) showCountView).setText("" + currentCount);
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
        updateCount(shoppingCartBean);
    }

    /**
     * 商品减少操作
     */
    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {
        ShoppingCartBean shoppingCartBean = shoppingCartBeanList.get(position);

        int currentCount = shoppingCartBean.getCount();

        if (currentCount == 1) {
            ToastUtil.showShort(getActivity(), "数量不能小1!");
        } else {
            currentCount--;
            shoppingCartBean.setCount(currentCount);
            ((TextView) showCountView).setText("" + currentCount);
            shoppingCartAdapter.notifyDataSetChanged();
            statistics();
            updateCount(shoppingCartBean);
        }
    }

    /**
     * 修改商品数量操作
     */
    @Override
    public void doUpdate(int position, View showCountView, boolean isChecked) {
        ShoppingCartBean shoppingCartBean = shoppingCartBeanList.get(position);
        int currentCount = shoppingCartBean.getCount();

        ToastUtil.showShort(getActivity(), "进行更新数据，数量" + currentCount);
        ((TextView) showCountView).setText(String.valueOf(currentCount));

        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
        updateCount(shoppingCartBean);
    }

    /**
     * 把修改后的数量保存到购物车
     */
    private void updateCount(ShoppingCartBean shoppingCartBean) {
        shoppingCartAdapter.updateCart(shoppingCartBean.getOrderCarId(), shoppingCartBean.getGoodId(),
                shoppingCartBean.getGoodTypeId(), shoppingCartBean.getGoodNounId(), "" + shoppingCartBean.getCount(),
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        ShoppingCartModifiedSuccessfullyBean jsonBean = BeanUtils.json2Bean(response.toString(), ShoppingCartModifiedSuccessfullyBean.class);
                        if (!jsonBean.code.equals("200")) {
                            ToastUtil.showShort(getActivity(), "修改失败!");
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

    /**
     * 加载购物车列表
     */
    private void ShoppingCartList() {

        promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("加载中");
        promptDialog.getDefaultBuilder().touchAble(false);

        String url = "http://api.shop.example/orders/car/list";

        // Without a signed-in user the Authorization header is sent empty rather than omitted.
        String authHeader = "";
        if (app.userBean != null) {
            authHeader = "Bearer " + app.userBean.token;
        }


        // Tagged with this so mMyOkhttp.cancel in onDestroyView drops the reply.
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", authHeader)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        promptDialog.dismissImmediately();

                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        ShoppingCartDataBean jsonBean = BeanUtils.json2Bean(response.toString(), ShoppingCartDataBean.class);

                        if (jsonBean.code.equals("200")) {

                            // A new list object replaces the old one, which is why initData must
                            // rebuild the adapter below.
                            shoppingCartBeanList = new ArrayList<>();

                            shoppingCartBeanList.clear();

                            for (int j = 0; j < jsonBean.data.size(); j++) {

                                // Each row takes ids, names, picture, price, offer price and stock
                                // from the entry and its goodNounVo, and its count from
                                // orderCarNumber.
                                shoppingCartBeanList.add(new ShoppingCartBean(jsonBean.data.get(j).goodNounVo.id, jsonBean.data.get(j).id, jsonBean.data.get(j).goodTypeId, jsonBean.data.get(j).orderCarId, jsonBean.data.get(j).name, jsonBean.data.get(j).goodNounVo.name, jsonBean.data.get(j).coverPicture, jsonBean.data.get(j).goodNounVo.price.doubleValue(), jsonBean.data.get(j).goodNounVo.offerPrice.doubleValue(), jsonBean.data.get(j).orderCarNumber, jsonBean.data.get(j).goodNounVo.stock, jsonBean.data.get(j).goodNounVo.salesNumber));

                                for (int z = 0; z < shoppingCartBeanList.size(); z++) {
                                    System.out.println("1111++++     " + shoppingCartBeanList.get(z).getShoppingName());
                                }
                            }
                            initData();
                            // The reloaded rows are all unticked, so the count, title and total start again
                            statistics();
                        } else if (jsonBean.code.equals("401")) {
                            // A 401 code clears the stored user and profile and opens
                            // EntryActivity so the user can sign in again.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(getActivity(), EntryActivity.class);
                            startActivity(intent);

                            ToastUtil.showShort(getActivity(), jsonBean.message);
                        } else {
                            ToastUtil.showShort(getActivity(), "" + jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {

                        promptDialog.dismissImmediately();

                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);

                        // An array reply or a failure leaves the current rows untouched and just
                        // shows the cart layout.
                        ll_cart.setVisibility( View.VISIBLE );
                        layout_empty_shopcart.setVisibility( View.GONE );

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        promptDialog.dismissImmediately();

                        Log.d(TAG, "doPost onFailure:" + error_msg);

                        ll_cart.setVisibility( View.VISIBLE );
                        layout_empty_shopcart.setVisibility( View.GONE );

                    }
                });

    }

    /**
     * 删除购物车商品
     */
    private void deleteShoppingCart(List<Integer> ids) {

        String url = "http://api.shop.example/orders/car/delete";

        String authHeader = "";
        if (app.userBean != null) {
            authHeader = "Bearer " + app.userBean.token;
        }
        Gson gson = new Gson();

        String idsJson = gson.toJson(ids);
        String jsonBody = "{\"ids\":" + idsJson + "}";

        System.out.println("数据：" + idsJson);
        System.out.println("数据：" + ids);

        mMyOkhttp.delete()
                .url(url)
                .addHeader("Authorization", authHeader)
                .jsonParams(ids + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        // HTTP响应成功回调函数，response为JSONObject对象
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        ReturnDataBean jsonBean = BeanUtils.json2Bean(response.toString(), ReturnDataBean.class);

                        // On success the totals and adapter reflect the already-shortened list,
                        // the host is sent "0", and the cart is reloaded to match the server.
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(getActivity(), "删除成功!");
                            statistics();
                            shoppingCartAdapter.notifyDataSetChanged();
                            listterner.process("0");
                            ShoppingCartList();
                        } else {
                            ToastUtil.showShort(getActivity(), "" + jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        // HTTP响应成功回调函数，response为JSONArray对象
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    // Only logged: rows removed by doDelete stay hidden until the next reload
                    // brings them back.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // HTTP响应失败回调函数
                        Log.d(TAG, "doPost onFailure:" + error_msg);

                    }
                });

    }

    /**
     * Implemented by the host activity; this fragment calls process only after a successful
     * delete, passing "0".
     */
    public interface FragmentInteraction {
        void process(String message);
    }
}
