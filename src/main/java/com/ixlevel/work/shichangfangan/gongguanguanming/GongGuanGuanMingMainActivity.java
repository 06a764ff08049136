/*
 * Hosts the PR naming plan screen as two swipeable tabs: an apply list and an approval list,
 * backed by ApplyListFragment and PendingApprovalFragment in a ViewPager. initListeners builds the
 * parallel fragment and title lists, binds them to the pager, and builds a MagicIndicator tab bar
 * from the same lists. It can open on the approval tab and it clears this module's unread badge
 * counts. The title bar's add action opens the add screen for a result, and a successful return
 * reloads the apply list.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming;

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
import com.ixlevel.work.shichangfangan.gongguanguanming.list.ApplyListFragment;
import com.ixlevel.work.shichangfangan.gongguanguanming.list.PendingApprovalFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 公关冠名方案
 *
 */

public class GongGuanGuanMingMainActivity extends BaseActivity {
    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Parallel to titles: page i shows fragments.get(i) under titles.get(i), and the indicator
     * reads both by the same position, so the two lists must stay the same length.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Both fragments are kept in fields so onActivityResult can call loadData on them directly.
     */
    private ApplyListFragment applyFragment;
    private PendingApprovalFragment approvalFragment;
    public static void start(Context context) {
        // No openType extra is put here, so screens opened this way always start on the apply tab.
        Intent starter = new Intent(context, GongGuanGuanMingMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initListeners() {
        // Runs after initViews has assigned viewPager and magicIndicator, since both are
        // dereferenced below without null checks.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        applyFragment = new ApplyListFragment();
        approvalFragment = new PendingApprovalFragment();
        fragments.add(applyFragment);
        fragments.add(approvalFragment);
        titles.add("申请");
        titles.add("审批");
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Must follow filling fragments and titles, because the navigator adapter sizes itself
        // from fragments and labels tabs from titles.
        initIndicator();
        // Read after the adapter is set so that setCurrentItem(1) has a second page to jump to;
        // any value other than 1 leaves the pager on page 0.
        openType = getIntent().getIntExtra("openType", 0);
        if (openType == 1) {//聚焦到审批页
            viewPager.setCurrentItem(1);
        }
        clearUnreadCount();
    }
    private void clearUnreadCount() {
        // Locking on the utility class keeps another read-remove-decrease sequence from
        // interleaving, which could subtract the same counts twice.
        synchronized (WorkUnreadCinfigUtils.class) {

            WorkUnreadCinfigUtils buc = WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            int applation = buc.getCount("publicRelationsfaApplication");//公共关系方案申请
            int approval = buc.getCount("publicRelationsfaApproval");//公共关系方案审批
            buc.removeKey("publicRelationsfaApplication");
            buc.removeKey("publicRelationsfaApproval");
            // The two per-list counts make up part of the shared market plan badge, so that total
            // drops by their sum; for example, 3 applications and 2 approvals lower it by 5.
            int fangAn = applation + approval;
            if (fangAn > 0) {
                buc.decreaseCount("push_unread_count_shi_chang_fang_an", fangAn);
            }
        }
    }
    private void initIndicator() {
        // With a single page a tab bar adds nothing, so it is hidden and no navigator is built.
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode is used only for exactly two tabs; with more, the titles keep their own
        // widths and the bar can scroll.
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
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; selection shows only through the button's selected state
                // set in onSelected and onDeselected.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View leftView;
                // The first and last tabs get their own edge layouts, so with two pages position 0
                // uses the left layout and position 1 the right layout.
                if (position == 0) {
                    leftView = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                } else if (position == fragments.size() - 1) {
                    leftView = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                } else {
                    leftView = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                }
                final Button button = (Button) leftView.findViewById(R.id.button);
                commonPagerTitleView.setContentView(leftView);
                button.setText(titles.get(position));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        button.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        button.setSelected(false);
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click jumps the pager; the indicator then updates through the pager
                        // binding below.
                        viewPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the pager's page and scroll events to the indicator, which is what fires
        // onSelected and onDeselected for each title view.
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
                // The add screen is opened with addRequestCode, so onActivityResult can match its
                // return.
                GongGuanGuanMingAddActivity.launch(GongGuanGuanMingMainActivity.this, addRequestCode);
            }
        });

    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleBar.setTitle("公关冠名方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }
    /**
     * Request code for the add screen; onActivityResult also checks addRequestCode + 1.
     */
    private final int addRequestCode=100;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return changes nothing, so neither list is reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == addRequestCode) {
            // isAdded guards against calling loadData on a fragment that is not attached to the
            // activity.
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }
        } else if (requestCode == addRequestCode + 1) {
            if (applyFragment != null && applyFragment.isAdded()) {
                approvalFragment.loadData(true, true);
            }
        }
    }
    /**
     * Set from the "openType" intent extra in initListeners and defaults to 0 when the extra is
     * absent.
     */
    private int openType = 0;//0,申请列表   1，审批列表

}
