/*
 * Collects an invoice title, tax number, phone and email, checks them when the ok button is
 * pressed, and posts them as a JSON invoice record with invoiceType 2. Unit sends the request
 * through the shared MyOkHttp client, tagged with this fragment. A 200 reply hands the new
 * record's type and id back to the hosting activity as its result and finishes that activity. A
 * 401 reply signs the user out and opens EntryActivity; any other outcome only shows a toast.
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

public class UnitFragment extends Fragment {
    /**
     * Loading dialog that Unit shows while the invoice request is pending; each reply callback
     * dismisses whatever dialog this field holds when it runs.
     */
    private PromptDialog promptDialog;//加载中
    private MyOkHttp mMyOkhttp;//请求接口
    private String TAG = "UnitFragment";
    /**
     * Read at creation; Unit takes the bearer token from its userBean.
     */
    AppContext app = AppContext.getInstance();
    @BindView(R.id.individual_name)
    ClearEditText individual_name;
    @BindView(R.id.individual_phone)
    ClearEditText individual_phone;
    @BindView(R.id.individual_postbox)
    ClearEditText individual_postbox;
    @BindView(R.id.individual_duty_paragraph)
    ClearEditText individual_duty_paragraph;
    @BindView(R.id.ok_btn)
    Button ok_btn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit, container, false);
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

    private void initListView() {
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: name, tax number, phone present, phone format, email
                // present. The first failing check shows its toast and nothing is sent; the email
                // is only checked for being non-empty.
                if (StringUtils.isEmpty(individual_name.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "请输入姓名!");
                } else if (StringUtils.isEmpty(individual_duty_paragraph.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "请输入税号!");
                } else if (StringUtils.isEmpty(individual_phone.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "请输入手机号码!");
                } else if (!StringUtils.validateMobileNO(individual_phone.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "手机号码不正确!");
                } else if (StringUtils.isEmpty(individual_postbox.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "请输入邮箱!");
                } else {
                    // Reached only when all five checks pass.
                    Unit();
                }
            }
        });
    }

    private void Unit() {
        promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("提交中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url = "https://api.shop.example/invoice/saveOrUpdate";
        // Empty when no user is stored; the header is still added, with that empty value.
        String token = "";
        if (app.userBean != null) {
            token = "Bearer " + app.userBean.token;
        }
        Map<String, String> params = new HashMap<>();
        // Keys go out exactly as written here, including unitTaxBumber; the name field is sent as
        // invoiceTitle.
        params.put("invoiceType", "2");
        params.put("invoiceTitle", individual_name.getText().toString());
        params.put("invoiceMailbox", individual_postbox.getText().toString());
        params.put("invoiceMobile", individual_phone.getText().toString());
        params.put("unitTaxBumber", individual_duty_paragraph.getText().toString());
        System.out.println(" 单位名字:" + individual_name.getText().toString() + "  手机:" + individual_phone.getText().toString() + " 邮箱:" + individual_postbox.getText().toString() + " 税号：" +
                individual_duty_paragraph.getText().toString());
        Gson gson = new Gson();
        // Gson turns the string map into one flat JSON object such as
        // {"invoiceType":"2","invoiceTitle":"A",...}, which becomes the request body; key order
        // follows the HashMap.
        String paramsJson = gson.toJson(params);
        System.out.println("++++++++！！！！！   " + paramsJson);
        mMyOkhttp.post()
                .url(url)
                .addHeader("Authorization", token)
                .jsonParams(paramsJson)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        ReceiptBean bean = BeanUtils.json2Bean(response.toString(), ReceiptBean.class);
                        // On 200 the new record's invoiceType (turned into a string) and id go
                        // back in the result intent as invoiceType and receiptId, and the host
                        // activity finishes with RESULT_OK.
                        if (bean.code.equals("200")) {
                            ToastUtil.showShort(getActivity(), "提交成功!");
                            Bundle bundle = new Bundle();
                            bundle.putString("invoiceType", "" + bean.data.invoiceType);
                            bundle.putString("receiptId", bean.data.id);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else if (bean.code.equals("401")) {
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();//清除用户信息
                            app.PersonalProfileInfologout();//清除个人资料获取
                            Intent intent = new Intent(getActivity(), EntryActivity.class);
                            startActivity(intent);
                            ToastUtil.showShort(getActivity(), bean.message);
                        } else {
                            ToastUtil.showShort(getActivity(), "" + bean.message);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        // An array reply is treated like a lost connection.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                        ToastUtil.showShort(getActivity(), "与服务器断开连接！");
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures only toast; the form keeps its values, so the user can submit
                        // again.
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(getActivity(), "与服务器断开连接！");
                    }
                });
    }

}
