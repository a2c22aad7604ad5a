/*
 * Shows the signed-in user's collected goods in a vertical list and lets each entry be opened or
 * removed. The list is fetched on every onResume, and each successful reply replaces the
 * RecyclerView adapter with a new ListAdapter over the returned records. Removing an entry asks
 * for confirmation, posts to the collection save endpoint and, on success, fetches the whole list
 * again through the same loading method. All requests use the app-wide MyOkHttp client and are
 * tagged with this fragment, so onDestroyView can cancel them. A 401 reply on either request
 * clears the stored login and profile data and opens EntryActivity.
 */
package com.example.daoyidao.haifu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.example.daoyidao.haifu.activity.CommodityDetailsActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.AppService;
import com.example.daoyidao.haifu.bean.CommodityCollectionBean;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.github.cchao.MoneyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityCollectionFragment extends Fragment {


    /**
     * Bound by ButterKnife in onCreateView; it is null before that call.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Taken from AppContext in onCreateView; the same client serves loading, removal and
     * cancelling by tag.
     */
    private MyOkHttp mMyOkhttp;
    private String TAG = "CommodityCollectionFragment";
    /**
     * Replaced by a new instance on every successful load rather than updated in place.
     */
    ListAdapter listAdapter;
    /**
     * Recreated by each list load; the removal callbacks also dismiss whatever dialog this field
     * holds at that moment.
     */
    private PromptDialog promptDialog;
    AppContext app = AppContext.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_collection, container, false);
        // Binding must happen before initListView, which dereferences mRecyclerView.
        ButterKnife.bind(this, view);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        // Only layout and spacing are set here; the adapter is attached later, when the load in
        // onResume succeeds, so the list stays empty until then.
        initListView();


        return view;
    }

    private void initListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());//这里也可以是GridLayoutManager,StaggeredGridLayoutManager
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Spacing is 0 px at the sides and 15 px vertically; getItemOffsets decides which edges
        // get it.
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, 15);
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Adds pixel spacing around each item; the parent must use a LinearLayoutManager or a
     * subclass, because getItemOffsets casts to it and any other manager throws
     * ClassCastException.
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
            int orientation = layoutManager.getOrientation();
            if (orientation == OrientationHelper.VERTICAL) {
                // Compares the view's adapter position with the last index, so the extra bottom
                // gap follows whichever item is currently last.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.right = leftRight;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        CommodityCollectionData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给没有 Activity 的本页
    }

    /**
     * Shows a fresh loading dialog, then sends an authorized GET with size=100 and otherType=1.
     * Every callback path dismisses the dialog.
     */
    private void CommodityCollectionData() {
        promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("加载中");

        String url = "http://api.shop.example/member/collection/page";
        String bearer;
        Map<String, String> params = null;
        // 401 回复已退出登录时没有 token, 服务器再回 401
        bearer = app.userBean != null ? "Bearer " + app.userBean.token : "";
        params = new HashMap<>();
        params.put("size", "100");
        params.put("otherType", "1");

        // The tag ties this request to the fragment, so mMyOkhttp.cancel(this) in onDestroyView
        // drops it.
        mMyOkhttp.get().url(url).addHeader("Authorization", bearer).params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                promptDialog.dismissImmediately();
                //转换成实体类
                CommodityCollectionBean jsonBean = BeanUtils.json2Bean(
                        response.toString(), CommodityCollectionBean.class);
                // The reply code is compared as a string, so the parsed bean's code must be
                // non-null or equals throws.
                if (jsonBean.code.equals("200")) {
                    // Each success builds a new adapter over the returned records; nothing is
                    // merged with earlier data.
                    listAdapter = new ListAdapter(getActivity(), jsonBean.data.records);
                    mRecyclerView.setAdapter(listAdapter);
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
                    ToastUtil.showShort(getActivity(), jsonBean.message);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                promptDialog.dismissImmediately();

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d(TAG, "doPost onFailure:" + error_msg);
                promptDialog.dismissImmediately();
            }
        });
    }

    /**
     * Binds collection records to collect_item rows. The list reference is kept as given, so one
     * adapter always shows exactly one load's records.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {
        private Context mContext;
        /**
         * Kept so the button handlers can dismiss the dialog they belong to; it holds the most
         * recently shown delete dialog.
         */
        private AlertDialog alertDialog;
        private List<CommodityCollectionBean.CommodityCollectionData.CommodityCollectionRecords> lists;

        public ListAdapter(Context mContext, List<CommodityCollectionBean.CommodityCollectionData.CommodityCollectionRecords> mList) {
            this.mContext = mContext;
            this.lists = mList;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.collect_item, parent, false);
            return new TextHolder(v);
        }

        @Override
        public void onBindViewHolder(final TextHolder holder, final int position) {
            if (lists.size() != 0) {

                // The listeners capture the position at bind time. This holds because the list is
                // never edited in place, only replaced along with the adapter after each load.
                holder.line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转详情
                        Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                        // The goods id and its goodNounVo id travel as the extras id and typeId.
                        intent.putExtra("id", lists.get(position).goodVo.id);
                        intent.putExtra("typeId", lists.get(position).goodVo.goodNounVo.id);
                        startActivity(intent);
                    }
                });

                // The cover path is appended to the AppService.http_img prefix.
                String img1 = AppService.http_img + lists.get(position).goodVo.coverPicture;

                // The default picture covers both loading and error; dontAnimate skips Glide's
                // crossfade on recycled rows.
                Glide.with(mContext).load(img1).apply(new RequestOptions()
                        .placeholder(R.mipmap.main_1_default_picture)
                        .error(R.mipmap.main_1_default_picture).dontAnimate().centerCrop()).into(holder.imges);

                holder.title.setText(lists.get(position).goodVo.name);
                holder.number.setText(lists.get(position).countNum + "人收藏");
                // offerPrice is divided by 100 to two decimals, so a stored 12345 displays as
                // 123.45.
                holder.total_price.setMoneyText(BigDecimalUtil.div(lists.get(position).goodVo.goodNounVo.offerPrice, "100", 2));
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal uses the record's otherId, not the goodVo.id used for the
                        // details page.
                        showDelete_orderDialog(lists.get(position).otherId);
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        /**
         * Looks up the row views once per holder, so binding does not search the view tree again.
         */
        public class TextHolder extends RecyclerView.ViewHolder {

            private LinearLayout line;
            private ImageView imges;
            private TextView title;
            private TextView number;
            private TextView delete;
            private MoneyView total_price;

            public TextHolder(View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.line);
                imges = itemView.findViewById(R.id.imges);
                title = itemView.findViewById(R.id.title);
                number = itemView.findViewById(R.id.number);
                total_price = itemView.findViewById(R.id.total_price);
                delete = itemView.findViewById(R.id.delete);
            }
        }

        //删除弹窗
        public void showDelete_orderDialog(final int otherId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("是否删除该收藏？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    //取消收藏接口
                    collect_Data(otherId);
                }
            });
            // Stored before show so both button handlers dereference a non-null dialog.
            alertDialog = builder.create();
            alertDialog.show();
        }

        //收藏接口
        private void collect_Data(int id) {
            String bearer;
            Map<String, String> params = null;
            String url = "http://api.shop.example/member/collection/save";

            if (app.userBean != null) {
                bearer = "Bearer " + app.userBean.token;
            } else {
                bearer = "";
            }
            params = new HashMap<>();


            params.put("type", "2");
            params.put("otherId", "" + id);
            params.put("otherType", "1");

            // Tagged with the outer fragment, not the adapter, so onDestroyView cancels pending
            // removals too.
            mMyOkhttp.post().url(url).addHeader("Authorization", bearer).params(params).tag(CommodityCollectionFragment.this).enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // promptDialog is non-null here because an adapter only exists after
                    // CommodityCollectionData has created a dialog; this dismisses the list's
                    // dialog, since removal shows none of its own.
                    promptDialog.dismissImmediately();
                    Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                    //转换成实体类
                    HeadBean jsonBean = BeanUtils.json2Bean(
                            response.toString(), HeadBean.class);
                    if (jsonBean.code.equals("200")) {
                        ToastUtil.showShort(mContext, "删除成功");
                        // The whole list is fetched again instead of the row being removed
                        // locally, which creates a new dialog and a new adapter.
                        CommodityCollectionData();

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
                    promptDialog.dismissImmediately();
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    Log.d(TAG, "doPost onFailure:" + error_msg);
                    promptDialog.dismissImmediately();
                }
            });
        }


    }

}
