/*
 * Shows the tracking history of one shipment: it reads the tracking number and carrier name from
 * the launching Intent, then fetches the trace list from the server each time the screen resumes
 * with a logged-in user. A successful reply refills mTraceList, sets the status line from the
 * first entry, and builds a new ListAdapter over that same list. A 401 reply logs the user out and
 * opens EntryActivity. ListAdapter draws each trace as a timeline row, with a red dot on the first
 * row only.
 */
package com.example.daoyidao.haifu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.LogisticsDetailsBean;
import com.example.daoyidao.haifu.bean.Trace;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流详情界面
 */
public class LogisticsDetailsActivity extends AppCompatActivity {
    /**
     * Shared application state; userBean is checked in onResume and its token is read when the
     * request is built.
     */
    AppContext app = AppContext.getInstance();
    /**
     * Trace type for the first entry, which onBindViewHolder draws with the red dot.
     */
    private static final int TYPE_CURR = 0;
    /**
     * The loop in LogisticsDetailsData passes each entry's index as Trace's first argument, and
     * onBindViewHolder compares getType() with these two values. Any other value falls to the
     * default black dot.
     */
    private static final int TYPE_NORMAL = 1;//流程轨迹是否显示小红点背景关键字(当前默认首条数据小红点)
    private String TAG = "LogisticsDetailsActivity";
    /**
     * Taken from AppContext in onCreate, so it is set before onResume can start a request.
     */
    private MyOkHttp mMyOkhttp;
    /**
     * Comes from the "expressNo" Intent extra; it is shown in the header and sent as the only
     * query parameter.
     */
    private String expressNo;
   private String expressName;
    /**
     * Points at the dialog from the most recent load; each callback dismisses its own captured
     * copy instead.
     */
    private PromptDialog promptDialog;
    /**
     * ListAdapter keeps this same reference, so clearing or refilling it changes what the adapter
     * shows.
     */
    private List<Trace> mTraceList = new ArrayList<>();

    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_text)
    ImageView head_text;
    @BindView(R.id.head_title)
    TextView head_title;

    @BindView(R.id.traceRv)
    RecyclerView mRecyclerView;
    /**
     * Stays null until the first successful load that returns at least one trace.
     */
    private ListAdapter listAdapter;

    @BindView(R.id.express_status_tv)
    TextView express_status_tv;//物流状态
    @BindView(R.id.express_number_tv)
    TextView express_number_tv;//物流单号
    @BindView(R.id.express_company_tv)
    TextView express_company_tv;//承运公司

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_details);
        // Has to run before initListView, which writes to the bound header and text views.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        // setTranslucentStatus targets KitKat, so it is only called on that level or above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorGray);//通知栏所需颜色
        // Runs once per creation; the network load waits for onResume, so data is fetched again on
        // every return to the screen.
        initListView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // True ORs the translucent-status bit into the window flags; false masks only that bit off
        // and leaves the other flags alone.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initListView() {
        // A missing extra gives null, and string concatenation then shows the text "null" in the
        // header lines.
        Intent getIntent = getIntent();
        expressNo = getIntent.getStringExtra("expressNo");
        expressName = getIntent.getStringExtra("expressName");
        head_text.setVisibility(View.GONE);
        head_title.setText("物流详情");
        head_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              finish();
            }
        });
        express_number_tv.setText("快递单号："+expressNo);
        express_company_tv.setText("承运公司："+expressName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app.userBean != null) {  // 登录失效后从登录页返回时不再加载
            LogisticsDetailsData();
        }
    }

    private void LogisticsDetailsData() {
        // onResume calls this on every return to the screen; each call dismisses its own dialog.
        final PromptDialog promptDialog = this.promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中");
        final String url = "https://api.shop.example/message/express/detail";
        // The session token goes in a Bearer Authorization header; this line runs only because
        // onResume has already checked userBean.
        String token = "Bearer " + app.userBean.token;
        Map<String, String> maps = new HashMap<>();
        maps.put("expressNo", expressNo);
        // This is an asynchronous GET tagged with the activity; the handler methods below run with
        // its result.
        mMyOkhttp.get()
                .url(url)
                .addHeader("Authorization", token)
                .params(maps)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // Every branch dismisses the loading dialog before it does anything else.
                        promptDialog.dismissImmediately();
                        LogisticsDetailsBean jsonBean = BeanUtils.json2Bean(response.toString(), LogisticsDetailsBean.class);
                        if (jsonBean.code.equals("200")) {
                            // The list is emptied when the new traces arrive. Otherwise each
                            // reload would append the same traces again.
                            mTraceList.clear();
                            // The old adapter is told about the cleared list, so rows from an
                            // earlier load disappear even when the new reply has no traces.
                            if (listAdapter != null) listAdapter.notifyDataSetChanged();
                            if (jsonBean.data.size() > 0) {
                                for (int i = 0; i < jsonBean.data.size(); i++) {
                                    // The loop index becomes the Trace type: 0 gets TYPE_CURR, 1
                                    // gets TYPE_NORMAL, and 2 and up fall to the default branch.
                                    mTraceList.add(new Trace(i,  jsonBean.data.get(i).createTime, jsonBean.data.get(i).content));
                                }
                                // Only the first entry's expressStatus decides the status line.
                                // For example, 3 shows 已签收, and any value outside 0 to 7 shows
                                // 未发货.
                                if (jsonBean.data.get(0).expressStatus==0){
                                    express_status_tv.setText("物流状态：在途中");
                                }else if (jsonBean.data.get(0).expressStatus==1){
                                    express_status_tv.setText("物流状态：已揽收");
                                }else if (jsonBean.data.get(0).expressStatus==2){
                                    express_status_tv.setText("物流状态：疑难");
                                }else if (jsonBean.data.get(0).expressStatus==3){
                                    express_status_tv.setText("物流状态：已签收");
                                }else if (jsonBean.data.get(0).expressStatus==4){
                                    express_status_tv.setText("物流状态：退签");
                                }else if (jsonBean.data.get(0).expressStatus==5){
                                    express_status_tv.setText("物流状态：同城派送中");
                                }else if (jsonBean.data.get(0).expressStatus==6){
                                    express_status_tv.setText("物流状态：退回");
                                }else if (jsonBean.data.get(0).expressStatus==7){
                                    express_status_tv.setText("物流状态：转单");
                                }else {
                                    express_status_tv.setText("物流状态：未发货");
                                }

                                //recyclerview 设置布局管理器
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LogisticsDetailsActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                //recyclerview适配器
                               listAdapter = new ListAdapter(LogisticsDetailsActivity.this, mTraceList);
                                mRecyclerView.setLayoutManager(linearLayoutManager);
                                mRecyclerView.setAdapter(listAdapter);
                            }else {
                                express_status_tv.setText("物流状态：未发货");
                            }
                        } else if(jsonBean.code.equals("401")){
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(LogisticsDetailsActivity.this,EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(LogisticsDetailsActivity.this, jsonBean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, final JSONArray response) {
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
     * Draws each Trace as one row of a vertical timeline: a dot icon, the time, the station text
     * and connecting lines.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {

        private List<Trace> list;
        private LayoutInflater inflater;
        private Context mContext;

        /**
         * The list is stored by reference and not copied, so changes to mTraceList show up here
         * once the adapter is notified.
         */
        public ListAdapter(Context context, List<Trace> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 绑定相应的item布局文件
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_details, parent, false);
            return new TextHolder(view);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, int position) {
            // 绑定相应的TextView内容
            Trace trace = list.get(position);
            // The type is the trace's index from the load loop, so only position 0 matches
            // TYPE_CURR.
            int type = trace.getType();
            if (type == TYPE_CURR) {
                // 当前节点
                holder.dotIv.setImageResource(R.mipmap.dot_red);
            } else if (type == TYPE_NORMAL) {
                // 普通节点
                holder.dotIv.setImageResource(R.mipmap.dot_black);
            } else {
                // 默认节点(原来)
                holder.dotIv.setImageResource(R.mipmap.dot_black);
            }
            holder.acceptTimeTv.setText(trace.getAcceptTime());
            holder.acceptStationTv.setText(trace.getAcceptStation());
            // 最后一条隐藏下分割线
            if (position == list.size() - 1) {
                holder.timeLineView.setVisibility(View.INVISIBLE);
                holder.dividerLineView.setVisibility(View.INVISIBLE);
            } else {
                holder.timeLineView.setVisibility(View.VISIBLE);
                holder.dividerLineView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so it drops to 0 right after mTraceList.clear().
            return list.size();
        }

        /**
         * Looks up the five row views once per inflated row, so onBindViewHolder only sets their
         * contents.
         */
        public class TextHolder extends RecyclerView.ViewHolder {

            private TextView acceptTimeTv;
            private TextView acceptStationTv;
            private ImageView dotIv;
            private View dividerLineView;
            private View timeLineView;

            public TextHolder(View itemView) {
                super(itemView);
                // 初始化
                acceptTimeTv = itemView.findViewById(R.id.accept_time_tv);
                acceptStationTv = itemView.findViewById(R.id.accept_station_tv);
                dotIv = itemView.findViewById(R.id.dot_iv);
                dividerLineView = itemView.findViewById(R.id.divider_line_view);
                timeLineView = itemView.findViewById(R.id.time_line_view);
            }
        }
    }
}
