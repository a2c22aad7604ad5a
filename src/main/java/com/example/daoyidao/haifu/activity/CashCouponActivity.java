/*
 * Shows a screen of three coupon tabs backed by a ViewPager. It binds the header and tab views,
 * wires the return button to close the screen and sets the title. It then builds two parallel
 * lists, the tab titles and their fragments, hands both to OrderFragmentPagerAdapter and links the
 * TabLayout to the pager. The lists pair by index: title 0 belongs to NotUsedFragment, 1 to
 * UsedFragment and 2 to ExpiredFragment. Adding or reordering a tab means changing both lists
 * together.
 */
package com.example.daoyidao.haifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.example.daoyidao.haifu.fragment.ExpiredFragment;
import com.example.daoyidao.haifu.fragment.NotUsedFragment;
import com.example.daoyidao.haifu.fragment.UsedFragment;

import java.util.ArrayList;
import java.util.List;

public class CashCouponActivity extends BaseActivity{

    /**
     * Titles and fragments share indices, and the adapter receives both lists, so they are kept in
     * the same order.
     */
    private List<String> titleList;
    private List<Fragment> fragmentList;
    private OrderFragmentPagerAdapter orderFragmentPagerAdapter;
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks the annotated views up in
        // the inflated layout. Both init methods then read those bound fields, so they must run
        // after the bind.
        setContentView(R.layout.activity_cash_coupon);
        ButterKnife.bind(this);

        initListView();

        initTabLayout();
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        head_title.setText("我的代金券");
    }

    private void initTabLayout() {
        titleList = new ArrayList<>();
        titleList.add("未使用");//前面默认选中哪个就选哪个
        titleList.add("已使用");
        titleList.add("已过期");

        fragmentList= new ArrayList();
        fragmentList.add(new NotUsedFragment());
        fragmentList.add(new UsedFragment());
        fragmentList.add(new ExpiredFragment());

        tab_layout.addTab(tab_layout.newTab().setText(titleList.get(0)));
        tab_layout.addTab(tab_layout.newTab().setText(titleList.get(1)));
        tab_layout.addTab(tab_layout.newTab().setText(titleList.get(2)));

        //创建一个适配器
        orderFragmentPagerAdapter = new OrderFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        view_pager.setAdapter(orderFragmentPagerAdapter);
        //关联
        tab_layout.setupWithViewPager(view_pager);
        // Page 0, the first pair in the lists, is the one shown when the screen opens.
        view_pager.setCurrentItem(0);//并且是默认选中
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Page switching on tab taps comes from the setupWithViewPager link above. This
                // listener looks up the fragment in fragmentList that matches the tab position.
                switch (tab.getPosition()){//标签的监听界面
                    case 0:
                        Fragment firstFragment = fragmentList.get(0);
                        break;
                    case 1:
                        Fragment secondFragment = fragmentList.get(1);
                        break;
                    case 2:
                        Fragment thirdFragment = fragmentList.get(2);
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
