/*
 * Hosts two tabbed list fragments, an apply list and a pending-approval list, inside a ViewPager
 * driven by a MagicIndicator tab strip, and adds a title-bar action that opens the add screen.
 * initListeners builds the title and fragment lists in matching order, so title i labels fragment
 * i, then wires the pager and the indicator; it relies on initViews having already found the
 * views. On entry it clears this module's stored unread counts. Results coming back reload
 * whichever fragment the request code belongs to.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma;

import android.app.Activity;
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
import com.ixlevel.work.shichangfangan.jindiantiaoma.fragment.ApplicationListFragment;
import com.ixlevel.work.shichangfangan.jindiantiaoma.fragment.PendingApprovalFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class JinDianTiaoMaMainActivity extends BaseActivity {

    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;

    private ApplicationListFragment applyFragment;
    /**
     * Request code passed to the add screen; a RESULT_OK result with this code reloads the apply
     * tab.
     */
    private final int addRequestCode = 100;
    private PendingApprovalFragment approvalFragment;
    /**
     * Tab chosen on launch: 1 opens the approval tab, and any other value, including a missing
     * extra (default 0), keeps the apply tab.
     */
    private int openType = 0;

    /**
     * Starts without an openType extra, so this entry point always opens on the apply tab.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, JinDianTiaoMaMainActivity.class));
    }

    @Override
    protected void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        applyFragment = new ApplicationListFragment();

        approvalFragment = new PendingApprovalFragment();
        fragments.add(applyFragment);
        fragments.add(approvalFragment);
        titles.add("申请");
        titles.add("审批");
        // The adapter must be set before initIndicator, because ViewPagerHelper.bind ties the
        // indicator to this pager's page changes.
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        initIndicator();
        openType = getIntent().getIntExtra("openType", 0);
        if (openType ==1) {
            // Runs after initIndicator, so the bound tab strip also moves to the approval tab.
            viewPager.setCurrentItem(1);
        }
        clearUnreadCount();
    }

    // Clears this module's unread counts and subtracts them from the market plan total.
    private void clearUnreadCount() {
        // Holding the class lock makes the read, remove and decrease one step, so other code
        // locking on the same class cannot read these keys between the read and the removal.
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils workUnreadCinfigUtils = WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            int apply = workUnreadCinfigUtils.getCount("jdtmfaApplication");
            int approval = workUnreadCinfigUtils.getCount("jdtmfaApproval");
            workUnreadCinfigUtils.removeKey("jdtmfaApplication");
            workUnreadCinfigUtils.removeKey("jdtmfaApproval");
            // Example: 2 unread applications and 3 unread approvals subtract 5 from the module
            // total; with nothing unread the total is left untouched.
            int unread = apply + approval;
            if (unread > 0) {
                workUnreadCinfigUtils.decreaseCount("push_unread_count_shi_chang_fang_an",unread);
            }
        }
    }

    private void initIndicator() {
        // A single page needs no tab strip, so the indicator is hidden and never bound to the
        // pager.
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads exactly two titles across the full width; with more titles each
        // keeps its own width and the strip scrolls.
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
                View layout;
                // The first and last tabs get their own end-piece layouts and middle tabs share
                // one; with two pages, position 0 uses the left layout and position 1 the right.
                if (position == 0) {
                    layout = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                } else if (position == fragments.size() - 1) {
                    layout = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                } else {
                    layout = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                }
                final Button button = layout.findViewById(R.id.button);
                commonPagerTitleView.setContentView(layout);
                button.setText(titles.get(position));
                // Selection shows only through the button's selected state, since no indicator is
                // drawn; leave and enter progress is ignored.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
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
                // Taps land on the button, so it switches the page itself using the captured tab
                // position.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Null means no indicator is drawn under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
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
                // Started for result so that a RESULT_OK return with addRequestCode refreshes the
                // apply list.
                JinDianTiaoMaAddActivity.start(JinDianTiaoMaMainActivity.this, addRequestCode);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleBar.setTitle("进店条码方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns reload nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == addRequestCode) {
            // Skips reloading a fragment that is not attached to this activity.
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }
        } else if (requestCode == 101) {
            if (approvalFragment != null && approvalFragment.isAdded()) {
                approvalFragment.loadData(true, true);
            }
        }
    }
}
