/*
 * Shows a payment-success page with the paid amount from the launch intent, and offers two exits:
 * the full order list or the main screen. onCreate registers the page with ExitApplication before
 * wiring the buttons. Each exit starts the next screen and then finishes this page, so it does not
 * stay on the back stack.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.MainActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.ExitApplication;

/**
 * 支付宝支付成功页: 显示实付金额 (PaymentInterfaceActivity 传来的 total_amount, 单位元)
 */
public class SuccessfulReturnActivity extends BaseActivity {
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    ImageView head_text;
    @BindView(R.id.ok_btn)
    Button ok_btn;
    @BindView(R.id.ok_btn2)
    Button ok_btn2;
    @BindView(R.id.total_amount)
    TextView total_amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successful_return);
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        head_title.setText("支付成功");
        // The amount string is shown as received, with only the ¥ sign added and no number
        // formatting.
        total_amount.setText("¥" + getIntent().getStringExtra("total_amount"));
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查看订单: 全部订单
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type "0" is sent as a string because OrderListActivity reads it with
                // getStringExtra and parses it; it opens the 全部 tab.
                startActivity(new Intent(SuccessfulReturnActivity.this, OrderListActivity.class).putExtra("type", "0"));
                finish();
            }
        });
        ok_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回首页
                startActivity(new Intent(SuccessfulReturnActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
