package com.ixlevel.work.fangandengji.didui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.fangandengji.didui.approval.ApprovalListFragment;
import com.ixlevel.work.fangandengji.didui.approval.FangAnListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：方案登记抵堆主界面
 */
public class DiDuiFangAnDengJiMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, DiDuiFangAnDengJiMainActivity.class);
        context.startActivity(intent);
    }

    private JTitleBar titleBar;
    private LinearLayout titleBarLayout;
    private Button applyButton, approveButton;
    private ViewPager viewPager;

    private List<FeaturesVo> features;
    private boolean hasApply = false, hasApprove = false;

    private FangAnListFragment applyFragment;
    private ApprovalListFragment approveFragment;

    private List<Fragment> fragments = new ArrayList<Fragment>();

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

        titleBar.setTitle("地堆方案登记");
    }

    @Override
    protected void initListeners() {
        int type = getIntent().getIntExtra("type", 0);

        List<FeaturesVo> list = BaseApplication.getInstance().getFeatures();
        if (null == list) {
            return;
        }
        for (FeaturesVo v : list) {
            if ("地堆费用核查".equals(v.getFeature())) {
                features = v.getChildren();
                break;
            }
        }
        for (FeaturesVo vo : features) {
            String feature = vo.getFeature();
            if ("地堆方案申请".equals(feature)) {
                hasApply = true;
            } else if ("地堆方案审批".equals(feature)) {
                hasApprove = true;
            }
            if (hasApprove && hasApply)
                break;
        }

        if (hasApply) {
            applyFragment = new FangAnListFragment();
            fragments.add(applyFragment);
            titleBar.addAction(new JTitleBar.TextAction("添加") {
                @Override
                public void performAction(View view) {
                    AddDiDuiFangAnDengJiActivity.start(DiDuiFangAnDengJiMainActivity.this, 100);
                }
            });
        }

        if (hasApprove) {
            approveFragment = new ApprovalListFragment();
            fragments.add(approveFragment);

        }

        if (hasApply && !hasApprove) {
            titleBarLayout.setVisibility(View.GONE);
            titleBar.setTitle("方案登记");
        } else if (!hasApply && hasApprove) {
            titleBarLayout.setVisibility(View.GONE);
            titleBar.setTitle("方案审批");
        }

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        if (hasApply || 0 == type) {
            viewPager.setCurrentItem(0);
            applyButton.setSelected(true);
        }

        if (hasApprove) {
            if (1 == type) {
                viewPager.setCurrentItem(fragments.size() - 1);
                approveButton.setSelected(true);
            }
        }
        synchronized (WorkUnreadCinfigUtils.class) {
            int unreadCount = WorkUnreadCinfigUtils.getInstance(getApplicationContext())
                    .getCount("push_unread_count_di_dui_dudao_fang_an_deng_ji");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext())
                    .removeKey("push_unread_count_di_dui_dudao_fang_an_deng_ji");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext())
                    .decreaseCount("push_unread_count_di_dui_dudao_hexiao", unreadCount);
        }
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> DiDuiFangAnDengJiMainActivity.this.onBackClick(v));
        viewPager.addOnPageChangeListener(this);
        applyButton.setOnClickListener(v -> DiDuiFangAnDengJiMainActivity.this.onApplyClick(v));
        approveButton.setOnClickListener(v -> DiDuiFangAnDengJiMainActivity.this.onApproveClick(v));

    }

    private void onApplyClick(View v) {
        viewPager.setCurrentItem(0);
    }

    private void onApproveClick(View v) {
        viewPager.setCurrentItem(1);
    }

    private void onBackClick(View v) {
        hideProgressAndFinish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            applyButton.setSelected(true);
            approveButton.setSelected(false);
        } else {
            applyButton.setSelected(false);
            approveButton.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 100) {
            if (null == applyFragment || !applyFragment.isAdded())
                return;
            applyFragment.loadData(true, true);
        }
        if (requestCode == 1) {
            if (null == approveFragment || !approveFragment.isAdded())
                return;
            approveFragment.onRefresh();
        }
    }
}
