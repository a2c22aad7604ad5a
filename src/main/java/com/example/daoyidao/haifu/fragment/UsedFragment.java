/*
 * Shows a list of member voucher records, each marked with the used image. Each time the fragment
 * resumes, UsedData sends a GET to the ticket page endpoint with status=2 and a bearer header,
 * tagged with the fragment so onDestroy can cancel it. A reply whose code is "200" replaces the
 * RecyclerView adapter with a new ListAdapter over the returned records. A "401" code logs the
 * member out and opens EntryActivity; any other code only shows the server message.
 * SpaceItemDecoration adds 15 px above every row and below the last row.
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

public class UsedFragment extends Fragment {
    AppContext app = AppContext.getInstance();
    private String TAG = "UsedFragment";
    /**
     * Set in onCreateView and used by UsedData and onDestroy; onResume runs after onCreateView, so
     * it is set before the first request.
     */
    private MyOkHttp mMyOkhttp;
    /**
     * Replaced by a new instance on every successful fetch rather than updated in place.
     */
    ListAdapter listAdapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain mRecyclerView, because ButterKnife binds it next and
        // initListView needs that binding.
        View  view =  inflater.inflate(R.layout.fragment_not_used,container,false);
        ButterKnife.bind(this,view);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
        return view;
    }
    private void initListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // No horizontal gap, and 15 px of vertical spacing; see getItemOffsets for how the last
        // item differs.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 15);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
    }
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
         * 为子view设置外边距
         *
         * @param outRect 子view的外边距
         * @param parent  这货其实是mRecyclerView
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast holds because initListView installs a LinearLayoutManager; any other
            // manager would throw here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // Example with 3 items: items 0 and 1 get top 15 only, and item 2 gets top 15 and
                // bottom 15, so the list ends with a gap.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {//最后一个底部间隔topBottom
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom;//间隔
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // In horizontal mode every item gets top, left and bottom offsets, and only the
                // last item also gets a right offset.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {//最后一个右侧间隔leftRight
                    outRect.right = leftRight;
                }
                outRect.top = topBottom;//间隔
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after returning from another screen, at the
        // cost of one request per resume.
        UsedData();
    }

    // A reply still due when the fragment goes would reach no activity, so it is dropped.
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyOkhttp.cancel(this);
    }

    private void UsedData() {
        String url = "https://client.api.clinic.example/member/ticket/page";
        // Header value is "Bearer " followed by the stored token; none once a 401 reply has
        // logged the member out, and the server answers 401 again.
        String authHeader = "";
        if (app.userBean != null) {
            authHeader = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Only this status value is sent, so the server returns just the records this tab lists.
        params.put("status", "2");
        mMyOkhttp.get().url(url).addHeader("Authorization", authHeader)
                .params(params)
                .tag(this)//Add request tag is convenient to cancel the request
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The code field is compared as a string, so "200" and "401" must arrive
                        // exactly in that text form.
                        MemberVoucherBean jsonBean = BeanUtils.json2Bean(response.toString(), MemberVoucherBean.class);
                        if (jsonBean.code.equals("200")) {
                            listAdapter = new ListAdapter(getActivity(), jsonBean.data.records);
                            mRecyclerView.setAdapter(listAdapter);
                        } else if (jsonBean.code.equals("401")) {
                            // Both the user info and the profile info are cleared before
                            // EntryActivity opens.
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
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure the current adapter stays, so the list shows the last
                        // successful result or stays empty.
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {

        /**
         * The adapter keeps the list it is given and does not copy it.
         */
        private List<MemberVoucherBean.MemberVoucherData.MemberVoucherRecords> records;
        private Context mContext;
        public ListAdapter(Context context, List<MemberVoucherBean.MemberVoucherData.MemberVoucherRecords> records) {
            mContext = context;
            this.records = records;
        }

        public class TextHolder extends RecyclerView.ViewHolder {
            private TextView cashcoupon_title;
            private TextView cashcoupon_content;
            private TextView cashcoupon_time;
            private Button ok_btn;
            private ImageView bg_btn;

            public TextHolder(View itemView) {
                super(itemView);
                cashcoupon_title=(TextView) itemView.findViewById(R.id.cashcoupon_title);
                cashcoupon_content=(TextView) itemView.findViewById(R.id.cashcoupon_content);
                cashcoupon_time=(TextView) itemView.findViewById(R.id.cashcoupon_time);
                ok_btn=(Button) itemView.findViewById(R.id.ok_btn);
                bg_btn=(ImageView) itemView.findViewById(R.id.bg_btn);
            }
        }
        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.not_used_item,parent,false);
            return new TextHolder(inflate);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, final int position) {
            // The title is ticketPrice passed to BigDecimalUtil.div with divisor "100" and scale
            // 0.
            holder.cashcoupon_title.setText(BigDecimalUtil.div(records.get(position).ticketPrice,"100",0));
            holder.cashcoupon_content.setText(records.get(position).ticketName);
            // Both times must be numeric millisecond strings, because Long.valueOf throws on
            // anything else; the two formatted dates are joined with "-".
            holder.cashcoupon_time.setText(StringUtils.getDateTimeFromMillisecond(Long.valueOf(records.get(position).ticketStartTime))+"-"+StringUtils.getDateTimeFromMillisecond(Long.valueOf(records.get(position).ticketEffectiveTime)));
            // These are set on every bind because holders are recycled. The ok button is hidden
            // and the used image shown for each row.
            holder.ok_btn.setVisibility(View.GONE);
            holder.bg_btn.setVisibility(View.VISIBLE);
            holder.bg_btn.setImageResource(R.mipmap.used);
        }

        @Override
        public int getItemCount() {
            // The row count follows the records list given to the constructor.
            return records.size();
        }
    }

}
