/*
 * Hosts the expense-check approval list: a single FangAnChouChaApprovalFragment inside a
 * ViewPager, with the apply/approve button bar hidden. initListeners reads the "type" extra,
 * passes it to the fragment as an argument and installs the adapter, which needs initViews to have
 * bound the views first. When a child screen returns RESULT_OK for request code 100, the fragment
 * reloads its data.
 */
package com.ixlevel.work.hexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.hexiao.approval.FangAnChouChaApprovalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用核查 审核列表
 */
public class ChouChaShenPiListActivity extends BaseActivity {
    private JTitleBar titleBar;
    private LinearLayout titleBarLayout;
    private Button applyButton;
    private Button approvalButton;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Read from the "type" extra with default 0 and copied into the fragment's arguments under
     * "type".
     */
    private int type;
    /**
     * Kept as a field so onActivityResult can ask it to reload.
     */
    private FangAnChouChaApprovalFragment chouChaFragment;


    /**
     * 快速启动
     *
     * @param context 上下文
     * @param type    类型
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ChouChaShenPiListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void bindViews() {
        this.titleBar = (JTitleBar) findViewById(R.id.title_bar);
        this.titleBarLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_title_bar);
        this.applyButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenqing);
        this.approvalButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenpi);
        this.viewPager = (ViewPager) findViewById(com.ixlevel.jiuheproject.R.id.viewpager);
    }

    @Override
    protected void initListeners() {
        this.type = getIntent().getIntExtra("type", 0);
        this.fragments = new ArrayList<>();

        this.chouChaFragment = new FangAnChouChaApprovalFragment();
        Bundle chouChaBundle = new Bundle();
        chouChaBundle.putInt("type", this.type);
        this.chouChaFragment.setArguments(chouChaBundle);
        this.fragments.add(chouChaFragment);

        // Only one fragment exists, so the bar that switches between apply and approve pages is
        // hidden.
        this.titleBarLayout.setVisibility(View.GONE);
        this.titleBar.setTitle("费用核查审批");

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        this.viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        //设置返回按钮事件
        this.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.hexiao_main_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 100:
                // Code 100 matches the code AddGenZongJiLuBiaoActivity.start uses; the isAdded
                // check skips the reload while the fragment is not attached.
                if (this.chouChaFragment != null && this.chouChaFragment.isAdded()) {
                    this.chouChaFragment.loadData(true, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
