/*
 * Shows the logged-in user's delivery records as a list, each row opening a details screen.
 * onCreate binds the views, takes the shared MyOkHttp client and sets up the header. Each onResume
 * with a logged-in user shows a loading dialog and requests the records with the user's bearer
 * token. Code "200" installs a fresh ListAdapter over the returned records. Code "401" clears the
 * login and profile data and opens EntryActivity. Any other code shows the server message.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.ExpressDeliveryBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

//物流助手
public class ExpressDeliveryActivity extends BaseActivity {
    /**
     * These four fields are filled by ButterKnife.bind in onCreate and are null before that call,
     * so no code may touch them earlier.
     */
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Read once when the activity is created; onResume's login check and the Authorization header
     * both go through this reference.
     */
    AppContext app = AppContext.getInstance();

    private   MyOkHttp       mMyOkhttp; //网络请求
    /**
     * Replaced on every load; the callbacks read this field when they run, so they dismiss the
     * most recently created dialog.
     */
    private PromptDialog    promptDialog;  //等待加载的圈圈动画

    /**
     * Replaced by a new adapter on each successful load rather than refilled.
     */
    private ListAdapter listAdapter;

    private String TAG = "ExpressDeliveryActivity";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the window's decor view.
        setContentView(R.layout.activity_express_delivery);
        ButterKnife.bind(this);
        // ExpressDeliveryData relies on this client, and onResume only runs after onCreate has set
        // it.
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();     //网络请求

        ExitApplication.getInstance().addActivity(this);//退出程序时的销毁

        // This only sets up the header; the list gets its layout manager and adapter later, when
        // data arrives.
        initListView();
    }

    private void initListView() {
        //头部返回事件
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("物流助手");
        // head_text stays hidden on this screen.
        head_text.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate and again whenever the screen returns to the front, so the
        // list is fetched again each time.
        super.onResume();
        //物流助手列表接口
        if (app.userBean != null) {  // 登录失效后从登录页返回时不再加载
            // The null check matters because ExpressDeliveryData reads app.userBean.token without
            // checking it.
            ExpressDeliveryData();
        }
    }

    private void ExpressDeliveryData() {
            //初始化圈圈动画方法
           promptDialog = new PromptDialog(this);      //等待加载时,圈圈动画
           // The dialog stays up until one of the three callbacks below dismisses it.
           promptDialog.showLoading("加载中");

           //物流助手列表接口
            String url = "https://api.example/message/express/page";
            // With a token of abc this sends "Bearer abc" as the Authorization header.
            String authorization = "Bearer " + app.userBean.token;

            //参数
            Map<String,String> para = new HashMap<>();
            // Only a size of 100 is sent, with no page index, so one request fills the list.
            para.put("size","100"); //传参

            //物流助手列表接口
            mMyOkhttp.get()
                    .url(url)
                    .addHeader("Authorization",authorization)
                    .params(para)
                    .tag(this)
                    .enqueue(new JsonResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {    //请求成功,返回Json数据
                            Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                            // Each callback dismisses the dialog first, so the spinner closes
                            // whatever the outcome.
                            promptDialog.dismissImmediately();      //关闭等待加载中的圈圈动画

                            // The whole response is parsed into the bean, and its code is then
                            // compared as a string, not a number.
                            ExpressDeliveryBean jsonBean       = BeanUtils.json2Bean(response.toString(), ExpressDeliveryBean.class);

                            // On success the RecyclerView gets a vertical layout manager and a new
                            // adapter over data.records, replacing any list shown before.
                            if (jsonBean.code.equals("200")){

                                //创建线性布局管理器(设置横向布局或竖向布局)
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExpressDeliveryActivity.this);

                                //设置垂直布局
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                                //创建适配器,并且设置
                                listAdapter = new ListAdapter(ExpressDeliveryActivity.this, jsonBean.data.records);

                                //添加布局管理器,将管理器添加到 RecyclerView
                                mRecyclerView.setLayoutManager(linearLayoutManager);

                                //将适配器加载到 RecyclerView 中
                                mRecyclerView.setAdapter(listAdapter);

                            } else if (jsonBean.code.equals("401")){

                                // This local shadows the field but is the same singleton. The user
                                // data and profile data are cleared before EntryActivity opens.
                                // This activity is not finished, so pressing back returns here, and
                                // onResume reloads once the user has logged in again.
                                AppContext app = AppContext.getInstance();
                                app.UserInfologout();   //登录退出时用
                                app.PersonalProfileInfologout();    //退出个人资料时用
                                Intent intent = new Intent(ExpressDeliveryActivity.this, EntryActivity.class);
                                startActivity(intent);
                                // The server's message is shown after the login screen has been
                                // started.
                                ToastUtil.showShort(ExpressDeliveryActivity.this, jsonBean.message);

                            } else {
                                // For any other code only the message is shown; a list from an
                                // earlier load stays on screen.
                                ToastUtil.showShort(ExpressDeliveryActivity.this, jsonBean.message);     //Toast提示框
                            }
                        }

                        @Override
                        public void onSuccess (int statusCode, JSONArray response){   //请求成功,返回Json数组
                            // An array response is only logged; the list is left as it was.
                            Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                            promptDialog.dismissImmediately();      //关闭等待加载中的圈圈动画
                        }

                        @Override
                        public void onFailure (int statusCode, String error_msg){
                            // A failure is only logged, with no message to the user, and the list
                            // is left unchanged.
                            Log.d(TAG, "doPost onFailure:" + error_msg);
                            promptDialog.dismissImmediately();      //关闭等待加载中的圈圈动画
                        }
                    });

        }

    //物流列表适配器
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {
        /**
         * Used both to inflate rows and to build the details intent.
         */
        private Context mContext;
        /**
         * The list is held as passed in, and getItemCount reads its size, so it must not be null.
         */
        private List<ExpressDeliveryBean.ExpressDeliveryData.ExpressDeliveryRecords> lists;  //物流记录数据

        public ListAdapter(Context mContext, List<ExpressDeliveryBean.ExpressDeliveryData.ExpressDeliveryRecords> lists) {
            this.mContext = mContext;
            this.lists = lists;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //新建列表,指定自定义列表参数
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_express_delivery, parent, false);
            // The parent is passed so its layout params apply, but with false so that RecyclerView
            // attaches the row itself.
            return new TextHolder(view);
        }

        //绑定列表的快递名称、单号、时间和状态数据
        @Override
        public void onBindViewHolder(TextHolder holder, final int position) {

            holder.expressName.setText("您的订单" + "卖家揽件完毕，已交" + lists.get(position).expressName + "快递");
            holder.expressNo.setText("订单号：" + lists.get(position).expressNo);

            //点击跳转事件
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the row is bound, so a tap opens the record that
                    // was at that position at bind time.
                    Intent intent = new Intent(mContext, LogisticsDetailsActivity.class);
                    intent.putExtra("expressNo", lists.get(position).expressNo);
                    intent.putExtra("expressName", lists.get(position).expressName);
                    intent.putExtra("expressStatus", lists.get(position).expressStatus);
                    intent.putExtra("type", 1);
                    // The activity's own startActivity is used here, not the adapter's context.
                    startActivity(intent);
                }
            });

            // Adding "" turns createTime into text whatever its type.
            holder.createTime.setText(lists.get(position).createTime + "");

            // Status values 0 to 7 map to their own labels; any other value, for example -1 or 8,
            // shows "未发货".
            if (lists.get(position).expressStatus == 0){
                holder.expressStatus.setText("在途中");
            } else if (lists.get(position).expressStatus == 1){
                holder.expressStatus.setText("已揽收");
            } else if (lists.get(position).expressStatus == 2){
                holder.expressStatus.setText("疑难");
            } else if (lists.get(position).expressStatus == 3){
                holder.expressStatus.setText("已签收");
            } else if (lists.get(position).expressStatus == 4){
                holder.expressStatus.setText("退签");
            } else if (lists.get(position).expressStatus == 5){
                holder.expressStatus.setText("同城派送中");
            } else if (lists.get(position).expressStatus == 6){
                holder.expressStatus.setText("退回");
            } else if (lists.get(position).expressStatus == 7){
                holder.expressStatus.setText("转单");
            } else {
                holder.expressStatus.setText("未发货");
            }

        }

        @Override
        public int getItemCount() {
            // One row per record; an empty list shows no rows.
            return lists.size();
        }

        //自定义Holder指定列表的参数
        public class TextHolder extends RecyclerView.ViewHolder {
            /**
             * Each row's subviews are found once, when the row is inflated, so binding does not
             * search the view tree again.
             */
            private TextView expressName;
            private TextView expressNo;
            private LinearLayout line;
            private TextView createTime;
            private TextView expressStatus;

            public TextHolder(View itemView) {
                super(itemView);
                expressName = (TextView) itemView.findViewById(R.id.expressName);
                expressNo = (TextView) itemView.findViewById(R.id.expressNo);
                // line is the row container that takes the tap in onBindViewHolder.
                line = (LinearLayout) itemView.findViewById(R.id.line);
                createTime = (TextView) itemView.findViewById(R.id.createTime);
                expressStatus = (TextView) itemView.findViewById(R.id.expressStatus);

            }
        }
    }

}
