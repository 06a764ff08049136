package com.ixlevel.work.fangandengji;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.fangandengji.list.FangAnListFragment;
import com.ixlevel.work.fangandengji.list.ShenPiListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案登记列表界面
 */
public class FangAnDengJiListActivity02 extends BaseActivity implements ViewPager.OnPageChangeListener {

    private JTitleBar titleBar;
    private LinearLayout titleBarLayout;
    private Button applyButton;// 申请
    private Button approveButton; // 审批
    private ViewPager viewPager;

    private FangAnListFragment applyFragment;
    private ShenPiListFragment approveFragment;
    private List<Fragment> fragments;
    private List<FeaturesVo> features;
    private final int addRequestCode = 100;

    /**
     * 初始化视图
     */
    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        titleBarLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_title_bar);
        applyButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenqing);
        approveButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_shenpi);
        viewPager = (ViewPager) findViewById(com.ixlevel.jiuheproject.R.id.viewpager);
        applyButton.setText("登记");
        titleBar.setTitle("方案登记");
    }

    private boolean hasApply = false;
    private boolean hasApprove = false;

    @Override
    protected void initListeners() {
        // Without a feature list the adapter is never set and the pager stays empty.
        List<FeaturesVo> featuresVos = BaseApplication.getInstance().getFeatures();
        if (featuresVos == null) {
            return;
        }

        // Only the children of the "费用核查" entry decide which tabs are shown.
        for (FeaturesVo item : featuresVos) {
            if ("费用核查".equals(item.getFeature())) {
                this.features = item.getChildren();
                break;
            }
        }

        // The loop stops early once both permissions have been found.
        for (FeaturesVo feature : this.features) {
            String featureName = feature.getFeature();
            if ("方案申请".equals(featureName)) {
                hasApply = true;
            } else if ("方案审批".equals(featureName)) {
                hasApprove = true;
            }

            if (hasApprove && hasApply) {
                break;
            }
        }

        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);

        fragments = new ArrayList<Fragment>();
        // Apply is always added before approve. When both exist, apply is page 0 and approve is
        // page 1.
        if (hasApply) {
            applyFragment = new FangAnListFragment();
            fragments.add(applyFragment);
            // 添加生成方案登记的TextAction
            titleBar.addAction(new JTitleBar.TextAction("添加") {
                @Override
                public void performAction(View view) {
                    // 跳转到登记界面
                    AddFangAnDengJiActivity.startAddActivity(FangAnDengJiListActivity02.this, addRequestCode);
                }
            });
        }

        if (hasApprove) {
            approveFragment = new ShenPiListFragment();
            fragments.add(approveFragment);
        }

        // With only one tab the switch bar is hidden and the title names the remaining list.
        if (hasApply && !hasApprove) {
            titleBarLayout.setVisibility(View.GONE);
            titleBar.setTitle("方案登记");
        } else if (!hasApply && hasApprove) {
            titleBarLayout.setVisibility(View.GONE);
            titleBar.setTitle("方案审批");
        }

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Type defaults to 0 (the apply page). For example, with both tabs and type 1, page 0 is
        // selected here, then the next block moves to the last page.
        if (hasApply || type == 0) {
            viewPager.setCurrentItem(0);
            // The apply button stays selected as well; onPageSelected is left to correct both
            // buttons after the switch.
            applyButton.setSelected(true);
        }

        if (hasApprove && 1 == type) {
            // size() - 1 is the approve page whether or not the apply tab exists.
            viewPager.setCurrentItem(fragments.size() - 1);
            approveButton.setSelected(true);
        }

        // 清除推送未读数
        synchronized (WorkUnreadCinfigUtils.class) {
            // The count is read before the key is removed. That amount is then subtracted from the
            // parent "dudao_hexiao" counter, so the total stays consistent.
            String dudaoHexiao = "push_unread_count_dudao_fang_an_deng_ji";
            int unreadCount = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount(dudaoHexiao);
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey(dudaoHexiao);// 清除key
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_dudao_hexiao", unreadCount);
        }
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 返回
                back(v);
            }
        });

        viewPager.addOnPageChangeListener(this);
        // Button clicks go through this activity's onClick. The pager listener keeps the buttons
        // in step when the user swipes.
        applyButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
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
        switch (v.getId()) {
            default:
                break;
            case com.ixlevel.jiuheproject.R.id.btn_shenpi:
                // A fixed index: it is valid only when both tabs exist. In the other cases the
                // button row is hidden.
                viewPager.setCurrentItem(1);
                break;
            case com.ixlevel.jiuheproject.R.id.btn_shenqing:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Page 0 is the apply list whenever hasApply is true. With approve only, page 0 still
        // marks the apply button, which is hidden.
        if (index == 0) {
            applyButton.setSelected(true);
            approveButton.setSelected(false);
        } else {
            applyButton.setSelected(false);
            approveButton.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave both lists as they are.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 创建方案成功后需要刷新applyFragment
        if (requestCode == addRequestCode) {
            // isAdded avoids reloading a fragment that is not attached, such as when the apply tab
            // was never created.
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }
        }

        // Request code 1 refreshes the approval list. The add screen uses addRequestCode (100),
        // which refreshes the apply list instead.
        if (requestCode == 1) {
            if (approveFragment != null && approveFragment.isAdded()) {
                approveFragment.onRefresh();
            }
        }
    }

}
