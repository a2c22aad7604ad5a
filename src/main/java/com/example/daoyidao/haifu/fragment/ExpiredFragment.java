/*
 * Lists the member's vouchers that the server returns for status 3 and draws each one as an
 * expired card. onCreateView binds the views and sets up a vertical list with 15-pixel gaps. Every
 * onResume then sends a GET, and a reply with code 200 builds a fresh ListAdapter over the
 * returned records. A 401 code logs the member out and opens EntryActivity. Every other outcome
 * leaves whatever list was shown before.
 */
package com.example.daoyidao.haifu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.MemberVoucherBean;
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

public class ExpiredFragment extends Fragment {

    /**
     * Read for userBean each time a request is built, so a login or logout between resumes is
     * picked up.
     */
    AppContext app = AppContext.getInstance();
    /**
     * Null until the first 200 reply arrives, then replaced rather than updated by each later one.
     */
    ListAdapter listAdapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Taken from AppContext in onCreateView; requests are tagged with this fragment so that
     * onDestroy can cancel them.
     */
    private MyOkHttp mMyOkhttp;
    private String TAG = "ExpiredFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_used, container, false);
        ButterKnife.bind(this, view);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        initListView();
        return view;
    }

    private void initListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置为竖向排列
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Added once per created view; with (0, 15) every row gets 15 pixels above it, the last
        // row also gets 15 below, and there is no side margin.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 15));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this tab fetches the list again.
        ExpiredData();
    }

    // A reply still due when the fragment goes would reach no activity, so it is dropped.
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyOkhttp.cancel(this);
    }

    private void ExpiredData() {
        final String url = "https://client.api.clinic.example/member/ticket/page";
        // No token once a 401 reply has logged the member out; the server answers 401 again.
        String Authorization = "";
        if (app.userBean != null) {
            Authorization = "Bearer " + app.userBean.token;
        }
        final Map<String, String> params = new HashMap<>();
        // The only query parameter is status=3; no page or size is sent.
        params.put("status", "3");
        mMyOkhttp.get().url(url)
                .addHeader("Authorization", Authorization)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The reply is turned back into a string and mapped onto
                        // MemberVoucherBean; code is a string, so "200" and "401" are compared as
                        // text.
                        MemberVoucherBean jsonBean = BeanUtils.json2Bean(response.toString(), MemberVoucherBean.class);
                        if (jsonBean.code.equals("200")) {
                            // A new adapter over jsonBean.data.records replaces any earlier one,
                            // so rows from a previous load do not linger.
                            listAdapter = new ListAdapter(getActivity(), jsonBean.data.records);
                            mRecyclerView.setAdapter(listAdapter);
                        } else if (jsonBean.code.equals("401")) {
                            // Clears both the stored user and the personal profile data, then
                            // sends the member to EntryActivity and shows the server's message as
                            // a toast.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(getActivity(), EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(getActivity(), jsonBean.message);
                        } else {
                            ToastUtil.showShort(getActivity(), jsonBean.message);
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        // An array body is only logged, and the list keeps what it showed before.
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures are only logged, with no toast, so the user sees the previous
                        // list or an empty one.
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * Spacing is in pixels and is applied by getItemOffsets; onDraw only defers to the base class,
     * so nothing is painted between rows.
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

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Precondition: the list's layout manager must be a LinearLayoutManager, or this cast
            // throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {//竖向滚动
                // In a vertical list each row gets topBottom above it and leftRight on both sides,
                // and only the last adapter position also gets topBottom below. With (0, 15), rows
                // sit 15 apart and the list ends 15 below the last row.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {//横向滚动
                // A horizontal list mirrors this: leftRight goes before each item and after only
                // the last, and topBottom goes above and below every item.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.right = leftRight;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }

        }
    }

    /**
     * Binds voucher records to not_used_item cards, all in the same expired look; it keeps the
     * caller's list by reference.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {

        private List<MemberVoucherBean.MemberVoucherData.MemberVoucherRecords> records;
        private Context mContext;

        public ListAdapter(Context mContext, List<MemberVoucherBean.MemberVoucherData.MemberVoucherRecords> records) {
            this.mContext = mContext;
            this.records = records;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.not_used_item, parent, false);
            return new TextHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final TextHolder holder, final int position) {
            // ticketPrice is passed to BigDecimalUtil.div together with the string "100" and 0,
            // and the result becomes the card title.
            holder.cashcoupon_title.setText(BigDecimalUtil.div(records.get(position).ticketPrice, "100", 0));
            holder.cashcoupon_content.setText(records.get(position).ticketName);
            // Both times are millisecond strings, and the two formatted dates are joined by a
            // hyphen. Long.valueOf throws NumberFormatException if either string is null or not a
            // number.
            holder.cashcoupon_time.setText(StringUtils.getDateTimeFromMillisecond(Long.valueOf(records.get(position).ticketStartTime))
                    + "-" + StringUtils.getDateTimeFromMillisecond(Long.valueOf(records.get(position).ticketEffectiveTime)));
            // Every card hides the action button and shows the R.mipmap.expired image instead, so
            // no voucher in this list offers an action.
            holder.ok_btn.setVisibility(View.GONE);
            holder.bg_btn.setVisibility(View.VISIBLE);
            holder.bg_btn.setImageResource(R.mipmap.expired);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Looks up the five card views once per holder, so onBindViewHolder only has to set
         * values.
         */
        public class TextHolder extends RecyclerView.ViewHolder {

            private TextView cashcoupon_title;
            private TextView cashcoupon_content;
            private TextView cashcoupon_time;
            private Button ok_btn;
            private ImageView bg_btn;

            public TextHolder(View itemView) {
                super(itemView);
                cashcoupon_title = (TextView) itemView.findViewById(R.id.cashcoupon_title);
                cashcoupon_content = (TextView) itemView.findViewById(R.id.cashcoupon_content);
                cashcoupon_time = (TextView) itemView.findViewById(R.id.cashcoupon_time);
                ok_btn = (Button) itemView.findViewById(R.id.ok_btn);
                bg_btn = (ImageView) itemView.findViewById(R.id.bg_btn);
            }
        }

    }
}
