/*
 * Hosts the app's four bottom tabs and keeps one fragment per tab, switching between them with
 * hide and show transactions inside R.id.main_frame. A RadioGroup listener turns the checked
 * button id into its index in TABS and passes that index to showTab, which records the visible tab
 * in current. The launch intent, and any later intent arriving through onNewIntent, picks the tab
 * by checking a radio button from its "typeID" extra. Every selection therefore goes through the
 * same listener.
 */
package com.example.daoyidao.haifu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.fragment.CommodityOrderFragment;
import com.example.daoyidao.haifu.fragment.IndividualCenterFragment;
import com.example.daoyidao.haifu.fragment.MallFragment;
import com.example.daoyidao.haifu.fragment.ShoppingTrolleyFragment2;

/**
 * 首页: 底部四个标签 首页 / 产品订购 / 购物车 / 我的, 启动参数 typeID 选择标签
 */
public class MainActivity extends BaseActivity implements ShoppingTrolleyFragment2.FragmentInteraction {
    /** 推送日志视图 */
    public static TextView tLogView, tView;

    /**
     * The order must match fragments: TABS[i] is the radio button whose fragment is fragments[i].
     */
    private static final int[] TABS = {R.id.tab_mall, R.id.tab_order, R.id.tab_cart, R.id.tab_me};
    private Fragment[] fragments = {new MallFragment(), new CommodityOrderFragment(), new ShoppingTrolleyFragment2(), new IndividualCenterFragment()};
    private RadioGroup main_tabs;
    /**
     * Index of the fragment now shown. It is -1 before the first tab appears, so showTab has
     * nothing to hide the first time.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppContext.mActivity = this;
        main_tabs = findViewById(R.id.main_tabs);
        main_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // typeID must be 0 to 3. When the extra is missing it defaults to 0, the first tab.
        main_tabs.check(TABS[intent.getIntExtra("typeID", 0)]);
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Each fragment is added once and after that is only shown or hidden, so its views and
        // state survive tab switches. For example, going 0 → 2 → 0 hides 0 and adds 2, then hides
        // 2 and shows 0 again.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_frame, fragments[index]);
        }
        transaction.commit();
        current = index;
    }

    /**
     * 购物车删除商品后通知首页 ("0"): 购物车标签自己重新加载列表, 首页没有要跟着变的购物车数目
     */
    @Override
    public void process(String message) {
    }
}
