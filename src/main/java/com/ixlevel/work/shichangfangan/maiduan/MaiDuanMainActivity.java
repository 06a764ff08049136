package com.ixlevel.work.shichangfangan.maiduan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.shichangfangan.maiduan.fragment.PendingApprovalFragment;
import com.ixlevel.work.shichangfangan.maiduan.fragment.ShenQingListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Two-tab screen: the first tab lists applications and the second lists plans pending approval.
 * The tabs are MagicIndicator buttons bound to a ViewPager.
 */
public class MaiDuanMainActivity extends BaseActivity {
    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private List<String> titles;

    private ShenQingListFragment applyFragment;
    private PendingApprovalFragment approvalFragment;

    private final int requestCode = 100;

    private int openType = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, MaiDuanMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Both fragments are kept in fields so that onActivityResult can reload them after a child
        // screen returns.
        applyFragment = new ShenQingListFragment();
        approvalFragment = new PendingApprovalFragment();

        // Fragment order must match the order of titles. Index 0 is the application list and index
        // 1 is the approval list. openType and the tab layout choice both rely on these indexes.
        fragments.add(applyFragment);
        fragments.add(approvalFragment);

        titles.add("申请");
        titles.add("审批");

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);

        // The tab strip is built after the pager has its adapter, because ViewPagerHelper binds
        // the strip to that pager.
        initIndicator();

        // Only openType 1 opens the approval tab. Any other value, including a missing extra
        // (default 0), stays on the application tab.
        openType = getIntent().getIntExtra("openType", 0);
        if (openType == 1) {
            viewPager.setCurrentItem(1);
        }

        // Opening this screen counts as reading this module's unread items, so their cached
        // counters are cleared here.
        clearUnreadCount();
    }

    private void clearUnreadCount() {
        //需清除缓存
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils workUnreadCinfigUtils = WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            int applyCount = workUnreadCinfigUtils.getCount("hotelfaApplication");
            int approvalCount = workUnreadCinfigUtils.getCount("hotelfaApproval");
            workUnreadCinfigUtils.removeKey("hotelfaApplication");
            workUnreadCinfigUtils.removeKey("hotelfaApproval");
            // Example: 2 unread applications and 3 unread approvals lower the module total by 5.
            // When both are 0 the total is left untouched.
            int result = applyCount + approvalCount;
            if (result > 0) {
                workUnreadCinfigUtils.decreaseCount("push_unread_count_shi_chang_fang_an", result);
            }
        }
    }

    private void initIndicator() {
        // With fewer than two pages there is nothing to switch, so the strip is hidden.
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With exactly two tabs, adjust mode splits the width evenly. With more tabs they keep
        // their own width and scroll.
        if (fragments.size() == 2) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View v;
                // The first and last tabs use their own end-piece layouts. With two tabs only
                // those two are used. Every layout must contain a Button with id "button".
                if (position == 0) {
                    v = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                } else if (position == fragments.size() - 1) {
                    v = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                } else {
                    v = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                }
                final Button button = v.findViewById(R.id.button);
                commonPagerTitleView.setContentView(v);

                button.setText(titles.get(position));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The button's selected state is the only selection cue, since
                        // getIndicator returns no indicator.
                        button.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        button.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Binding keeps the strip and the pager in step, so swiping pages also moves the selected
        // tab.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                // A result with this code (100) reloads the application list in onActivityResult.
                MaiDuanAddActivity.start(MaiDuanMainActivity.this, requestCode);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        titleBar.setTitle("酒店餐饮店买断方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens trigger no reload.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 100 comes from the add screen and reloads the applications. 101 reloads the approval
        // list. Each fragment is reloaded only while it is attached.
        if (requestCode == 100) {
            //刷新申请列表
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }
        } else if (requestCode == 101) {
            //刷新审批列表
            if (applyFragment != null && applyFragment.isAdded()) {
                approvalFragment.loadData(true, true);
            }
        }
    }
}
