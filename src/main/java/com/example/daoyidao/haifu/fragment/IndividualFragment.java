/*
 * Collects a person's name, mobile number and email, checks them when the button is pressed, and
 * posts them as JSON to the invoice save-or-update endpoint. onCreateView binds the views, takes
 * the shared HTTP client and installs the click listener. Individual sends the request tagged with
 * this fragment, so onDestroyView can cancel it by that tag. A "200" reply closes the host
 * activity with RESULT_OK and extras carrying the saved invoice type and id. A "401" reply clears
 * the stored login and opens EntryActivity.
 */
package com.example.daoyidao.haifu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.ReceiptBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.ClearEditText;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndividualFragment extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView; these fields are null until then.
     */
    @BindView(R.id.individual_name)
    ClearEditText individual_name;
    @BindView(R.id.individual_phone)
    ClearEditText individual_phone;
    @BindView(R.id.individual_postbox)
    ClearEditText individual_postbox;
    @BindView(R.id.ok_btn)
    Button ok_btn;
    /**
     * Assigned in onCreateView and reused both for the request and for the cancel in
     * onDestroyView.
     */
    private MyOkHttp mMyOkhttp;
    private String TAG = "IndividualFragment";
    private PromptDialog promptDialog;
    /**
     * Read at construction time; its userBean is only checked when a request is built, so a login
     * that happens in between is still picked up.
     */
    AppContext app = AppContext.getInstance();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_individual,container,false);
        // Binding must come before initListView, which dereferences ok_btn.
        ButterKnife.bind(this, view);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        initListView();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyOkhttp.cancel(this);  // 离开后不再回调: 还没到的回复不再交给没有 Activity 的本页
    }
    /**
     * Only installs the submit listener on ok_btn; the request itself is built in Individual.
     */
    private void initListView() {
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. Example: with an empty name
                // and a malformed phone, only the name toast appears. The empty-phone check comes
                // before validateMobileNO, so a blank number gets its own message.
                if (StringUtils.isEmpty(individual_name.getText().toString())){
                    ToastUtil.showShort(getActivity(),"请输入姓名!");
                }else if (StringUtils.isEmpty(individual_phone.getText().toString())){
                    ToastUtil.showShort(getActivity(),"请输入手机号码!");
                }else if (!(StringUtils.validateMobileNO(individual_phone.getText().toString()))){
                    ToastUtil.showShort(getActivity(),"手机号码不正确!");
                }else if (StringUtils.isEmpty(individual_postbox.getText().toString())){
                    ToastUtil.showShort(getActivity(),"请输入邮箱!");
                }else {
                    Individual();
                }
            }
        });
    }
    /**
     * Shows the loading dialog before sending; every response callback below dismisses it first.
     */
    private void Individual() {
        promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("提交中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "https://client.api.example/invoice/saveOrUpdate";
            // With no logged-in user, the header is still sent, but with an empty value.
            String Authorization = "";
            if (app.userBean != null) {
                Authorization = "Bearer " + app.userBean.token;
            }
        Map<String,String> params = new HashMap<>();
        // The type is always "1" from this screen, whatever the user enters.
        params.put("invoiceType","1");
        params.put("invoiceTitle",individual_name.getText().toString());
        params.put("invoiceMailbox",individual_postbox.getText().toString());
        params.put("invoiceMobile",individual_phone.getText().toString());
        System.out.println(" 名字:"+individual_name.getText().toString()+"  手机:"+individual_phone.getText().toString()
                +" 邮箱:"+individual_postbox.getText().toString());
        Gson gson = new Gson();
        // Gson turns the map into one flat JSON object of string fields, such as
        // {"invoiceType":"1","invoiceTitle":...}. Key order follows HashMap iteration, not
        // insertion order.
        String paramsJson = gson.toJson(params);
        System.out.println("++++++++！！！！！   "+paramsJson);
        mMyOkhttp.post()
                .url(url)
                .addHeader("Authorization",Authorization)
                .jsonParams(paramsJson)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);

                        ReceiptBean bean = BeanUtils.json2Bean(response.toString(),ReceiptBean.class);
                        if (bean.code.equals("200")){
                            ToastUtil.showShort(getActivity(),"提交成功!");
                            Bundle receipt = new Bundle();
                            // String concatenation turns invoiceType into a String whatever its
                            // declared type, because Bundle.putString needs one.
                            receipt.putString("invoiceType",""+bean.data.invoiceType);
                            receipt.putString("receiptId",bean.data.id);
                            Intent intent = new Intent();
                            intent.putExtras(receipt);
                            // Hands the saved type and id back as the host activity's result, then
                            // closes that activity.
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            getActivity().finish();
                        }else if (bean.code.equals("401")){
                            // Clears both the user and profile data before opening the entry
                            // screen. This activity is not finished here, so it stays on the
                            // stack.
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            Intent intent = new Intent(getActivity(),EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(getActivity(),bean.message);
                        }else {
                            ToastUtil.showShort(getActivity(),bean.message+"");
                        }

                    }
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        ToastUtil.showShort(getActivity(),"与服务器断开连接！");
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(getActivity(),"与服务器断开连接！");
                    }
                });
    }

}
