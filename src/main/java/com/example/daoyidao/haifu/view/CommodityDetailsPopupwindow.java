/*
 * Shows a popup for choosing a product specification and a quantity. The constructor inflates the
 * layout, wires the controls, then calls nounData. nounData asynchronously fetches the
 * specification list for the product id. On a reply with code "200", it shows the first entry's
 * prices, stock and sales and turns the entry names into labels. A label tap stores its index in
 * select and shows that entry's figures. The minus and plus controls keep count between 1 and 999.
 * The OK button re-reads the typed quantity, clamps it, posts it with the selected entry's id to
 * mHandler and closes the popup.
 */
package com.example.daoyidao.haifu.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.ShopCartAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.SpecificationBean;
import com.example.daoyidao.haifu.bean.SpecificationsBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.UtilsLog;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.github.cchao.MoneyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityDetailsPopupwindow extends PopupWindow {

    private String TAG = CommodityDetailsPopupwindow.class.getSimpleName();

    private Button btn_cancel;

    private Context mContext;
    private View view;

    private TextView stock,salesNumber;     //库存、销量
    private ImageView close;    //关闭
    private Button ok_btn;  //确定
    /**
     * Shared application object; nounData reads its userBean to build the Authorization header.
     */
    AppContext app= AppContext.getInstance();


     /**
      * Stays null until a request returns code "200" with a non-empty list. Label positions and
      * select index into it.
      */
     List<SpecificationBean> specificationBean; //规格参数
    //数字(默认数量)
    int count = 1;
    /**
     * Label clicks set this index; the OK handler reads the id stored at it, so without any tap
     * the first entry's id is sent.
     */
    int select = 0;     //选中的规格 (默认第一个)

    /**
     * Created with the looper of the thread that builds the popup. The OK button posts what == 1
     * here, with the chosen quantity as a string under "num" and the chosen spec's id under
     * "goodNounId"; the caller puts its own handler here.
     */
    public Handler mHandler = new Handler();
    private MyOkHttp mMyOkhttp;
    private String id;  //商品id
    private  MoneyView offerPrice,total_price;
    final  View minusView ;
    final  View addView ;
    //选择个数
    private EditText goodsRule_numTv;


    //选择规格
    private final LabelsView labelsView;
    private  ImageView img;

    private LinearLayout goodsRule_minusRelative;   //-
    private LinearLayout goodsRule_addRelative;    //+



    // id: 商品id
    public CommodityDetailsPopupwindow(final Context mContext, String id, View.OnClickListener itemsOnClick) {
        super();
        this.id = id;
        view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_goods_rule, null);
        // mContext must be an Activity: this cast, and the same casts in the toast calls, throw
        // ClassCastException for any other Context.
        ButterKnife.bind((Activity) mContext);

        minusView = view.findViewById(R.id.goodsRule_minusRelative);
        addView = view.findViewById(R.id.goodsRule_addRelative);
        total_price = (MoneyView) view.findViewById(R.id.total_price);
        offerPrice = (MoneyView) view.findViewById(R.id.offerPrice);
        stock = (TextView) view.findViewById(R.id.stock);
        ok_btn = (Button) view.findViewById(R.id.ok_btn);
        salesNumber = (TextView) view.findViewById(R.id.salesNumber);

        //减少数量
        goodsRule_minusRelative = (LinearLayout) view.findViewById(R.id.goodsRule_minusRelative);
        //增加数量
        goodsRule_addRelative = (LinearLayout) view.findViewById(R.id.goodsRule_addRelative);



        //选择规格
        labelsView = (LabelsView) view.findViewById(R.id.labels);
        img = (ImageView) view.findViewById(R.id.img);
        //选择个数
        goodsRule_numTv = (EditText) view.findViewById(R.id.goodsRule_numTv);
        close = (ImageView) view.findViewById(R.id.close);

        //OkHttp
        mMyOkhttp= AppContext.getInstance().getMyOkHttp();

        btn_cancel = (Button) view.findViewById(R.id.ok_btn);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The request is asynchronous, so prices, stock and labels fill in after the constructor
        // returns, and specificationBean stays null until then.
        nounData();

        minusView.setOnClickListener(itemsOnClick);
        addView.setOnClickListener(itemsOnClick);

        //  减少数量
        goodsRule_minusRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // count changes only through these taps and the OK handler, so a typed value
                // reaches count only when OK is pressed; until then the buttons step from the last
                // stored count.
                if (count > 1) {
                    --count;
                    goodsRule_numTv.setText(String.valueOf(count));
                } else {
                    ToastUtil.showShort(((Activity) mContext).getApplication(), "数量不能少于1!");
                }
            }
        });

        //增加数量
        goodsRule_addRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments first and undoes it past 999: at 999 count becomes 1000, is rolled
                // back to 999 and a toast is shown, so the bound holds.
                ++count;
                if (count <= 999) {
                    goodsRule_numTv.setText(String.valueOf(count));
                } else {
                    --count;
                    ToastUtil.showShort(((Activity) mContext).getApplication(), "数量不能超过999!");
                }
            }
        });

        //选择规格
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            // position matches the order of specificationBean. Prices are in fen, shown
            // divided by 100 as everywhere else.
            @Override
            public void onLabelClick(View label, String labelText, int position) {
         //TODO 我想在这里实现根据id查询保存的 图片、市场价格、规格
                select = position;
                // Same fields and scaling as the first-entry display in nounData: price goes to
                // offerPrice and offerPrice goes to total_price, for example a price of 1999 shows
                // as 19.99.
                offerPrice.setMoneyText(BigDecimalUtil.div(specificationBean.get(position).price, "100", 2));
                stock.setText("库存：  "+specificationBean.get(position).stock);
                salesNumber.setText("销量：  "+specificationBean.get(position).salesNumber);
                total_price.setMoneyText(BigDecimalUtil.div(specificationBean.get(position).offerPrice, "100", 2));
            }
        });
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {

            }
        });


        //确定按钮
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 0. 0 is reset to 1, and anything over 999 is shown as 999.
                count = ShopCartAdapter.number(goodsRule_numTv);
                if (count == 0) {
                    ToastUtil.showShort(((Activity) mContext).getApplication(), "数量少于1无法修改!");
                    goodsRule_numTv.setText(String.valueOf(1));
                } else if (count <= 999) {
                    UtilsLog.i("数量=" + count);
                    goodsRule_numTv.setText(String.valueOf(count));
                } else {
                    goodsRule_numTv.setText(String.valueOf(999));
                    ToastUtil.showShort(((Activity) mContext).getApplication(), "数量不能超过999!");
                }
                // Sends the text as shown after clamping, for example "999" for an entry of 1500,
                // and the chosen spec's id, then closes.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("num", goodsRule_numTv.getText().toString());
                // Without a loaded list the message carries only "num"; otherwise it carries the
                // id at select, which is 0 when no label was tapped.
                if (specificationBean != null) data.putString("goodNounId", specificationBean.get(select).id);
                msg.setData(data);
                msg.what = 1;
                // sendMessage only queues the message, so the receiving handler runs on its own
                // looper after this click handler, and after dismiss has been called.
                mHandler.sendMessage(msg);
                dismiss();
            }
        });

        // 点击弹窗内容以外的区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The content panel's top edge is compared with the touch's y inside the root
                // view; with a top of 300, a release at y 120 closes the popup, one at y 400 does
                // not.
                int height = view.findViewById(R.id.pop_layout).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, including those
                // inside the panel area that no child handled.
                return true;
            }
        });
        this.setContentView(view);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        // Focus lets the quantity EditText receive keyboard input; outside touches are also
        // allowed to close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    //获取规格数据
    private void nounData() {
        final String url= "https://client.api.shop.example/good/noun/list";
        final  String token;
        // Without a logged-in user the header is still added, with an empty value.
        if (app.userBean!=null) {
             token ="Bearer "+ app.userBean.token;
        }else {
            token="";
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodId", id);
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization",token)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        // 将 JSON 转成Bean
                        final SpecificationsBean  jsonBean = BeanUtils.json2Bean(response.toString(),SpecificationsBean.class);

                        // The first entry is shown by default. An empty list shows nothing and leaves
                        // specificationBean unset, as a failed request does.
                        if (jsonBean.code.equals("200") && !jsonBean.data.isEmpty()) {
                            // The list is kept so later label clicks and the OK button can index
                            // it by position.
                            specificationBean=jsonBean.data;
                            System.out.println("0000++++     "+specificationBean.get(0).name);

                            //首先显示 第一个内容
                            offerPrice.setMoneyText(BigDecimalUtil.div(jsonBean.data.get(0).price, "100", 2));  // 分 → 元
                            stock.setText("库存：  "+jsonBean.data.get(0).stock);
                            salesNumber.setText("销量：  "+jsonBean.data.get(0).salesNumber);
                            total_price.setMoneyText(BigDecimalUtil.div(jsonBean.data.get(0).offerPrice, "100", 2));
                            //TODO  规格图片


                            ArrayList<String> label=new ArrayList();
                            // Names are added in list order, so a label's position equals the list
                            // index used by the click listener and by select.
                            for (int i = 0; i <jsonBean.data.size(); i++) {
                                label.add(jsonBean.data.get(i).name);
                                System.out.println("1111++++     "+label.toString());
                            }

                            labelsView.setLabels(label);



                        }
                    }

                    // Replies that are JSON arrays are only logged, so the popup keeps no labels
                    // and specificationBean stays as it was.
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);

                    }

                    // Failures are only logged, leaving the labels empty and specificationBean
                    // null, so OK then sends just the quantity.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);

                    }
                });
    }
}
