/*
 * Shows one product category's goods: a paged grid of all categories fetched from the server sits
 * above a vertical list of the chosen category's items, each with its own quantity stepper and an
 * add-to-cart button. onCreate binds the views and calls findViews, which reads the category id
 * and name from the Intent, wires the header and starts both the category request and the item
 * request. Tapping a grid cell reloads the list for that category and retitles the header. Every
 * request sends a Bearer token when a user is logged in, and a server code of 401 logs the user
 * out and opens EntryActivity. The item rows, their quantities and the cart request all live in
 * the inner ListAdapter.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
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
import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.ShopCartAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.CommodityClassificationBean;
import com.example.daoyidao.haifu.bean.ItemListBean;
import com.example.daoyidao.haifu.bean.ShoppingCartReturnBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.UtilsLog;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.gridviewpager.GridItemClickListener;
import com.example.daoyidao.haifu.view.gridviewpager.GridItemLongClickListener;
import com.example.daoyidao.haifu.view.gridviewpager.GridViewPager;
import com.example.daoyidao.haifu.view.gridviewpager.Model;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品订购
 */

public class CommodityOrderActivity extends BaseActivity{
    @BindView(R.id.mGridViewPager)
    GridViewPager mGridViewPager;
    /**
     * Grid cells built from the category response, one per category in server order; its indexes
     * match typeIds, and the grid click handler relies on that.
     */
    private List<Model> mData;
    @BindView(R.id.ptrrv)
    RecyclerView mRecyclerView;

    /**
     * Created by CommodityClassificationData and dismissed in every callback of both requests, so
     * that method must run before ItemListData is first called.
     */
    private PromptDialog promptDialog;
    private String TAG="MallFragment";
    /**
     * Shared HTTP client taken from AppContext in onCreate, before any request is made.
     */
    private MyOkHttp mMyOkhttp;
    /**
     * Replaced by a new adapter on every successful item load, which also drops the quantities
     * entered for the previous list.
     */
    private ListAdapter listAdapter;
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    ImageView head_text;

    /**
     * userBean is read again on every request and click, so a login or logout elsewhere takes
     * effect on the next call.
     */
    AppContext app=AppContext.getInstance();//全局
    /**
     * Only the Intent value is kept here; grid clicks pass their category id straight to
     * ItemListData without updating this field.
     */
    String id;//商品分类id
    private int imageId = R.mipmap.main_3_default_picture3;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound ids inside it;
        // findViews then uses those views and mMyOkhttp, so both steps have to come first.
        setContentView(R.layout.activity_commodity_order);
        mMyOkhttp= AppContext.getInstance().getMyOkHttp();
        ButterKnife.bind(this);
        //将Activity加入control
        ExitApplication.getInstance().addActivity(this);
        findViews();
    }

    /**
     * Header title: set from the Intent, then overwritten by each grid click.
     */
    String name="";
    /**
     * 查找控件
     */
    private void findViews(){
        // Either extra may be absent; a null id is passed on to ItemListData as it is.
        Intent getIntent=getIntent();
        id=getIntent.getStringExtra("id");//商品分类id
        name=getIntent.getStringExtra("name");//商品类别名字
        // A missing or empty name falls back to the fixed default title.
        if (name != null && !name.equals("")){
            head_title.setText(""+name);
        }else {
            head_title.setText("产品订购");

        }
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommodityOrderActivity.this.finish();
            }
        });
        //搜索
        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CommodityOrderActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With SpaceItemDecoration(0,15) added next, every row gets 15 px above it and the last
        // row also gets 15 px below, with no side spacing.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置item之间的间隔
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0,15));
        // The category request goes first because it creates promptDialog; the item request starts
        // right after without waiting, so the two responses can arrive in either order.
        CommodityClassificationData();
        ItemListData(id);
    }

    /**
     * 分类列表
     */
    private void CommodityClassificationData(){
        //显示进度框--开始
        promptDialog = new PromptDialog(this);
        // A new dialog is made on every call, and whichever callback of either request fires first
        // dismisses it.
        promptDialog.showLoading("加载中");
        String url= "http://api.shop.example/good/type/list";
        // Without a logged-in user the Authorization header is sent with an empty value.
        String Token="";
        if (app.userBean!=null){
            Token="Bearer "+ app.userBean.token;
        }
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization",Token)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        //隐藏进度框
                        promptDialog.dismissImmediately();
                        //请求成功调用
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // code is a string compared with "200" and "401"; any other value just
                        // shows the server's message.
                        CommodityClassificationBean jsonBean = BeanUtils.json2Bean(response.toString(),CommodityClassificationBean.class);
                        if (jsonBean.code.equals("200")){
                            // Both lists are rebuilt in the same loop, so index i in mData and in
                            // typeIds always names the same category.
                            mData = new ArrayList<>();
                            typeIds=new ArrayList<>();
                            for (int i=0;i<jsonBean.data.size();i++){
                                mData.add(new Model(jsonBean.data.get(i).name,jsonBean.data.get(i).coverPicture));
                                typeIds.add(jsonBean.data.get(i).id);
                            }

                            // The grid is set up only on code 200; on any other code it stays
                            // empty.
                            mGridViewPager.setPageSize(5).setGridItemClickListener(new GridItemClickListener() {
                                @Override
                                public void click(int pos, int position, String str) {
                                    //点击
                                    Log.d("123", pos + "/" + str);
                                    // position indexes both typeIds and mData, so it has to be an
                                    // index into the list passed to init.
                                    String id=typeIds.get(position);
                                    name=mData.get(position).getName();
                                    // This local id shadows the field, so the field keeps the
                                    // Intent's category while the list reloads for the tapped one.
                                    ItemListData(id);
                                    head_title.setText(""+name);

                                }
                            }).setGridItemLongClickListener(new GridItemLongClickListener() {
                                @Override
                                public void click(int pos, int position, String str) {
                                    //长按
                                    Log.d("456", pos + "/" + str);
                                }
                            }).init(mData);
                        }else if (jsonBean.code.equals("401")){
                            //登录已过期，请重新登录！
                            AppContext app=AppContext.getInstance();
                            // Stored user and profile data are cleared before the user is sent to
                            // EntryActivity, and the toast shows the server's message.
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent=new Intent(CommodityOrderActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(CommodityOrderActivity.this,jsonBean.message);
                        }else {
                            ToastUtil.showShort(CommodityOrderActivity.this,""+jsonBean.message);
                        }
                    }

                    // Array responses are only logged; the grid is never filled from them.
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        //隐藏进度框
                        promptDialog.dismissImmediately();
                        //请求成功调用
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    // On failure the dialog is hidden and the error logged; the user sees no
                    // message and the grid stays as it was.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        //隐藏进度框
                        promptDialog.dismissImmediately();
                        //请求失败调用
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });
    }
    /**
     * Category ids in grid order, replaced by the list built on each successful category response.
     */
    List<String> typeIds=new ArrayList<>();//分类id

    /**
     * 分类条目查询
     */
    private void ItemListData(String id){
        String url= "http://api.shop.example/good/page";
        String Token="";
        if (app.userBean!=null){
            Token="Bearer "+ app.userBean.token;
        }

        // goodTypeId picks the category and size is fixed at 200; this one request is all the list
        // shows, with no further pages loaded.
        Map<String, String> params = new HashMap<>();

        params.put("goodTypeId", id);//分类id
        params.put("size", "200");//查询条数

        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization",Token)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        //隐藏进度框
                        promptDialog.dismissImmediately();
                        //请求成功调用
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // jsonBean.data.records becomes the new adapter's backing list directly.
                        ItemListBean jsonBean = BeanUtils.json2Bean(response.toString(),ItemListBean.class);
                        if (jsonBean.code.equals("200")){
                            // A fresh adapter on each load means every quantity field starts again
                            // at its default of 1.
                            listAdapter = new ListAdapter(CommodityOrderActivity.this, jsonBean.data.records);
                            mRecyclerView.setAdapter(listAdapter);
                        }else if (jsonBean.code.equals("401")){
                            //登录已过期，请重新登录！
                            AppContext app=AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent=new Intent(CommodityOrderActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(CommodityOrderActivity.this,jsonBean.message);
                        }else {
                            ToastUtil.showShort(CommodityOrderActivity.this,""+jsonBean.message);
                        }

                    }

                    // Array responses are only logged and leave the current list unchanged.
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        //隐藏进度框
                        promptDialog.dismissImmediately();
                        //请求成功调用
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }

                    // On failure the previous list stays on screen and the user gets no message.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        //隐藏进度框
                        promptDialog.dismissImmediately();
                        //请求失败调用
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                    }
                });

    }

    /**
     * Adds fixed pixel spacing around rows: in a vertical list top, left and right on every row
     * and bottom only on the last; in a horizontal list top, bottom and left on every row and
     * right only on the last. It casts the layout manager to LinearLayoutManager, so the list must
     * use one.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int leftRight;
        private int topBottom;

        public SpaceItemDecoration(int leftRight, int topBottom) {
            this.leftRight = leftRight;
            this.topBottom = topBottom;
        }

        /**
         * Draws nothing of its own; all spacing comes from getItemOffsets.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            //判断方向
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // getItemCount() - 1 is the last adapter position; with 4 items the row at
                // position 3 also gets topBottom below it, so the list ends with the same gap it
                // starts with.
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1)
                    outRect.bottom = topBottom;
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                //最后一项
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1)
                    outRect.right = leftRight;
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }
        }
    }
    /**
     * Binds each record to a row, keeps per-row quantities in counts and posts the add-to-cart
     * request. As an inner class it uses the activity's app, mMyOkhttp, TAG and startActivity
     * directly.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> {

        private List<ItemListBean.ItemList> itemList;
        private Context context;

        public ListAdapter(Context context, List<ItemListBean.ItemList> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        @Override
        public ListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.commodity_order_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ListAdapter.Holder holder, final int position) {
            // Optional fields that are null show their label followed by 无 instead of a blank.
            holder.name.setText(itemList.get(position).name);
//设置试用仪器
            if (itemList.get(position).trialInstrument!=null){
                holder.trialInstrument.setText("试用仪器："+itemList.get(position).trialInstrument);
            }else {
                holder.trialInstrument.setText("试用仪器：无");
            }
            //品名
            if (itemList.get(position).productName!=null){
                holder.productName.setText("品名："+itemList.get(position).productName);
            }else {
                holder.productName.setText("品名：无");
            }
            //规格
            if (itemList.get(position).goodNounVo.name!=null){
                holder.type.setText("规格："+itemList.get(position).goodNounVo.name);
            }else {
                holder.type.setText("规格：无");
            }
            // Restores the quantity stored for this position, or 1 if there is none, so a recycled
            // row does not keep the number from another item.
            holder.goods_Num.setText(counts.get(position, "1"));//当前数量
            // The image URL is the fixed host prefix plus the record's coverPicture; while loading
            // or on failure the default picture shows.
            String img = "http://images.shop.example/" + itemList.get(position).coverPicture;
            RequestOptions options=new RequestOptions()
                    .placeholder(R.mipmap.main_1_default_picture)//占位图
                    .error(R.mipmap.main_1_default_picture)//错误占位图
                    .dontAnimate()
                    .centerCrop();
            Glide.with(context).load(img)
                    .apply(options)
                    .into(holder.img);
            // The image and the row's text area open the same details screen, passing the item id
            // and its goodNounVo id as typeId.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,CommodityDetailsActivity.class);
                    intent.putExtra("id",itemList.get(position).id);
                    intent.putExtra("typeId",itemList.get(position).goodNounVo.id);
                    startActivity(intent);
                }
            });
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,CommodityDetailsActivity.class);
                    intent.putExtra("id",itemList.get(position).id);
                    intent.putExtra("typeId",itemList.get(position).goodNounVo.id);
                    startActivity(intent);
                }
            });
            //咨询
            holder.ok_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MainActivity with extra typeID 3; no item data goes with it.
                    Intent intent=new Intent(context, MainActivity.class);
                    intent.putExtra("typeID",3);
                    startActivity(intent);
                }
            });
            //减少
            holder.reduce_goodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads this row's number through ShopCartAdapter.number; from 2 it drops to
                    // 1, and at 1 it stays while a toast warns.
                    count = ShopCartAdapter.number(holder.goods_Num);  // 本行的数量
                    if (count > 1) {
                        count--;
                        holder.goods_Num.setText(String.valueOf(count));
                    } else {
                        ToastUtil.showShort(context, "数量不能少于1!");
                    }
                }
            });
            //增加
            holder.increase_goods_Num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One more than the shown number; from 999 the result 1000 fails the check,
                    // and the field keeps 999.
                    count = ShopCartAdapter.number(holder.goods_Num) + 1;  // 本行的数量
                    if (count <= 999) {
                        holder.goods_Num.setText(String.valueOf(count));
                    } else {
                        ToastUtil.showShort(context, "数量不能超过999!");
                    }
                }
            });
            //添加到购物车
            holder.ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a logged-in user can add to the cart; the number is read again from the
                    // field because it may have been typed rather than stepped.
                    if (app.userBean!=null){
                        count = ShopCartAdapter.number(holder.goods_Num);
                        // A 0 resets the field to 1 and sends nothing; the user has to tap again.
                        if (count == 0) {
                            ToastUtil.showShort(context, "数量少于1无法修改!");
                            holder.goods_Num.setText(String.valueOf(1));
                        } else {
                            if (count <= 999) {
                                UtilsLog.i("数量=" + count);
                                holder.goods_Num.setText(String.valueOf(count));
                                // The field is rewritten from count and its text is sent; with
                                // count 3 the request carries number "3" with the item id, its
                                // goodTypeId and its goodNounVo id.
                                AddShoppingTrolley(itemList.get(position).id,itemList.get(position).goodTypeId,itemList.get(position).goodNounVo.id,holder.goods_Num.getText().toString());
                            } else {
                                // A typed number above 999 is clamped to 999 and not sent in this
                                // tap.
                                holder.goods_Num.setText(String.valueOf(999));
                                ToastUtil.showShort(context, "数量不能超过999!");
                            }
                        }
                    }else {
                        ToastUtil.showShort(context,"请登录，再操作！");
                    }

                }
            });

        }
        /**
         * One scratch value shared by all rows; every click handler sets it from its own row's
         * field before use, so no row's number carries into another.
         */
        private int count = 1;
        /** Each row's number as it shows, by position, so that a rebound row shows its own. */
        private SparseArray<String> counts = new SparseArray<>();

        @Override
        public int getItemCount() {
            // Size of the records list from the last successful load.
            return itemList.size();
        }
        //加入购物车
        private void AddShoppingTrolley(String goodId,String goodTypeId,String goodNounId,String number){
            // The four values go as a JSON object that Gson builds from a string map, so number is
            // sent as a JSON string.
            String url= "http://api.shop.example/orders/car/save";
            String Token="";
            if (app.userBean!=null){
                Token="Bearer "+ app.userBean.token;
            }
            Map<String, String> params = new HashMap<>();
            params.put("goodId", goodId);//商品id
            params.put("goodTypeId", goodTypeId);//商品分类id
            params.put("goodNounId", goodNounId);//商品规格
            params.put("number", number);//数量
            Gson gson = new Gson();
            String json = gson.toJson(params);
            // Inside ListAdapter, this is the adapter, so the request is tagged with the adapter
            // rather than the activity. No loading dialog is shown for this request.
            mMyOkhttp.post()
                    .url(url)
                    .addHeader("Authorization",Token)
                    .jsonParams(json)
                    .tag(this)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            //请求成功调用
                            Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                            ShoppingCartReturnBean jsonBean = BeanUtils.json2Bean(response.toString(),ShoppingCartReturnBean.class);
                            // The success and failure toasts use fixed text; only the 401 branch
                            // shows the server's message.
                            if (jsonBean.code.equals("200")){
                                ToastUtil.showShort(context,"加入成功！");
                            }else if (jsonBean.code.equals("401")){
                                //登录已过期，请重新登录！
                                AppContext app=AppContext.getInstance();
                                app.UserInfologout();
                                app.PersonalProfileInfologout();
                                Intent intent=new Intent(CommodityOrderActivity.this, EntryActivity.class);
                                startActivity(intent);
                                ToastUtil.showShort(CommodityOrderActivity.this,jsonBean.message);
                            }else {
                                ToastUtil.showShort(context,"加入失败！");
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, JSONArray response) {
                            //请求成功调用
                            Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        }

                        // Network failures are only logged, and the user gets no toast.
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            //请求失败调用
                            Log.d(TAG, "doPost onFailure:" + error_msg);
                        }
                    });
        }

        /**
         * Holds one row's views, looked up once per created row; the watcher on goods_Num is
         * attached here, so it stays with that view across rebinds.
         */
        class Holder extends RecyclerView.ViewHolder {
            private TextView name;
            private LinearLayout ok_btn;
            private TextView trialInstrument;//试用仪器
            private TextView productName;//品名
            private TextView type;//规格
            private Button reduce_goodsNum;//减少
            private EditText goods_Num;//数量
            private Button increase_goods_Num;//增加
            private ImageView img;//图片
            private LinearLayout line;
            private LinearLayout ok_btn2;
            public Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                ok_btn = (LinearLayout)itemView.findViewById(R.id.ok_btn);
                trialInstrument=(TextView)itemView.findViewById(R.id.trialInstrument);
                productName=(TextView)itemView.findViewById(R.id.productName);
                type=(TextView)itemView.findViewById(R.id.type);
                reduce_goodsNum=(Button)itemView.findViewById(R.id.reduce_goodsNum);
                increase_goods_Num=(Button)itemView.findViewById(R.id.increase_goods_Num);
                goods_Num=(EditText)itemView.findViewById(R.id.goods_Num);
                goods_Num.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // NO_POSITION means the holder is not tied to a row at that moment, so
                        // nothing is stored; otherwise every change, typed or set by a button,
                        // updates counts for the current position.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            counts.put(getAdapterPosition(), s.toString());
                        }
                    }
                });
                img=(ImageView)itemView.findViewById(R.id.img);
                line=(LinearLayout)itemView.findViewById(R.id.line);
                ok_btn2=(LinearLayout)itemView.findViewById(R.id.ok_btn2);
            }

        }
    }
}
