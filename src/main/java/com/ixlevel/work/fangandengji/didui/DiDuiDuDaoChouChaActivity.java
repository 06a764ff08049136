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
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.fangandengji.didui.approval.ChouChaFragment;
import com.ixlevel.work.fangandengji.didui.approval.FollowUpRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：地堆督导抽查
 */
public class DiDuiDuDaoChouChaActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private JTitleBar titleBar;
    private LinearLayout titleLayout;
    @SuppressWarnings("SpellCheckingInspection")
    private Button applyButton;
    private Button recordButton;
    private Button approveButton;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private ChouChaFragment applyFragment;
    private FollowUpRecordFragment recordFragment;

    private List<FeaturesVo> features;
    private boolean hasInspection = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DiDuiDuDaoChouChaActivity.class));
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        titleLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_title_bar);
        applyButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_shenqing);
        recordButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_jilu);
        approveButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_shenpi);
        viewPager = findViewById(com.ixlevel.jiuheproject.R.id.viewpager);
    }

    @Override
    protected void initListeners() {
        // An extra "type" of 0 opens on the record tab. A missing extra defaults to -1 and opens
        // the first tab.
        boolean isJilu = false;
        int type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            isJilu = true;
        }

        List<FeaturesVo> allFeatures = BaseApplication.getInstance().getFeatures();
        // Without a feature list the pager gets no adapter and the unread counts are left
        // unchanged.
        if (allFeatures == null) {
            return;
        }

        // Only the children of the first parent named "地堆费用核查" are checked.
        for (FeaturesVo parent : allFeatures) {
            if ("地堆费用核查".equals(parent.getFeature())) {
                features = parent.getChildren();
                break;
            }
        }

        for (FeaturesVo child : features) {
            if ("地堆督导抽查".equals(child.getFeature())) {
                hasInspection = true;
                break;
            }
        }

        fragments = new ArrayList<>();
        // Tabs exist only with the "地堆督导抽查" child. Index 0 is ChouChaFragment and index 1 is
        // FollowUpRecordFragment. Otherwise the pager gets an empty list.
        if (hasInspection) {
            applyFragment = new ChouChaFragment();
            recordFragment = new FollowUpRecordFragment();

            fragments.add(applyFragment);
            fragments.add(recordFragment);
        }

        // The approve tab button is always hidden on this screen.
        approveButton.setVisibility(View.GONE);
        if (!hasInspection) {
            titleLayout.setVisibility(View.GONE);
            titleBar.setTitle("督导抽查审批");
        }

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        // isJilu alone is enough to request page 1, even when no fragments were added.
        if (hasInspection || isJilu) {
            if (isJilu) {
                viewPager.setCurrentItem(1);
                recordButton.setSelected(true);
            } else {
                viewPager.setCurrentItem(0);
                applyButton.setSelected(true);
            }
        }
        // Read, remove and subtract run under one lock on the WorkUnreadCinfigUtils class, so
        // other code locking that class sees them as a single step. The hexiao count loses exactly
        // the chou_cha count: 3 unread here and 5 on hexiao leaves 2.
        synchronized (WorkUnreadCinfigUtils.class) {
            int chouchaCount = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_di_dui_dudao_chou_cha");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_di_dui_dudao_chou_cha");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_di_dui_dudao_hexiao", chouchaCount);
        }

    }

    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(view -> onBackClick(view));
        viewPager.addOnPageChangeListener(this);
        applyButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        bindViews();

    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.du_dao_chou_cha_layout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ixlevel.jiuheproject.R.id.btn_shenqing:
                viewPager.setCurrentItem(0);
                break;
            case com.ixlevel.jiuheproject.R.id.btn_jilu:
                viewPager.setCurrentItem(1);
                break;
            case com.ixlevel.jiuheproject.R.id.btn_shenpi:
                // Last page index. With the two fragments added above that is 1, the same page as
                // the record button.
                viewPager.setCurrentItem(fragments.size() - 1);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 selects the apply button, 1 the record button, and anything higher the
        // approve button.
        if (position == 0) {
            applyButton.setSelected(true);
            approveButton.setSelected(false);
            recordButton.setSelected(false);
        } else if (position == 1) {
            applyButton.setSelected(false);
            approveButton.setSelected(false);
            recordButton.setSelected(true);
        } else {
            applyButton.setSelected(false);
            approveButton.setSelected(true);
            recordButton.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
}
