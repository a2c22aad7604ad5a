package com.example.daoyidao.haifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;

/**
 * 密码修改
 */

public class ModifyPasswordActivity extends BaseActivity {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

    }


}
