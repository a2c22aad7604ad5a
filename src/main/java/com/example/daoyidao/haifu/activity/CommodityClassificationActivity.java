/*
 * Lists product categories fetched from the server in a pull-to-refresh list, and opens a
 * category's item list when a row is tapped. onCreate binds the views, registers the activity with
 * ExitApplication and sets up the header buttons and the list. onResume starts the GET request, so
 * the list is fetched again each time the screen returns to the foreground. The JSON reply is
 * parsed into a CommodityClassificationBean: code "200" builds a new PtrrvAdapter from its data,
 * "401" signs the user out and opens EntryActivity, and any other code shows the server message.
 * Pull-to-refresh and load-more only end their indicators and send no request.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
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

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.PtrrvBaseAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.CommodityClassificationBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.DemoLoadMoreView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityClassificationActivity extends BaseActivity {

    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    private static final int TIME = 1000;
    private static final int ITEM_SIZE_OFFSET = 20;
    /**
     * Passed to the adapter's setCount when the category results arrive.
     */
    private static final int DEFAULT_ITEM_SIZE = 100;

    private String TAG = "MallFragment";
    //标题
    @BindView(R.id.head_title)
    TextView head_title;
    //搜索按钮
    @BindView(R.id.head_text)
    ImageView head_text;
    //返回
    @BindView(R.id.head_return)
    Button head_return;

    @BindView(R.id.ptrrv)
    PullToRefreshRecyclerView mPtrrv;

    private PtrrvAdapter mAdapter;

    private MyOkHttp mMyOkhttp;
    /**
     * Singleton that is read at request time for the signed-in user's token.
     */
    AppContext app = AppContext.getInstance();
    private PromptDialog promptDialog;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_classification);
        // Must be set here, before onResume issues the first request through it.
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);//将activity加入到LIst里
        initListView();
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        head_title.setText("商品分类");
        // The header image opens SearchActivity; coming back from it resumes this screen, which
        // fetches the list again.
        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CommodityClassificationActivity.this,SearchActivity.class);
                startActivity(i);
            }
        });

        mPtrrv.setSwipeEnable(true);
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, mPtrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("-loading-");
        loadMoreView.setLoadMorePadding(100);

        mPtrrv.setLayoutManager(new LinearLayoutManager(this));
        //加载更多
        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {

            @Override
            public void onLoadMoreItems() {
                // Closes the load-more state at once without requesting another page.
                mPtrrv.setOnLoadMoreComplete();
                mPtrrv.onFinishLoading(false, false);
            }
        });

        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Ends the refresh spinner at once; the data itself is only reloaded in onResume.
                mPtrrv.setOnRefreshComplete();
                mPtrrv.onFinishLoading(true, false);
            }
        });

        mPtrrv.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//添加分割线
        mPtrrv.setLoadMoreFooter(loadMoreView);//添加自定义加载更多view
        mPtrrv.setLoadmoreString("loading");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen is first shown and on every return, for example back from
        // SearchActivity or ItemListActivity. Each 200 reply replaces the adapter.
        CommodityClassificationData();
    }

    private void CommodityClassificationData() {
        // A new dialog is made on each call. Every response path below dismisses that call's own
        // dialog: object, array or failure.
        final PromptDialog promptDialog = this.promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中");
        String url = "https://api.shop.example/good/type/list";
        String authHeader = "";
        // With no signed-in user the Authorization header is still sent, but without a Bearer
        // token.
        if (app.userBean != null) {
            authHeader = "Bearer " + app.userBean.token;
        }
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", authHeader)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Closed before parsing, so the dialog goes away whichever branch follows.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        CommodityClassificationBean jsonBean = BeanUtils.json2Bean(response.toString(), CommodityClassificationBean.class);
                        if (jsonBean.code.equals("200")) {
                            // A fresh adapter replaces any earlier one on each 200 reply, so the
                            // rows always reflect the latest fetch.
                            mAdapter = new PtrrvAdapter(CommodityClassificationActivity.this, jsonBean.data);
                            mAdapter.setCount(DEFAULT_ITEM_SIZE);
                            mPtrrv.setAdapter(mAdapter);
                            mPtrrv.onFinishLoading(true, false);
                        } else if (jsonBean.code.equals("401")) {
                            AppContext app = AppContext.getInstance();
                            // Clears the stored user and profile data before sending the user to
                            // sign in again. This activity is not finished and stays beneath
                            // EntryActivity.
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(CommodityClassificationActivity.this, EntryActivity.class);//再次重新登录
                            startActivity(intent);
                            ToastUtil.showShort(CommodityClassificationActivity.this, jsonBean.message);
                        } else {
                            ToastUtil.showShort(CommodityClassificationActivity.this, "" + jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(final int statusCode, final String error_msg) {
                        // On failure the dialog closes and the previous adapter, if any, stays in
                        // place; nothing is shown to the user.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * Each row shows a category's name, and tapping the row's tx layout opens ItemListActivity
     * with that category's id. Its context is this activity, passed in when the adapter is
     * created.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.ViewHolder> {

        private Context context;
        private List<CommodityClassificationBean.CommodityClassificationList> list;

        public PtrrvAdapter(Context context, List<CommodityClassificationBean.CommodityClassificationList> list) {
            super(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_classification_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // position is captured final for the click listener, so the id looked up on click is
            // the one for the position at bind time.
            holder.tv.setText(list.get(position).name);
            holder.tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ItemListActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    // startActivity here is the enclosing activity's method, reachable because
                    // this adapter is an inner class.
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout tx;
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per inflated row and reused each time the holder is
                // bound again.
                tx = (LinearLayout) itemView.findViewById(R.id.tx);
                tv = (TextView) itemView.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Pads the items of a LinearLayoutManager list. leftRight is the horizontal padding and
     * topBottom the vertical one, and the last item also gets padding at the list's end.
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
            // The cast needs a LinearLayoutManager; any other layout manager throws
            // ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // Example, vertical with leftRight 10 and topBottom 8: every item gets top 8 and
                // left and right 10. Only the last item adds bottom 8, so the list ends with an 8
                // gap after it.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // Horizontal mirrors it: each item gets top, bottom and left padding, and only the
                // last also gets right padding, for example 10 after the final item when leftRight
                // is 10.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.right = leftRight;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }
        }
    }
}
