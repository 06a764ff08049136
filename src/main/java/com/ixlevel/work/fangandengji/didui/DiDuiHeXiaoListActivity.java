/*
 * Hosts a single PendingApprovalFragment as the only page of a ViewPager, with the apply and
 * approve tab bar hidden. During setup it also takes the unread push count stored under one key,
 * removes that key, and subtracts the same amount from a second counter. When a screen started
 * with request code 100 returns RESULT_OK, it reloads the fragment's first page.
 */
package com.ixlevel.work.fangandengji.didui;

import android.content.Context;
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
import com.ixlevel.work.fangandengji.didui.approval.PendingApprovalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：地堆核销主界面
 */
public class DiDuiHeXiaoListActivity extends BaseActivity {

    /**
     * Starts the activity without FLAG_ACTIVITY_NEW_TASK, so the context must be one that can
     * start activities directly, such as an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DiDuiHeXiaoListActivity.class);
        context.startActivity(intent);
    }

    private JTitleBar titleBar;
    private LinearLayout titleBarLayout;
    private Button applyButton, approveButton;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    /**
     * Kept as a field so onActivityResult can ask this same fragment instance to reload.
     */
    private PendingApprovalFragment listFragment;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.hexiao_main_layout);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        titleBarLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_title_bar);
        applyButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenqing);
        approveButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenpi);
        viewPager = (ViewPager) findViewById(com.ixlevel.jiuheproject.R.id.viewpager);

    }

    @Override
    protected void initListeners() {

        fragments = new ArrayList<>();
        listFragment = new PendingApprovalFragment();
        fragments.add(listFragment);
        // The apply and approve tab bar is hidden because the pager holds only one page.
        titleBarLayout.setVisibility(View.GONE);
        titleBar.setTitle("地堆费用核查审批");
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        // Locking on the class makes the read, remove and decrease run as one step for any code
        // that locks the same class. For example, if the key holds 3, it is removed and the other
        // counter goes down by 3.
        synchronized (WorkUnreadCinfigUtils.class) {
            int unreadCount = WorkUnreadCinfigUtils.getInstance(getApplicationContext())
                    .getCount("push_unread_count_di_dui_dudao_he_cha");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext())
                    .removeKey("push_unread_count_di_dui_dudao_he_cha");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext())
                    .decreaseCount("push_unread_count_di_dui_dudao_hexiao", unreadCount);
        }
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> DiDuiHeXiaoListActivity.this.onBackClick(v));
    }

    private void onBackClick(View v) {
        back(v);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 100) {
            // Reloading is skipped when the fragment is not attached, which avoids calling
            // loadData on a fragment that has no views.
            if (null == listFragment || !listFragment.isAdded())
                return;
            // Both flags are true, so the list restarts at page 1 and its rows are replaced.
            listFragment.loadData(true, true);
        }
    }
}
