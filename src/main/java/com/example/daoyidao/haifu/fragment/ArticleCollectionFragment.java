/*
 * Shows a list of collected articles in a pull-to-refresh list and lets the user open or remove
 * each one. onResume requests up to 100 entries and, on code 200, swaps in a new PtrrvAdapter.
 * Tapping a row opens ContentDetailsActivity; its delete button asks for confirmation, posts the
 * entry's otherId and reloads the list on success. Both requests send the stored token as a Bearer
 * header and are tagged with this fragment, so onDestroyView can cancel any still pending. A 401
 * reply clears the stored user and profile and opens EntryActivity.
 */
package com.example.daoyidao.haifu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.ContentDetailsActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.adapter.PtrrvBaseAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.ContinuingLearning;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.DemoLoadMoreView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleCollectionFragment extends Fragment {

    /**
     * ButterKnife.bind in onCreateView assigns this; it is null before that and again after the
     * binding's unbind.
     */
    @BindView(R.id.ptrrv)
    PullToRefreshRecyclerView mPtrrv;
    private String TAG = "ContinuingLearningActivity";
    /**
     * Shared client taken from AppContext; cancel(this) in onDestroyView drops every request
     * tagged with this fragment, including removals sent from the adapter.
     */
    private MyOkHttp mMyOkhttp;
    private PtrrvAdapter mAdapter;
    /**
     * Each request reads userBean from here, so a login or logout elsewhere changes the token the
     * next request sends.
     */
    AppContext app = AppContext.getInstance();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_article_collection, parent, false);
        // Must run before initListView, which dereferences the mPtrrv set by this bind.
        ButterKnife.bind(this, v);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        initListView();
        return v;
    }

    /**
     * Sets up the list once per view with a linear layout, dividers and a load-more footer. The
     * load-more and refresh listeners only end their progress state and request nothing, because
     * onResume fetches the list whole.
     */
    private void initListView() {
        mPtrrv.setSwipeEnable(true);
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(getActivity(), mPtrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("-loading-");
        loadMoreView.setLoadMorePadding(100);

        mPtrrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {

            @Override
            public void onLoadMoreItems() {
                // Ends the load-more state at once; no further page is ever requested.
                mPtrrv.setOnLoadMoreComplete();
                mPtrrv.onFinishLoading(false, false);
            }
        });

        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh makes no request; it only stops the indicator and leaves the current
                // adapter in place.
                mPtrrv.setOnRefreshComplete();
                mPtrrv.onFinishLoading(true, false);
            }
        });
        mPtrrv.getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mPtrrv.setLoadMoreFooter(loadMoreView);
        mPtrrv.setLoadmoreString("loading");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ContentDetailsActivity or EntryActivity shows
        // a fresh list.
        ContinuingLearningData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给没有 Activity 的本页
    }

    /**
     * Sends one GET with size 100 and otherType 2 and no page parameter, so only that one reply is
     * ever shown.
     */
    private void ContinuingLearningData() {
        String url = "https://api.clinic-shop.example/member/collection/page";
        String token;
        // With no stored user, the Authorization header is sent empty rather than left out, and
        // the server's reply decides what follows, such as the 401 branch.
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        } else {
            token = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("size", "100");
        params.put("otherType", "2");
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization",token)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        ContinuingLearning jsonBean = BeanUtils.json2Bean(response.toString(), ContinuingLearning.class);
                        // code is compared as a string, so only exactly "200" or "401" takes those
                        // branches; every other value falls through to the message toast.
                        if (jsonBean.code.equals("200")) {
                            // A new adapter replaces the old one on each success, so the list
                            // shows only the latest reply's records.
                            mAdapter=new PtrrvAdapter(getActivity(),jsonBean.data.records);
                            mPtrrv.setAdapter(mAdapter);
                            mPtrrv.onFinishLoading(true, false);
                        } else if (jsonBean.code.equals("401")) {
                            // A 401 ends the session: user and profile data are cleared first,
                            // then EntryActivity opens over this screen, which is not finished.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(getActivity(), EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(getActivity(), jsonBean.message);
                        } else {
                            // Appending "" turns a null message into the text "null" instead of
                            // passing null to the toast.
                            ToastUtil.showShort(getActivity(), jsonBean.message + "");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        // A top-level array reply is only logged, and the list keeps its current
                        // adapter.
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed list load is only logged, with no toast, and the previous list
                        // stays on screen.
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * Adds spacing around items, with leftRight and topBottom as pixel offsets. getItemOffsets
     * casts the layout manager, so it must be a LinearLayoutManager.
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
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            //设置offset
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // Vertical example with leftRight 10 and topBottom 20: each item gets top 20, left
                // 10 and right 10, and only the last also gets bottom 20, closing the list with
                // the same gap.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    // last item
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;

            } else {
                // Horizontal mirrors this: each item gets top, left and bottom, and only the last
                // also gets right.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    // last item
                    outRect.right = leftRight;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }
        }
    }

    /**
     * Shows the records of one reply; lists must be non-null, because getItemCount calls size() on
     * it directly.
     */
    private class PtrrvAdapter extends PtrrvBaseAdapter<PtrrvAdapter.ViewHolder> {
        public List<ContinuingLearning.ContinuingLearningData.ContinuingLearningRecords> list;
        public Context context;

        public PtrrvAdapter(Context context, List<ContinuingLearning.ContinuingLearningData.ContinuingLearningRecords> lists) {
            super(context);
            this.context = context;
            list = lists;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.technical_support_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // articles
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen receives the article's title and id, plus type 1.
                    Intent intent = new Intent(context, ContentDetailsActivity.class);
                    intent.putExtra("title", list.get(position).article.title);
                    intent.putExtra("id", list.get(position).article.id);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });

            // The cover path is appended to a fixed image host; the same default picture shows
            // while loading and when loading fails.
            String img = "http://img.clinic-shop.example/" + list.get(position).article.coverPicture;
            Glide.with(mContext)
                    .load(img)
                    .apply(new RequestOptions().placeholder(R.mipmap.main_1_default_picture)
                            .error(R.mipmap.main_1_default_picture)//加载失败展示的图片
                            .dontAnimate()//使加载的图片不要有过渡效果
                            .centerCrop())
                    .into(holder.img);

            holder.title.setText(list.get(position).article.title);
            holder.content.setText(list.get(position).article.content);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the entry's otherId, not article.id; the removal request identifies
                    // the entry by otherId.
                    showDelete_orderDialog(list.get(position).otherId);
                }
            });
        }
        /**
         * Kept as a field so the button handlers can dismiss it; each call replaces it with the
         * newest dialog.
         */
        private AlertDialog alertDialog;
        public void showDelete_orderDialog(int otherId) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
            alertBuilder.setTitle("是否删除该收藏？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            // Dismisses the dialog first, then sends the removal with the captured
                            // otherId.
                            collect_Data(otherId);

                        }
                    });
            alertDialog = alertBuilder.create();
            alertDialog.show();
        }
        /**
         * Posts type 2, otherId and otherType 2 to the collection save endpoint. On code 200 it
         * shows a toast and calls ContinuingLearningData, which builds a new adapter in place of
         * this one.
         */
        private void collect_Data(int otherId) {
            String url = "https://api.clinic-shop.example/member/collection/save";
            String token;
            if (app.userBean != null) {
                token = "Bearer " + app.userBean.token;
            } else {
                token = "";
            }
            Map<String, String> params = new HashMap<>();
            params.put("type", "2");
            params.put("otherId", otherId + "");
            params.put("otherType", "2");
            mMyOkhttp.post()
                    .url(url)
                    .addHeader("Authorization",token)
                    .params(params)
                    .tag(ArticleCollectionFragment.this)
                    .enqueue(new JsonResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                            HeadBean jsonBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                            if (jsonBean.code.equals("200")) {
                                ToastUtil.showShort(mContext, "删除成功");
                                ContinuingLearningData();
                            } else if (jsonBean.code.equals("401")) {
                                AppContext app = AppContext.getInstance();
                                app.UserInfologout();
                                app.PersonalProfileInfologout();
                                Intent intent = new Intent(mContext, EntryActivity.class);
                                startActivity(intent);
                                ToastUtil.showShort(mContext, jsonBean.message);
                            } else {
                                ToastUtil.showShort(mContext, jsonBean.message + "");
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, JSONArray response) {
                            Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            Log.d(TAG, "doPost onFailure:" + error_msg);
                            // Unlike the list load, a failed removal also shows the user a toast.
                            ToastUtil.showShort(mContext, "与服务器断开连接！");
                        }
                    });
        }

        /**
         * Looks up each row's views once per holder, so binding only sets data and listeners.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout line;
            private TextView title, content;
            private ImageView img;
            private TextView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                line = (LinearLayout) itemView.findViewById(R.id.line);
                title = (TextView) itemView.findViewById(R.id.title);
                content = (TextView) itemView.findViewById(R.id.content);
                img = (ImageView) itemView.findViewById(R.id.img);
                delete = (TextView) itemView.findViewById(R.id.delete);
            }
        }
    }
}
