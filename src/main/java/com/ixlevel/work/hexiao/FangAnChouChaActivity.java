/*
 * Shows two pages in a ViewPager, an inspection list and a record list, switched either by the two
 * buttons or by swiping. The plan type arrives as the "type" extra set by start and is handed to
 * both fragments as "fangAnType". The buttons and the pager are kept in step through onClick and
 * onPageSelected.
 */
package com.ixlevel.work.hexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.hexiao.approval.FangAnChouChaRecordFragment;
import com.ixlevel.work.hexiao.approval.MarketInspectionListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场方案督导抽查：抽查（方案列表）与记录（我的跟踪记录表）两页，按方案类型（1000～1012）
 */
public class FangAnChouChaActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private JTitleBar titleBar;
    private Button chouChaButton;
    private Button recordButton;
    private ViewPager viewPager;

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, FangAnChouChaActivity.class).putExtra("type", type));
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.hexiao_main_layout);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        chouChaButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_shenqing);
        recordButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_shenpi);
        viewPager = findViewById(com.ixlevel.jiuheproject.R.id.viewpager);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("督导抽查");
        titleBar.setLeftClickListener(v -> hideProgressAndFinish());
        chouChaButton.setText("抽查");
        recordButton.setText("记录");
        chouChaButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initListeners() {
        Bundle args = new Bundle();
        // A missing "type" extra becomes -1, and both fragments receive this same Bundle object.
        args.putInt("fangAnType", getIntent().getIntExtra("type", -1));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MarketInspectionListFragment());
        fragments.add(new FangAnChouChaRecordFragment());
        for (Fragment f : fragments) {
            f.setArguments(args);
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // The first page is the one shown after setAdapter, so its button is marked by hand here.
        chouChaButton.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the first button, such as the record button, moves to page 1.
        viewPager.setCurrentItem(v == chouChaButton ? 0 : 1);
    }

    @Override
    public void onPageSelected(int position) {
        // Both flags are set on every change, so exactly one button stays selected whether the
        // page moved by click or by swipe.
        chouChaButton.setSelected(position == 0);
        recordButton.setSelected(position == 1);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
