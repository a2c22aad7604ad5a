/*
 * Shows the product ordering page: a header, a search field that opens SearchActivity, and a
 * three-column grid of goods categories. Categories are fetched on every onResume with the shared
 * MyOkHttp client, and a 200 reply installs a new grid layout manager and a GridAdapter over the
 * returned list. Tapping a category opens CommodityOrderActivity with its id and name. A 401 reply
 * clears the stored login and profile data and opens EntryActivity. Requests are tagged with the
 * fragment so that onDestroyView cancels them.
 */
package com.example.daoyidao.haifu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.CommodityOrderActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.SearchActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.AppService;
import com.example.daoyidao.haifu.bean.CommodityClassificationBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityOrderFragment extends Fragment {


    /**
     * The head_ views are all bound, but findViews hides every one except head_title.
     */
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.head_search)
    EditText head_search;
    @BindView(R.id.head_img)
    FrameLayout head_img;
    @BindView(R.id.head_img2)
    ImageView head_img2;
    /**
     * A click on this field opens SearchActivity.
     */
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private MyOkHttp mMyOkhttp;
    private String TAG = "CommodityOrderFragment";
    /**
     * Holds the dialog of the latest request; each request's callbacks use their own captured
     * copy.
     */
    private PromptDialog promptDialog;


    AppContext app = AppContext.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_order, container, false);
        ButterKnife.bind(this, view);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        // Runs after ButterKnife.bind, so the header views are non-null.
        findViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads categories every time the page returns to the front.
        CommodityClassificationData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给没有 Activity 的本页
    }

    private void findViews() {
        head_search.setVisibility(View.GONE);
        head_title.setVisibility(View.VISIBLE);
        head_text.setVisibility(View.GONE);
        head_img.setVisibility(View.GONE);
        head_img2.setVisibility(View.GONE);
        head_title.setText("产品订购");

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索点击
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }


    //分类请求数据
    private void CommodityClassificationData() {

        // 每次请求关自己的加载框 (再次 onResume 时前一个请求还没回来也一样)
        final PromptDialog promptDialog = this.promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("加载中");

        String url = "http://api.shop.example/good/type/list";
        String bearer;
        if (app.userBean != null) {
            bearer = "Bearer " + app.userBean.token;
        } else {
            bearer = "";
        }


        mMyOkhttp.get().url(url).addHeader("Authorization", bearer).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                //转换成实体类
                CommodityClassificationBean jsonBean = BeanUtils.json2Bean(
                        response.toString(), CommodityClassificationBean.class);
                if (jsonBean.code.equals("200")) {
                    //得到返回的数据
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    mRecyclerView.setAdapter(new GridAdapter(getActivity(), jsonBean.data));
                } else if (jsonBean.code.equals("401")) {
                    AppContext app = AppContext.getInstance();
                    // Both the stored user info and the personal profile are cleared before the
                    // login screen opens.
                    app.UserInfologout();
                    app.PersonalProfileInfologout();
                    Intent intent = new Intent(getActivity(), EntryActivity.class);
                    startActivity(intent);
                    ToastUtil.showShort(getActivity(), jsonBean.message);
                } else {
                    ToastUtil.showShort(getActivity(), jsonBean.message + "");
                }

            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // A top-level JSON array only closes the dialog and leaves the grid unchanged.
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Failures only log; an earlier grid, if any, stays visible.
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onFailure:" + error_msg);

            }
        });
    }

    //分类列表适配器
    class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {

        private Context context;
        private List<CommodityClassificationBean.CommodityClassificationList> list;

        public GridAdapter(Context context, List<CommodityClassificationBean.CommodityClassificationList> nodeBeans) {
            this.context = context;
            this.list = nodeBeans;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.ptrrv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            holder.textView.setText(list.get(position).name);

            // A recycled cell would otherwise keep the previous category's product name, so the
            // null case writes an empty string.
            if (list.get(position).productName != null) {
                holder.tv.setText("" + list.get(position).productName);
            } else {
                holder.tv.setText("");
            }

            // The cover path is appended to the AppService.http_img prefix, and the same default
            // picture stands in while loading and on error.
            String img1 = AppService.http_img + list.get(position).coverPicture;

            Glide.with(getActivity()).load(img1).apply(new RequestOptions()
                    .placeholder(R.mipmap.main_1_default_picture)
                    .error(R.mipmap.main_1_default_picture).dontAnimate().centerCrop()).into(holder.img);
            // The position is captured at bind time. The list is only ever replaced together with
            // a new adapter, so it still points at the same category when tapped.
            holder.ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityOrderActivity.class);
                    // CommodityOrderActivity receives the category's id and name as the extras id
                    // and name.
                    intent.putExtra("id", list.get(position).id);
                    intent.putExtra("name", list.get(position).name);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the cell's views once; ok_btn is the view that takes the tap.
         */
        class Holder extends RecyclerView.ViewHolder {

            private LinearLayout ok_btn;
            private TextView textView;
            private TextView tv;
            private ImageView img;

            public Holder(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.tvContent);
                tv = (TextView) itemView.findViewById(R.id.tv);
                ok_btn = (LinearLayout) itemView.findViewById(R.id.ok_btn);
                img = (ImageView) itemView.findViewById(R.id.img);
            }
        }

    }

}
