/*
 * Hosts two pages in a ViewPager, the customer record list (KhDaListFragment) and the
 * FenjiuBfjlFragment, with two tab buttons kept in step with the page whether the user taps a tab
 * or swipes. The add button opens KhdaAddOrUpdateActivity with type 2, and an OK result refreshes
 * the list page. A static instance lets other screens call refreshData while this activity is
 * alive.
 */
package com.ixlevel.work.khda;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.v2.KhDaListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户档案（分酒）
 */
public class KhdafenjiuMainActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Set in initLayout and cleared in onDestroy, so getInstance returns null when no live
     * instance exists.
     */
    private static KhdafenjiuMainActivity instance;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private KhDaListFragment v2Fragment;

    private FenjiuBfjlFragment bfjlFragment;
    private Button addButton;
    private TextView titleTv;
    private Button khdaTab, bfjlTab;

    public static KhdafenjiuMainActivity getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_khda:
                viewPager.setCurrentItem(0);
                khdaTab.setSelected(true);
                bfjlTab.setSelected(false);
                break;
            case R.id.btn_bfjl:
                viewPager.setCurrentItem(1);
                khdaTab.setSelected(false);
                bfjlTab.setSelected(true);
                break;
            case R.id.btn_add:
                intent = new Intent(context, KhdaAddOrUpdateActivity.class);
                intent.putExtra("type", 2);
                // Request code 0 is the one onActivityResult refreshes on.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        v2Fragment = new KhDaListFragment();
        bfjlFragment = new FenjiuBfjlFragment();

        // List order fixes the page index: 0 is v2Fragment, 1 is bfjlFragment. The tab handlers
        // and onPageSelected depend on it.
        fragments = new ArrayList<>();
        fragments.add(v2Fragment);
        fragments.add(bfjlFragment);

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);

        khdaTab.setSelected(true);
    }

    @Override
    protected void initData() {
        viewPager.setOnPageChangeListener(this);
        khdaTab.setOnClickListener(this);
        bfjlTab.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        addButton = (Button) findViewById(R.id.btn_add);
        titleTv = (TextView) findViewById(R.id.message_title);
        khdaTab = (Button) findViewById(R.id.btn_khda);
        bfjlTab = (Button) findViewById(R.id.btn_bfjl);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khda_fenjiu_main_layout);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the second tab, matching the two-page list.
        if (position == 0) {
            khdaTab.setSelected(true);
            bfjlTab.setSelected(false);
        } else {
            khdaTab.setSelected(false);
            bfjlTab.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves both pages unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0: // 新增或修改档案
                if (v2Fragment != null) {
                    v2Fragment.onRefresh();
                }
                break;
        }
    }

    /**
     * Reloads both pages, the list through loadData and the other page through onRefresh; before
     * initListeners has run both fragments are null and nothing happens.
     */
    public void refreshData() {
        if (v2Fragment != null) {
            v2Fragment.loadData();
        }
        if (bfjlFragment != null) {
            bfjlFragment.onRefresh();
        }
    }
}
