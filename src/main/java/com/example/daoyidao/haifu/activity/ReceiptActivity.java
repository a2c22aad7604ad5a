/*
 * Shows an invoice screen with two fragments, an individual one and a unit one, that take turns in
 * the main_content container. onCreate tints the status bar. On a fresh start it then adds the
 * individual fragment; after recreation it picks the restored fragments back up from the fragment
 * manager. radiobottomClick, called with the tapped view, hides whichever fragments exist and then
 * adds or shows the chosen one in one transaction. The two fragment fields are the shared state:
 * null means that fragment has not been added, so each is added at most once while its field is
 * kept.
 */
package com.example.daoyidao.haifu.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.fragment.IndividualFragment;
import com.example.daoyidao.haifu.fragment.UnitFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ReceiptActivity extends FragmentActivity {

    @BindView(R.id.head_return)
    Button head_return;

    @BindView(R.id.head_title)
    TextView head_title;

    IndividualFragment individualFragment;
    UnitFragment unitFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        ButterKnife.bind(this);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the version check; on older devices
        // only the tint setup below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorGray);

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Recreated, the fragment manager has restored the fragments, shown or hidden as they were:
        // they are found again, not added. On a new instance the add branch is taken.
        if (savedInstanceState != null) {
            // After recreation only the fragments that had been added come back, so a field may
            // stay null here, and its fragment is then created on the first tap.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof IndividualFragment) individualFragment = (IndividualFragment) fragment;
                if (fragment instanceof UnitFragment) unitFragment = (UnitFragment) fragment;
            }
        } else if (individualFragment == null) {
            individualFragment = new IndividualFragment();
            fragmentTransaction.add(R.id.main_content, individualFragment);
        } else {
            fragmentTransaction.show(individualFragment);
        }
        // The transaction is committed in every branch; on restore it is empty.
        fragmentTransaction.commit();

        initListView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears just the translucent-status bit and leaves the other window flags as they
        // were; the changed attributes only take effect through setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        win.setAttributes(winParams);
    }

    private void initListView() {
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title.setText("发票");
    }


    public void radiobottomClick(View view) {
        // Example: a first tap on the unit button hides the individual fragment and adds a new
        // UnitFragment. A later tap on the individual button hides both and shows the individual
        // one again, with no second add.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        hideFragment(fragmentTransaction);

        switch (view.getId()) {
            case R.id.navig_btn_individual:
                if (individualFragment == null) {
                    individualFragment = new IndividualFragment();
                    fragmentTransaction.add(R.id.main_content, individualFragment);
                } else {
                    fragmentTransaction.show(individualFragment);
                }
                break;
            case R.id.navig_btn_unit:
                if (unitFragment == null) {
                    unitFragment = new UnitFragment();
                    fragmentTransaction.add(R.id.main_content, unitFragment);
                } else {

                    fragmentTransaction.show(unitFragment);
                }
                break;

            // Any other view id only hides the fragments, which leaves the container empty after
            // the commit.
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Hides only fragments that exist. A null field means that fragment was never added. The
     * caller commits the transaction.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (individualFragment != null) {
            fragmentTransaction.hide(individualFragment);
        }
        if (unitFragment != null) {
            fragmentTransaction.hide(unitFragment);
        }
    }
}
