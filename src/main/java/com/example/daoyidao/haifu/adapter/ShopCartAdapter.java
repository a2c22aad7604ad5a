/*
 * Shows shopping-cart rows in a RecyclerView and lets the user change each row's checked state,
 * quantity and specification. Checkbox and +/- taps go to the CheckInterface and
 * ModifyCountInterface that the host sets. The count button opens a dialog that edits the row's
 * bean and then calls doUpdate. Tapping the spec text copies that row's ids, prices, stock and
 * count into adapter fields, which CommodityDetailsPopupwindow reads: it loads the good's specs
 * with a GET, label taps overwrite some of those fields, and its confirm button sends them through
 * updateCart as a PUT. A save answered with code "200" posts a MessageEvent.
 */
package com.example.daoyidao.haifu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.MessageEvent;
import com.example.daoyidao.haifu.bean.ShoppingCartBean;
import com.example.daoyidao.haifu.bean.ShoppingCartModifiedSuccessfullyBean;
import com.example.daoyidao.haifu.bean.SpecificationBean;
import com.example.daoyidao.haifu.bean.SpecificationsBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.UtilTool;
import com.example.daoyidao.haifu.utils.UtilsLog;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.github.cchao.MoneyView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields below are scratch state for one spec popup at a time. A spec tap fills them from its
 * row, label taps inside the popup change some of them, and the popup's save reads them back into
 * updateCart.
 */
public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.MyViewHolder> {
    private Context context;

    /**
     * Cover image path of the tapped row; nounData joins it to the media host to show the popup's
     * first image before any label is tapped.
     */
    String coverPictures;

    /**
     * The row's list price. The popup shows it divided by 100, and label taps never replace it.
     */
    Double prices;

    /**
     * The row's offer price, shown as the popup's total divided by 100; a label tap replaces it
     * with the chosen spec's offer price.
     */
    Double offerPricess;
    /**
     * The row's good id. nounData sends it as goodId and updateCart sends it back unchanged, so
     * only the spec, not the good, is switched here.
     */
    String ids;

    /**
     * Spec id sent as goodNounId; it starts as the row's and is replaced by the id of each label
     * tapped in the popup.
     */
    String GoodNounId;

    /**
     * The row's current spec name; nounData preselects the label whose text equals it.
     */
    String names;

    /**
     * Set from each new popup's content view in showPopupwindow; the popup itself works through
     * its own fields for the same views.
     */
    TextView addCartNumTv;

     /**
      * Upper bound for the popup's + button. It starts at the row's stock and is replaced by the
      * picked spec's stock on each label select.
      */
     int stocks;
    /**
     * Seeds the popup's number field and its count once nounData succeeds.
     */
    int orderCarNumbers;
     int salesNumbers;

    ImageView img;
    LabelsView labels;

    /**
     * The cart row's id, sent to updateCart as "id".
     */
    String orderCarId;
    /**
     * Sent as goodTypeId. It starts as the row's goodTypeId, and a label tap sets it to that
     * spec's goodId.
     */
    String typeID;


    //操作回调接口
    private CheckInterface checkInterface;
    /**
     * Both callbacks are called with no null check, so the host must set them before a checkbox or
     * a +/- button is tapped; doUpdate also runs from the count dialog's confirm.
     */
    private ModifyCountInterface modifyCountInterface;

    //设置回调接口
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * The host's own list, kept by reference. Checkbox taps and the count dialog write into its
     * beans, so the host reads those changes straight from the list.
     */
    private List<ShoppingCartBean> data;

    /**
     * Needs a non-null list, since getItemCount reads its size. The context must be an Activity,
     * because the spec popup and the background dimming cast it.
     */
    public ShopCartAdapter(Context context, List<ShoppingCartBean> datas) {
        this.context = context;
        this.data = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inserts into the shared list and animates only that row; position must lie in 0..size or
     * List.add throws.
     */
    public void addDataAt(int position, ShoppingCartBean datas) {
        data.add(position, datas);
        notifyItemInserted(position);
    }



    private boolean isShow = true;

    /**
     * Stores the flag and rebinds every row.
     */
    public void isShow(boolean bl) {
        this.isShow = bl;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row's layout params apply, but not attached, since
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent, false);
        return new MyViewHolder(view);
    }
    /**
     * Looks up each row's views once, so binding only sets values and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox single_checkBox;
        private TextView store_name;
        private ImageView goods_image;
        private TextView goods_name;
        private TextView goods_size;
        private MoneyView goods_price;
        private Button goods_Num;
        private Button reduce_goodsNum;
        private Button increase_goods_Num;

        public MyViewHolder(View view) {
            super(view);
            single_checkBox = (CheckBox) view.findViewById(R.id.single_checkBox);
            store_name = (TextView) view.findViewById(R.id.store_name);
            goods_image = (ImageView) view.findViewById(R.id.goods_image);
            goods_name = (TextView) view.findViewById(R.id.goods_name);
            goods_size = (TextView) view.findViewById(R.id.goods_size);
            goods_price = (MoneyView) view.findViewById(R.id.goods_price);
            reduce_goodsNum = (Button) view.findViewById(R.id.reduce_goodsNum);
            goods_Num = (Button) view.findViewById(R.id.goods_Num);
            increase_goods_Num = (Button) view.findViewById(R.id.increase_goods_Num);
        }
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The checkbox is set from the bean on every bind, because a recycled holder still shows
        // the previous row's state.
        boolean isChecked = data.get(position).isChoosed();
        if (isChecked) {
            holder.single_checkBox.setChecked(true);
        } else {
            holder.single_checkBox.setChecked(false);
        }

        // The bean's image path is joined to the fixed media host. Glide shows the default picture
        // while loading and when the load fails, and centre-crops the result into the row.
        String imgurl=  "http://media.shop.example/"+ data.get(position).getImageUrl();

        Glide.with(context).load(imgurl).apply(new RequestOptions().
                placeholder(R.mipmap.main_1_default_picture).error(R.mipmap.main_1_default_picture)
                .dontAnimate().centerCrop()).into(holder.goods_image);

        holder.goods_name.setText(data.get(position).getShoppingName());
        holder.goods_size.setText("规格:"+data.get(position).getSpecifications());
        // The offer price is divided by 100 to two decimal places, so an offer price of 1999.0
        // shows as 19.99.
        holder.goods_price.setMoneyText(BigDecimalUtil.div( String.valueOf(data.get(position).getOfferPrice()), "100", 2));

        holder.goods_Num.setText(data.get(position).getCount() + "");

        // Listeners are set again on each bind, which replaces those a recycled holder still
        // carries from its last row.
        holder.single_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position as laid out, not at bind time: a row inserted above moves
                // this one without binding it again.
                int position = holder.getLayoutPosition();
                // The bean is updated before the callback, so the host reads the new state from
                // the list.
                data.get(position).setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(position, ((CheckBox) v).isChecked());//向外暴露接口
            }
        });


        holder.increase_goods_Num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getLayoutPosition();
                // The adapter leaves the count unchanged and hands the host the count button to
                // show the new value, plus whether the row is checked.
                modifyCountInterface.doIncrease(position, holder.goods_Num, holder.single_checkBox.isChecked());//暴露增加接口
            }
        });

        holder.reduce_goodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getLayoutPosition();
                // Same hand-off as the + button, for a decrease.
                modifyCountInterface.doDecrease(position, holder.goods_Num, holder.single_checkBox.isChecked());//暴露删减接口
            }
        });


        holder.goods_Num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getLayoutPosition();
                // Opens the edit dialog on that row's bean; the bean changes only if the user
                // confirms a valid number.
                showDialog(position, holder.goods_Num, holder.single_checkBox.isChecked(), data.get(position));
            }
        });


        holder.goods_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getLayoutPosition();
                // Copies the tapped row into the adapter fields before showPopupwindow, because
                // the popup's constructor starts nounData with ids and its callbacks read the
                // rest. Tapping another row's spec overwrites all of them.
                ids = data.get(position).getGoodId();
                GoodNounId = data.get(position).getGoodNounId();
                 orderCarId=data.get(position).getOrderCarId();
                 typeID= data.get(position).getGoodTypeId();
                names=data.get(position).getSpecifications();
                prices=data.get(position).getPrice();
                offerPricess=data.get(position).getOfferPrice();
                coverPictures = data.get(position).getImageUrl();
                stocks = data.get(position).getStock();
                salesNumbers = data.get(position).getSalesNumber();
                orderCarNumbers=data.get(position).getCount();
                showPopupwindow();
            }
        });
    }



    /** The field's number, 0 when it is empty. */
    public static int number(TextView field) {
        // Text that doesn't parse, such as "" or "2a", gives 0. A signed value like "-3" parses
        // and comes back as is.
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            // 输入为空或无效时按0处理
            return 0;
        }
    }

    /**
     * Shared by the dialog's + and - buttons; each showDialog call resets it to the row's count.
     */
    private int count = 0;//记录dialog中数量

    /**
     * Builds a quantity dialog for one row. The + and - buttons step count and write it into the
     * field, while confirm reads whatever the field holds, typed or stepped. Typed text doesn't
     * update count, so a later + or - starts from the last stepped value. For example, with count
     * 2, typing 7 and then pressing + shows 3.
     */
    private void showDialog(final int Position, final View showCountView, final boolean isChecked, final ShoppingCartBean child) {
        final AlertDialog.Builder alertDialog_Builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_num, null);
        // The dialog is created first and given the view directly, so later lookups in view reach
        // the dialog's own widgets.
        final AlertDialog dialog = alertDialog_Builder.create();
        dialog.setView(view);
        count = child.getCount();//获得数量
        final EditText num = (EditText) view.findViewById(R.id.dialog_num);
        num.setText(count + "");

        // The keyboard is requested only once the dialog is on screen, anchored to the row's count
        // button.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //弹出键盘
                UtilTool.showKeyboard(context, showCountView);
            }
        });
        final TextView increase = (TextView) view.findViewById(R.id.dialog_increaseNum);
        final TextView DeIncrease = (TextView) view.findViewById(R.id.dialog_reduceNum);
        final TextView pButton = (TextView) view.findViewById(R.id.dialog_Pbutton);
        TextView nButton = (TextView) view.findViewById(R.id.dialog_Nbutton);
        nButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero or an empty field closes without saving, and a value above stock keeps the
                // dialog open with a toast.
                int number=number(num);

                if (number==0){
                    ToastUtil.showShort(context,"数量少于1无法修改!");
                    dialog.dismiss();
                }else if (number<=child.getStock()){
                    UtilsLog.i("数量="+number);

                    num.setText(String.valueOf(number));
                    child.setCount(number);
                    modifyCountInterface.doUpdate(Position, showCountView, isChecked);
                    dialog.dismiss();

                }else {
                    ToastUtil.showShort(context,"数量不能超过库存!");
                }

            }
        });

        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stepped up first and undone when it passes stock, so a tap past stock leaves
                // count unchanged: with stock 3 and count 3, the toast shows and the field keeps
                // 3.
                count++;


                if (count<=child.getStock()){
                    num.setText(String.valueOf(count));
                }else {
                    count--;
                    ToastUtil.showShort(context,"数量不能超过库存!");
                }



            }
        });
        DeIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Floors at 1; with count 1 a tap shows the toast and the field is left as it is.
                if (count > 1) {
                    count--;
                    num.setText(String.valueOf(count));
                }
                else {
                    ToastUtil.showShort(context,"数量不能少于1!");
                }
            }
        });
        dialog.show();
    }


    /**
     * Sends a PUT with the cart row id, goodId, goodTypeId, goodNounId and number: the spec popup's
     * save and the row's count change.
     */
    public void updateCart(String orderCarId, String goodId, String goodTypeId, String goodNounId, String number,
                           JsonResponseHandler handler) {
        // PUT target for one cart row's update; the reply arrives only through the caller's
        // handler.
        String url = "https://backend.shop.example/orders/car/update";

        AppContext app = AppContext.getInstance();
        String mToken = "";
        // Without a logged-in user, the Authorization header is sent with an empty value.
        if (app.userBean != null) {
            mToken = "Bearer " + app.userBean.token;
        }

        // All five values go into the JSON body as strings, number included. Because a HashMap
        // holds them, the key order in the body is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("id", orderCarId);
        params.put("goodId", goodId);
        params.put("goodTypeId", goodTypeId);
        params.put("goodNounId", goodNounId);
        params.put("number", number);


        Gson gson = new Gson();//需要json库
        String s = gson.toJson(params);//得到要发送的json字符串

        // Tagged with the adapter and queued; the method returns before any reply, and the handler
        // decides what a success or failure does.
        app.getMyOkHttp().put().url(url).addHeader("Authorization", mToken)
                .jsonParams(s).tag(this)
                .enqueue(handler);
    }

    //     显示sizePopWin弹出窗口
    private void showPopupwindow() {
        //设置contentView
        CommodityDetailsPopupwindow sizePopWin = new CommodityDetailsPopupwindow(context, onClickListener);
        // Reads views from the fresh popup, which is built anew on every spec tap, so no state
        // carries over between popups except the adapter fields.
        View contentView = sizePopWin.getContentView();
        addCartNumTv = (TextView) contentView.findViewById(R.id.goodsRule_numTv);

        img = (ImageView) contentView.findViewById(R.id.img);
        labels = (LabelsView)  contentView.findViewById(R.id.labels);

        // Anchored to the bottom, across the full width that the popup sets on itself.
        sizePopWin.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        setBackgroundAlpha((Activity) context, 0.4f);
        sizePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) context, 1f);
            }
        });
    }



    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value sets it. setAttributes
        // applies the changed alpha to the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };


    /* 接口 */

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position 元素位置
         * @param isChecked 元素选中与否
         */
        public void checkGroup(int position, boolean isChecked);
    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param position 元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked 子元素选中与否
         */
        public void doIncrease(int position, View showCountView, boolean isChecked);

        /**
         * 删减操作
         * @param position
         * @param showCountView
         * @param isChecked
         */
        public void doDecrease(int position, View showCountView, boolean isChecked);

        /**
         * 直接修改数量
         * @param position
         * @param showCountView
         * @param isChecked
         */
        public void doUpdate(int position, View showCountView, boolean isChecked);


        /**
         * 删除子item
         * @param position
         */
        public void childDelete(int position);
    }

    /**
     * Bottom sheet for picking a spec and quantity for one cart row. It reads and writes the outer
     * adapter's fields, so it only works right after a spec tap has filled them.
     */
    public class CommodityDetailsPopupwindow extends PopupWindow {
        private String TAG = "CommodityDetailsPopupwindow";

        private View view;
        private Context mContext;
        private MyOkHttp mMyOkhttp;

      private final LabelsView labelsView;

        private Button ok_btn;

        private Button btn_cancel;

        private ImageView img;

        /**
         * The popup's own count, separate from the adapter's dialog count. It stays 1 until
         * nounData succeeds and sets it to the row's cart count.
         */
        int count = 1;
        String name;
        String offerrice;
        String imgs;
        String price;

        AppContext app = AppContext.getInstance();



        private ImageView close;


        private LinearLayout goodsRule_minusRelative;

       private EditText goodsRule_numTv;

        private LinearLayout goodsRule_addRelative;

        private MoneyView total_price;

        private MoneyView offerPrice;//原价

        private TextView stock;//库存

        private TextView salesNumber;//销量


        private LinearLayout li;//取消确认


      /**
       * Specs from the last successful nounData. Label positions index into it, which holds
       * because the labels are built from this same list in the same order.
       */
      List<SpecificationBean> specificationBean;



        /**
         * These share ids with goodsRule_minusRelative and goodsRule_addRelative, so both pairs
         * refer to the same views.
         */
        private final View minusView;
        private final View addView;

        public CommodityDetailsPopupwindow(final Context mContext, View.OnClickListener itemsOnClick) {
            super();
            // Inflated with no root, since the popup's content view has no parent.
            this.view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_goods_rule, null);

            ButterKnife.bind((Activity) mContext);
            minusView = view.findViewById(R.id.goodsRule_minusRelative);
            addView = view.findViewById(R.id.goodsRule_addRelative);

            total_price = (MoneyView) view.findViewById(R.id.total_price);
            offerPrice = (MoneyView) view.findViewById(R.id.offerPrice);

            stock= (TextView) view.findViewById(R.id.stock);
            ok_btn= (Button) view.findViewById(R.id.ok_btn);
            salesNumber= (TextView) view.findViewById(R.id.salesNumber);
            goodsRule_minusRelative = (LinearLayout) view.findViewById(R.id.goodsRule_minusRelative);
            goodsRule_addRelative = (LinearLayout) view.findViewById(R.id.goodsRule_addRelative);
            li=(LinearLayout) view.findViewById(R.id.linear);

            labelsView = (LabelsView) view.findViewById(R.id.labels);
            img = (ImageView) view.findViewById(R.id.img);

            goodsRule_numTv = (EditText) view.findViewById(R.id.goodsRule_numTv);
                close = (ImageView) view.findViewById(R.id.close);

            mMyOkhttp = AppContext.getInstance().getMyOkHttp();

            btn_cancel= (Button) view.findViewById(R.id.ok_btn);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            li.setVisibility(View.GONE);

            // The spec list is requested as soon as the popup is built, using the adapter's ids.
            // Labels exist only after it answers, so the label listeners below can't fire before
            // specificationBean is set.
            nounData(mContext);


            // The listeners set on goodsRule_minusRelative and goodsRule_addRelative below replace
            // itemsOnClick on these same views.
            minusView.setOnClickListener(itemsOnClick);
            addView.setOnClickListener(itemsOnClick);








            goodsRule_minusRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Floors at 1: with count 1 a tap shows the toast and leaves the field
                        // unchanged.
                        if (count > 1) {
                            count--;
                            goodsRule_numTv.setText(String.valueOf(count));
                        }
                        else {
                            ToastUtil.showShort(((Activity) mContext).getApplication(),"数量不能少于1!");
                        }
                }
            });


            goodsRule_addRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                        count++;

                        // Checked against the adapter's stocks, which label selection updates, so
                        // + is bounded by the chosen spec's stock. With stocks 4 and count 4, the
                        // tap is undone and the toast shows.
                        if (count<=stocks){
                            goodsRule_numTv.setText(String.valueOf(count));
                        }else {
                            count--;

                            ToastUtil.showShort(((Activity) mContext).getApplication(),"数量不能超过库存!");
                        }


                }
            });


            // Shows the tapped spec's prices, stock, sales and image. It also moves the spec's ids
            // into the adapter fields that updateCart reads: GoodNounId takes the spec's id and
            // typeID takes its goodId.
            labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(View label, String labelText, final int position) {
                    // Like the rows, both prices are divided by 100. offerPrice shows the spec's
                    // price and total_price shows its offer price.
                    offerPrice.setMoneyText(BigDecimalUtil.div(specificationBean.get(position).price, "100", 2));
                    stock.setText("库存：  "+specificationBean.get(position).stock);

                    salesNumber.setText("销量：  "+specificationBean.get(position).salesNumber);
                    total_price.setMoneyText(BigDecimalUtil.div(specificationBean.get(position).offerPrice, "100", 2));
                  String imgurl=  "http://media.shop.example/"+specificationBean.get(position).coverPicture;

                    Glide.with(mContext).load(imgurl).apply(new RequestOptions().
                            placeholder(R.mipmap.main_1_default_picture).error(R.mipmap.main_1_default_picture)
                            .dontAnimate().centerCrop()).into(img);
                    GoodNounId=specificationBean.get(position).id;

                    name=labelText;
                    typeID=specificationBean.get(position).goodId;
                    price=specificationBean.get(position).price;
                    UtilsLog.i("价格="+price);
                    // Parsed from the spec's string, so the adapter keeps a Double just as it did
                    // for the row.
                    offerPricess=Double.parseDouble(specificationBean.get(position).offerPrice);
                     imgs=specificationBean.get(position).coverPicture;

                }
            });

            labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(View label, String labelText, boolean isSelect, final int position) {
                    // Re-reads the typed number into count and clamps it: 0 or empty becomes 1, and
                    // a value above stocks becomes stocks.
                    count = number(goodsRule_numTv);

                    int nume=1;
                    // The upper bound is the picked spec's stock, not the row's first one.
                    stocks = specificationBean.get(position).stock;
                    int nume2=stocks;


                    // For example, with stock 4, a field of 0 or empty becomes 1, 3 stays 3, and 9
                    // becomes 4.
                    if (count==0){
                        ToastUtil.showShort(((Activity) mContext).getApplication(),"数量少于1无法修改!");

                        goodsRule_numTv.setText(String.valueOf(nume));

                    } else if (count<=stocks){
                        UtilsLog.i("数量="+count);

                        goodsRule_numTv.setText(String.valueOf(count));

                    }else {

                        goodsRule_numTv.setText(String.valueOf(nume2));


                        ToastUtil.showShort(((Activity) mContext).getApplication(),"数量不能超过库存!");


                    }

                 }
            });

            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is clamped to 1..999 before updateData runs, because updateData
                    // sends the field's text as "number". For example, 0 or empty is sent as 1 and
                    // 1200 as 999. The request goes out in every branch.
                    count = number(goodsRule_numTv);

                    int nume=1;
                    int num2=999;
                    if (count==0){
                        ToastUtil.showShort(((Activity) mContext).getApplication(),"数量少于1无法修改!");

                        goodsRule_numTv.setText(String.valueOf(nume));

                    } else if (count<=999){
                        UtilsLog.i("数量="+count);

                        goodsRule_numTv.setText(String.valueOf(count));

                    }else {

                        goodsRule_numTv.setText(String.valueOf(num2));


                        ToastUtil.showShort(((Activity) mContext).getApplication(),"数量不能超过999!");


                    }

                    // Sends the adapter fields left by the spec tap and any label taps, together
                    // with the clamped field text.
                    updateData(context);
                }
            });

            // Touches outside the popup close it.
            setOutsideTouchable(true);
            // 点击弹窗内容区域上方时关闭弹窗
            view.setOnTouchListener(new View.OnTouchListener() {

                // Returns true for every touch, so the root view consumes them all. Only an
                // ACTION_UP above pop_layout's top edge closes the popup.
                public boolean onTouch(View v, MotionEvent event) {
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

// 设置弹出窗体的View
            this.setContentView(view);
            // Full width and wrapped height, so the sheet spans the screen's width at the bottom.
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

// 设置弹出窗体可点击
            this.setFocusable(true);


// 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.mypopwindow_anim_style);


        }

        /**
         * Loads the spec list for the adapter's ids. Only a reply with code "200" fills the popup,
         * while another code or a failure leaves the views as inflated. The popup is first filled
         * from the adapter fields, not from a spec, so it opens showing the row as it is in the
         * cart.
         */
        private void nounData(final Context context) {
            String url = "https://backend.shop.example/good/noun/list";
            String mToken = "";
            if (app.userBean != null) {
                mToken = "Bearer " + app.userBean.token;
            } else {
                mToken = "";
            }

            Map<String, String> params = new HashMap<>();
            params.put("goodId", ids);

            mMyOkhttp.get().url(url)
                    .addHeader("Authorization", mToken)
                    .params(params)
                    .tag(this)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                            SpecificationsBean jsonBean = BeanUtils.json2Bean(response.toString(), SpecificationsBean.class);
                            // The bean's code is compared as a string, so the reply must carry
                            // "200" as its code for anything to be shown.
                            if (jsonBean.code.equals("200")) {
                                specificationBean=jsonBean.data;

                                String imgurl=  "http://media.shop.example/"+ coverPictures;

                                Glide.with(context).load(imgurl).apply(new RequestOptions().
                                        placeholder(R.mipmap.main_1_default_picture).error(R.mipmap.main_1_default_picture)
                                        .dontAnimate().centerCrop()).into(img);

                                // total_price shows the row's offer price and offerPrice its list
                                // price, each divided by 100 to two places.
                                total_price.setMoneyText(BigDecimalUtil.div( String.valueOf( offerPricess), "100", 2));
                                offerPrice.setMoneyText(BigDecimalUtil.div( String.valueOf( prices), "100", 2));


                                stock.setText("库存：  "+stocks);
                                salesNumber.setText("销量：  "+salesNumbers);

                                // The number field starts at the row's cart count, and so do "+" and "-".
                                goodsRule_numTv.setText(String.valueOf(orderCarNumbers));
                                count = orderCarNumbers;


                                // Labels keep the reply's order, which keeps label positions valid
                                // as indexes into specificationBean.
                                ArrayList<String> label = new ArrayList<>();
                                for (int i = 0;i< jsonBean.data.size(); i++) {
                                    label.add(jsonBean.data.get(i).name);
                                    System.out.println("1111++++     "+label.toString());

                                }

                                labelsView.setLabels(label);

                                // Selects the label equal to names, falling back to the first.
                                // With labels A and B and names "B", j=0 selects 0 and j=1 selects
                                // 1 and stops. With no match, 0 stays selected, and an empty list
                                // selects nothing.
                                for (int j=0;j<label.size();j++){
                                    if (names.equals(label.get(j))){
                                        labelsView.setSelects(j);
                                        break;
                                    }else {
                                        labelsView.setSelects(0);
                                    }
                                }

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
         * Saves the row with the picked spec and the field's text as the number. On code "200" it
         * posts a MessageEvent and closes. Another code shows a toast and keeps the popup open, and
         * a network failure only logs.
         */
        private void updateData(final Context context ) {
            // Every argument except the number comes from the adapter's fields, so the request
            // reflects the last tapped row and label.
            updateCart(orderCarId, ids, typeID, GoodNounId, goodsRule_numTv.getText().toString(),
                    new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                            ShoppingCartModifiedSuccessfullyBean jsonBean = BeanUtils.json2Bean(response.toString(), ShoppingCartModifiedSuccessfullyBean.class);
                            if (jsonBean.code.equals("200")) {
                                // The adapter's list isn't changed here; the row shows the new
                                // spec only when a subscriber to this event reloads the data.
                                EventBus.getDefault().post(new MessageEvent("跟新数据"));
                                dismiss();


                            }else {
                                // The popup stays open, so the user can pick again and resend.
                                ToastUtil.showShort(context,"修改失败!");

                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, JSONArray response) {
                            Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // A network failure is only logged: no toast, and the popup stays
                            // open.
                            Log.d(TAG, "doPost onFailure:" + error_msg);
                        }
                    });

        }

    }


}
