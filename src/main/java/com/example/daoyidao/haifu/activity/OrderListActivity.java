/*
 * Shows the user's orders as five swipeable pages with tabs, one fragment per order state, and
 * opens on the page chosen by the caller. Title and fragment lists are built in matching order and
 * handed to OrderFragmentPagerAdapter, which pairs them by index. setupWithViewPager then builds
 * the tabs from that adapter's page titles, and the launch extra picks the starting page.
 */
package com.example.daoyidao.haifu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.adapter.OrderFragmentPagerAdapter;
import com.example.daoyidao.haifu.fragment.FullOrderFragment;
import com.example.daoyidao.haifu.fragment.ObligationFragment;
import com.example.daoyidao.haifu.fragment.ReceivedFragment;
import com.example.daoyidao.haifu.fragment.ShippedFragment;
import com.example.daoyidao.haifu.fragment.StocksFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: 五个标签 (全部 / 待付款 / 已发货 / 待收货 / 已完成), 启动参数 type "0"-"4" 选择标签
 */
public class OrderListActivity extends BaseActivity {
    //标题
    @BindView(R.id.head_title)
    TextView head_title;
    //返回
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        head_title.setText("我的订单");
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both lists must keep the same length and order: entry i of the titles labels entry i of
        // the fragments, so adding a tab means adding to both at the same index.
        List<String> titleList = new ArrayList<>();
        titleList.add("全部");
        titleList.add("待付款");
        titleList.add("已发货");
        titleList.add("待收货");
        titleList.add("已完成");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FullOrderFragment());
        fragmentList.add(new ObligationFragment());
        fragmentList.add(new ShippedFragment());
        fragmentList.add(new ReceivedFragment());
        fragmentList.add(new StocksFragment());

        // The adapter is set before linking the tabs, so the TabLayout can take its tab labels
        // from getPageTitle straight away.
        view_pager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList));
        //关联
        tab_layout.setupWithViewPager(view_pager);
        // The "type" extra is a page index sent as a string and parsed here. For example, "0"
        // opens 全部 and "4" opens 已完成. It must be present and numeric, or parseInt throws and the
        // page fails to open.
        view_pager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("type")));
    }
}
