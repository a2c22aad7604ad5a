package com.example.daoyidao.haifu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.CommodityClassificationActivity;
import com.example.daoyidao.haifu.activity.CommodityDetailsActivity;
import com.example.daoyidao.haifu.activity.ContinuingLearningActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.ItemListActivity;
import com.example.daoyidao.haifu.activity.NewsActivity;
import com.example.daoyidao.haifu.activity.OrderListActivity;
import com.example.daoyidao.haifu.activity.SearchActivity;
import com.example.daoyidao.haifu.activity.TechnicalSupportActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.AdvertisementBean;
import com.example.daoyidao.haifu.bean.AdvertisementBean2;
import com.example.daoyidao.haifu.bean.ItemListBean;
import com.example.daoyidao.haifu.bean.NewQuantityBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.CashCouponPopupwindow;
import com.jauker.widget.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MallFragment extends Fragment {
    private String TAG = "MallFragment";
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
    @BindView(R.id.banner2)
    BGABanner mbanner2;
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.commodity_classification)
    LinearLayout commodity_classification;
    @BindView(R.id.technical_support)
    LinearLayout technical_support;
    @BindView(R.id.continuing_learning)
    LinearLayout continuing_learning;
    @BindView(R.id.my_order)
    LinearLayout my_order;

    @BindView(R.id.main_more)
    TextView main_more;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ListAdapter listAdapter;

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.iv)
    ImageView iv;

    AppContext app = AppContext.getInstance();

    private PromptDialog promptDialog;
    private MyOkHttp mMyOkhttp;

    /**
     * 优惠券PopupWindow
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    private List<String> imglist = new ArrayList<>();

    private List<String> titlelist = new ArrayList<>();
    AdvertisementBean jsonBean;

    private List<String> imglist2 = new ArrayList<>();

    private List<String> titlelist2 = new ArrayList<>();

    private List<String> goodIds = new ArrayList<>();

    public static final int NOTIFY_ID = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        ButterKnife.bind(this, view);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        imglist.clear();
        titlelist.clear();
        imglist2.clear();
        titlelist2.clear();
        goodIds.clear();
        RoundSowingData();
        RoundSowingData2();
        ItemListData();
        if (app.userBean != null) {
            NewData();
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
            if (badge1 != null) {
                badge1.setBadgeCount(0);  // 未登录: 不再显示上一个会员的未读数
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给没有 Activity 的本页
    }


    private void initListView() {
        head_search.setVisibility(View.VISIBLE);
        head_title.setVisibility(View.GONE);
        head_text.setVisibility(View.GONE);
        head_img.setVisibility(View.VISIBLE);
        head_img2.setVisibility(View.GONE);
        promptDialog = new PromptDialog(getActivity());
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
        PromptButton confirm = new PromptButton("确定", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                Toast.makeText(getActivity(), button.getText(), Toast.LENGTH_SHORT).show();
            }
        });
        confirm.setTextColor(Color.parseColor("#DAA520"));
        confirm.setFocusBacColor(Color.parseColor("#FAFAD2"));
        confirm.setDelyClick(true);
        commodity_classification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommodityClassificationActivity.class);
                startActivity(intent);
            }
        });
        technical_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TechnicalSupportActivity.class);
                startActivity(intent);
            }
        });
        continuing_learning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ContinuingLearningActivity.class);
                startActivity(intent);
            }
        });
        my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else {
                    promptDialog.showWarnAlert("查看，请先登录！", new PromptButton("取消", new PromptButtonListener() {

                            @Override
                            public void onClick(PromptButton button) {
                                ToastUtil.showShort(getActivity(), button.getText() + "");
                            }
                        }),

                            new PromptButton("确定", new PromptButtonListener() {

                                @Override
                                public void onClick(PromptButton promptButton) {
                                    Intent intent = new Intent(getActivity(), EntryActivity.class);
                                    startActivity(intent);
                                    ToastUtil.showShort(getActivity(), promptButton.getText() + "");
                                }
                            }));

                }


            }
        });
        main_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ItemListActivity.class);
                intent.putExtra("id", "0");
                startActivity(intent);
            }
        });
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
            }
        });
        head_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupwindow();
            }
        });
    }

    /**
     * 显示优惠券的PopupWindow
     */
    private void showPopupwindow() {
        CashCouponPopupwindow sizePopWin = new CashCouponPopupwindow(getActivity(), onClickListener);
        sizePopWin.getContentView();
        sizePopWin.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setBackgroundAlpha(getActivity(), 0.4f);
        sizePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * 设置屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        context.getWindow().setAttributes(lp);
    }


    /*
     * 轮播数据
     * */
    private void RoundSowingData() {
        String url = "http://api.mall.example/banner/list";
        mMyOkhttp.get()
                .url(url)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        AdvertisementBean jsonBean = BeanUtils.json2Bean(response.toString(), AdvertisementBean.class);
                        if (jsonBean.code.equals("200")) {
                            if (jsonBean.data.size() > 1) {
                                mBanner.setAutoPlayAble(true);
                            } else {
                                mBanner.setAutoPlayAble(false);
                            }
                            for (int i = 0; i < jsonBean.data.size(); i++) {
                                imglist.add("http://images.mall.example/" + jsonBean.data.get(i).image);
                                titlelist.add("");
                            }
                            mBanner.setAdapter(new BGABanner.Adapter() {
                                @Override
                                public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                                    Glide.with(getActivity())
                                            .load(model)
                                            .apply(new RequestOptions()
                                                    .placeholder(R.mipmap.main_1_default_picture)
                                                    .error(R.mipmap.main_1_default_picture)
                                                    .dontAnimate()
                                                    .centerCrop())
                                            .into((ImageView) itemView);
                                }
                            });
                            // 轮播拿一份拷贝: onResume 会清空 imglist, 轮播刷新时还要用上次的数据
                            mBanner.setData(new ArrayList<>(imglist), null);
                        } else {
                            ToastUtil.showShort(getActivity(), jsonBean.message + "");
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


    /*
     * 活动公告轮播数据
     * */
    private void RoundSowingData2() {
        String url = "http://api.mall.example/activity/list";
        mMyOkhttp.get()
                .url(url)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        AdvertisementBean2 jsonBean2 = BeanUtils.json2Bean(response.toString(), AdvertisementBean2.class);
                        if (jsonBean2.code.equals("200")) {
                            if (jsonBean2.data.size() > 1) {
                                mbanner2.setAutoPlayAble(true);
                            } else {
                                mbanner2.setAutoPlayAble(false);
                            }
                            for (int i = 0; i < jsonBean2.data.size(); i++) {
                                imglist2.add("http://images.mall.example/" + jsonBean2.data.get(i).coverPicture);
                                titlelist2.add("");
                                goodIds.add(jsonBean2.data.get(i).goodId);
                            }
                            mbanner2.setAdapter(new BGABanner.Adapter() {
                                @Override
                                public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                                    Glide.with(getActivity())
                                            .load(model)
                                            .apply(new RequestOptions()
                                                    .placeholder(R.mipmap.main_1_default_picture)
                                                    .error(R.mipmap.main_1_default_picture)
                                                    .dontAnimate()
                                                    .centerCrop())
                                            .into((ImageView) itemView);
                                }
                            });
                            mbanner2.setData(new ArrayList<>(imglist2), null);
                            // 点击也用这一份 id: onResume 会清空 goodIds, 新数据到之前还能点上次的活动
                            final List<String> ids = new ArrayList<>(goodIds);
                            mbanner2.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                                @Override
                                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                                    intent.putExtra("id", ids.get(position));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            ToastUtil.showShort(getActivity(), jsonBean2.message + "");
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

    //商品列表数据
    private void ItemListData() {
        String url = "http://api.mall.example/good/page";
        //建造请求
        String token = "";
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        } else {
            token = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodTypeId", "0");
        mMyOkhttp.get().url(url).addHeader("Authorization", token).params(params).tag(this).
                enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        ItemListBean jsonBean = BeanUtils.json2Bean(response.toString(), ItemListBean.class);
                        if (jsonBean.code.equals("200")) {
                            if (jsonBean.data.records.size() > 0) {
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                mRecyclerView.setLayoutManager(gridLayoutManager);
                                listAdapter = new ListAdapter(getActivity(), jsonBean.data.records);
                                mRecyclerView.setAdapter(listAdapter);
                            } else {
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                mRecyclerView.setLayoutManager(gridLayoutManager);
                                mRecyclerView.setAdapter(null);
                            }
                        } else {
                            ToastUtil.showShort(getActivity(), jsonBean.message + "");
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

    /*
     * 获取消息数量
     * */
    private void NewData() {
        String url = "http://api.mall.example/message/platform/count";
        //建造请求
        String token = "";
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        } else {
            token = "";
        }
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", token)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        NewQuantityBean jsonBean = BeanUtils.json2Bean(response.toString(), NewQuantityBean.class);
                        if (jsonBean.code.equals("200")) {
                            int number = jsonBean.data.messageExpressNum+jsonBean.data.messagePlatformNum;
                            remind(iv, number);
                        } else if (jsonBean.code.equals("401")) {
                            AppContext app = AppContext.getInstance();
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
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    private BadgeView badge1;

    /*
     * 显示消息数量角标
     * */
    private void remind(View view, int number) {
        // 只建一个角标, 以后只改它的数目 (不在旧角标上再叠一个)
        if (badge1 == null) {
            badge1 = new BadgeView(getActivity());
        }
        badge1.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        if (number > 99) {
            badge1.setBadgeCount(99);
        } else {
            badge1.setBadgeCount(number);
        }
        //设置提醒背景的圆角
        badge1.setBackground(10, Color.parseColor("#e73147"));
        //设置提醒点显示的位置，显示在view的右上角
        badge1.setTargetView(view);
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {
        private Context mContext;
        private List<ItemListBean.ItemList> itemList;

        public ListAdapter(Context context, List<ItemListBean.ItemList> data) {
            this.mContext = context;
            this.itemList = data;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mall, viewGroup, false);
            return new TextHolder(inflate);
        }

        @Override
        public void onBindViewHolder(TextHolder viewHolder, final int position) {
            viewHolder.title.setText(itemList.get(position).name);
            viewHolder.name.setText(itemList.get(position).productName);
            final String id = itemList.get(position).goodNounVo.id;
            viewHolder.detailed_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                    intent.putExtra("id", itemList.get(position).id);
                    intent.putExtra("typeId", id);
                    startActivity(intent);
                }
            });
            String img = "http://images.mall.example/" + itemList.get(position).coverPicture;
            Glide.with(mContext)
                    .load(img)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.main_1_default_picture)
                            .error(R.mipmap.main_1_default_picture)
                            .dontAnimate()
                            .centerCrop())
                    .into(viewHolder.img);

        }

        // 首页最多显示3个商品
        @Override
        public int getItemCount() {
            return Math.min(3, itemList.size());
        }

        public class TextHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private ImageView img;
            private TextView name;
            private LinearLayout detailed_information;

            public TextHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.name);
                detailed_information = (LinearLayout) itemView.findViewById(R.id.detailed_information);
            }
        }
    }
}
