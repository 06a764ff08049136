/*
 * Hosts two swipeable list pages, applications first and approvals second, under a tab strip, with
 * a title-bar action that opens the add screen. initViews must bind the views before initListeners
 * builds the fragments, the pager adapter and the tab strip. initListeners also picks the starting
 * page from the intent and clears this module's unread counters. onActivityResult routes results
 * from other screens by request code, 100 for creation and 101 for approval, to reload the
 * matching list fragment.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli;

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
import com.ixlevel.work.shichangfangan.xiaoshoufanli.list.ApplyListFragment;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.list.ApprovalListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class XiaoShouFanLiMainActivity extends BaseActivity {
    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Both fragments are kept as fields, not only in the list, so onActivityResult can reach them
     * to reload their data.
     */
    private ApprovalListFragment approvalFragment;
    private ApplyListFragment applyFragment;

    /**
     * Titles and fragments are parallel lists: the tab at index i shows titles.get(i) and pages to
     * fragments.get(i), so both must be filled in the same order.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Request code for the add screen; a successful result carrying it reloads the application
     * list.
     */
    private final int requestCode = 100;
    private int openType = 0;//0申请   1审批


    /**
     * Starts without an openType extra, so the screen opens on the application page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, XiaoShouFanLiMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // Relies on initViews having already assigned viewPager and magicIndicator.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();


        applyFragment = new ApplyListFragment();
        approvalFragment = new ApprovalListFragment();

        fragments.add(applyFragment);
        fragments.add(approvalFragment);

        titles.add("申请");
        titles.add("审批");

        FragmentListAdapter mFragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mFragmentAdapter);
        // The indicator reads fragments.size() and titles, so it is built only after both lists
        // are filled and the adapter is set.
        initIndicator();

        // Any value other than 1, including a missing extra, leaves the pager on page 0.
        openType = getIntent().getIntExtra("openType", 0);
        if (openType == 1) {
            viewPager.setCurrentItem(1);
        }
        clearUnreadCount();
    }

    /**
     * 进来后进行一下处理 统一减去这里正在获取的所有未读集合
     */
    private void clearUnreadCount() {
        // Holding the class lock serializes this read, remove and decrease with other code that
        // synchronizes on the same class, so the counts read here are the ones removed and
        // subtracted.
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils utils = WorkUnreadCinfigUtils.getInstance(this.getApplicationContext());
            // Both per-list counts are read before their keys are removed, because their sum is
            // still needed to lower the shared total.
            int marketPlanApply = utils.getCount("salesfaApplication");
            int marketPlanApprove = utils.getCount("salesfaApproval");
            utils.removeKey("salesfaApplication");
            utils.removeKey("salesfaApproval");

            // Example: 3 pending applications and 2 pending approvals lower the shared counter by
            // 5; when both are 0 no decrease call is made.
            int sum = marketPlanApply + marketPlanApprove;
            if (sum > 0) {
                utils.decreaseCount("push_unread_count_shi_chang_fang_an", sum);
            }
        }

    }

    // 页签指示器，与 ViewPager 绑定
    private void initIndicator() {
        // With fewer than two pages there is nothing to switch between, so the tab strip is
        // hidden.
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }
        CommonNavigator navigator = new CommonNavigator(this);
        // Exactly two tabs share the width in adjust mode; any other count keeps each tab at its
        // own width.
        if (fragments.size() == 2) {
            navigator.setAdjustMode(true);
        } else {
            navigator.setAdjustMode(false);
        }
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context inContext, final int index) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(inContext);
                View customLayout = null;
                // The first and last tabs use separate left and right layouts and any middle tab
                // uses the plain one; with two pages index 0 is left and index 1 is right.
                if (index == 0) {
                    customLayout = LayoutInflater.from(inContext).inflate(R.layout.m_indicator_left_item_layout, null);
                } else if (index == (fragments.size() - 1)) {
                    customLayout = LayoutInflater.from(inContext).inflate(R.layout.m_indicator_right_item_layout, null);
                } else {
                    customLayout = LayoutInflater.from(inContext).inflate(R.layout.m_indicator_item_layout, null);
                }
                // Every layout variant must contain a Button with id button, or the cast and
                // setText below fail.
                Button button = (Button) customLayout.findViewById(R.id.button);
                pagerTitleView.setContentView(customLayout);
                button.setText(titles.get(index));

                // Selection is shown only through the button's selected state; the scroll-progress
                // callbacks are left empty.
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        button.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        button.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

                    }
                });


                // A tap moves the pager; the binding below reports the page change back, and
                // onSelected then updates the buttons.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context inContext) {
                // No underline indicator is drawn; the selected button alone marks the current
                // tab.
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding forwards pager scroll and selection events to the indicator, so swipes and tab
        // state stay in step.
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
        JTitleBar.TextAction textAction = new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                // Launched for result with code 100, matching the requestCode field, so a
                // successful add reloads the application list.
                XiaoShouFanLiAddActivity.start(XiaoShouFanLiMainActivity.this, 100);
            }
        };
        titleBar.addAction(textAction);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleBar.setTitle("销售激励渠道返利方案");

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
        // Canceled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == this.requestCode) {//发表成功    刷新  申请的列表
            // isAdded keeps the reload from running on a fragment that is not attached to the
            // activity.
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }
            return;
        }
        // Code 101 reloads the approval list instead.
        if (requestCode == 101) {//审批之后的数据刷新
            if (applyFragment != null && applyFragment.isAdded()) {
                approvalFragment.loadData(true, true);
            }
            return;
        }

    }
}
