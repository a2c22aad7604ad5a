/*
 * Shows an order for confirmation and places it. The goods come from the launching intent: a
 * single item, a cart selection, or, after a quantity edit, the adapter's edited list.
 * AdvanceOrder posts those goods with the chosen coupon to get a priced preview, stores it in
 * jsonBean and rebuilds the list with an address header and a coupon, invoice and remark footer.
 * The preview is requested again in onResume, after a coupon comes back over EventBus from the
 * popup, and after each quantity callback. AddAdvanceOrder turns the same fields plus address,
 * invoice and remark into the final order and opens the payment screen on success.
 */
package com.example.daoyidao.haifu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.FirmOrderAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.FirmOrderBean;
import com.example.daoyidao.haifu.bean.MessageEvent;
import com.example.daoyidao.haifu.bean.OrderVoucherBean;
import com.example.daoyidao.haifu.bean.PlaceOrderBean;
import com.example.daoyidao.haifu.bean.PreOrderParameterBean;
import com.example.daoyidao.haifu.bean.ShoppingDataBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.builder.GetBuilder;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.BaseRecyclerAdapter;
import com.example.daoyidao.haifu.view.OnItemClickLitener;
import com.example.daoyidao.haifu.view.WrapAdapter;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单界面
 */
public class FirmOrderActivity extends AppCompatActivity implements FirmOrderAdapter.ModifyCountInterface{
    private String TAG = "FirmOrderActivity";
    /**
     * Request code of the address picker; the invoice picker uses 0, and onActivityResult tells
     * the two results apart by these codes.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Its userBean supplies the token for the Bearer Authorization header in every request here;
     * when userBean is null, the header is sent with no token.
     */
    AppContext app = AppContext.getInstance();

    /**
     * A new dialog is created at the start of each request, and the callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    private PromptDialog promptDialog;
    private MyOkHttp mMyOkhttp;
    /**
     * Recreated on every successful preview, together with the WrapAdapter around it, so rows,
     * header and footer always belong to the latest preview.
     */
    FirmOrderAdapter firmOrderAdapter;
    /**
     * The header, footer, quantity callbacks and popup read this without null checks. They can
     * only be reached once a successful preview has built the list, because that preview is what
     * creates the adapter and the footer row that opens the popup.
     */
    FirmOrderBean jsonBean;

    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ok_btn)
    Button ok_btn;

    @BindView(R.id.firm_price)
    TextView firm_price;

    @BindView(R.id.firm_number_packages)
    TextView firm_number_packages;

    /**
     * All three goods strings are serialized again on every AdvanceOrder call. AddAdvanceOrder and
     * the coupon popup reuse them, so they always send the goods as serialized by the latest
     * preview request.
     */
    private String singleGoodsJson;//单条网络请求数据提交服务器
    private String listsJson;//多条网络请求数据提交服务器
    private String shoppingDataJson;//购物车数据提交服务器
    String unusedString;

    /**
     * Identifiers and quantity of the single item, read from the intent; they only reach the
     * server when dataType is neither 1 nor 3.
     */
    private String goodId;
    private String goodTypeId;
    private String goodNounId;
    private String number;

    private List<String> textInfos;

    /**
     * The value chooses the goods JSON in the preview, in the submit and in the popup: 1 sends the
     * cart beans, 3 sends the edited adapter list, and any other value sends the single item built
     * from goodId and its siblings.
     */
    private int dataType = 0;//0不是购物车多选提交订单,1是购物车多选提交订单,3购物车或非购物车多选修改提交订单
    /**
     * Sent unchanged in both requests. The footer label also depends on it: 1 shows the preview's
     * ticket name, 0 shows the server default, and any other value shows the "no coupon" text.
     */
    private int memberTicketType = 0;//1选择优惠卷,2优惠卷不使用
    /**
     * The value 0 means no ticket. The memberTicketId key is written into the request JSON only
     * when this is non-zero.
     */
    private int memberTicketid = 0;//会员优惠卷id
    private int ticketStatus = 0;//优惠卷状态,该数据不回传
    /**
     * Set from the invoice screen's result. When the footer is built, 1 and 2 are turned into the
     * text in receipt_texts, and any other value empties it.
     */
    private int invoiceType = 0;//发票类型
    /**
     * Its emptiness decides whether submit includes invoiceId. It is recomputed in addFooterView,
     * so a newly picked invoice counts only after the next preview has rebuilt the footer.
     */
    private String receipt_texts = "";//发票类型
    /**
     * Spliced into the submit JSON without quotes, so it has to be plain numeric text for the body
     * to parse as JSON.
     */
    private String receipt_id = "";//发票id

    /**
     * Updated by the footer's TextWatcher on every edit. It survives footer rebuilds because
     * addFooterView writes it back into the new EditText.
     */
    private String remarks = "";//备注
    /**
     * Wraps the order adapter so that header and footer views can sit around the goods rows in the
     * same RecyclerView.
     */
    private WrapAdapter<FirmOrderAdapter> mWrapAdapter;

    /**
     * The adapter's list as handed to the last quantity callback. Until one arrives it is null,
     * and Gson serializes that as the JSON literal null.
     */
    List<FirmOrderBean.FirmOrderData.OrdersGoodsList> lists;//购物车数据

    /**
     * Cart selection from the intent's "data" extra; it is sent only in mode 1. When the extra is
     * absent it is null and serializes to null.
     */
    private ArrayList<ShoppingDataBean> shoppingDataBeans;

    /**
     * The address picker fills these. When addressType is "1", the header shows addressName and
     * addressInformation, and submit sends addressId instead of the preview's own address id.
     */
    String addressId;
    String addressName = "";
    String addressInformation = "";
    String addressType = "0";//0系统返回,1个人添加

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_order);
        // Must run before initListView, because binding is what fills the @BindView fields that
        // the listeners and title are set on.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);

        // One shared client from AppContext, used for both the preview and the submit requests.
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        //需要透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is made translucent, and the tint manager below
            // then colours the area behind it.
            setTranslucentStatus(true);
        }
        //状态栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // The tint view fills the status bar area with the gray colour resource, giving the
        // translucent bar a solid look.
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorGray);//通知栏所需颜色

        initListView();
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags and leaves the other
     * flags untouched; in this class it is only called with true.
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

    /**
     * Reads the launch extras first, so that the mode, coupon and goods fields are set before
     * onResume sends the first preview. Missing string extras stay null and missing int extras
     * fall back to 0.
     */
    private void initListView(){
        Intent getIntent=getIntent();
        //获取传递值
        goodId=getIntent.getStringExtra("goodId");//商品主表id
        goodTypeId=getIntent.getStringExtra("goodTypeId");//商品规格表id
        goodNounId=getIntent.getStringExtra("goodNounId");//商品参数表id
        number=getIntent.getStringExtra("number");//数量

        // Mode 3 can also arrive later from the quantity callbacks or from the popup's event,
        // which overwrite this starting value.
        dataType = getIntent.getIntExtra("dataType",0);//0不是购物车多选提交订单,1是购物车多选提交订单,3购物车或非购物车多选修改提交订单

        // The cart list arrives as a Serializable ArrayList and is cast back without a check; in
        // modes other than 1 it can be absent.
        shoppingDataBeans = (ArrayList<ShoppingDataBean>) getIntent().getSerializableExtra("data");

        // A coupon choice can already come with the intent, so that the first preview is priced
        // with it.
        memberTicketType = getIntent.getIntExtra("memberTicketType",0);//1选择优惠卷,2优惠卷不使用,0默认
        memberTicketid=getIntent.getIntExtra("memberTicketid",0);//会员优惠卷id
        ticketStatus = getIntent.getIntExtra("ticketStatus",0);//优惠卷状态,该数据不回传

        //返回text
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmOrderActivity.this.finish();
            }
        });

        //头部标题
        head_title.setText("确认订单");

        //头部返回键
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirmOrderActivity.this.finish();
            }
        });

        //提交订单
        ok_btn.setOnClickListener(new View.OnClickListener() {
            // The checks run in order: first that a preview has loaded, then that the server knows
            // an address. Only after both does the order body get built, because submit may read
            // jsonBean.data.memberAddressVo.id.
            @Override
            public void onClick(View v) {
                // Without a loaded preview (none yet, or it failed) the order can't be built. An
                // order without any address is stopped with a toast.
                if (jsonBean == null || jsonBean.data == null){
                    ToastUtil.showShort(FirmOrderActivity.this,"订单加载失败,请重试!");
                }else if (jsonBean.data.memberAddressVo==null){
                    ToastUtil.showShort(FirmOrderActivity.this,"未添加地址");
                }else {
                    AddAdvanceOrder();
                }
            }
        });
    }

    /**
     * Every return to the foreground requests a fresh preview. Because onActivityResult runs
     * before onResume, an address or invoice just picked is already stored when the header and
     * footer are rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdvanceOrder();
    }

    //--------------------------------------------------EventBus接收数据-----------------------
    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second register call from throwing when the activity is started again
        // while still registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    //在activity执行onStop时执行
    @Override
    public void onStop() {
        // After onStop no events reach this activity. The popup posts its event while the activity
        // is visible, so its result is delivered.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //接收传递的消息,在主线程运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Takes over the popup's ticket id, type and the mode captured when it opened, then asks
        // for a new preview. For example "don't use" arrives as id 0 and type 2, so the preview
        // body has no memberTicketId and has memberTicketType 2.
        memberTicketid = event.getId();
        memberTicketType = event.getType();
        singleGoodsJson = event.getMessage();//商品数据
        dataType = event.getDataType();
        AdvanceOrder();
    }

    //--------------------------------------------------EventBus接收数据-----------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so earlier choices stay. The invoice branch
        // calls Integer.parseInt on the invoiceType extra, which throws NumberFormatException if
        // that extra is missing or not numeric.
        if (resultCode==RESULT_OK) {//根据请求码判断并处理数据
            if (requestCode == REQUEST_CODE) {
                addressId = data.getStringExtra("id");
                addressName = data.getStringExtra("name");
                addressInformation = data.getStringExtra("address");
                addressType = data.getStringExtra("addressType");
            }else if(requestCode==0){
                invoiceType = Integer.parseInt(data.getStringExtra("invoiceType"));
                receipt_id = data.getStringExtra("receiptId");
            }
        }
    }

    //确认订单网路请求
    private void AdvanceOrder() {
        //初始化
        promptDialog = new PromptDialog(this);

        // Builds the preview body from dataType, the ticket fields and the goods strings, posts
        // it, and on code 200 rebuilds the whole list from the response. Mode 3 shows a different
        // loading text, because it follows a quantity edit.
        if (dataType==3) {
            promptDialog.showLoading("修改中");//加载中对话框
        } else {
            promptDialog.showLoading("加载中");//加载中对话框
        }

        promptDialog.getDefaultBuilder().touchAble(false);//设置不可点击
        String reqUrl = "https://api.shop.example/orders/reserve";

        String orderData = "";

        String token = "";
        // The token is read again on every call, so a login completed on EntryActivity takes
        // effect at the next preview.
        if (null != app.userBean) {
            token = "Bearer " + app.userBean.token;
        }

        // The single-item list is built on every call, even in cart modes; its JSON is only used
        // when dataType is neither 1 nor 3.
        ArrayList<PreOrderParameterBean.OrdersGoodsList> mList = new ArrayList<PreOrderParameterBean.OrdersGoodsList>();
        PreOrderParameterBean.OrdersGoodsList model = new PreOrderParameterBean.OrdersGoodsList(goodId, goodNounId, goodTypeId, number);
        mList.add(model);

        // All three goods strings are refreshed on every call, so the popup and submit read the
        // version of this request. lists is null before any quantity change, and then listsJson is
        // the text null.
        Gson gson = new Gson();
        singleGoodsJson = gson.toJson(mList);
        shoppingDataJson = gson.toJson(shoppingDataBeans);
        listsJson = gson.toJson(lists);

        // Builds the body by hand. For example, with ticket 12, type 1 and mode 0 it gives
        // {"memberTicketId":12,"memberTicketType":1,"ordersGoodsList":[...]}; with ticket 0 and
        // type 0 it gives {"ordersGoodsList":[...],"memberTicketType":0}.
        if(dataType == 1){
            if (memberTicketid!=0){
                orderData = "{\"memberTicketId\":" + memberTicketid + ",\"memberTicketType\":" + memberTicketType + "," + "\"ordersGoodsList\":" + shoppingDataJson + "}";
            }else {
                orderData = "{\"ordersGoodsList\":" + shoppingDataJson + ",\"memberTicketType\":" + memberTicketType +"}";
            }
        }else if(dataType==3){
            if (memberTicketid!=0){
                orderData = "{\"memberTicketId\":" + memberTicketid + ",\"memberTicketType\":" + memberTicketType + "," + "\"ordersGoodsList\":" + listsJson + "}";
            }else {
                orderData = "{\"ordersGoodsList\":" + listsJson + ",\"memberTicketType\":" + memberTicketType +"}";
            }
        }else {
            if (memberTicketid!=0){
                orderData = "{\"memberTicketId\":" + memberTicketid + ",\"memberTicketType\":" + memberTicketType + "," + "\"ordersGoodsList\":" + singleGoodsJson + "}";
            }else {
                orderData = "{\"ordersGoodsList\":" + singleGoodsJson + ",\"memberTicketType\":" + memberTicketType +"}";
            }
        }

        System.out.println("数据a："+singleGoodsJson);
        System.out.println("数据b："+orderData);
        System.out.println("数据c："+orderData);
        System.out.println("数据d："+orderData);

        // The body goes out as a JSON string with the Bearer header, and the request is tagged
        // with this activity.
        mMyOkhttp.post()
                .url(reqUrl)
                .addHeader("Authorization",token)//头部信息
                .jsonParams(orderData)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    // The dialog is dismissed first in each of the three callbacks, so no outcome
                    // leaves the loading dialog up.
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The field is replaced on every successful preview response; a refused
                        // one leaves the last preview in place. The header, footer, quantity
                        // callbacks, coupon popup and submit all read the latest copy, and before
                        // the first successful response it is null.
                        FirmOrderBean jsonBean = BeanUtils.json2Bean(response.toString(), FirmOrderBean.class);

                        if (jsonBean.code.equals("200")) {
                            // The field must be assigned before addHeaderView and addFooterView
                            // run, because they read this.jsonBean and not the local variable.
                            FirmOrderActivity.this.jsonBean = jsonBean;
                            // The count label and the price come from the same response, so they
                            // always describe the same preview.
                            firm_number_packages.setText("共" + jsonBean.data.totalNumber + "件，总计");
                            firm_price.setText(BigDecimalUtil.div(String.valueOf(jsonBean.data.payPrice),"100",2));

                            // A new layout manager, adapter and wrapper are created on every
                            // success. This throws away the old header and footer, so each success
                            // adds exactly one of each.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(FirmOrderActivity.this));
                            firmOrderAdapter = new FirmOrderAdapter(FirmOrderActivity.this);
                            //列数修改接口
                            firmOrderAdapter.setModifyCountInterface(FirmOrderActivity.this);

                            // The wrapper must exist before the header and footer are added to it.
                            // adjustSpanSize is given the RecyclerView so the wrapper can size its
                            // extra rows.
                            mWrapAdapter = new WrapAdapter<>(firmOrderAdapter);
                            mWrapAdapter.adjustSpanSize(mRecyclerView);
                            mRecyclerView.setAdapter(mWrapAdapter);

                            //传递值
                            ((FirmOrderAdapter)mWrapAdapter.getWrappedAdapter()).setItemLists(jsonBean.data.ordersGoodsList);//刷新数据
                            // Once the new goods list is in the wrapped adapter, the wrapper is
                            // told to redraw; the header and footer are added after this step.
                            mWrapAdapter.notifyDataSetChanged();//数据列表发生变化，更新adapter

                            //头部地址栏
                            addHeaderView();

                            //底部发票与备注
                            addFooterView();
                        }else if (jsonBean.code.equals("401")) {
                            // On 401 the login screen is opened in place of this one (coming back
                            // here would ask again and open it again). The stored user data is left
                            // as it is here, while submitting also clears it.
                            Intent intent = new Intent(FirmOrderActivity.this, EntryActivity.class);
                            // The login screen is opened before the toast and before finish, so
                            // the toast is shown on top of the new screen.
                            startActivity(intent);
                            ToastUtil.showShort(FirmOrderActivity.this,jsonBean.message);
                            finish();
                        } else {
                            // Any code other than 200 or 401 only shows a generic failure toast,
                            // and the screen keeps the last preview.
                            ToastUtil.showShort(FirmOrderActivity.this,"失败！");
                        }
                    }

                    // A top-level JSON array is not treated as a preview. It is logged, and the
                    // dialog is closed.
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    // On a transport failure the dialog closes with no toast, and the previous
                    // preview, if there is one, stays on screen.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();
                    }
                });
    }

    //提交确认订单网路请求
    private void AddAdvanceOrder() {
        // Builds the final order from the current fields and posts it. On code 200 it opens the
        // payment screen with the server's price, order number and item count.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("提交订单中");//加载中对话框

        promptDialog.getDefaultBuilder().touchAble(false);

        String reqUrl = "https://api.shop.example/orders/save";
        String orderData = "";
        String token = "";
        if (null != app.userBean) {
            token = "Bearer " + app.userBean.token;
        }
        //备注转义后再拼接进JSON
        String quotedRemarks = JSONObject.quote(this.remarks);
        // JSONObject.quote escapes the remark and wraps it in quotes, and the substring strips
        // those outer quotes so the template's own quotes apply. For example the input a"b becomes
        // "a\"b" and then a\"b. An empty remark stays empty.
        String remarks = quotedRemarks.substring(1, quotedRemarks.length() - 1);
        // Four independent choices pick one of the forty-eight fixed templates: the mode picks the
        // goods JSON; a non-empty receipt_texts adds invoiceId; a non-zero ticket adds
        // memberTicketId; a non-empty remark adds remark; and addressType "1" sends addressId,
        // otherwise the preview's address id.
        if (dataType == 1) {
            // invoiceId is included only when the footer turned invoiceType 1 or 2 into a
            // non-empty receipt_texts; the raw invoiceType is not checked here.
            if (!receipt_texts.equals("")) {
                // Same rule as in the preview body: memberTicketId appears only for a non-zero id,
                // while memberTicketType is always sent.
                if (memberTicketid != 0) {
                    // Compares the escaped copy. An escaped string is empty only when the typed
                    // remark is empty, so the test matches what the user entered.
                    if (!remarks.equals("")) {
                        // "1" means the user picked an address in this session. Any other value
                        // falls back to the preview's address, which the submit button has already
                        // checked is not null.
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"memberTicketType\":" + memberTicketType + "," + "\"ordersGoodsList\":" + shoppingDataJson + "," +
                                    "\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" + receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"memberTicketType\":" + memberTicketType + "," + "\"ordersGoodsList\":" + shoppingDataJson + "," +
                                    "\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" + receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }

                    } else{
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"memberTicketType\":" + memberTicketType + "," + "\"ordersGoodsList\":" + shoppingDataJson + "," +
                                    "\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" + receipt_id +//发票id
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"memberTicketType\":" + memberTicketType + "," + "\"ordersGoodsList\":" + shoppingDataJson + "," +
                                    "\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" + receipt_id +//发票id
                                    "}";
                        }
                    }
                } else {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson + ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson + ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson + ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson + ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        }
                    }
                }
            } else {
                // Without an invoice, the same three choices are repeated with the invoiceId key
                // left out.
                if (memberTicketid != 0) {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}}";
                        }
                    }
                } else {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + shoppingDataJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}}";
                        }
                    }
                }
            }
        }
        else if(dataType==3){
            // Mode 3 uses the same template tree, filled with listsJson, the edited adapter list
            // from the last quantity callback.
            if (!receipt_texts.equals("")) {
                if (memberTicketid != 0) {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }

                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        }
                    }
                } else {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        }
                    }
                }
            } else {
                if (memberTicketid != 0) {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}}";
                        }
                    }
                } else {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + listsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}}";
                        }
                    }
                }
            }
        }
        else {
            // The remaining modes use the single-item JSON. For example, with an invoice whose id
            // is 8, no ticket, no remark and server address 3, the body is
            // {"ordersGoodsList":[...],"memberTicketType":0,"memberAddressVo":{"id":3},"invoiceId":8}.
            if (!receipt_texts.equals("")) {
                if (memberTicketid != 0) {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }

                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        }
                    }
                } else {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id + "," +//发票id
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "},"
                                    + "\"invoiceId\":" + receipt_id +//发票id
                                    "}";

                        } else {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"invoiceId\":" +
                                    receipt_id +//发票id
                                    "}";
                        }
                    }
                }
            } else {
                if (memberTicketid != 0) {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}}";
                        } else {
                            orderData = "{\"memberTicketId\":" + memberTicketid + ",\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}}";
                        }
                    }
                } else {
                    if (!remarks.equals("")) {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + addressId + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType +
                                    ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}," +
                                    "\"remark\":\"" + remarks + "\"" +//备注
                                    "}";
                        }
                    } else {
                        if (addressType.equals("1")) {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + addressId + "}}";
                        } else {
                            orderData = "{\"ordersGoodsList\":" + singleGoodsJson +
                                    ",\"memberTicketType\":" + memberTicketType + ",\"memberAddressVo\":{\"id\":" + jsonBean.data.memberAddressVo.id + "}}";
                        }
                    }
                }
            }
        }

        // Posted with the same Bearer header as the preview. Until a response arrives the loading
        // dialog stays up, and touches are set to be blocked.
        mMyOkhttp.post()
                .url(reqUrl)
                .addHeader("Authorization",token)//头部信息
                .jsonParams(orderData)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    // In every callback the dialog is closed before the response is looked at.
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        PlaceOrderBean jsonBean = BeanUtils.json2Bean(response.toString(), PlaceOrderBean.class);
                        // On success this screen stays open under the payment screen, and the
                        // three extras are passed on as the server returned them.
                        if (jsonBean.code.equals("200")) {
                            Intent intent = new Intent(FirmOrderActivity.this, PaymentInterfaceActivity.class);
                            intent.putExtra("payPrice",jsonBean.data.payPrice);
                            intent.putExtra("orderNo",jsonBean.data.orderNo);
                            intent.putExtra("totalNumber",jsonBean.data.totalNumber);

                            startActivity(intent);
                        }else if (jsonBean.code.equals("401")) {
                            // Unlike a 401 on the preview, this clears the stored user and profile
                            // data and does not finish the activity.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();//清除用户信息
                            app.PersonalProfileInfologout();//清除用户信息
                            Intent intent = new Intent(FirmOrderActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(FirmOrderActivity.this,jsonBean.message);
                        } else {
                            // Other codes show a generic failure toast, and the order data stays
                            // in place so the user can submit again.
                            ToastUtil.showShort(FirmOrderActivity.this,"失败！");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();
                    }
                });
    }

    //头部地址
    private void addHeaderView() {
        // Inflated with no parent, then added to the wrapper. Its views are filled after it is
        // added, which works because the wrapper holds the same view objects.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.recycler_header_firm, null);

        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.ll);
        LinearLayout ll2 = (LinearLayout) layout.findViewById(R.id.ll2);
        TextView receiving_address = (TextView) layout.findViewById(R.id.receiving_address);

        TextView address = (TextView) layout.findViewById(R.id.address);

        TextView name = (TextView) layout.findViewById(R.id.name);

        // A new wrapper is made on every successful preview, so this adds the first and only
        // header of that wrapper.
        mWrapAdapter.addHeaderView(layout);

        // With no server address, the empty-state row is shown, and tapping it opens the address
        // picker under REQUEST_CODE.
        if (jsonBean.data.memberAddressVo==null){
            ll.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);

            receiving_address.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(FirmOrderActivity.this,ReceivingAddressActivity.class), REQUEST_CODE);
                }
            });
        }else {
            // "0" shows the address from the preview, joined as province, city, area and street
            // with no separator. "1" shows the picker's name and text. Any other value leaves both
            // rows as the layout defines them.
            if (addressType.equals("0")) {
                ll.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);

                name.setText(jsonBean.data.memberAddressVo.contactPeople + "   " + jsonBean.data.memberAddressVo.contactMobile);
                address.setText(jsonBean.data.memberAddressVo.provinceName
                        + jsonBean.data.memberAddressVo.cityName
                        + jsonBean.data.memberAddressVo.areaName
                        + jsonBean.data.memberAddressVo.address);
            } else if (addressType.equals("1")) {
                ll.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);

                name.setText(addressName);
                address.setText(addressInformation);
            }

            // The filled row also reopens the picker, so an address can be changed after it has
            // been shown.
            ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(FirmOrderActivity.this,ReceivingAddressActivity.class), REQUEST_CODE);
                }
            });
        }
    }

    //底部发票与备注
    private void addFooterView() {
        // Rebuilds the coupon label, the invoice row and the remark box from the activity's
        // fields, so choices made earlier survive the rebuild of the list after each preview.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.recycler_footer_firm, null);

        LinearLayout shop_discount = (LinearLayout) layout.findViewById(R.id.shop_discount);

        TextView shop_discount_text = (TextView) layout.findViewById(R.id.shop_discount_text);

        LinearLayout receipt = (LinearLayout) layout.findViewById(R.id.receipt);

        TextView receipt_text = (TextView) layout.findViewById(R.id.receipt_text);

        EditText remark = (EditText) layout.findViewById(R.id.remark);


        // Type 1 shows the ticket name returned in the preview. It reads memberTicket directly, so
        // it expects the server to send a ticket whenever one is chosen.
        if (memberTicketType==1){
            shop_discount_text.setText(""+jsonBean.data.memberTicket.ticketName);
        }else if (memberTicketType==0){
            // If memberTicket is null, or its ticketName is null, NullPointerException is raised
            // here and the catch shows the default label. A non-null name makes equals(null)
            // false, and that name is shown.
            try  {
                if (jsonBean.data.memberTicket.ticketName.equals(null)) {
                    System.out.println("空指针异常没有发生，为null");
                    shop_discount_text.setText("默认");
                } else {
                    shop_discount_text.setText(""+jsonBean.data.memberTicket.ticketName);
                }
            } catch (NullPointerException e) {
                System.out.println("string.equals(null)导致空指针异常发生");
                shop_discount_text.setText("默认");
            }
        }else {
            // Any type other than 0 or 1, such as 2 from the popup's "don't use" choice, shows the
            // no-coupon text.
            shop_discount_text.setText("不使用优惠券");
        }

        //优惠卷
        shop_discount.setOnClickListener(new View.OnClickListener() {
            // The popup requests the ticket list as soon as it is created, so each tap sends a new
            // ticket request.
            @Override
            public void onClick(View v) {
                showPopupwindow();
            }
        });

        // Opens the invoice screen with request code 0; onActivityResult reads its invoiceType and
        // receiptId extras.
        receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FirmOrderActivity.this,ReceiptActivity.class),0);
            }
        });

        // The text is recomputed here, and submit uses it to decide on invoiceId. For example
        // invoiceType 2 gives the company text and includes invoiceId, while invoiceType 0 clears
        // it and shows the default label.
        receipt_texts = "";
        if (invoiceType==1){
            receipt_texts = "个人";
            receipt_text.setText(receipt_texts);
        }else if (invoiceType==2){
            receipt_texts = "单位";
            receipt_text.setText(receipt_texts);
        }else {
            receipt_texts = "";
            receipt_text.setText("默认");
        }

        // The rebuilt footer shows the remark that will be sent
        remark.setText(remarks);
        // The stored remark is put into the box before the watcher is attached, so restoring it
        // does not fire the watcher. After that, every edit is copied into remarks.
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                System.out.println("备注数据："+editable.toString());
                remarks = editable.toString();
            }
        });

        // The footer is added last, after its listeners and texts are in place, so it appears
        // below the goods rows with its current state.
        mWrapAdapter.addFooterView(layout);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    //设置添加屏幕的背景透明
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        // Changes the window's own alpha. Exactly 1 clears the dim-behind flag, and any other
        // value sets it; the popup passes 0.4 when it opens and 1 when it is dismissed.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    //---------------------------------------------购物车传递进来的方法-----------------------
    @Override
    public void doIncrease(int position, final View showCountView, List<FirmOrderBean.FirmOrderData.OrdersGoodsList> list) { //增加方法的实现

        // The position indexes the preview's goods list, while the request later sends the list
        // passed in by the adapter.
        FirmOrderBean.FirmOrderData.OrdersGoodsList goods = jsonBean.data.ordersGoodsList.get(position); //取出点击的条目
        int currentCount = goods.getNumber(); //当前数量
        // Stock is the limit. For example with stock 3, a count of 3 shows the toast and sends
        // nothing, while a count of 2 becomes 3, is shown, and triggers a new preview.
        if (currentCount >= jsonBean.data.ordersGoodsList.get(position).getStock()){ //判断库存
            ToastUtil.showShort(this,"数量不能超过库存!");
        }else{
            goods.setNumber(++currentCount);
            ((TextView) showCountView).setText(currentCount + ""); //将最新的数量返回给条目的数量显示位置
            // Keeps the adapter's list for listsJson, and switching to mode 3 makes the next
            // preview and the submit send that list instead of the original goods.
            lists = list;
            for (int i = 0; i <lists.size();i++){
                System.out.println("数据c："+lists.get(i).getNumber());
            }
            dataType = 3;
            AdvanceOrder();
        }
    }

    @Override
    public void doDecrease(int position, final View showCountView, List<FirmOrderBean.FirmOrderData.OrdersGoodsList> list) { //减少方法的实现
        // Works like doIncrease but with a floor instead of a ceiling: the count never drops below
        // 1 through this method.
        FirmOrderBean.FirmOrderData.OrdersGoodsList goods = jsonBean.data.ordersGoodsList.get(position);
        int currentCount = goods.getNumber(); //同上，取出点击的条目，把数量减1
        // At 1 the method returns with no change and no request, so the last unit cannot be
        // removed here.
        if (currentCount == 1) { //数量为1时，不变
        } else {
            goods.setNumber(--currentCount);
            ((TextView) showCountView).setText(currentCount + "");
            // A real decrease switches to mode 3 and asks for a new preview priced with the edited
            // list.
            lists = list;
            for (int i = 0; i <lists.size();i++){
                System.out.println("数据c："+lists.get(i).getNumber());
            }
            dataType = 3;
            AdvanceOrder();
        }
    }

    @Override
    public void doUpdate(int position, final View showCountView, FirmOrderBean.FirmOrderData.OrdersGoodsList goods, List<FirmOrderBean.FirmOrderData.OrdersGoodsList> list) { //将数量回显到对应的编辑框中
        // Shows the count held in the preview list at that position, then sends the adapter's list
        // for a new preview in mode 3; no stock check is made here.
        int currentCount = jsonBean.data.ordersGoodsList.get(position).getNumber(); //同上，取出点击的条目，直接拿到该条目的数量
        ((TextView) showCountView).setText(String.valueOf(currentCount));
        lists = list;
        for (int i = 0; i <lists.size();i++){
            System.out.println("数据c："+lists.get(i).getNumber());
        }
        dataType = 3;
        AdvanceOrder();
    }
    //---------------------------------------------购物车传递进来的方法-----------------------

    //优惠卷弹窗
    private void showPopupwindow() {
        // Constructing the popup already starts the ticket request, priced with the preview's
        // totalPrice.
        PreferentialVolumePopupwindow sizePopWin = new PreferentialVolumePopupwindow(FirmOrderActivity.this, onClickListener);
        //显示窗口
        sizePopWin.getContentView();
        // Shown at the bottom of the decor view and stretched across the full width by the popup's
        // own settings.
        sizePopWin.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        // The dimming is undone in the dismiss listener, which runs for any kind of dismissal:
        // confirm, tap outside, or a tap above the panel.
        FirmOrderActivity.setBackgroundAlpha(this, 0.4f);//设置屏幕透明度
        // 在dismiss中恢复透明度,点击外部消失,透明度变回为1
        sizePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Restores full opacity and clears the dim flag, because the alpha passed is exactly
            // 1.
            @Override
            public void onDismiss() {
                FirmOrderActivity.setBackgroundAlpha(FirmOrderActivity.this, 1f);
            }
        });
    }

    /**
     * Coupon chooser shown over the order. As an inner class it reads the activity's dataType,
     * goods strings and jsonBean. It loads the tickets for the order, tracks one choice or "don't
     * use", and on confirm posts the choice as a MessageEvent that the activity turns into a new
     * preview.
     */
    public class PreferentialVolumePopupwindow extends PopupWindow {
        private List<String> textInfos;
        private String PayPrice;

        private View view;
        private MyOkHttp mMyOkhttp;

        private RecyclerView mRecyclerView;
        private LinearLayout ll;

        private Button ok_btn;

        private CheckBox check;
        private boolean ck = true;

        private Context context;

        private String TAG = "PreferentialVolumePopupwindow";

        AppContext app = AppContext.getInstance();

        /**
         * Set only after a successful ticket response, which is why the "don't use" row checks it
         * for null.
         */
        ListAdapter2 listAdapter;
        private WrapAdapter<ListAdapter> mWrapAdapter;

        /**
         * Starts at 0 with type 0 on every opening, whatever the activity currently has.
         * Confirming without touching anything therefore sends id 0 and type 0, and the preview
         * falls back to the server default.
         */
        private int chosenTicketId = 0;
        private int type = 0;//0默认,1选择优惠卷,2不使用优惠卷
        private String goodsJson;
        private int dataTypeAtOpen;

        public PreferentialVolumePopupwindow(Context mContext, View.OnClickListener itemsOnClick) {
            // The layout is inflated with no parent and becomes the popup's content at the end of
            // the constructor.
            this.view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_preferential_volume, null);
            mMyOkhttp = AppContext.getInstance().getMyOkHttp();

            mRecyclerView = view.findViewById(R.id.mRecyclerView);
            ok_btn = view.findViewById(R.id.ok_btn);
            ll = view.findViewById(R.id.ll);
            check = view.findViewById(R.id.checkboxs);
            context = mContext;

            // 设置layoutManager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // Offsets are in pixels: each row gets 15 above it, the last row also 15 below, and 0
            // at the sides.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0,15));

            // dataType and its matching goods JSON are captured when the popup opens. They travel
            // back in the event, so onMessageEvent restores the same mode. The ticket list is
            // requested with the raw server price before any ticket (payPrice already has
            // the chosen ticket off, which hid the tickets the order still meets).
            dataTypeAtOpen = dataType;
            // Uses the same mode-to-JSON mapping as AdvanceOrder, so the event carries goods that
            // match the mode it restores.
            if (dataTypeAtOpen == 1){
                goodsJson = shoppingDataJson;
            }else if (dataTypeAtOpen == 3){
                goodsJson = listsJson;
            }else {
                goodsJson = singleGoodsJson;
            }

            //优惠卷网络请求
            PayData(context,jsonBean.data.totalPrice);

            // Dismisses first, which restores the activity's alpha. Posting from the main thread
            // to a MAIN subscriber delivers at once, so the new preview request starts within this
            // click.
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the post means the preview's loading dialog appears over
                    // an undimmed screen.
                    PreferentialVolumePopupwindow.this.dismiss();

                    //通过EventBus把所选优惠卷传回界面
                    EventBus.getDefault().post(new MessageEvent(goodsJson ,chosenTicketId,type,dataTypeAtOpen));
                }
            });

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no ticket chosen, a tap checks "don't use" and sets type 2. With a
                    // ticket chosen, a tap clears both and resets type to 0, so a second tap is
                    // needed to pick "don't use". Before the list has loaded there is no
                    // selection to clear.
                    if (chosenTicketId==0){
                        if (listAdapter != null) listAdapter.setSelection(-1);
                        check.setChecked(true);
                        chosenTicketId = 0;
                        type = 2;
                        ToastUtil.showShort(PreferentialVolumePopupwindow.this.context, "不使用代金券");
                    }else {
                        if (listAdapter != null) listAdapter.setSelection(-1);
                        check.setChecked(false);
                        chosenTicketId = 0;
                        type = 0;
                    }
                }
            });

            // 设置弹窗的View
            this.setContentView(view);
            // 设置弹窗的高和宽
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Full width and wrap-content height make the panel span the bottom of the screen and
            // grow with the ticket list.
            this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
            // 设置弹窗可获取焦点
            this.setFocusable(true);
            // 设置弹窗动画
            this.setAnimationStyle(R.style.mypopwindow_anim_style);
            // Touches on the transparent root are consumed. An ACTION_UP above the top of
            // pop_layout closes the popup; for example with the panel top at 600, a release at y
            // 300 dismisses and one at y 700 does not.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // getTop is relative to the root view, which is the same frame that event.getY
                    // uses, so the two values can be compared directly.
                    int height = view.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            //触摸弹窗外部区域可消失
            this.setOutsideTouchable(true);
        }

        /**
         * Spaces out rows of a LinearLayoutManager, and casts to it without checking, so it needs
         * a linear layout manager. Both orientations get the offset on the leading side, and the
         * last item gets it on the trailing side as well.
         */
        public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

            private int leftRight;
            private int topBottom;

            public SpaceItemDecoration(int leftRight, int topBottom) {
                this.leftRight = leftRight;
                this.topBottom = topBottom;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

            }

            /**
             * Vertical lists get top, left and right offsets on every item. Horizontal lists get
             * top, bottom and left offsets, plus a right offset on the last item.
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {

                    // The last item is found by comparing the adapter position with the layout
                    // manager's item count minus one, so it gets the bottom gap that closes the
                    // list.
                    if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount()-1) {
                        outRect.bottom = topBottom;
                    }
                    outRect.top = topBottom;
                    outRect.left = leftRight;
                    outRect.right = leftRight;
                } else {

                    // In a horizontal list the trailing gap goes on the right of the last item
                    // instead.
                    if (parent.getChildAdapterPosition(view) ==layoutManager.getItemCount()-1) {
                        outRect.right = leftRight;
                    }
                    outRect.top = topBottom;
                    outRect.left = leftRight;
                    outRect.bottom = topBottom;
                }
            }
        }

        //网路请求
        private void PayData(final Context context,String payPrice) {

            // Requests the tickets that apply to the given amount with a GET. The amount goes in
            // the payPrice query parameter, as the text of the preview's totalPrice.
            String reqUrl = "https://api.shop.example/orders/ticket";

            String token = "";
            if (null != app.userBean) {
                token = "Bearer " + app.userBean.token;
            }

            // The amount is passed as the raw string taken from the preview, with no conversion.
            Map<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("payPrice", payPrice);

            // Uses the same Bearer token as the order requests. The tag is this popup, not the
            // activity.
            GetBuilder mGetBuilder = mMyOkhttp.get()
                    .url(reqUrl)
                    .addHeader("Authorization",token)//头部信息
                    .params(parameterMap)
                    .tag(this);

            mGetBuilder.enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                    final OrderVoucherBean jsonBean = BeanUtils.json2Bean(response.toString(), OrderVoucherBean.class);
                    // This jsonBean is the ticket response and hides the activity's preview field
                    // inside this callback.
                    if (jsonBean.code.equals("200")) {
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

                        // A new adapter is built over the response's data list. It is set before
                        // the click listener, so rows get the listener when they are bound or
                        // rebound.
                        listAdapter = new ListAdapter2(context, jsonBean.data);

                        mRecyclerView.setAdapter(listAdapter);

                        //单击
                        listAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Passes the entry's own name back, so the text is unchanged and
                                // only the checked row moves. The notifyDataSetChanged inside
                                // setSelection rebinds the rows, which also attaches the click
                                // listener.
                                listAdapter.setSelection(position,jsonBean.data.get(position).ticketName);
                                check.setChecked(false);

                                // Choosing a ticket unchecks "don't use" and sets type 1, so a
                                // confirm sends this id and the footer shows the ticket name from
                                // the next preview.
                                chosenTicketId = jsonBean.data.get(position).id;
                                type = 1;
                            }
                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        });
                    }else if(jsonBean.code.equals("401")){
                        // A 401 here clears the stored user and profile data and opens the login
                        // screen, while the popup stays on top.
                        AppContext app = AppContext.getInstance();
                        app.UserInfologout();//清除用户信息
                        app.PersonalProfileInfologout();//清除用户信息
                        Intent intent = new Intent(context, EntryActivity.class);
                        startActivity(intent);
                        ToastUtil.showShort(context,jsonBean.message);
                    } else {
                        // Any other code shows the server's message; the list stays empty, and
                        // only "don't use" or a confirm are left.
                        ToastUtil.showShort(context, ""+jsonBean.message);
                    }
                }

                // A top-level array response is only logged, and no list is shown.
                @Override
                public void onSuccess(int statusCode, JSONArray response) {
                    Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // On failure the list stays empty, and confirming sends the current
                    // chosenTicketId and type.
                    Log.d(TAG, "doPost onFailure:" + error_msg);
                }
            });
        }

        /**
         * Row adapter over the base adapter's item list, using the same row layout and single
         * selection by index as ListAdapter2. Its click listener reports the adapter position at
         * the moment of the click.
         */
        public class ListAdapter extends BaseRecyclerAdapter<OrderVoucherBean.OrderVoucherData, ListAdapter.TextHolder> {

            public class TextHolder extends RecyclerView.ViewHolder {
                private TextView text;
                private CheckBox checkbox;
                private int position;

                public TextHolder(View itemView) {
                    super(itemView);
                    text =  itemView.findViewById(R.id.text);
                    checkbox =  itemView.findViewById(R.id.checkbox);
                }
            }

            public ListAdapter(Context context) {
                super(context);
                this.context = context;
            }

            public ListAdapter(Context mContext, LinkedList mItemLists){
                super(mContext, mItemLists);
                this.context = mContext;
            }

            /**
             * The unfilled selection state is -1 here too, so no row is checked until setSelection
             * runs.
             */
            private ArrayList<Integer> mSelectedPos = new ArrayList<Integer>();
            private int selected = -1;

            private int mSelectedPos2 = -1;
            private Context context;
            private OnItemClickLitener mOnItemClickLitener;

            public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
            {
                this.mOnItemClickLitener = mOnItemClickLitener;
            }

            /**
             * Stores the chosen index, writes the given name into that item, and redraws so only
             * that row's checkbox is checked.
             */
            public void setSelection(int position,String name) {
                selected = position;
                super.mItemLists.get(position).ticketName = name;
                notifyDataSetChanged();
            }

            @Override
            public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.preferential_volume_item, parent, false);
                return new TextHolder(inflate);
            }

            /**
             * The checkbox and the view's selected state follow the selected index, so rows
             * recycled from earlier positions are reset as well.
             */
            @Override
            public void onBindViewHolder(final TextHolder holder, int position) {
                holder.position = position;
                holder.text.setText(mItemLists.get(position).ticketName);

                if (selected == position) {
                    holder.checkbox.setChecked(true);
                    holder.itemView.setSelected(true);
                } else {
                    holder.checkbox.setChecked(false);
                    holder.itemView.setSelected(false);
                }
                // Only rows bound after a listener has been set get the click handler; the handler
                // reads getAdapterPosition when the click happens.
                if(mOnItemClickLitener != null)
                {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return mItemLists.size();
            }
        }

        /**
         * Adapter that the popup actually uses for the tickets. It keeps the response list and one
         * selected index, where -1 means none, and reports row clicks through OnItemClickLitener.
         */
        public class ListAdapter2 extends RecyclerView.Adapter<ListAdapter2.TextHolder> {

            public class TextHolder extends RecyclerView.ViewHolder {
                private TextView text;
                private CheckBox checkbox;
                private int position;

                public TextHolder(View itemView) {
                    super(itemView);
                    text =  itemView.findViewById(R.id.text);
                    checkbox =  itemView.findViewById(R.id.checkbox);
                }
            }

            /**
             * The response's list is held as given, and the two-argument setSelection writes
             * ticketName into its entries.
             */
            private List<OrderVoucherBean.OrderVoucherData> records;

            public ListAdapter2(Context context, List<OrderVoucherBean.OrderVoucherData> records) {
                this.mContext = context;
                this.records = records;
            }

            private Context mContext;
            private OnItemClickLitener mOnItemClickLitener;

            public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
            {
                this.mOnItemClickLitener = mOnItemClickLitener;
            }

            /**
             * -1 means no ticket is checked. The "don't use" row sets it back to -1 through the
             * one-argument setSelection.
             */
            private int selected = -1;

            /**
             * Changing the index redraws every row, so the checkbox moves from the old row to the
             * new one in one pass.
             */
            public void setSelection(int position) {
                selected = position;
                notifyDataSetChanged();
            }

            /**
             * Used by the click handler in PayData with the entry's current name, so in practice
             * only the index changes.
             */
            public void setSelection(int position,String name) {
                selected = position;
                records.get(position).ticketName = name;
                notifyDataSetChanged();
            }

            @Override
            public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.preferential_volume_item, parent, false);
                return new TextHolder(inflate);
            }

            /**
             * Each bind sets the text, the checkbox and the selected state from records and
             * selected, so no row state is kept only in the views.
             */
            @Override
            public void onBindViewHolder(final TextHolder holder, int position) {
                holder.position = position;
                holder.text.setText(records.get(position).ticketName);

                // setSelected on the row lets a state-based background show the choice together
                // with the checkbox.
                if (selected == position) {
                    holder.checkbox.setChecked(true);
                    holder.itemView.setSelected(true);
                } else {
                    holder.checkbox.setChecked(false);
                    holder.itemView.setSelected(false);
                }
                // A listener set after rows are bound only reaches them when they are rebound, for
                // example after the notifyDataSetChanged in setSelection.
                if(mOnItemClickLitener != null)
                {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                        }
                    });
                }
            }

            /**
             * The count follows the response list's size, so the list shows exactly the tickets
             * the server returned.
             */
            @Override
            public int getItemCount() {
                return records.size();
            }
        }
    }

}
