/*
 * Lists technical-support articles in a pull-to-refresh list and opens one in
 * ContentDetailsActivity when it is tapped. onCreate binds the views and configures the
 * PullToRefreshRecyclerView. onResume fetches on every resume, with type "2" and size "100",
 * sending a bearer token only when a user is stored. The body's code field decides the outcome:
 * "200" replaces the adapter with the new records, "401" clears the stored user and profile and
 * opens EntryActivity, and anything else shows the message. The pull and load-more gestures fetch
 * nothing; they only end their own loading state.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.PtrrvBaseAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.TechnicalSupportBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.DemoLoadMoreView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class TechnicalSupportActivity extends BaseActivity {

    private String TAG = "TechnicalSupportActivity";
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.ptrrv)
    PullToRefreshRecyclerView mPtrrv;
    private MyOkHttp mMyOkhttp;
    private PromptDialog promptDialog;
    private PtrrvAdapter mAdapter;
    /**
     * Held for the life of the activity; TechnicalSupportData reads userBean from it again on
     * every load.
     */
    AppContext app = AppContext.getInstance();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_support);
        ButterKnife.bind(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
    }

    private void initListView() {

        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("技术支持");

        mPtrrv.setSwipeEnable(true);
        // The footer is built against the inner RecyclerView here and attached further down with
        // setLoadMoreFooter.
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, mPtrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("-loading-");
        loadMoreView.setLoadMorePadding(100);
        mPtrrv.setLayoutManager(new LinearLayoutManager(this));
        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            // Load-more completes straight away without requesting data, so the list never grows
            // past the first load.
            @Override
            public void onLoadMoreItems() {
                // 上拉加载更多
                mPtrrv.setOnLoadMoreComplete();
                mPtrrv.onFinishLoading(false, false);
            }
        });
        // Pull-to-refresh likewise only marks completion; new data arrives only through onResume.
        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                mPtrrv.setOnRefreshComplete();
                mPtrrv.onFinishLoading(true, false);

            }
        });
        mPtrrv.getRecyclerView().addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mPtrrv.setLoadMoreFooter(loadMoreView);
        mPtrrv.setLoadmoreString("loading");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, so values such as isCollection are read fresh after returning
        // from ContentDetailsActivity.
        TechnicalSupportData();
    }

    private void TechnicalSupportData() {
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中");
        String url = "http://api.medapp.example/article/page";

        String authHeader;

        // Unlike SystemNotificationActivity, loading goes ahead without a stored user; the
        // Authorization header is then sent with no token.
        if (app.userBean != null) {
            authHeader = "Bearer " + app.userBean.token;
        } else {
            authHeader = "";
        }

        Map<String, String> params = new HashMap<>();
        // Both values are sent as strings in a single request; no page value is sent, so one page
        // is all that is fetched.
        params.put("type", "2");
        params.put("size", "100");

        mMyOkhttp.get()
                .url(url).addHeader("Authorization", authHeader)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Dismissed before parsing, so the dialog closes even if mapping the body
                        // fails.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        TechnicalSupportBean jsonBean = BeanUtils.json2Bean(response.toString(), TechnicalSupportBean.class);
                        if (jsonBean.code.equals("200")) {

                            // A new adapter replaces the old one on every "200", so the list shows
                            // only this load's records.
                            mAdapter = new PtrrvAdapter(TechnicalSupportActivity.this, jsonBean.data.records);
                            mPtrrv.setAdapter(mAdapter);
                            mPtrrv.onFinishLoading(true, false);

                        } else if (jsonBean.code.equals("401")) {
                            AppContext app = AppContext.getInstance();
                            // Stored user and profile data are cleared before the entry screen
                            // starts; this activity is not finished and stays beneath it.
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(TechnicalSupportActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(TechnicalSupportActivity.this, jsonBean.message);
                        } else {
                            // The "" + prefix turns a null message into the text "null" instead of
                            // passing null to the toast.
                            ToastUtil.showShort(TechnicalSupportActivity.this, "" + jsonBean.message);
                        }

                    }

                    // A top-level array body only closes the dialog; the list is left unchanged.
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {

                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    // Failures are only logged and the dialog is closed; the current list stays on
                    // screen.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();
                    }
                });

    }

    /**
     * Maps TechnicalSupportRecords into technical_support_item rows, and each row opens its
     * article in ContentDetailsActivity. It keeps the list it was given, so getItemCount needs a
     * non-null list.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.ViewHolder> {

        public List<TechnicalSupportBean.TechnicalSupportData.TechnicalSupportRecords> list;
        public Context context;

        public PtrrvAdapter(Context context, List<TechnicalSupportBean.TechnicalSupportData.TechnicalSupportRecords> lists) {
            super(context);
            this.context = context;
            list = lists;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.technical_support_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The item layout's delete view is always hidden in this list.
            holder.delete.setVisibility(View.GONE);
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ContentDetailsActivity.class);
                    // The "" + prefix turns a null title into the text "null" in the extra.
                    intent.putExtra("title", "" + list.get(position).title);
                    intent.putExtra("id", list.get(position).id);
                    intent.putExtra("type", list.get(position).isCollection);
                    startActivity(intent);
                }
            });

            // coverPicture is appended to a fixed image host prefix. The default picture shows
            // while loading and stays if loading fails, and centerCrop fills the ImageView.
            String img = "http://images.medapp.example/" + list.get(position).coverPicture;
            Glide.with(mContext).load(img).apply(new RequestOptions()
                    .placeholder(R.mipmap.main_1_default_picture) //加载成功之前占位图
                    .error(R.mipmap.main_1_default_picture) //加载错误之后的错误图
                    .dontAnimate()
                    .centerCrop()
            ).into(holder.img);

            holder.title.setText(list.get(position).title);
            holder.content.setText(list.get(position).content);
        }


        /**
         * Caches the five child views of a technical_support_item row so binding does not search
         * the row again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout line;
            private TextView title;
            private TextView content;
            private ImageView img;
            private TextView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.line);
                title = itemView.findViewById(R.id.title);
                content = itemView.findViewById(R.id.content);
                img = itemView.findViewById(R.id.img);
                delete = itemView.findViewById(R.id.delete);
            }
        }
    }

}
