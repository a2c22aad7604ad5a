/*
 * Shows one product and lets the user pick a spec and quantity, favourite the product, add it to
 * the cart or go straight to order confirmation. CommodityDetailsData reloads the product on every
 * onResume, fills the views and stores the reply in data. The favourite, cart and buy actions all
 * read data and do nothing until the first load has succeeded. The spec popup sends the chosen
 * quantity and spec back in a Handler message, and the detail is then fetched again for that spec.
 * Every request carries the token header, treats a 401 code as logout and is tagged with this
 * activity so that onDestroy can cancel it.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.CommodityDetailsBean;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.bean.ShoppingCartReturnBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.CommodityDetailsPopupwindow;
import com.example.daoyidao.haifu.view.ResizableImageView;
import com.github.cchao.MoneyView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情: 启动参数 id (商品id), typeId (规格id, 可为空 = 第一个规格)。
 * 选规格和数量, 收藏, 加入购物车, 立即购买 (确认订单)
 */
public class CommodityDetailsActivity extends BaseActivity {
    private String TAG = "CommodityDetailsActivity";
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    ImageView head_text;        //搜索
    @BindView(R.id.commodity_name)
    TextView commodity_name;
    @BindView(R.id.commodity_price)
    MoneyView commodity_price;  //价格
    @BindView(R.id.commodity_original_price)
    MoneyView commodity_original_price;     //原价
    @BindView(R.id.commodity_coupons)
    LinearLayout commodity_coupons;
    @BindView(R.id.commodity_coupons_name)
    TextView commodity_coupons_name;
    @BindView(R.id.commodity_specifications_btn)
    LinearLayout commodity_specifications_btn;  //选择规格
    @BindView(R.id.commodity_specifications)
    TextView commodity_specifications;
    @BindView(R.id.commodity_img)
    ResizableImageView commodity_img;
    @BindView(R.id.home_page)
    ImageView home_page;        //首页
    @BindView(R.id.collect)
    ImageView collect;          //收藏
    @BindView(R.id.add_cart)
    Button add_cart;            //加入购物车
    @BindView(R.id.purchase)
    Button purchase;            //立即购买

    private MyOkHttp mMyOkhttp;
    /**
     * Taken once when the activity object is built. token() reads app.userBean again at each
     * request.
     */
    AppContext app = AppContext.getInstance();
    private String id;          //商品id
    private String typeId;      //规格id
    /**
     * Kept as a string because it goes straight into request params and extras. It stays "1" until
     * the spec popup returns another count.
     */
    private String number = "1";    //数量
    /**
     * Null until a detail load returns code 200. purchase, collect_Data and AddShoppingTrolley all
     * check it before use.
     */
    private CommodityDetailsBean.CommodityDetailsData data;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        id = getIntent().getStringExtra("id");
        // May be absent. The first successful detail load replaces it with the spec carried in the
        // reply.
        typeId = getIntent().getStringExtra("typeId");
        head_title.setText("商品详情");
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommodityDetailsActivity.this, SearchActivity.class));
            }
        });
        //选择规格: 弹窗确定后带回数量和规格
        commodity_specifications_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on each tap and given the product id; its result comes back
                // through mHandler.
                CommodityDetailsPopupwindow popupwindow = new CommodityDetailsPopupwindow(CommodityDetailsActivity.this, id, null);
                // Assigned before showAtLocation, so the handler is in place before the popup can
                // send its result.
                popupwindow.mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            number = msg.getData().getString("num");
                            // If the message has no goodNounId, the current typeId is kept as the
                            // default.
                            typeId = msg.getData().getString("goodNounId", typeId);
                            // Fetches the detail again so the name, prices and the "spec ×count"
                            // label follow the new choice.
                            CommodityDetailsData();
                        }
                    }
                };
                popupwindow.showAtLocation(commodity_img, Gravity.BOTTOM, 0, 0);
            }
        });
        home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent has no typeID extra, so MainActivity falls back to index 0 and opens
                // its first tab.
                startActivity(new Intent(CommodityDetailsActivity.this, MainActivity.class));
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect_Data();
            }
        });
        add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddShoppingTrolley();
            }
        });
        //立即购买: 确认订单 (dataType 默认 0, 单个商品)
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    Intent intent = new Intent(CommodityDetailsActivity.this, FirmOrderActivity.class);
                    intent.putExtra("goodId", data.id);
                    intent.putExtra("goodTypeId", data.goodTypeId);
                    // Uses the spec from the last loaded reply, which matches typeId after each
                    // successful load.
                    intent.putExtra("goodNounId", data.goodNounVo.id);
                    intent.putExtra("number", number);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again each time the page returns to the foreground refreshes the favourite
        // state and prices after other pages, such as login, have run.
        CommodityDetailsData();
    }

    private String token() {
        // With no logged-in user the header is an empty string instead of a Bearer token.
        return app.userBean != null ? "Bearer " + app.userBean.token : "";
    }

    //401: 清除登录信息, 去登录
    private void logout(String msg) {
        // Clears the stored user and profile info before sending the user to EntryActivity. The
        // toast shows the server's message.
        app.UserInfologout();
        app.PersonalProfileInfologout();
        Intent intent = new Intent(CommodityDetailsActivity.this, EntryActivity.class);
        startActivity(intent);
        ToastUtil.showShort(CommodityDetailsActivity.this, msg);
    }

    //商品详情 (typeId 的规格)
    private void CommodityDetailsData() {
        String url = "https://api.shop.example/good/detail";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // typeId can still be null here on the first load; the success branch then adopts the spec
        // from the reply.
        params.put("goodNounId", typeId);
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", token())
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        CommodityDetailsBean jsonBean = BeanUtils.json2Bean(response.toString(), CommodityDetailsBean.class);
                        if (jsonBean.code.equals("200")) {
                            data = jsonBean.data;
                            // Adopting the reply's spec id means later reloads, and the cart and
                            // buy actions, all use the spec actually shown.
                            typeId = data.goodNounVo.id;
                            commodity_name.setText(data.name);
                            // Prices are divided by 100 at scale 2 before display, so for example
                            // 12990 becomes 129.90; the original price below is handled the same
                            // way.
                            commodity_price.setMoneyText(BigDecimalUtil.div(data.goodNounVo.offerPrice, "100", 2));
                            commodity_original_price.setMoneyText(BigDecimalUtil.div(data.goodNounVo.price, "100", 2));
                            // The label joins the spec name and the quantity; a spec named "A"
                            // with number "3" shows "A ×3".
                            commodity_specifications.setText(data.goodNounVo.name + " ×" + number);
                            // The collect icon's selected state mirrors isCollection, where 1
                            // means favourited.
                            collect.setSelected(data.isCollection == 1);
                            // The cover path is appended to the image host. The default picture is
                            // shown both while the image loads and if loading fails.
                            Glide.with(CommodityDetailsActivity.this).load("http://images.shop.example/" + data.coverPicture)
                                    .apply(new RequestOptions().placeholder(R.mipmap.main_1_default_picture)
                                            .error(R.mipmap.main_1_default_picture).dontAnimate())
                                    .into(commodity_img);
                        } else if (jsonBean.code.equals("401")) {
                            logout(jsonBean.message);
                        } else {
                            ToastUtil.showShort(CommodityDetailsActivity.this, "" + jsonBean.message);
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

    //收藏接口: type 1 收藏, 2 取消收藏; otherType 1 商品
    private void collect_Data() {
        // Without a loaded detail the current favourite state is unknown, so the tap is ignored.
        if (data == null) {
            return;
        }
        String url = "https://api.shop.example/member/collection/save";
        Map<String, String> params = new HashMap<>();
        // Sends the opposite of the current state: if the product is already favourited (1) it
        // sends 2 to remove it, otherwise it sends 1 to add it.
        params.put("type", data.isCollection == 1 ? "2" : "1");
        params.put("otherId", id);
        params.put("otherType", "1");
        mMyOkhttp.post()
                .url(url)
                .addHeader("Authorization", token())
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        if (jsonBean.code.equals("200")) {
                            // The local flag and icon flip only after a 200 reply, so a failed
                            // call leaves them unchanged.
                            data.isCollection = data.isCollection == 1 ? 0 : 1;
                            collect.setSelected(data.isCollection == 1);
                            ToastUtil.showShort(CommodityDetailsActivity.this, data.isCollection == 1 ? "收藏成功" : "取消收藏成功");
                        } else if (jsonBean.code.equals("401")) {
                            logout(jsonBean.message);
                        } else {
                            ToastUtil.showShort(CommodityDetailsActivity.this, "" + jsonBean.message);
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

    //加入购物车 (选中的规格和数量)
    private void AddShoppingTrolley() {
        // The product, category and spec ids all come from data, so taps before the first load do
        // nothing.
        if (data == null) {
            return;
        }
        String url = "https://api.shop.example/orders/car/save";
        Map<String, String> params = new HashMap<>();
        params.put("goodId", data.id);
        params.put("goodTypeId", data.goodTypeId);
        params.put("goodNounId", data.goodNounVo.id);
        params.put("number", number);
        mMyOkhttp.post()
                .url(url)
                .addHeader("Authorization", token())
                .jsonParams(new Gson().toJson(params))
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // Only the code is checked. Any code other than 200 or 401 shows the
                        // generic failure toast instead of the server's message.
                        ShoppingCartReturnBean jsonBean = BeanUtils.json2Bean(response.toString(), ShoppingCartReturnBean.class);
                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(CommodityDetailsActivity.this, "加入成功！");
                        } else if (jsonBean.code.equals("401")) {
                            logout(jsonBean.message);
                        } else {
                            ToastUtil.showShort(CommodityDetailsActivity.this, "加入失败！");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给已销毁的本页
    }
}
