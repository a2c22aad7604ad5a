/*
 * Goods search screen that keeps a history of search words in SeachDbDao and shows it both as tags
 * in a flow layout and as a list whose rows can be deleted. It runs a server search for a typed or
 * tapped word. The RecyclerView is shared: it starts with the history adapter, and a successful
 * search replaces that with ListAdapter, whose rows open product details or add one unit to the
 * cart through AddShoppingTrolley. Every history change is followed by a fresh database query and
 * by posting message 1 to handler, which rebuilds the tag adapter. Both network calls send the
 * stored token as a Bearer header and treat code "401" as a logout that opens EntryActivity.
 */
package com.example.daoyidao.haifu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.BaseRecycleAdapter;
import com.example.daoyidao.haifu.adapter.SeachRecordAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.AppService;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.ItemListBean;
import com.example.daoyidao.haifu.bean.ShoppingCartReturnBean;
import com.example.daoyidao.haifu.db.SeachDbDao;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.flowlayout.FlowLayout;
import com.example.daoyidao.haifu.view.flowlayout.TagAdapter;
import com.example.daoyidao.haifu.view.flowlayout.TagFlowLayout;
import com.github.cchao.MoneyView;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    /**
     * Log tag for the request callbacks.
     */
    private String TAG = "SearchActivity";
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.head_search)
    EditText head_search;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_deleteAll)
    ImageView tv_deleteAll;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.line)
    LinearLayout line;
    /**
     * Replaced by a new instance on every successful search and null until the first one.
     */
    ListAdapter listAdapter;
    private LayoutInflater mInflater;
    /**
     * Overwritten by each getView call, so it holds only the last tag view inflated.
     */
    private TextView tv;
    private SeachDbDao mSeachDbDao;
    /**
     * Loaded in initListView and appended to on a new search; the tag and list adapters read from
     * the database, not from this list.
     */
    private List<String> strings;
    private SeachRecordAdapter mAdapter;
    private static final int FLYME = 2;
    private MyOkHttp mMyOkhttp;
    /**
     * Shared app state. Whether userBean is non-null decides if a token header is sent and if
     * prices are shown.
     */
    AppContext app = AppContext.getInstance();
    /**
     * Created anew for every search and dismissed in each of its callbacks.
     */
    private PromptDialog promptDialog;//弹窗

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to follow setContentView so the @BindView fields find their views, and
        // initListView uses those fields.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        ExitApplication.getInstance().addActivity(this);
        // The translucent status flag exists from KitKat on; the tint manager below then colours
        // the area behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorGray);//通知栏所需颜色
        mInflater = LayoutInflater.from(this);
        // Must run after mInflater is set, because the tag adapter it installs inflates tag views
        // with it.
        initListView();
    }

    /**
     * Created with the activity, so its messages are handled on that thread's looper, the UI
     * thread, where the tag views can be replaced.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 swaps in a tag adapter built on a fresh database query, so the tags
                // show the current history after inserts or deletes.
                case 1:
                    //初始化
                    mFlowLayout.setAdapter(new TagAdapter<String>(mSeachDbDao.queryData("")) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Inflated without attaching (false); the parent is passed so the
                            // layout params from R.layout.tv apply.
                            tv = (TextView) mInflater.inflate(R.layout.tv,
                                    mFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }

                    });

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; the other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // flags & ~bits removes just FLAG_TRANSLUCENT_STATUS when on is false.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initListView() {

        //创建数据库对象。
        mSeachDbDao = new SeachDbDao(this);
//      读取所有数据
        strings = new ArrayList<>();
        // Replaces the list allocated above with the one the DAO returns.
        strings = mSeachDbDao.queryData("");

        //返回键
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the history refreshes both views: the list adapter gets a re-queried result and
        // message 1 rebuilds the tags.
        tv_deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSeachDbDao.deleteData();
                mAdapter.updata(mSeachDbDao.queryData(""));
                // A zero delay still goes through the message queue, so the tag rebuild runs after
                // this click handler returns.
                handler.sendEmptyMessageDelayed(1, 0);
            }
        });


        //初始化
        mFlowLayout.setAdapter(new TagAdapter<String>(mSeachDbDao.queryData("")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                tv = (TextView) mInflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }

        });

        //点击事件
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The history adapter gets its own query result and is later refreshed through updata
        // rather than recreated.
        mAdapter = new SeachRecordAdapter(mSeachDbDao.queryData(""), this);
        mAdapter.setRvItemOnclickListener(new BaseRecycleAdapter.RvItemOnclickListener() {
            @Override
            public void RvItemOnclick(int position) {
                //在这边进行删除数据库操作
                mSeachDbDao.delete(mSeachDbDao.queryData("").get(position));
                //这边进行页面刷新
                mAdapter.updata(mSeachDbDao.queryData(""));
                handler.sendEmptyMessageDelayed(1, 0);  // 标签也刷新

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Search button. Blank input only shows a toast; a word already stored is searched without
        // being stored again; a new word is inserted, added to the tags and then searched.
        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim makes input of only spaces count as empty; for example "  " gives length 0.
                if (head_search.getText().toString().trim().length() == 0) {
                    ToastUtil.showShort(SearchActivity.this, "请输入内容!");
                } else {
                    boolean hasData = mSeachDbDao.hasData(head_search.getText().toString().trim());
                    if (hasData) {
                        ToastUtil.showShort(SearchActivity.this, "该内容已在历史记录中!");
                        ItemListData(head_search.getText().toString().trim());  // 已有的词也要搜索
                    } else {
                        mSeachDbDao.insertData(head_search.getText().toString().trim());
                        String keyword = head_search.getText().toString().trim();
                        strings.add(keyword);
                        handler.sendEmptyMessageDelayed(1, 0);
                        ItemListData(keyword);
                    }
                    // Runs in both branches so the history list reflects any insert.
                    mAdapter.updata(mSeachDbDao.queryData(""));
                }
            }
        });

        // When the field's text becomes empty, the results list and the no-result line are hidden
        // and the history panel ll is shown again.
        head_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence passed before the change; afterTextChanged reads its length
                // to decide whether the field is empty.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                } else {
                    if (temp.length() == 0) {
                        ll.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Tapping a tag fills the field with its word and searches it without changing the
        // history.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // 搜点中标签的词
                head_search.setText(((TextView) view).getText().toString());
                ItemListData(((TextView) view).getText().toString());
                // Moves the cursor to the end of the inserted word.
                head_search.setSelection(head_search.getText().length());
                return true;
            }
        });
    }

    /*
     * 商品列表
     * */
    private void ItemListData(String name) {
        // A new dialog is made on each call; the callbacks dismiss whichever one the field holds
        // at that time.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("搜索中");
        String url = "http://api.shop.example/good/page";
        String authHeader = "";
        if (app.userBean != null) {
            authHeader = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        // goodTypeId and size are fixed, so only name changes between searches.
        params.put("goodTypeId", "0");
        params.put("name", name);
        params.put("size", "200");
        // JsonResponseHandler calls the JSONObject overload, the JSONArray overload or onFailure,
        // and all three close the loading dialog.
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", authHeader)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        ItemListBean jsonBean = BeanUtils.json2Bean(response.toString(), ItemListBean.class);

                        // Only code "200" changes the list. With records, the result list replaces
                        // the history; with none, the line view is shown and an adapter over the
                        // empty records is still installed.
                        if (jsonBean.code.equals("200")) {
                            if (jsonBean.data.records.size() > 0) {
                                line.setVisibility(View.GONE);
                                ll.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                listAdapter = new ListAdapter(SearchActivity.this, jsonBean.data.records);
                                mRecyclerView.setAdapter(listAdapter);
                            } else {
                                line.setVisibility(View.VISIBLE);
                                ll.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.GONE);
                                listAdapter = new ListAdapter(SearchActivity.this, jsonBean.data.records);
                                mRecyclerView.setAdapter(listAdapter);
                            }

                        }else if (jsonBean.code.equals("401")) {
                            // The stored user and profile data are cleared and the entry screen is
                            // opened; this activity is not finished here.
                            AppContext app= AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(SearchActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(SearchActivity.this, jsonBean.message);
                        } else {
                            ToastUtil.showShort(SearchActivity.this, "" + jsonBean.message);
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * 加入购物车
     */
    private void AddShoppingTrolley(String goodId, String goodTypeId, String goodNounId, String number) {
        // Adds a good to the cart by POSTing four fields as a JSON body; the outcome is reported
        // only by toast and log.
        String url = "http://api.shop.example/orders/car/save";
        String authHeader = "";
        if (app.userBean != null) {
            authHeader = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodId", goodId);
        params.put("goodTypeId", goodTypeId);
        params.put("goodNounId", goodNounId);
        params.put("number", number);
        Gson gson = new Gson();
        //将map转为json
        String jsonParams = gson.toJson(params);
        mMyOkhttp.post()
                .url(url)
                .addHeader("Authorization", authHeader)
                .jsonParams(jsonParams)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        ShoppingCartReturnBean jsonBean = BeanUtils.json2Bean(response.toString(), ShoppingCartReturnBean.class);

                        if (jsonBean.code.equals("200")) {
                            ToastUtil.showShort(SearchActivity.this, "加入成功！");
                        }else if (jsonBean.code.equals("401")) {
                            AppContext app= AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(SearchActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(SearchActivity.this, jsonBean.message);
                        } else {
                            ToastUtil.showShort(SearchActivity.this, "加入失败！");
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
     * Recycleview 间距设置
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel offset applied to the left and right of items.
         */
        private int leftRight; //左右间距
        /**
         * Pixel offset applied above and below items.
         */
        private int topBottom; //上下间距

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
            // The cast means this decoration only works with a LinearLayoutManager or a subclass.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) { //当前是垂直方向滑动
                //判断是否是最后一项
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    // Only the last item also gets a bottom gap. With topBottom 10, every item has
                    // 10 above it and the last one has 10 below as well.
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom; //上
                outRect.left = leftRight; //左
                outRect.right = leftRight; //右
            } else { //当前是水平方向滑动

                //判断是否是最后一项
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    // Horizontal lists mirror this: every item has leftRight on its left, and only
                    // the last adds it on its right.
                    outRect.right = leftRight;
                }
                outRect.top = topBottom; //上
                outRect.left = leftRight; //左
                outRect.bottom = topBottom; //底

            }
        }
    }

    /**
     * 项目列表集合
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {
        /**
         * Used for the Glide request and for building detail intents.
         */
        private Context mContext;

        /**
         * The records of one search response; its size is the row count.
         */
        private List<ItemListBean.ItemList> itemList;

        public ListAdapter(Context context, List<ItemListBean.ItemList> itemList) {
            this.mContext = context;
            this.itemList = itemList;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //视图
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_item, parent, false);
            // Inflated without attaching; RecyclerView adds the row itself.
            return new TextHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final TextHolder holder, final int position) {
            //赋值
            holder.item_title.setText(itemList.get(position).name);
            // Each record is expected to carry a goodNounVo, whose name is shown as the
            // specification.
            holder.item_specifications.setText("规格：" + itemList.get(position).goodNounVo.name);
            if (app.userBean != null) {
                // offerPrice is divided by "100" and kept to two decimals, so 1999 shows as 19.99.
                // Guests see no price.
                holder.total_price.setMoneyText(BigDecimalUtil.div(itemList.get(position).goodNounVo.offerPrice, "100", 2));
            } else {
                holder.total_price.setVisibility(View.GONE);
            }

            // Read once per bind so both click handlers use this row's spec id.
            final String id = itemList.get(position).goodNounVo.id;
            holder.detailed_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                    // The detail screen receives the record id as "id" and the spec id as
                    // "typeId".
                    intent.putExtra("id", itemList.get(position).id);
                    intent.putExtra("typeId", id);
                    startActivity(intent);
                }
            });
            //封面图片
            String img = AppService.http_img + itemList.get(position).coverPicture;
            // The placeholder and the error image are both the default picture, so a missing or
            // failing cover still shows an image; centerCrop fills the view.
            Glide.with(mContext).load(img).apply(new RequestOptions().placeholder(R.mipmap.main_1_default_picture).error(R.mipmap.main_1_default_picture).dontAnimate().centerCrop()).into(holder.img);

            //加入购物车
            holder.shopping_trolley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds one unit, passing the spec id both as goodTypeId and as goodNounId.
                    AddShoppingTrolley(itemList.get(position).id, id, itemList.get(position).goodNounVo.id, "1");
                }
            });
        }

        @Override
        public int getItemCount() {
            // The search callback passes records directly, so a null list would throw here.
            return itemList.size();
        }

        public class TextHolder extends RecyclerView.ViewHolder {
            private TextView item_title;    //项目名称
            private TextView item_specifications;   //项目规格
            private MoneyView total_price;           //项目金额
            private LinearLayout detailed_information;  //项目详情
            private ImageView shopping_trolley;     //添加到购物车
            private TextView item_name;
            private ImageView img;

            public TextHolder(View itemView) {
                super(itemView);

                item_name = itemView.findViewById(R.id.item_name);
                img = itemView.findViewById(R.id.img);
                item_title = itemView.findViewById(R.id.item_title);
                item_specifications = itemView.findViewById(R.id.item_specifications);
                total_price = itemView.findViewById(R.id.total_price);
                shopping_trolley = itemView.findViewById(R.id.shopping_trolley);
                detailed_information = itemView.findViewById(R.id.detailed_information);
            }
        }
    }
}
