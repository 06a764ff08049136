/*
 * Shows the terminal-material plan screen as two swipeable tabs: the apply list (ApplyFragment)
 * and the approval list (ApprovalFragment), with a MagicIndicator tab strip bound to the
 * ViewPager. initListeners fills the fragment and title lists in the same order, so index 0 means
 * apply and index 1 means approval everywhere: in the pager adapter, the indicator titles, the
 * openType switch and the reload routing in onActivityResult. Opening the screen also clears this
 * module's stored push-unread counts. The title bar's add action starts the add screen for a
 * result. A successful add result reloads the apply list, and a successful result with request
 * code 101 reloads the approval list.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao;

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
import com.ixlevel.work.shichangfangan.zhongduanwuliao.fragments.ApplyFragment;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.fragments.ApprovalFragment;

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
 * 终端物料方案：申请与审批
 */
public class ZhongDuanWuLiaoMainActivity extends BaseActivity {
    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private ApplyFragment applyFragment;
    private ApprovalFragment approvalFragment;
    /**
     * Request code for the add screen; onActivityResult matches it to decide that the apply list
     * must reload.
     */
    private final int addRequestCode = 100;
    /**
     * Read from the launching Intent's "openType" extra. A value of 1 selects the approval tab,
     * and any other value, including the default 0, keeps the apply tab.
     */
    private int openType = 0;

    /**
     * Launches without extras, so openType stays 0 and the apply tab is shown first.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ZhongDuanWuLiaoMainActivity.class));
    }

    /**
     * Uses viewPager and magicIndicator, so it depends on initViews having assigned them before it
     * runs. fragments and titles must be filled in the same order, because initIndicator reads
     * titles.get(index) for each fragment index.
     */
    @Override
    protected void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        applyFragment = new ApplyFragment();
        approvalFragment = new ApprovalFragment();
        fragments.add(applyFragment);
        fragments.add(approvalFragment);
        titles.add("申请");
        titles.add("审批");
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        initIndicator();
        openType = getIntent().getIntExtra("openType", 0);
        if (openType == 1) {
            viewPager.setCurrentItem(1);
        }
        clearUnreadCount();
    }

    /**
     * 清除注册的消息推送数量
     */
    private void clearUnreadCount() {
        // Locks on the utility class so that reading, removing and subtracting the counts happen
        // as one step for any other code that locks the same class. Example: 2 unread applications
        // and 3 unread approvals remove both keys and lower the module total by 5. With both
        // counts at 0, the total is left untouched.
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils wucu = WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            int applyNum = wucu.getCount("zdwlfaApplication");
            int approvalNum = wucu.getCount("zdwlfaApproval");
            wucu.removeKey("zdwlfaApplication");
            wucu.removeKey("zdwlfaApproval");
            int total = applyNum + approvalNum;
            if (total > 0) {
                wucu.decreaseCount("push_unread_count_shi_chang_fang_an", total);
            }
        }
    }

    private void initIndicator() {
        // With fewer than two pages the strip is hidden and no navigator is bound. Exactly two
        // pages use adjust mode, so the two titles share the width; with more pages adjust mode is
        // turned off.
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            CommonNavigator commonNavigator = new CommonNavigator(this);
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
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    View customLayout;
                    // The first and last titles get edge layouts and any middle title gets the
                    // plain layout. With the current two pages, index 0 takes the left layout and
                    // index 1 the right.
                    if (index == 0) {
                        customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                    } else if (index == (fragments.size() - 1)) {
                        customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                    } else {
                        customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                    }
                    final Button button = customLayout.findViewById(R.id.button);
                    commonPagerTitleView.setContentView(customLayout);

                    button.setText(titles.get(index));
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onLeave(int position, int totalCount, float leavePercent, boolean leftToRight) {

                        }

                        @Override
                        public void onEnter(int position, int totalCount, float enterPercent, boolean leftToRight) {

                        }

                        // Selection is shown only through the button's selected state, because
                        // getIndicator supplies no indicator.
                        @Override
                        public void onSelected(int position, int totalCount) {
                            button.setSelected(true);
                        }

                        @Override
                        public void onDeselected(int position, int totalCount) {
                            button.setSelected(false);
                        }
                    });
                    // Tapping a title jumps the pager to that page; ViewPagerHelper.bind below
                    // keeps the strip in step with swipes.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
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
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        // Launched for a result with addRequestCode, so a saved entry triggers the apply list
        // reload in onActivityResult.
        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                ZhongDuanWuLiaoAddActivity.launch(ZhongDuanWuLiaoMainActivity.this, addRequestCode);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        titleBar.setTitle("终端物料方案");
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
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == addRequestCode) {
            // The isAdded check skips the reload while the fragment is not attached, since
            // loadData uses its views and context.
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }
        } else if (requestCode == 101) {
            if (null != approvalFragment && approvalFragment.isAdded()) {
                approvalFragment.loadData(true, true);
            }
        }
    }
}
