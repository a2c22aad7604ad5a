/*
 * Shows a pull-to-refresh list of continuing-education articles and reloads it every time the
 * screen comes to the front. onCreate binds the views and gets the shared HTTP client, then
 * initListView sets up the back button, list layout, divider, load-more footer and the refresh and
 * paging listeners. onResume calls ContinuingLearningData, which sends a GET request carrying the
 * user's token. When the body's code is "200" it builds a new PtrrvAdapter over the returned
 * records and installs it; when the code is "401" it logs the user out and opens the login screen.
 * The inner adapter draws each record and opens a detail screen when a row is tapped.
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

public class ContinuingLearningActivity extends BaseActivity {
    /**
     * Tag for the request callbacks' log lines.
     */
    private String TAG = "ContinuingLearningActivity";
    @BindView(R.id.head_return)
    Button head_return;//继续教育返回
    @BindView(R.id.head_title)
    TextView head_title;//继续教育标题
    @BindView(R.id.ptrrv)
    PullToRefreshRecyclerView mPtrrv;
    /**
     * Taken from AppContext in onCreate; onResume always runs after onCreate, so it is set before
     * the first request.
     */
    private MyOkHttp mMyOkhttp;
    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    private PtrrvAdapter mAdapter;
    /**
     * Its userBean is read each time a request is built, so the token reflects the login state at
     * that moment.
     */
    AppContext app = AppContext.getInstance();
    /**
     * A new dialog is made for each load, and each callback dismisses the one that is current.
     */
    private PromptDialog promptDialog;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuing_learning);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        // Must run before initListView, because it assigns head_return, head_title and mPtrrv;
        // without it those fields stay null.
        ButterKnife.bind(this);
        initListView();
    }

    private void initListView() {
        //return按钮点击事件
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContinuingLearningActivity.this.finish();
            }
        });
        head_title.setText("继续教育");
        // 允许滑动
        mPtrrv.setSwipeEnable(true);
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, mPtrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("-loading-");
        loadMoreView.setLoadMorePadding(100);

        mPtrrv.setLayoutManager(new LinearLayoutManager(this));

        // No further page is ever fetched: the listener only ends the load-more state at once,
        // since the one request already asks for up to 100 records.
        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                mPtrrv.setOnLoadMoreComplete();
                mPtrrv.onFinishLoading(false, false);
            }
        });

        // Pulling to refresh only ends the refresh state and sends no request; new data arrives
        // only through onResume.
        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPtrrv.setOnRefreshComplete();
                mPtrrv.onFinishLoading(true, false);
            }
        });

        mPtrrv.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Attaches the footer built above, which has its own loading text and 100 padding.
        mPtrrv.setLoadMoreFooter(loadMoreView);
        mPtrrv.setLoadmoreString("loading");

    }
    /**
     * Runs on the first show and on every return, for example from ContentDetailsActivity, so the
     * list is fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //加载继续教育数据
        ContinuingLearningData();
    }
    /*获取继续教育数据*/
    private void ContinuingLearningData() {
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中");
        String url = "https://service.clinic.example/article/page";
        // Holds "Bearer " plus the token when a user is stored, otherwise an empty string; the
        // Authorization header is sent in both cases.
        final String authHeader;
        if(app.userBean!=null){
            authHeader="Bearer "+app.userBean.token;
        }else {
            authHeader="";
        }
        Map<String, String> params = new HashMap<String, String>();
        // Asks for type "1" with size "100"; no page number is sent.
        params.put("type","1");
        params.put("size","100");
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization",authHeader)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        promptDialog.dismissImmediately();
                        // The code checked below comes from the JSON body, not from the HTTP
                        // status.
                        TechnicalSupportBean jsonBean = BeanUtils.json2Bean(response.toString(), TechnicalSupportBean.class);
                        if (jsonBean.code.equals("200")) {
                            // The adapter keeps the records list itself, so getItemCount depends
                            // on records being non-null.
                            mAdapter = new PtrrvAdapter(ContinuingLearningActivity.this,jsonBean.data.records);
                            mPtrrv.setAdapter(mAdapter);
                            mPtrrv.onFinishLoading(true, false);

                        }else if(jsonBean.code.equals("401")){
                            // On "401" both the user and profile info are cleared and
                            // EntryActivity is started; this activity is not finished, so it stays
                            // on the back stack.
                            AppContext app=AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent=new Intent(ContinuingLearningActivity.this,EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(ContinuingLearningActivity.this,jsonBean.message);
                        }
                        else  {
                            // The "" + concatenation turns a null message into the text "null"
                            // instead of passing null.
                            ToastUtil.showShort(ContinuingLearningActivity.this, "" + jsonBean.message);
                        }
                    }

                    // An array body only closes the dialog and leaves the current list unchanged.
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure only logs and closes the dialog; no message is shown and the
                        // earlier list stays.
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();
                    }
                });
    }


    /**
     * Adapter that draws one technical_support_item row per record and opens
     * ContentDetailsActivity on tap.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.ViewHolder> {
        /**
         * Used to build the detail Intent.
         */
        public Context context;

        public List<TechnicalSupportBean.TechnicalSupportData.TechnicalSupportRecords> list;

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
            // The delete view in the row layout is always hidden on this screen.
            holder.delete.setVisibility(View.GONE);
            // The listener reads list.get(position) when tapped, using the position captured when
            // the row was bound, and passes title, id and isCollection (as "type").
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ContentDetailsActivity.class);
                    intent.putExtra("title", "" + list.get(position).title);
                    intent.putExtra("id", list.get(position).id);
                    intent.putExtra("type", list.get(position).isCollection);
                    startActivity(intent);
                }
            });
            // Cover image address is a fixed media-host prefix joined with the record's
            // coverPicture.
            String img = "http://media.clinic.example/" + list.get(position).coverPicture;
            // Uses mContext from the base adapter; the default picture shows while loading and if
            // loading fails, and centerCrop fills the ImageView.
            Glide.with(mContext).load(img)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.main_1_default_picture)
                            .error(R.mipmap.main_1_default_picture)
                            .dontAnimate()
                            .centerCrop())
                    .into(holder.img);
            holder.title.setText(list.get(position).title);
            holder.content.setText(list.get(position).content);
        }
        /**
         * Finds the row's views once, so binding a row does no lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title, content,delete;
            private LinearLayout line;
            private ImageView img;// 图片

            public ViewHolder(View itemView) {
                super(itemView);
                line=(LinearLayout) itemView.findViewById(R.id.line);
                title = (TextView) itemView.findViewById(R.id.title);
                content = (TextView) itemView.findViewById(R.id.content);
                img = (ImageView) itemView.findViewById(R.id.img);
                delete=(TextView) itemView.findViewById(R.id.delete);
            }
        }

    }
}
