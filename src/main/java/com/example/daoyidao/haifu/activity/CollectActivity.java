/*
 * Shows the user's collections as two swipeable pages, goods and articles, with a tab strip above
 * a ViewPager. onCreate inflates the voucher screen's layout, binds its views, then builds
 * parallel title and fragment lists and hands both to OrderFragmentPagerAdapter. The tab strip is
 * linked to the pager last, so its tabs are built from the adapter that is already set.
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
import com.example.daoyidao.haifu.fragment.ArticleCollectionFragment;
import com.example.daoyidao.haifu.fragment.CommodityCollectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: 商品 and 文章 tabs, each page its own fragment in a ViewPager (the same layout as the
 * voucher screen).
 */
public class CollectActivity extends BaseActivity {

    /**
     * Runs parallel to fragmentList: titleList.get(i) labels page fragmentList.get(i), so the two
     * lists must always grow together.
     */
    private List<String> titleList;
    private List<Fragment> fragmentList;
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
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_cash_coupon, so that layout must keep the ids head_title, head_return,
        // tab_layout and view_pager that the binding requires.
        setContentView(R.layout.activity_cash_coupon);
        // Binding must come after setContentView, because before it the views do not exist and the
        // required lookups fail.
        ButterKnife.bind(this);

        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        head_title.setText("我的收藏");

        titleList = new ArrayList<>();
        titleList.add("商品");
        titleList.add("文章");

        fragmentList = new ArrayList<>();
        fragmentList.add(new CommodityCollectionFragment());
        fragmentList.add(new ArticleCollectionFragment());

        view_pager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList));
        //关联
        tab_layout.setupWithViewPager(view_pager);
    }
}
