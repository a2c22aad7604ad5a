/*
 * Shows the goods of one category, given by the "id" intent extra, as a vertical list loaded from
 * the server, and lets the user re-sort the list and add a good to the cart. Each sort tab click
 * sets the field type, recolors the tabs and calls ItemListData. That sends a GET with the
 * category id, a size of 200 and, unless type is 0, the type. A "200" code installs a new
 * ListAdapter. onResume reloads with the last type, so the list is fetched on first show and again
 * on every return. Row taps open the detail screen or call AddShoppingTrolley. A "401" code from
 * either request clears the cached user data and opens the entry screen.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.ItemListBean;
import com.example.daoyidao.haifu.bean.ShoppingCartReturnBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.github.cchao.MoneyView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListActivity extends BaseActivity {
    /**
     * Loading dialog. Each ItemListData call replaces it, and the response callbacks dismiss
     * whichever instance this field holds when they run.
     */
    private PromptDialog promptDialog;
    /**
     * Header views, filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_search)
    EditText head_search;
    /**
     * Sort tabs. Each LinearLayout takes the click, and its TextView turns colorMain while that
     * tab is active and colorBlack otherwise.
     */
    @BindView(R.id.synthesize_tx)
    LinearLayout synthesize_tx;
    @BindView(R.id.synthesize_tx_color)
    TextView synthesize_tx_color;

    @BindView(R.id.price_tx)
    LinearLayout price_tx;
    @BindView(R.id.price_tx_color)
    TextView price_tx_color;
    /**
     * The two price arrows. The pair of icons set on them shows which price type was last
     * requested.
     */
    @BindView(R.id.price_tx_img)
    ImageView price_tx_img;
    @BindView(R.id.price_tx_img2)
    ImageView price_tx_img2;

    @BindView(R.id.sales_volume_tx)
    LinearLayout sales_volume_tx;
    @BindView(R.id.sales_volume_color)
    TextView sales_volume_color;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    private List<String> textInfos;
    /**
     * Replaced by a new adapter on every successful load, never updated in place.
     */
    ListAdapter listAdapter;
    /**
     * The price sort direction: 0 means the next price click asks for type 1, and 1 means it asks
     * for type 2. One per screen.
     */
    public int priceDirection = 0;

    /**
     * Category id from the "id" extra, sent as goodTypeId. It is read in initListView, before
     * onResume sends the first request.
     */
    private String id = "";
    /**
     * Last chosen sort type: 0 for the synthesize tab, 1 or 2 for the price tab, 3 for the
     * sales_volume tab. It is kept so that onResume reloads in the same order.
     */
    private int type = 0;

    private String TAG = "MallFragment";
    /**
     * Shared client from AppContext. It must be set before ItemListData runs, which holds because
     * onResume follows onCreate.
     */
    private MyOkHttp mMyOkhttp;

    /**
     * Its userBean decides whether requests carry a Bearer token and whether rows show a price.
     */
    AppContext app = AppContext.getInstance();


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        ButterKnife.bind(this);
        // Registers this screen in ExitApplication's activity list.
        ExitApplication.getInstance().addActivity(this);
        //获取全局MyOkhttp
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        // Only wires views and listeners; the first fetch comes from onResume.
        initListView();
    }



    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("商品列表");

        // Read here so that every later request, from a click or from onResume, sends the same
        // category id.
        id = getIntent().getStringExtra("id");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With (0, 15), every row gets 15px above it and the last row also 15px below; see
        // SpaceItemDecoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 15));

        head_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemListActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // Default tab. It resets the price arrows and priceDirection, then reloads with type 0,
        // which leaves the type parameter out.
        synthesize_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceDirection = 0;
                synthesize_tx_color.setTextColor(getResources().getColor(R.color.colorMain));
                price_tx_color.setTextColor(getResources().getColor(R.color.colorBlack));
                price_tx_img.setImageResource(R.mipmap.arrowhead_4);
                price_tx_img2.setImageResource(R.mipmap.arrowhead_2);
                sales_volume_color.setTextColor(getResources().getColor(R.color.colorBlack));

                type = 0;
                ItemListData(type);
            }
        });

        // The price tab toggles. From priceDirection 0 it requests type 1 and sets 1; the next
        // click requests type 2 and sets 0. So three clicks send types 1, 2 and 1.
        price_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synthesize_tx_color.setTextColor(getResources().getColor(R.color.colorBlack));
                price_tx_color.setTextColor(getResources().getColor(R.color.colorMain));
                sales_volume_color.setTextColor(getResources().getColor(R.color.colorBlack));
                if (priceDirection == 0) {
                    price_tx_img.setImageResource(R.mipmap.arrowhead_3);
                    price_tx_img2.setImageResource(R.mipmap.arrowhead_2);
                    priceDirection = 1;
                    type = 1;
                    ItemListData(type);
                } else {
                    price_tx_img.setImageResource(R.mipmap.arrowhead_4);
                    price_tx_img2.setImageResource(R.mipmap.arrowhead_1);
                    priceDirection = 0;
                    type = 2;
                    ItemListData(type);
                }
            }
        });

        // Sales tab. It requests type 3 and resets priceDirection, so a later price click starts
        // again at type 1.
        sales_volume_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synthesize_tx_color.setTextColor(getResources().getColor(R.color.colorBlack));
                price_tx_color.setTextColor(getResources().getColor(R.color.colorBlack));
                price_tx_img.setImageResource(R.mipmap.arrowhead_4);
                price_tx_img2.setImageResource(R.mipmap.arrowhead_2);
                sales_volume_color.setTextColor(getResources().getColor(R.color.colorMain));

                priceDirection =0;
                type = 3;
                ItemListData(type);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and whenever the user comes back, for example from the detail or
        // search screen, and reloads with the current sort type.
        ItemListData(type);
    }

    /**
     * 特定分类商品
     */
    private void ItemListData(final int type) {
        // A fresh dialog is made on each call; the callbacks below dismiss whatever this field
        // holds when they run.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中");
        String url = "https://api.shop.example/good/page";
        // Stays empty when no user is logged in, so the Authorization header is still sent, but
        // blank.
        String AuthorizationHeader = "";
        if (app.userBean != null) {
            AuthorizationHeader = "Bearer " + app.userBean.token;
        }

        Map<String, String> params = new HashMap<>();
        params.put("goodTypeId", id);
        // A fixed size of 200, and no page number is sent.
        params.put("size","200");
        // Type 0 stands for the default order and is sent by leaving the parameter out; types 1, 2
        // and 3 are sent as strings.
        if(type != 0){
            params.put("type",""+type);
        }


        mMyOkhttp.get().url(url).addHeader("Authorization", AuthorizationHeader).params(params).tag(this).enqueue(new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                promptDialog.dismissImmediately();
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                ItemListBean jsonBean = BeanUtils.json2Bean(response.toString(), ItemListBean.class);
                // The response code is compared as a string.
                if (jsonBean.code.equals("200")) {
                    // A new adapter replaces the old one, so every load redraws the list from its
                    // first row.
                    listAdapter = new ListAdapter(ItemListActivity.this, jsonBean.data.records);
                    mRecyclerView.setAdapter(listAdapter);

                } else if (jsonBean.code.equals("401")) {
                    // Clears the cached user and profile info and opens the entry screen; this
                    // screen is not finished.
                    AppContext app = AppContext.getInstance();
                    //清除缓存个人信息
                    app.UserInfologout();
                    app.PersonalProfileInfologout();
                    Intent intent = new Intent(ItemListActivity.this, EntryActivity.class);
                    startActivity(intent);
                    ToastUtil.showShort(ItemListActivity.this, jsonBean.message);
                } else {
                    // Any other code only shows the server message, and the list keeps its last
                    // contents.
                    ToastUtil.showShort(ItemListActivity.this, jsonBean.message + "");
                }

            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // Array responses and failures only close the dialog and log, leaving the list
                // unchanged.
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
     * 添加到购物车
     */
    private void AddShoppingTrolley(String goodId, String goodTypeId, String goodNounId, String number) {
        // No loading dialog is shown for this request.
        String url = "https://api.shop.example/orders/car/save";
        String AuthorizationHeader = "";
        if (app.userBean != null) {
            // Same token rule as ItemListData.
            AuthorizationHeader = "Bearer " + app.userBean.token;
        }

        Map<String, String> params = new HashMap<>();

        params.put("goodId", goodId);
        params.put("goodTypeId", goodTypeId);
        params.put("goodNounId", goodNounId);
        params.put("number", number);

        //把参数转成json格式的字符串
        Gson gson = new Gson();
        // Sent as a JSON body rather than as query parameters, and every value, number included,
        // is a string.
        String jsonParams = gson.toJson(params);

        mMyOkhttp.post().url(url).addHeader("Authorization", AuthorizationHeader).jsonParams(jsonParams).tag(this).enqueue(new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                ShoppingCartReturnBean jsonBean = BeanUtils.json2Bean(response.toString(), ShoppingCartReturnBean.class);
                // Shows fixed success or failure texts rather than the server message. A 401 is
                // handled the same way as in ItemListData.
                if (jsonBean.code.equals("200")) {
                    ToastUtil.showShort(ItemListActivity.this, "加入成功！");
                } else if (jsonBean.code.equals("401")) {
                    AppContext app = AppContext.getInstance();
                    //清除缓存个人信息
                    app.UserInfologout();
                    app.PersonalProfileInfologout();
                    Intent intent = new Intent(ItemListActivity.this, EntryActivity.class);
                    startActivity(intent);
                    ToastUtil.showShort(ItemListActivity.this, jsonBean.message);
                } else {
                    ToastUtil.showShort(ItemListActivity.this, "加入失败！");
                }

            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // Array responses and failures are only logged, so the user sees no feedback in
                // those cases.
                Log.d(TAG, "doPost onSuccess JSONArray:" + response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d(TAG, "doPost onFailure:" + error_msg);
            }
        });
    }

    /**
     * Binds the records of one response to itemlist_item rows. It keeps the list reference it was
     * given.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {

        private List<ItemListBean.ItemList> itemList;

        private Context mContext;

        public ListAdapter(Context context, List<ItemListBean.ItemList> itemList) {
            this.mContext = context;
            this.itemList = itemList;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_item, parent, false);
            return new TextHolder(inflate);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, final int position) {

            // Each row reads the name, the goodNounVo spec and the coverPicture of the record at
            // its position.
            holder.item_title.setText(itemList.get(position).name);
            holder.item_specifications.setText("规格：" + itemList.get(position).goodNounVo.name);
            // A price is shown only while a user is logged in. It passes offerPrice to
            // BigDecimalUtil.div with "100" and 2; otherwise the MoneyView is set GONE.
            if(app.userBean !=null){
                holder.total_price.setMoneyText(BigDecimalUtil.div(itemList.get(position).goodNounVo.offerPrice,"100",2));
            }else{
                holder.total_price.setVisibility(View.GONE);
            }


            // The spec id is captured once per bind, so the click listeners below use the value
            // for this row.
            final String specId = itemList.get(position).goodNounVo.id;
            // Opens the detail screen with the good id as "id" and the spec id as "typeId".
            holder.detailed_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                    intent.putExtra("id", itemList.get(position).id);
                    intent.putExtra("typeId", specId);
                    startActivity(intent);
                }
            });

            // coverPicture is appended to the image host. The default picture shows while loading
            // and on error, and the image is center-cropped without animation.
            String img = "http://images.shop.example/" + itemList.get(position).coverPicture;
            Glide.with(mContext).load(img)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.main_1_default_picture)
                            .error(R.mipmap.main_1_default_picture)
                            .dontAnimate()
                            .centerCrop())
                    .into(holder.img);

            // Adds one unit of this row's good, passing the spec id both as goodTypeId and as
            // goodNounId.
            holder.shopping_trolley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddShoppingTrolley(itemList.get(position).id, specId, itemList.get(position).goodNounVo.id, "1");
                }
            });

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }


        /**
         * Looks up the row views once, when the holder is created, so each bind reuses them.
         */
        public class TextHolder extends RecyclerView.ViewHolder {

            private TextView item_name;
            private ImageView img;
            private TextView item_title;
            private TextView item_specifications;
            private MoneyView total_price;
            private ImageView shopping_trolley;
            private LinearLayout detailed_information;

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


    /**
     * Adds spacing through item offsets only. It draws nothing, and onDraw just defers to the base
     * class.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {    //自定义分隔线
        private int leftRight;
        private int topBottom;

        public SpaceItemDecoration(int leftRight, int topBottom) {     //leftRight 为左右的长度，topBottom为上下的长度，默认为px
            this.leftRight = leftRight;
            this.topBottom = topBottom;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast means this decoration works only with a LinearLayoutManager or a subclass;
            // any other manager throws ClassCastException.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
            int orientation = llManager.getOrientation();
            // Vertical example with (0, 15): every row gets top 15 and left and right 0, and only
            // the last row also gets bottom 15.
            if (orientation == LinearLayoutManager.VERTICAL) {
                //竖直状态下的上下左右预留空间
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    //竖直状态下的最后一个 下面应该预留一个空间
                    outRect.bottom = topBottom;
                }

                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;

            } else {
                //水平状态下的上下左右预留空间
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
