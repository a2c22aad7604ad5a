/*
 * A PopupWindow that loads the claimable vouchers into a RecyclerView as soon as it is built and
 * lets the user claim one per row. Both requests carry the stored login token and tag this popup,
 * and JsonResponseHandler delivers their results on the main thread. A successful claim reloads
 * the list, so each row label follows the server's received flag. A server code of "401" in either
 * reply goes through logout, which clears the stored login and opens EntryActivity. A release
 * above the sheet layout, or a touch outside the window, closes it.
 */
package com.example.daoyidao.haifu.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.CashCouponBean;
import com.example.daoyidao.haifu.bean.VoucherReturnBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领取代金券的PopupWindow: lists the vouchers the shop offers (received = 1 once this member has
 * claimed one) and claims one; a claimed voucher joins the member's unused vouchers.
 */
public class CashCouponPopupwindow extends PopupWindow {

    private View view;
    private RecyclerView mRecyclerView;
    private Context context;
    private MyOkHttp mMyOkhttp;
    private String TAG = "CashCouponPopupwindow";
    /**
     * Shared app state; userBean is read again on every request, so a login made after the popup
     * opens is still picked up.
     */
    AppContext app = AppContext.getInstance();

    public CashCouponPopupwindow(Context mContext, View.OnClickListener itemsOnClick) {
        this.view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_cash_coupon, null);
        context = mContext;
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // The layout manager is set before the request starts, but the adapter is attached only
        // when the list reply arrives, so the list is blank until then.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        //代金券列表
        CashCouponData();

        // 设置弹窗的View
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        // Focusable so the popup receives key input, such as the back key, while it is shown.
        this.setFocusable(true);
        // 设置弹窗动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above pop_layout is outside the sheet and closes the popup.
                int height = view.findViewById(R.id.pop_layout).getTop();
                // pop_layout's getTop is measured from its parent, so comparing it with this
                // root-relative y assumes that parent is the root view.
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including touches inside the
                // sheet that no child handled.
                return true;
            }
        });
        //触摸弹窗外部区域可消失
        this.setOutsideTouchable(true);
    }

    /** 401: the session is gone, so log out and open the login screen. */
    private void logout(String message) {
        // Both stored profiles are cleared before the login screen starts, so EntryActivity opens
        // with no session.
        app.UserInfologout();
        app.PersonalProfileInfologout();
        dismiss();
        // Started from the Context given to the constructor, which therefore has to be able to
        // launch an Activity.
        context.startActivity(new Intent(context, EntryActivity.class));
        ToastUtil.showShort(context, message);
    }

    //可领取的代金券
    private void CashCouponData() {
        String url = "http://service.example/ticket/list";
        // With no logged-in user the Authorization header is sent with an empty value rather than
        // left out.
        String token = "";
        if (null != app.userBean) {
            token = "Bearer " + app.userBean.token;
        }
        // tag(this) marks the request with this popup, and the reply's Runnable is posted under
        // that same tag.
        mMyOkhttp.get().url(url).addHeader("Authorization", token).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                CashCouponBean jsonBean = BeanUtils.json2Bean(response.toString(), CashCouponBean.class);
                // The service's own code string chooses the branch; the HTTP status has already
                // been 2xx for this method to run.
                if (jsonBean.code.equals("200")) {
                    // A fresh ListAdapter replaces the old one on every load, so each reload
                    // rebinds every row.
                    mRecyclerView.setAdapter(new ListAdapter(jsonBean.data));
                } else if (jsonBean.code.equals("401")) {
                    logout(jsonBean.message);
                } else {
                    ToastUtil.showShort(context, "" + jsonBean.message);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // An array body is only logged, and the list keeps whatever it showed before.
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Network, status and parse failures are only logged, so the user sees no message
                // and the list stays unchanged.
                Log.d(TAG, "doPost onFailure:" + error_msg);
            }
        });
    }

    //领取代金券
    private void ReceiveData(String id) {
        String url = "http://service.example/member/ticket/receive";
        String token = "";
        if (null != app.userBean) {
            token = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        // The voucher id is the only parameter sent.
        params.put("id", id);
        mMyOkhttp.post().url(url).addHeader("Authorization", token).params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                VoucherReturnBean jsonBean = BeanUtils.json2Bean(response.toString(), VoucherReturnBean.class);
                if (jsonBean.code.equals("200")) {
                    ToastUtil.showShort(context, "领取成功");
                    // The list again, now with this one received.
                    CashCouponData();
                } else if (jsonBean.code.equals("401")) {
                    logout(jsonBean.message);
                } else {
                    ToastUtil.showShort(context, "" + jsonBean.message);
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

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {
        /**
         * The list from the reply is held as passed, not copied.
         */
        private List<CashCouponBean.CashCouponData> records;

        public ListAdapter(List<CashCouponBean.CashCouponData> records) {
            this.records = records;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.not_used_item, parent, false);
            return new TextHolder(inflate);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, final int position) {
            // position indexes records directly, since this adapter has no header rows.
            final CashCouponBean.CashCouponData data = records.get(position);
            //券金额
            holder.cashcoupon_title.setText(BigDecimalUtil.div(data.price, "100", 0));
            //券名, 使用条件
            holder.cashcoupon_content.setText(data.name + "（满" + BigDecimalUtil.div(data.useCondition, "100", 0) + "元可用）");
            //日期-日期, 已领数量
            holder.cashcoupon_time.setText(StringUtils.getDateTimeFromMillisecond(data.startTime) + "-"
                    + StringUtils.getDateTimeFromMillisecond(data.endTime) + "  已领" + data.claimNumber + "张");
            // Only receive == 1 shows the received label; any other value, including 0, shows the
            // claim text.
            holder.ok_btn.setText(data.receive == 1 ? "已领取" : "领取");
            // bg_btn comes from the shared not_used_item row layout and is hidden in every row of
            // this list.
            holder.bg_btn.setVisibility(View.GONE);
            // The id is captured through the final data, so a recycled holder gets a new listener
            // bound to its new voucher on each bind.
            holder.ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReceiveData(data.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        public class TextHolder extends RecyclerView.ViewHolder {
            private TextView cashcoupon_title, cashcoupon_content, cashcoupon_time;
            private Button ok_btn;
            private View bg_btn;

            public TextHolder(View itemView) {
                super(itemView);
                // The row's views are looked up once per holder and reused on every bind.
                cashcoupon_title = itemView.findViewById(R.id.cashcoupon_title);
                cashcoupon_content = itemView.findViewById(R.id.cashcoupon_content);
                cashcoupon_time = itemView.findViewById(R.id.cashcoupon_time);
                ok_btn = itemView.findViewById(R.id.ok_btn);
                bg_btn = itemView.findViewById(R.id.bg_btn);
            }
        }
    }
}
