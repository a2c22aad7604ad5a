/*
 * Builds the member's personal-centre screen: it hides the shared header's search, title and text
 * views, wires every entry row to its activity, and refreshes the member header and a short
 * preview of collected goods each time it resumes. Most rows check `app.userBean` before opening
 * anything, so a null user bean is the single "logged out" signal across this class. While a user
 * bean exists, `onResume` sends two authenticated GET requests tagged with the fragment, and
 * `onDestroyView` cancels that tag. A 401 from either request clears both stored records and opens
 * `EntryActivity`. The top-right image acts as a logout button and resets the header to the same
 * state `onResume` shows when no one is logged in.
 */
package com.example.daoyidao.haifu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.CashCouponActivity;
import com.example.daoyidao.haifu.activity.CollectActivity;
import com.example.daoyidao.haifu.activity.CommodityDetailsActivity;
import com.example.daoyidao.haifu.activity.ComplaintRecommendationActivity;
import com.example.daoyidao.haifu.activity.ContactUsActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.MobilePhoneModificationActivity;
import com.example.daoyidao.haifu.activity.OrderListActivity;
import com.example.daoyidao.haifu.activity.PersonalProfileActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.CommodityCollectionBean;
import com.example.daoyidao.haifu.bean.PersonalProfileBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.RoundImageView;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.github.cchao.MoneyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndividualCenterFragment extends Fragment {
    /**
     * Process-wide `AppContext` singleton whose `userBean` (with token and member) and stored
     * profile are read on every click and resume, and cleared on logout or on a 401.
     */
    AppContext app = AppContext.getInstance();
    @BindView(R.id.head_search)
    EditText head_search;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_img)
    FrameLayout head_img;
    @BindView(R.id.head_img2)
    ImageView head_img2;
    /**
     * The whole profile header row; it opens `PersonalProfileActivity` only while a user bean
     * exists.
     */
    @BindView(R.id.top_line)
    LinearLayout top_line;
    @BindView(R.id.iv_personal_icon)
    RoundImageView iv_personal_icon;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.obligation)
    LinearLayout obligation;
    @BindView(R.id.shipped)
    LinearLayout shipped;
    @BindView(R.id.received)
    LinearLayout received;
    /**
     * Login button; `onResume` and logout keep it visible exactly when `head_img2` (the logout
     * image) is gone, and the reverse.
     */
    @BindView(R.id.main_logon)
    Button main_logon;
    @BindView(R.id.contact_us)
    LinearLayout contact_us;
    @BindView(R.id.physical_condition)
    LinearLayout physical_condition;
    @BindView(R.id.collect)
    TextView collect;
    /**
     * Holds the collection preview; its adapter is replaced on every successful collection
     * response and set to null whenever the member is cleared, so no previous member's goods
     * remain.
     */
    @BindView(R.id.ptrrv)
    RecyclerView mPtrrv;
    @BindView(R.id.order_goods)
    TextView order_goods;
    @BindView(R.id.stocks)
    LinearLayout stocks;
    @BindView(R.id.cash_coupon)
    LinearLayout cash_coupon;
    @BindView(R.id.complaint_recommendation)
    LinearLayout complaint_recommendation;
    @BindView(R.id.browse_record)
    LinearLayout browse_record;
    @BindView(R.id.learning_record)
    LinearLayout learning_record;
    @BindView(R.id.my_study)
    LinearLayout my_study;
    /**
     * Shared HTTP client taken from `AppContext` in `onCreateView`; both requests tag their calls
     * with this fragment so `onDestroyView` can cancel them as a group.
     */
    private MyOkHttp mMyOkhttp;

    /**
     * Rebuilt from scratch on every successful collection response rather than updated in place.
     */
    ListAdapter listAdapter;
    private String TAG = "IndividualCenterFragment";
    /**
     * Created once in `initListView` with the fragment's activity; it hosts the logout
     * confirmation, and the profile response dismisses it at once.
     */
    private PromptDialog promptDialog;

    /**
     * Inflates the layout, binds views, fetches the client and wires listeners; data loading is
     * left to `onResume`, which runs after this, so `mMyOkhttp` is already set when a request is
     * sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_individual_center, container, false);
        // Binding must come first: every `@BindView` field is null until this call, and
        // `initListView` dereferences them straight away.
        ButterKnife.bind(this, mView);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
        return mView;
    }


    /**
     * Sets up the header and the dialog, then attaches one click listener per entry row; it loads
     * no data.
     */
    private void initListView() {
        // The layout's header bar also holds search, title, text and image views; only `head_img2`
        // stays in use here, as the logout button.
        head_search.setVisibility(View.GONE);
        head_title.setVisibility(View.GONE);
        head_text.setVisibility(View.GONE);
        head_img.setVisibility(View.GONE);
        // The builder settings below let touches pass through, round the corners by 3 and set the
        // loading duration to 3000 (milliseconds, the unit the library uses).
        promptDialog = new PromptDialog(getActivity());

        //设置自定义属性
        promptDialog.getDefaultBuilder().
                touchAble(true).
                round(3).
                loadingDuration(3000);

        PromptButton confirm = new PromptButton("确定", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton promptButton) {
                Toast.makeText(getActivity(), promptButton.getText(), Toast.LENGTH_SHORT).show();
            }
        });
        confirm.setTextColor(Color.parseColor("#DAA520"));
        confirm.setFocusBacColor(Color.parseColor("#FAFAD2"));

        confirm.setDelyClick(true);

        //登录
        main_logon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EntryActivity.class);
                startActivity(intent);
            }
        });

        //个人资料
        top_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same gate repeats on each member-only row: with no user bean it shows a
                // please-log-in toast instead of starting the activity.
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), PersonalProfileActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //我的手机号
        physical_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), MobilePhoneModificationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //联系我们
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
            }
        });

        //优惠券
        cash_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), CashCouponActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //我的收藏
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), CollectActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //全部订单
        order_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    // `OrderListActivity` receives the order tab as a string extra "type": "0" is
                    // all orders here, and "1" to "4" follow on the rows below in the order
                    // pending payment, shipped, to be received and completed.
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //待付款
        obligation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //已发货
        shipped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //待收货
        received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //已完成
        stocks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //退出登录
        head_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-button warning dialog: cancel only toasts the button text, while confirm
                // performs the logout below.
                promptDialog.showWarnAlert("是否退出登录？", new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                        Toast.makeText(getActivity(), promptButton.getText(), Toast.LENGTH_SHORT).show();
                    }
                }), new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                        // Clears both stored records on the singleton, so every later `userBean`
                        // check on this page and in `onResume` sees a logged-out user.
                        AppContext app = AppContext.getInstance();
                        app.UserInfologout();
                        app.PersonalProfileInfologout();
                        // Puts back the same logged-out header that `onResume` shows: placeholder
                        // text, login button shown, logout image hidden and the default avatar.
                        textView.setText("您还没有登录哦！");
                        main_logon.setVisibility(View.VISIBLE);
                        head_img2.setVisibility(View.GONE);
                        iv_personal_icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.head_sculpture));
                        mPtrrv.setAdapter(null);  // 收藏预览也随会员一起清掉
                        ToastUtil.showShort(getActivity(), promptButton.getText());
                    }
                }));
            }
        });

        //投诉建议
        complaint_recommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.userBean != null) {
                    Intent intent = new Intent(getActivity(), ComplaintRecommendationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "请登录再使用!");
                }
            }
        });

        //浏览记录
        browse_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(getActivity(), "开发中!");
            }
        });

        //演讲记录
        learning_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(getActivity(), "开发中!");
            }
        });

        //我的学习
        my_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(getActivity(), "开发中!");
            }
        });

    }

    /**
     * Runs on every return to this page, so the header follows login state changes made elsewhere.
     * With a user bean it shows nickName, or the mobile when nickName is null, then reloads the
     * collection preview and the profile; without one it resets to the logged-out layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (app.userBean != null) {
            // This first fill comes from the cached `userBean.member`; `DatumData` overwrites it
            // with the server's profile once that reply arrives.
            if (app.userBean.member.nickName != null) {
                textView.setText(app.userBean.member.nickName);
                main_logon.setVisibility(View.GONE);
                head_img2.setVisibility(View.VISIBLE);
            } else {
                textView.setText(app.userBean.member.mobile);
                main_logon.setVisibility(View.GONE);
                head_img2.setVisibility(View.VISIBLE);
            }
            //收藏数据
            CommodityCollectionData();
            //资料数据
            DatumData();
        } else {
            // Hides the logout image, since there is no session to end.
            head_img2.setVisibility(View.GONE);
            // 在别处退出 (如令牌失效) 后回到本页: 同样显示未登录和登录按钮, 清掉上一个会员的资料
            textView.setText("您还没有登录哦！");
            main_logon.setVisibility(View.VISIBLE);
            iv_personal_icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.head_sculpture));
            // Dropping the adapter empties the list, so an earlier member's collection preview
            // never shows to a logged-out visitor.
            mPtrrv.setAdapter(null);
        }
    }

    /**
     * Pairs with `.tag(this)` on both requests: cancelling by this tag stops their handlers from
     * touching views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给没有 Activity 的本页
    }

    /**
     * 收藏数据
     */
    private void CommodityCollectionData() {
        String url = "http://api.example/member/collection/page";
        String authorization = "Bearer " + app.userBean.token;

        // Asks for a page size of 3, so the centre shows at most three collection records;
        // `otherType` is sent unchanged as "1".
        Map<String, String> params = new HashMap<>();
        params.put("size", "3");
        params.put("otherType", "1");

        // Asynchronous GET with a Bearer token built from the cached user bean; the reply comes
        // back through `JsonResponseHandler`'s callbacks.
        mMyOkhttp.get().url(url)
                .addHeader("Authorization", authorization)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        // Maps the whole JSON reply onto `CommodityCollectionBean`; the outcome is
                        // read from its string `code`, not from the HTTP status.
                        CommodityCollectionBean jsonBean = BeanUtils.json2Bean(response.toString(), CommodityCollectionBean.class);
                        // Code "200" builds a fresh vertical `LinearLayoutManager` and adapter
                        // over `data.records`. Code "401" logs out and opens the login screen. Any
                        // other code only toasts the server message.
                        if (jsonBean.code.equals("200")) {

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            listAdapter = new ListAdapter(getActivity(), jsonBean.data.records);
                            mPtrrv.setLayoutManager(linearLayoutManager);
                            mPtrrv.setAdapter(listAdapter);
                        } else if (jsonBean.code.equals("401")) {
                            // A rejected token is handled like a logout: both stored records are
                            // cleared before `EntryActivity` starts, so the next `onResume` shows
                            // the logged-out header.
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

                    // An array reply is only logged; it leaves the list as it was.
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    // Network or parse failures are only logged, and the list keeps whatever it
                    // showed before.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * 资料数据
     */
    private void DatumData() {
        // Loads the member profile, which supplies the display name and avatar path for the
        // header.
        String url = "http://api.example/member/detail";
        String authorization = "Bearer " + app.userBean.token;
        // Uses the same Bearer header and fragment tag as the collection request, so the two are
        // cancelled together.
        mMyOkhttp.get().url(url)
                .addHeader("Authorization", authorization)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Closes any prompt dialog still open the moment the profile reply
                        // arrives.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        // Maps the profile reply onto `PersonalProfileBean`; it branches on the
                        // same "200" and "401" codes as the collection request.
                        PersonalProfileBean jsonBean = BeanUtils.json2Bean(response.toString(), PersonalProfileBean.class);
                        // On "200" the name rule matches `onResume`, and the avatar path is
                        // appended to the image host. The default head image covers both loading
                        // and a failed load.
                        if (jsonBean.code.equals("200")) {
                            //没有昵称时显示手机号 (与 onResume 一样)
                            textView.setText(jsonBean.data.nickName != null ? jsonBean.data.nickName : jsonBean.data.mobile);
                            //头像加载
                            Glide.with(getActivity())
                                    .load("http://images.example/" + jsonBean.data.avatarImage)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.head_sculpture)
                                            .error(R.mipmap.head_sculpture)
                                            .dontAnimate()
                                            .centerCrop())
                                    .into(iv_personal_icon);

                        } else if (jsonBean.code.equals("401")) {
                            // Same 401 handling as the collection request: clear both records,
                            // open `EntryActivity`, then toast the server message.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(getActivity(), EntryActivity.class);
                            startActivity(intent);
                            // Prefixing "" keeps the toast argument a String, so a null message
                            // shows as the text "null".
                            ToastUtil.showShort(getActivity(), "" + jsonBean.message);
                        } else {
                            ToastUtil.showShort(getActivity(), "" + jsonBean.message);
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

    /**
     * Adapter over the collection preview records: one `collect_item` row per record, showing
     * cover image, goods name, how many people collected it and the offer price.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {
        private Context mContext;
        private List<CommodityCollectionBean.CommodityCollectionData.CommodityCollectionRecords> lists;

        /**
         * Keeps the given list object as it is; the row count and every bound row read from it
         * directly.
         */
        public ListAdapter(Context context, List<CommodityCollectionBean.CommodityCollectionData.CommodityCollectionRecords> mlist) {

            mContext = context;
            lists = mlist;

        }

        /**
         * Inflates one `collect_item` row with the parent passed but not attached, as
         * `RecyclerView` requires.
         */
        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View additem = LayoutInflater.from(mContext).inflate(R.layout.collect_item, parent, false);
            return new TextHolder(additem);
        }

        /**
         * Fills one row from `lists.get(position)`: a click opens `CommodityDetailsActivity`, then
         * cover image, name, collector count and price are bound.
         */
        @Override
        public void onBindViewHolder(final TextHolder holder, final int position) {
            if (lists.size() != 0) {

                //item的点击
                holder.line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the goods id as "id" and its `goodNounVo` id as
                        // "typeId".
                        Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                        intent.putExtra("id", lists.get(position).goodVo.id);
                        intent.putExtra("typeId", lists.get(position).goodVo.goodNounVo.id);
                        startActivity(intent);
                    }
                });

                //图片加载
                String img = "http://images.example/" + lists.get(position).goodVo.coverPicture;
                // Glide loads the cover image at host plus `coverPicture`, showing the default
                // goods picture while loading and on failure, cropped to fill the view without
                // fade-in.
                Glide.with(mContext)
                        .load(img)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.main_1_default_picture)
                                .error(R.mipmap.main_1_default_picture)
                                .dontAnimate()
                                .centerCrop())
                        .into(holder.imges);

                //名称
                holder.title.setText(lists.get(position).goodVo.name);

                //收藏人数
                holder.number.setText("" + lists.get(position).countNum + "人收藏");

                //价格
                holder.total_price.setMoneyText(BigDecimalUtil.div(lists.get(position).goodVo.goodNounVo.offerPrice, "100", 2));

                // The row's delete control stays hidden in this read-only preview.
                holder.delete.setVisibility(View.GONE);
            }
        }

        /**
         * Row count equals the number of records the server returned, so at most 3 with the
         * requested page size.
         */
        @Override
        public int getItemCount() {
            return lists.size();
        }

        /**
         * Looks up the row's child views once when the row is inflated, so binding a recycled row
         * only sets values on them.
         */
        public class TextHolder extends RecyclerView.ViewHolder {
            private LinearLayout line;
            private ImageView imges;
            private TextView title;
            private TextView number;
            private MoneyView total_price;
            private TextView delete;

            /**
             * All ids must exist in `collect_item`, and the casts must match their view types; a
             * missing or mismatched view would fail here or on first use in `onBindViewHolder`.
             */
            public TextHolder(View itemView) {
                super(itemView);
                line = (LinearLayout) itemView.findViewById(R.id.line);
                imges = (ImageView) itemView.findViewById(R.id.imges);
                title = (TextView) itemView.findViewById(R.id.title);
                number = (TextView) itemView.findViewById(R.id.number);
                total_price = (MoneyView) itemView.findViewById(R.id.total_price);
                delete = (TextView) itemView.findViewById(R.id.delete);
            }
        }
    }
}
