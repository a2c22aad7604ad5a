/*
 * Lists the signed-in user's receiving addresses in a pull-to-refresh RecyclerView. The list is
 * fetched from the member address page endpoint in onResume, so it loads on first show and again
 * after returning from the add or edit screen. A successful reply replaces the adapter with one
 * over the returned records. Each row can open AddReceivingAddressActivity with its fields for
 * editing, or be picked, which hands the address back to the caller and finishes. A 401 code
 * clears the stored user and profile data and opens EntryActivity.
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
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.PtrrvBaseAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.ReceivingAddressBean;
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

public class ReceivingAddressActivity extends BaseActivity {
    @BindView(R.id.head_return)
    Button head_return;

    @BindView(R.id.head_title)
    TextView head_title;

    @BindView(R.id.head_text)
    TextView head_text;

    @BindView(R.id.mRecyclerView)
    PullToRefreshRecyclerView mRecyclerView;

    private String TAG = "ReceivingAddressActivity";

    ListAdapter listAdapter;
    /**
     * This is read each time a request is built, so the request uses the token current at that
     * moment.
     */
    AppContext app = AppContext.getInstance();
    private MyOkHttp mMyOkhttp;
    private PromptDialog promptDialog;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_ddress);
        ButterKnife.bind(this);

        // The HTTP client comes from the application singleton; it is set here, before onResume
        // issues the first request.
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();

        initListView();
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("收货地址");

        head_text.setText("添加地址");

        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceivingAddressActivity.this, AddReceivingAddressActivity.class);
                // typeId 2 comes from this header action; a row's edit button sends typeId 1
                // together with that row's fields.
                intent.putExtra("typeId",2);
                startActivity(intent);
            }
        });


        mRecyclerView.setSwipeEnable(true);
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this, mRecyclerView.getRecyclerView());
        loadMoreView.setLoadmoreString("-loading-");
        loadMoreView.setLoadMorePadding(100);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {

            }
        });
        // Pulling down only ends the refresh indicator; no request is made here, since loading
        // happens in onResume.
        mRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.setOnRefreshComplete();
                mRecyclerView.onFinishLoading(true, false);
            }
        });

        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mRecyclerView.setLoadMoreFooter(loadMoreView);
        mRecyclerView.setLoadmoreString("loading");
    }

     @Override
     protected void onResume() {
         super.onResume();
         // This runs on every resume, so each return to this screen reloads the list from the
         // server.
         ReceivingAddressData();
     }

     private void ReceivingAddressData() {
        String url = "https://client.api.service.example/member/address/page";
        // With no logged-in user, the Authorization header is sent with an empty value.
        String bearer = "";
         if (app.userBean != null) {
             bearer = "Bearer " + app.userBean.token;
         }
         mMyOkhttp.get()
                 .url(url)
                 .addHeader("Authorization", bearer)
                 .tag(this)
                 .enqueue(new JsonResponseHandler() {
                     @Override
                     public void onSuccess(int statusCode, final JSONObject response) {
                         Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                         // The whole reply is mapped onto ReceivingAddressBean, and the outcome is
                         // read from its code string, not from the HTTP status.
                         ReceivingAddressBean jsonBean = BeanUtils.json2Bean(response.toString(), ReceivingAddressBean.class);
                         if (jsonBean.code.equals("200")) {
                             // Each successful load replaces the old adapter with a fresh one, so
                             // the list shows the records of the latest reply.
                             listAdapter = new ListAdapter(ReceivingAddressActivity.this,jsonBean.data.records);
                             listAdapter.setCount(100);
                             mRecyclerView.setAdapter(listAdapter);
                             mRecyclerView.onFinishLoading(true, false);
                         }  else  if (jsonBean.code.equals("401")){
                             //退出
                             AppContext app = AppContext.getInstance();
                             // The stored user and profile info are cleared before EntryActivity
                             // opens. This activity is not finished, so it stays below
                             // EntryActivity on the back stack.
                             app.UserInfologout();
                             app.PersonalProfileInfologout();
                             Intent intent=new Intent(ReceivingAddressActivity.this, EntryActivity.class);
                             startActivity(intent);
                             ToastUtil.showShort(ReceivingAddressActivity.this,jsonBean.message);
                         }  else  {
                             ToastUtil.showShort(ReceivingAddressActivity.this,""+jsonBean.message);
                         }
                     }

                     @Override
                     public void onSuccess(int statusCode, JSONArray response) {
                         Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                     }

                     @Override
                     public void onFailure(int statusCode, String error_msg) {
                         // Failures are only logged, so the list keeps whatever it showed before.
                         Log.d(TAG, "doPost onFailure:" + error_msg);
                     }
                 });
    }



    public class ListAdapter extends PtrrvBaseAdapter<ListAdapter.TextHolder> {
        private Context mContext;

        /**
         * This is the records list from the reply bean, used as given; positions in the
         * RecyclerView index straight into it.
         */
        private List<ReceivingAddressBean.ReceivingAddressRecords> records;

        public ListAdapter(Context context,List<ReceivingAddressBean.ReceivingAddressRecords> textInfo) {
            super(context);
            this.mContext = context;
            this.records = textInfo;

        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.receiving_address_item, parent, false);
            return new TextHolder(view);
        }

        @Override
        public void onBindViewHolder(final TextHolder holder, final int position) {
            // The round badge shows the first character of the contact name; an empty name makes
            // substring(0, 1) throw.
            String s = records.get(position).contactPeople;
            String substring = s.substring(0, 1);
            holder.surname.setText(""+substring);//提取
            holder.text_title.setText(records.get(position).contactPeople);//名字
            holder.cellphone.setText(records.get(position).contactMobile);//电话
//            默认地址 1  普通地域 0
            if (records.get(position).defaults==1){
                // A defaults value of 1 marks the default address, which gets a red [默认地址] prefix
                // through fromHtml. In both branches, province, city, area and street are joined
                // with no separator.
                holder.text.setText(fromHtml("" ,"#fe0000","[默认地址]",records.get(position).provinceName+records.get(position).cityName+records.get(position).areaName+records.get(position).address));
            }else {
                holder.text.setText(records.get(position).provinceName+records.get(position).cityName+records.get(position).areaName+records.get(position).address);//地址
            }

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode passes the province, city and area values and the record id along
                    // with the display strings.
                    Intent intent = new Intent(ReceivingAddressActivity.this, AddReceivingAddressActivity.class);
                    intent.putExtra("typeId",1);
                    intent.putExtra("contactMobile",records.get(position).contactMobile);
                    intent.putExtra("nickname",records.get(position).contactPeople);
                    intent.putExtra("Provincial",records.get(position).provinceName+records.get(position).cityName+records.get(position).areaName);
                    intent.putExtra("province",records.get(position).province);
                    intent.putExtra("city",records.get(position).city);
                    intent.putExtra("area",records.get(position).area);
                    intent.putExtra("address",records.get(position).address);
                    intent.putExtra("defaults",records.get(position).defaults);
                    intent.putExtra("id",records.get(position).id);
                    startActivity(intent);
                }
            });

            holder.return_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Picking a row returns four extras: the contact and mobile joined by two
                    // spaces as name, the joined address, the record id, and addressType "1". The
                    // result only reaches a caller that started this screen for a result.
                    Intent intent =new Intent();
                    intent.putExtra("name",records.get(position).contactPeople+"  "+records.get(position).contactMobile);
                    intent.putExtra("address",records.get(position).provinceName+records.get(position).cityName+records.get(position).areaName+records.get(position).address);

                    intent.putExtra("id",records.get(position).id);
                    intent.putExtra("addressType","1");
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from records, so a null list in the reply makes this throw.
            return records.size();
        }

        // 内部类 ViewHolder
        public class TextHolder extends RecyclerView.ViewHolder {
            private Button surname;
            private TextView text_title, cellphone,text,edit;
            private LinearLayout return_ok;

            public TextHolder(View itemView) {
                super(itemView);
                // The children of each row view are looked up once, when the holder is created,
                // and reused on rebinding.
                surname = itemView.findViewById(R.id.surname);
                text_title = itemView.findViewById(R.id.text_title);
                cellphone =  itemView.findViewById(R.id.cellphone);
                text = itemView.findViewById(R.id.text);
                edit = itemView.findViewById(R.id.edit);
                return_ok =  itemView.findViewById(R.id.return_ok);
            }
        }

        // 将换行符转为 <br />，并给 text 加上颜色
        public Spanned fromHtml(String text_one, String color, String text,String text_Two){
            // Example: with text_one empty, a text_Two of "A\nB" gives "<font
            // color='#fe0000'>[默认地址]</font>A<br />B". split drops trailing empty parts, so "A\n"
            // yields "A" with no trailing break. The input is not escaped, so '<' or '&' in an
            // address is read as markup.
            String[] strs = null;
            if (text_Two.contains("\n")) {
                strs = text_Two.split("\n");
            }
            StringBuffer strB = new StringBuffer();
            // strs is null when there is no newline, so the text is appended unchanged.
            if (strs==null || strs.length <= 0)
                strB.append(text_Two);
            else {
                for (int i = 0; i < strs.length; i++) {
                    strB.append(strs[i]);
                    if (i != strs.length - 1)
                        strB.append("<br />");
                }
            }
            String html = text_one + "<font color='"+color +"'>" + text + "</font>" + strB.toString();
            return Html.fromHtml(html);
        }
    }


    //分割线设置
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * In a vertical list, every item gets topBottom above and leftRight on both sides, and the
         * last item also gets topBottom below. For example, (10, 20) gives a 20 gap between rows
         * and 20 at the top and bottom.
         */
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
            // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
            // throws ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                //最后一项需要 bottom
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                //最后一项需要right
                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.right = leftRight;
                }
                // Horizontal lists mirror the vertical case: every item gets top, bottom and left
                // offsets, and the last one also gets a right offset.
                outRect.top = topBottom;
                outRect.left = leftRight;
                outRect.bottom = topBottom;
            }
        }
    }
}
