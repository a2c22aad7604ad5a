/*
 * Shows the signed-in member's unused vouchers in a vertical list and reloads them from the server
 * each time the fragment resumes. onCreateView binds the views, takes the shared HTTP client from
 * AppContext and sets up the layout manager and spacing. onResume sends a GET tagged with the
 * fragment. Its JSON callback either builds a fresh ListAdapter from the returned records, or, on
 * server code 401, clears the stored login and opens EntryActivity. onDestroy cancels by the same
 * tag. ListAdapter and SpaceItemDecoration are inner classes, so they use the fragment's
 * getActivity and startActivity directly.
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
import com.example.daoyidao.haifu.activity.CommodityClassificationActivity;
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

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotUsedFragment extends Fragment {

    /**
     * Bound by ButterKnife.bind in onCreateView and null before that, so initListView must run
     * only after binding.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Replaced by a new adapter on every successful load instead of being updated in place.
     */
    ListAdapter listAdapter;
    private MyOkHttp mMyOkhttp;
    private PromptDialog promptDialog;
    /**
     * Read when the fragment object is created. userBean is checked again on each load, so a login
     * or logout that happens later is still seen.
     */
    AppContext app=AppContext.getInstance();
    private String TAG="NotUsedFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_used, container,
                false);
        // Must come before initListView, which uses mRecyclerView.
        ButterKnife.bind(this, view);
        //实例化请求对象
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
        return view;
    }

    private void initListView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Gives 0 px left and right, 15 px above every row, and 15 px below the last row only. The
        // values are raw pixels written into the offset Rect.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 15));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen fetches the list again.
        NotUsedData();
    }

    //页面销毁时取消还没回来的请求, 免得回调时已没有页面
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests whose tag is this fragment, matching .tag(this) in NotUsedData.
        mMyOkhttp.cancel(this);
    }

    private void NotUsedData(){
        //只用一个加载框: 上次还没回来时再加载, 显示的还是它
        if(promptDialog==null){
            promptDialog=new PromptDialog(getActivity());
        }
        promptDialog.showLoading("加载中");

        String url="http://service.example/member/ticket/page";

        //401 回复已退出登录时没有 token, 服务器再回 401
        String TokenKey="";
        if(app.userBean!=null){
            TokenKey="Bearer "+app.userBean.token;
        }

        Map<String,String> params=new HashMap<>();
        //未使用=0
        params.put("status","0");

        // The request is asynchronous. Every branch of the handler below dismisses the loading
        // dialog, so the dialog never stays open.
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization",TokenKey)
        .params(params)
        .tag(this)
        .enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                promptDialog.dismissImmediately();

                // The server's own code field, not the HTTP status, chooses the branch below.
                MemberVoucherBean jsonBean = BeanUtils.json2Bean(response.toString(), MemberVoucherBean.class);

                if (jsonBean.code.equals("200")) {
                    // Each success builds a new adapter over the returned records list, replacing
                    // whatever was shown.
                    listAdapter=new ListAdapter(getActivity(),jsonBean.data.records);
                    mRecyclerView.setAdapter(listAdapter);
                } else if (jsonBean.code.equals("401")){
                    // This shadows the app field, but it holds the same AppContext instance.
                    AppContext app = AppContext.getInstance();
                    //存入用户以退出
                    app.UserInfologout();
                    app.PersonalProfileInfologout();

                    // The user is sent to the entry screen after the login state is cleared, and
                    // then the server message is shown.
                    Intent intent=new Intent(getActivity(),EntryActivity.class);
                    startActivity(intent);
                    ToastUtil.showShort(getActivity(), jsonBean.message);
                }else {
                    ToastUtil.showShort(getActivity(), jsonBean.message);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // A top-level JSON array reply only closes the dialog; the list keeps whatever it
                // showed before.
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                promptDialog.dismissImmediately();
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d(TAG, "doPost onFailure:" + error_msg);
                // On failure the list keeps its previous contents, and nothing is shown to the
                // user beyond closing the dialog.
                promptDialog.dismissImmediately();
            }
        });
    }

    /**
     * Binds each voucher record to a not_used_item row. Every row shows the same action button,
     * which opens the commodity classification screen.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {

        private Context mContext;
        /**
         * Held by reference; getItemCount reads its size directly.
         */
        private List<MemberVoucherBean.MemberVoucherData.MemberVoucherRecords> records;

        public ListAdapter(Context context,List<MemberVoucherBean.MemberVoucherData.MemberVoucherRecords> records) {
            mContext = context;
            this.records=records;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.not_used_item, parent, false);
            return new TextHolder(inflate);
        }

        /**
         * Each bind reads the record at position. ticketStartTime and ticketEffectiveTime are
         * parsed with Long.valueOf, so a value that is not a whole number throws
         * NumberFormatException during binding.
         */
        @Override
        public void onBindViewHolder(TextHolder holder, int position) {
            //券金额
            holder.cashcoupon_title.setText(BigDecimalUtil.div(records.get(position).ticketPrice,"100",0));
            //券名
            holder.cashcoupon_content.setText(records.get(position).ticketName);
            //日期-日期
            holder.cashcoupon_time.setText(StringUtils.getDateTimeFromMillisecond(Long.valueOf(records.get(position).ticketStartTime))+"-"+
                    StringUtils.getDateTimeFromMillisecond(Long.valueOf(records.get(position).ticketEffectiveTime)));
            // Both visibilities are set on every bind, so a reused row always shows the button and
            // hides the image.
            holder.ok_btn.setVisibility(View.VISIBLE);
            holder.bg_btn.setVisibility(View.GONE);
            holder.ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the activity with no extras, so the voucher in this row is not passed
                    // on.
                    Intent intent = new Intent(getActivity(), CommodityClassificationActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Looks up the row's views once so that later binds can reuse them.
         */
        public class TextHolder extends RecyclerView.ViewHolder {
            private TextView
                    cashcoupon_title //券金额
                    ,cashcoupon_content //券名
                    ,cashcoupon_time //日期-日期
            ;
            private ImageView bg_btn;
            private Button ok_btn;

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
    /**
     * 添加item之间的空间
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixels for the left and right sides of every item. In a horizontal list, the last item
         * also gets this much on its right.
         */
        private int leftRight;
        /**
         * Pixels for the top side of every item. In a vertical list, the last item also gets this
         * much on its bottom.
         */
        private int topBottom;

        public SpaceItemDecoration(int leftRight, int topBottom) {
            this.leftRight = leftRight;
            this.topBottom = topBottom;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Draws nothing extra; the spacing comes only from getItemOffsets.
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // The cast requires a LinearLayoutManager, and initListView sets one.
            LinearLayoutManager linearLayoutManager= (LinearLayoutManager) layoutManager;
            if(linearLayoutManager.getOrientation()==LinearLayoutManager.VERTICAL){
                // Example: in a vertical list of 5 items, position 4 gets bottom 15 as well as top
                // 15. The other rows get only top 15, so there is a 15 px gap between rows and 15
                // px after the last one.
                if(parent.getChildAdapterPosition(view)==linearLayoutManager.getItemCount()-1)
                    //最后一个item额外设置底部空间
                    outRect.bottom = topBottom;
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;
            }else {
                // Mirrors the vertical case: only the last item gets a right offset, so the gaps
                // come from each item's left side.
                if(parent.getChildAdapterPosition(view)==linearLayoutManager.getItemCount()-1)
                    //最后一个item额外设置右边空间
                    outRect.right = leftRight;
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }
        }
    }
}
