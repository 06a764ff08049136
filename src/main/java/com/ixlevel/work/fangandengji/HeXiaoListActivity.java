/*
 * Hosts the expense-check approval list as the single page of a ViewPager and clears that list's
 * unread badge when the screen opens. The layout's tab bar is hidden, and a successful result for
 * request code 100 makes the fragment load its data again.
 */
package com.ixlevel.work.fangandengji;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.list.ApprovalTrackFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销列表
 */
public class HeXiaoListActivity extends BaseActivity {

    private JTitleBar titleBar;
    private LinearLayout titleLayout;
    private Button applyButton;
    private Button approvalButton;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ApprovalTrackFragment fragment;


    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        titleLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_title_bar);
        applyButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenqing);
        approvalButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenpi);
        viewPager = (ViewPager) findViewById(com.ixlevel.jiuheproject.R.id.viewpager);
    }

    @Override
    protected void initListeners() {
        fragments = new ArrayList<Fragment>();
        fragment = new ApprovalTrackFragment();
        fragments.add(fragment);
        // With only one fragment in the pager, the tab bar holding the apply and approve buttons
        // is hidden.
        titleLayout.setVisibility(View.GONE);
        titleBar.setTitle("费用核查审批");
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        // Moves this list's unread count out of the combined counter: read it, drop its key, then
        // subtract it from the aggregate; e.g. 3 here and 5 in the aggregate leaves the aggregate
        // at 2. Locking on the class keeps other code that synchronizes on the same class from
        // changing the counts between these three steps.
        synchronized (WorkUnreadCinfigUtils.class) {
            int count = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_dudao_he_cha");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_dudao_he_cha");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_dudao_hexiao", count);
        }
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeXiaoListActivity.this.back(v);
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
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // isAdded keeps the reload from running on a fragment that is not attached to this
            // activity.
            if (fragment != null && fragment.isAdded()) {
                fragment.loadData(true, true);
            }
        }
    }
}
