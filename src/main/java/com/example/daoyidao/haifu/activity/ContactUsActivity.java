/*
 * A static contact page: onCreate inflates the layout, binds the header, sets the title and makes
 * the back button finish the activity.
 */
package com.example.daoyidao.haifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.ExitApplication;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        // Registered in ExitApplication's activity list, as the other screens here are.
        ExitApplication.getInstance().addActivity(this);
        // The same header ids appear on several screens, and each screen sets its own title in
        // code.
        head_title.setText("联系我们");
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
