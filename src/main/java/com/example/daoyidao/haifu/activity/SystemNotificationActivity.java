/*
 * Shows the signed-in user's platform messages in a vertical list. onCreate binds the views, takes
 * the shared HTTP client, registers the screen with ExitApplication and sets up the header. Every
 * onResume with a stored user fetches up to 100 records with a bearer token and hands them to the
 * inner ListAdapter. The body's code field picks the outcome: "200" fills the list, "401" clears
 * the stored user and profile and opens EntryActivity, and anything else shows the server message.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.ExitApplication;
import com.example.daoyidao.haifu.bean.SystemNotificationBean;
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

public class SystemNotificationActivity extends BaseActivity {

    private String TAG = "SystemNotificationActivity";
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    private MyOkHttp mMyOkhttp;
    private PromptDialog promptDialog;
    /**
     * Read once when the activity is constructed; both the onResume check and the token read in
     * SystemNotificationData go through this same instance.
     */
    AppContext app = AppContext.getInstance();
    private ListAdapter listAdapter;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notification);
        // Binding must follow setContentView, because the fields are looked up in the layout just
        // set; initListView would meet null fields before it.
        ButterKnife.bind(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        ExitApplication.getInstance().addActivity(this);
        initListView();
    }

    /**
     * Only configures the header bar: hides head_text, sets the title and makes the back button
     * close the screen.
     */
    private void initListView() {
        head_text.setVisibility(View.GONE);
        head_title.setText("系统通知");
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check also guards SystemNotificationData, which reads app.userBean.token
        // directly and would throw without a user.
        if (app.userBean != null) {  // 登录失效后从登录页返回时不再加载
            SystemNotificationData();
        }
    }

    private void SystemNotificationData() {
        // A new dialog is made on every load; the callbacks dismiss whichever dialog this field
        // holds when they run.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "http://api.medapp.example/message/platform/page";
        String authHeader = "Bearer " + app.userBean.token;


        Map<String, String> params = new HashMap<>();
        // A single request of size 100 is sent with no page value, so the list holds only what
        // that one page returns.
        params.put("size", "100");

        mMyOkhttp.get()
                .url(url).addHeader("Authorization", authHeader)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The dialog is closed before parsing, so it goes away even if the body
                        // cannot be mapped.
                        promptDialog.dismissImmediately();

                        // The status is read from the body's code string, not from statusCode; an
                        // HTTP 200 reply whose body carries code "401" takes the logout branch.
                        SystemNotificationBean jsonBean = BeanUtils.json2Bean(response.toString(), SystemNotificationBean.class);
                        if (jsonBean.code.equals("200")) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SystemNotificationActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            // A fresh layout manager and adapter are set on every successful load,
                            // so the previous list is replaced rather than merged.
                            listAdapter = new ListAdapter(SystemNotificationActivity.this, jsonBean.data.records);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            mRecyclerView.setAdapter(listAdapter);
                        } else if (jsonBean.code.equals("401")) {
                            AppContext app = AppContext.getInstance();
                            // User and profile data are cleared before EntryActivity starts; this
                            // activity is not finished, so it stays under the entry screen.
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(SystemNotificationActivity.this, EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(SystemNotificationActivity.this, jsonBean.message);
                        } else {
                            ToastUtil.showShort(SystemNotificationActivity.this, jsonBean.message);
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        promptDialog.dismissImmediately();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures are only logged; the list keeps whatever it showed before.
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        promptDialog.dismissImmediately();

                    }
                });

    }

    /**
     * Binds each record's createTime and content into an item_system_notification row. It keeps
     * the list it was given, so getItemCount needs a non-null list.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.TextHolder> {

        private Context mContext;
        private List<SystemNotificationBean.SystemNotificationData.SystemNotificationRecords> list;

        public ListAdapter(Context context, List<SystemNotificationBean.SystemNotificationData.SystemNotificationRecords> lists) {
            // 构造函数
            mContext = context;
            list = lists;
        }

        @Override
        public ListAdapter.TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_system_notification, parent, false);
            return new TextHolder(view);
        }

        @Override
        public void onBindViewHolder(final ListAdapter.TextHolder holder, int position) {
            holder.createTime.setText(list.get(position).createTime);
            holder.content.setText(list.get(position).content);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the two text views of a row so onBindViewHolder does not search the row again.
         */
        public class TextHolder extends RecyclerView.ViewHolder {
            private TextView createTime;
            private TextView content;

            public TextHolder(View itemView) {
                super(itemView);
                createTime = itemView.findViewById(R.id.createTime);
                content = itemView.findViewById(R.id.content);
            }
        }
    }

}
