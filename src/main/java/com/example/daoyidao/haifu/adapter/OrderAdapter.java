/*
 * Shows a flat list of NewDate rows as grouped orders in a RecyclerView. Each row's type picks a
 * header (order number and status label), an item (one product's cover, name, spec, price and
 * quantity) or a footer (piece count, paid total and buttons that depend on status). Rows of one
 * order are tied together only by a shared order number, which pieces() uses to add up quantities
 * across item rows. Footer buttons open confirmation dialogs that send delete, cancel or
 * confirm-receipt requests through the shared MyOkHttp client with the user's bearer token. When
 * the body code is "200", a MessageEvent goes out on EventBus so the list's owner can reload it;
 * otherwise the server message is toasted.
 */
package com.example.daoyidao.haifu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.CommodityClassificationActivity;
import com.example.daoyidao.haifu.activity.LogisticsDetailsActivity;
import com.example.daoyidao.haifu.activity.OrderDetailsActivity;
import com.example.daoyidao.haifu.activity.PaymentInterfaceActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.bean.MessageEvent;
import com.example.daoyidao.haifu.bean.NewDate;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.github.cchao.MoneyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag used by all three request callbacks.
     */
    private String TAG = OrderAdapter.class.getSimpleName();
    /**
     * These three values serve both as NewDate.getType() values and as RecyclerView view types, so
     * they must stay distinct and match what the data source stores.
     */
    private final int HEAD = 1;//第一部分，简单的textView
    private final int ITEM = 2;//第二部分，简单的textView+imageview
    private final int FOOT = 3;//第三部分，简单的textView复杂的LinearLayout
    /**
     * The constructor replaces this default with the caller's list by reference, so the adapter
     * reads the caller's list directly and the caller must notify the adapter after changing it.
     */
    private List<NewDate> list = new ArrayList<>();
    /**
     * Only read for the logged-in user's token when a request header is built.
     */
    AppContext app = AppContext.getInstance();
    private Context context;
    /**
     * Loading overlay for the request in flight; each request creates a new one here, and its
     * callbacks dismiss whatever this field holds when they run.
     */
    private PromptDialog promptDialog;
    private MyOkHttp mMyOkhttp;
    /**
     * The dialog most recently shown; every dialog button handler dismisses through this field
     * rather than through the DialogInterface it is given.
     */
    private AlertDialog alertDialog;
    /**
     * Reason picked in the cancel dialog; Cancel_order reads it when it builds the request
     * parameters, so it must be set before that call.
     */
    private String cancel_content;

    /**
     * The context is also cast to Activity by the request methods for their PromptDialog, so it
     * must be an Activity, not an application context.
     */
    public OrderAdapter(Context context, List<NewDate> dataList) {
        this.context = context;
        this.list = dataList;
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
    }

    @Override
    public int getItemCount() {
        // Every header, item and footer counts as its own row, so an order with two products takes
        // four positions: header, two items, footer.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Known types pass through unchanged; any other stored type maps to 0.
        int type = 0;
        switch (list.get(position).getType()) {
            case HEAD:
                type = HEAD;
                break;
            case ITEM:
                type = ITEM;
                break;
            case FOOT:
                type = FOOT;
                break;
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Each row kind inflates its own layout, but one ViewHolder class serves all three because
        // it looks up child views by id only when asked.
        switch (viewType) {
            case HEAD:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, parent, false));
                break;
            case ITEM:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false));
                break;
            case FOOT:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates OrderAdapter.ViewHolder.
        OrderAdapter.ViewHolder viewHolder = (OrderAdapter.ViewHolder) holder;
        if (getItemViewType(position) == HEAD) {
            ((TextView) viewHolder.getView(R.id.orderNo)).setText("订单号："+list.get(position).getOrderNo());
            // Status codes 1 to 6 stand for awaiting payment, cancelled, refunded, awaiting
            // shipment, awaiting receipt and completed; the footer branch below uses the same
            // codes.
            if (list.get(position).getOrderStatus() == 1) {
                ((TextView) viewHolder.getView(R.id.orderStatus)).setText("待支付");
            }else if (list.get(position).getOrderStatus() == 2) {
                ((TextView) viewHolder.getView(R.id.orderStatus)).setText("已取消");
            }else if (list.get(position).getOrderStatus() == 3) {
                ((TextView) viewHolder.getView(R.id.orderStatus)).setText("已退款");
            }else if (list.get(position).getOrderStatus() == 4) {
                ((TextView) viewHolder.getView(R.id.orderStatus)).setText("待发货");
            }else if (list.get(position).getOrderStatus() == 5) {
                ((TextView) viewHolder.getView(R.id.orderStatus)).setText("待收货");
            }else if (list.get(position).getOrderStatus() == 6) {
                ((TextView) viewHolder.getView(R.id.orderStatus)).setText("交易完成");
            }
        } else if (getItemViewType(position) == ITEM) {
            // The listener captures the position from bind time and opens the details screen for
            // that row's order number.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderNo", list.get(position).getOrderNo());
                    context.startActivity(intent);
                }
            });
            //商品封面、网络加载
            if (list.get(position).getImage() != null && !list.get(position).getImage().equals("")) {
                // The image field holds a relative path that is appended to a fixed image host; a
                // null or empty path takes the else branch instead.
                String url = "http://images.shop.example/" + list.get(position).getImage();
                Glide.with(context).load(url).apply(new RequestOptions()
                        .placeholder(R.mipmap.main_1_default_picture)
                        .error(R.mipmap.main_1_default_picture)
                        .dontAnimate()
                        .centerCrop())
                        .into((ImageView) viewHolder.getView(R.id.goodCoverPicture));
            } else {//没有封面: 停下复用行的旧请求, 显示默认图
                Glide.with(context).clear((ImageView) viewHolder.getView(R.id.goodCoverPicture));
                ((ImageView) viewHolder.getView(R.id.goodCoverPicture)).setImageResource(R.mipmap.main_1_default_picture);
            }
            ((TextView) viewHolder.getView(R.id.goodName)).setText(list.get(position).getTitle());
            ((TextView) viewHolder.getView(R.id.goodNounName)).setText("包装规格：" + list.get(position).getSpecification());

            ((MoneyView) viewHolder.getView(R.id.total_price)).setMoneyText(BigDecimalUtil.div(list.get(position).getPrice(), "100", 2));

            ((TextView) viewHolder.getView(R.id.number)).setText("X" + list.get(position).getNumber());
        } else if (getItemViewType(position) == FOOT) {
            ((TextView) viewHolder.getView(R.id.masterPiece)).setText("共" + pieces(list.get(position).getOrderNo()) + "件商品  合计：");
            ((TextView) viewHolder.getView(R.id.payPrice)).setText(BigDecimalUtil.div(list.get(position).getPayPrice(), "100", 2));

            //复用的底部行可能是待发货的 (按钮行已隐藏), 先显示按钮行
            ((LinearLayout) viewHolder.getView(R.id.line)).setVisibility(View.VISIBLE);
            // Prices are stored in cents and shown divided by 100 to two places, so a payPrice of
            // 12345 shows as 123.45. Every status branch sets each button's visibility explicitly,
            // because a recycled footer row may still show the buttons of the order it last
            // displayed.
            if (list.get(position).getOrderStatus() == 1) {//待支付
                ((Button) viewHolder.getView(R.id.cancel_order)).setVisibility(View.VISIBLE);
                ((Button) viewHolder.getView(R.id.immediate_pay)).setVisibility(View.VISIBLE);

                ((Button) viewHolder.getView(R.id.delete_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.Check_logistics)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.affirm_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.once_more)).setVisibility(View.GONE);

            } else if (list.get(position).getOrderStatus() == 2) {//已取消
                ((Button) viewHolder.getView(R.id.delete_order)).setVisibility(View.VISIBLE);

                ((Button) viewHolder.getView(R.id.cancel_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.immediate_pay)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.affirm_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.once_more)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.Check_logistics)).setVisibility(View.GONE);
            } else if (list.get(position).getOrderStatus() == 3) {//已退款
                ((Button) viewHolder.getView(R.id.delete_order)).setVisibility(View.VISIBLE);

                ((Button) viewHolder.getView(R.id.cancel_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.immediate_pay)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.affirm_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.once_more)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.Check_logistics)).setVisibility(View.GONE);
            } else if (list.get(position).getOrderStatus() == 4) {//待发货
                ((LinearLayout) viewHolder.getView(R.id.line)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.Check_logistics)).setVisibility(View.GONE);

                ((Button) viewHolder.getView(R.id.delete_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.cancel_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.immediate_pay)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.affirm_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.once_more)).setVisibility(View.GONE);

            } else if (list.get(position).getOrderStatus() == 5) {//待收货
                ((Button) viewHolder.getView(R.id.Check_logistics)).setVisibility(View.VISIBLE);
                ((Button) viewHolder.getView(R.id.affirm_order)).setVisibility(View.VISIBLE);

                ((Button) viewHolder.getView(R.id.delete_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.cancel_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.immediate_pay)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.once_more)).setVisibility(View.GONE);

            } else if (list.get(position).getOrderStatus() == 6) {//交易完成
                ((Button) viewHolder.getView(R.id.once_more)).setVisibility(View.VISIBLE);
                ((Button) viewHolder.getView(R.id.delete_order)).setVisibility(View.VISIBLE);

                ((Button) viewHolder.getView(R.id.cancel_order)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.immediate_pay)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.Check_logistics)).setVisibility(View.GONE);
                ((Button) viewHolder.getView(R.id.affirm_order)).setVisibility(View.GONE);
            }


            //取消订单
            ((Button) viewHolder.getView(R.id.cancel_order)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order number is read from the list only when the button is clicked,
                    // using the position captured at this bind.
                    showCancel_ordertDialog(list.get(position).getOrderNo());
                }
            });

            //删除订单
            ((Button) viewHolder.getView(R.id.delete_order)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelete_orderDialog(list.get(position).getOrderNo());
                }
            });

            //立即支付
            ((Button) viewHolder.getView(R.id.immediate_pay)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // payPrice is passed on raw, still in cents, while the piece count is turned
                    // into a String by concatenation, e.g. 5 becomes "5".
                    Intent intent = new Intent(context, PaymentInterfaceActivity.class);
                    intent.putExtra("payPrice", list.get(position).getPayPrice());
                    intent.putExtra("orderNo", list.get(position).getOrderNo());
                    intent.putExtra("totalNumber","" + pieces(list.get(position).getOrderNo()));
                    context.startActivity(intent);
                }
            });


            //再次购买
            ((Button) viewHolder.getView(R.id.once_more)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying again opens the category screen without passing any data from this
                    // order.
                    Intent intent = new Intent(context, CommodityClassificationActivity.class);
                    context.startActivity(intent);
                }
            });

            //确认收货
            ((Button) viewHolder.getView(R.id.affirm_order)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTake_orderDialog(list.get(position).getOrderNo());
                }
            });

            //查看物流
            ((Button) viewHolder.getView(R.id.Check_logistics)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tracking number and carrier name stored on the footer row.
                    Intent intent = new Intent(context, LogisticsDetailsActivity.class);
                    intent.putExtra("expressNo", list.get(position).getExpressNo());
                    intent.putExtra("expressName", list.get(position).getExpressName());
                    context.startActivity(intent);
                }
            });

        }
    }

    //件数: 该订单各商品的数量之和 (与确认订单、付款页的"共N件"一致)
    private int pieces(String orderNo) {
        // Scans the whole list on each call, so every footer bind and every pay click costs time
        // in proportion to the list length.
        int pieces = 0;
        for (NewDate row : list) {
            // Only item rows are counted, and each needs a non-null order number and a numeric
            // quantity string; Integer.parseInt throws on anything else. For example, items with
            // quantities "2" and "3" under the same order give 5.
            if (row.getType() == ITEM && row.getOrderNo().equals(orderNo)) {
                pieces += Integer.parseInt(row.getNumber());
            }
        }
        return pieces;
    }

    private itemClickListeren listeren;

    /**
     * Callbacks for the three row kinds; setItemOnClick stores the implementation in listeren.
     */
    public interface itemClickListeren {
        void headItemClick(int position);

        void itemClick(int position);

        void footItemClick(int position);
    }

    public void setItemOnClick(itemClickListeren listeren) {
        this.listeren = listeren;
    }

    //删除订单
    public void showDelete_orderDialog(final String orderNo) {
        // The listeners are built before alertDialog is assigned below, but they only run after
        // show(), by which time the field points at this dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("是否删除该订单？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();//点击完成后关闭dialog
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();//点击完成后关闭dialog
                // The confirm button closes the dialog first, then starts the delete request.
                Delete_order(orderNo);
            }
        });
        alertDialog = alertBuilder.create();
        //弹出dialog
        alertDialog.show();
    }

    //取消订单
    public void showCancel_ordertDialog(final String orderNo) {
        // The reason text itself, not its index, is what gets sent to the server.
        final String[] items = {"我不想买了", "信息错误", "其他原因"};
        cancel_content = null;//每次都要重新选理由
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("请选择取消订单的理由");
        // A checked index of -1 means nothing is preselected, so cancel_content stays null until
        // the user taps a reason.
        alertBuilder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(context, items[i], Toast.LENGTH_SHORT).show();
                cancel_content = items[i];
            }
        });
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();//点击完成后关闭dialog
                // The dialog is already dismissed at this point, so a user who skipped the reason
                // has to reopen it from the footer button.
                if (cancel_content == null) {//没选理由: 表单参数不能为空
                    ToastUtil.showShort(context, "请选择取消订单的理由");
                    return;
                }
                Cancel_order(orderNo);
            }
        });
        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();//点击完成后关闭dialog
            }
        });
        alertDialog = alertBuilder.create();
        //弹出dialog
        alertDialog.show();
    }

    //确认收货
    public void showTake_orderDialog(final String orderNo) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("确认收货？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();//点击完成后关闭dialog
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();//点击完成后关闭dialog
                take_order(orderNo);
            }
        });
        alertDialog = alertBuilder.create();
        //弹出dialog
        alertDialog.show();
    }

    //删除订单
    private void Delete_order(String orderNo) {
        // Shows a loading overlay that blocks touches until a callback dismisses it. The cast
        // throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        promptDialog = new PromptDialog((Activity) context);
        promptDialog.showLoading("删除中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.shop.example/orders/delete";
        // A user who is not logged in is sent an empty Authorization header.
        String token = "";
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // The order number goes as a parameter of an HTTP DELETE request.
        mMyOkhttp.delete().url(url).addHeader("Authorization", token).params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                // Success is judged by the code field in the JSON body, compared as the string
                // "200", not by the HTTP status code.
                HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                if (jsonBean.code.equals("200")) {
                    // The adapter never edits its own list after a change; the refresh depends
                    // wholly on whoever subscribes to this event reloading the data.
                    EventBus.getDefault().post(new MessageEvent("跟新数据"));
                } else {
                    ToastUtil.showShort(context, "" + jsonBean.message);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // An array body only clears the overlay and is logged; there is no refresh and no
                // message to the user.
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Failures clear the overlay and are only logged, so the user sees no error
                // message.
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onFailure:" + error_msg);
            }
        });
    }

    //取消订单
    private void Cancel_order(String orderNo) {
        // Same flow as Delete_order, but sent as a POST that carries the reason chosen in the
        // cancel dialog.
        promptDialog = new PromptDialog((Activity) context);
        promptDialog.showLoading("取消中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.shop.example/orders/cancel";
        String token = "";
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // cancel_content was checked for null by the dialog before this method was called.
        params.put("cancelReason", cancel_content);
        mMyOkhttp.post().url(url).addHeader("Authorization", token).params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                if (jsonBean.code.equals("200")) {
                    EventBus.getDefault().post(new MessageEvent("跟新数据"));
                } else {
                    ToastUtil.showShort(context, "" + jsonBean.message);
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

    //确认收货
    private void take_order(String orderNo) {
        promptDialog = new PromptDialog((Activity) context);
        promptDialog.showLoading("收货中");
        promptDialog.getDefaultBuilder().touchAble(false);
        // Confirming receipt is sent as a GET request with the order number as its parameter.
        String url = "http://api.shop.example/orders/confirm/receipt";
        String token = "";
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        mMyOkhttp.get().url(url).addHeader("Authorization", token).params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                if (jsonBean.code.equals("200")) {
                    // A success here, as with delete and cancel, only posts the refresh event; the
                    // row's status is not changed in place.
                    EventBus.getDefault().post(new MessageEvent("跟新数据"));
                } else {
                    ToastUtil.showShort(context, "" + jsonBean.message);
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


    /**
     * Caches findViewById results per view id. The cache stays valid because a holder's itemView
     * never changes, so only the first lookup for each id searches the layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            super(convertView);
        }

        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException at the caller's assignment or cast, not here.
            return (T) view;
        }

    }

}
