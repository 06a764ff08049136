package com.ixlevel.work.shichangfangan.zengyin;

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
import com.ixlevel.work.shichangfangan.zengyin.fragment.ZengYinApplyFragment;
import com.ixlevel.work.shichangfangan.zengyin.fragment.ZengYinApprovalFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ZengYinMainActivity extends BaseActivity {
    private final int requestCode = 100;
    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private List<String> titles;


    /**
     * Chooses the starting tab. A value of 1 opens on the approval page, and any other value stays
     * on the apply page.
     */
    private int openType = 0;

    private ZengYinApplyFragment applyFragment;
    private ZengYinApprovalFragment approvalFragment;


    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, ZengYinMainActivity.class));
    }

    @Override
    protected void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        applyFragment = new ZengYinApplyFragment();
        approvalFragment = new ZengYinApprovalFragment();

        fragments.add(applyFragment);
        fragments.add(approvalFragment);

        titles.add("申请");
        titles.add("审批");

        // The pager needs its adapter before initIndicator binds the indicator to it, and
        // before setCurrentItem can move to page 1.
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        initIndicator();
        // The tab jump comes after the indicator is bound, so the bound indicator sees the page
        // change.
        openType = getIntent().getIntExtra("openType", 0);
        if (openType == 1) {
            //审批数据
            viewPager.setCurrentItem(1);
        }
        clearUnreadCount();
    }

    /**
     * Clears the unread entries for both lists when the screen opens. Both counts are read before
     * their keys are removed, and their sum comes off the shared market-plan counter. For example,
     * 2 unread applications and 3 approvals lower it by 5. Nothing is subtracted when both are
     * zero.
     */
    private void clearUnreadCount() {
        //去掉未读 条目
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils utils = WorkUnreadCinfigUtils
                    .getInstance(getApplicationContext());
            int apply = utils.getCount("zyfaApplication");
            int approval = utils.getCount("zyfaApproval");
            utils.removeKey("zyfaApplication");
            utils.removeKey("zyfaApproval");
            int count = apply + approval;
            if (count > 0) {
                utils.decreaseCount("push_unread_count_shi_chang_fang_an", count);
            }
        }
    }

    /**
     * Builds the tab indicator from the fragment list. With fewer than two pages the indicator is
     * hidden instead.
     */
    private void initIndicator() {
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            // 绑定指示器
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
                public IPagerTitleView getTitleView(final Context context, final int index) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    // load custom layout
                    View customLayout;
                    // Index 0 is checked first and takes the left-end layout, the last index takes
                    // the right-end layout, and middle tabs use the plain one. With the two tabs
                    // here, page 0 gets the left layout and page 1 the right.
                    if (index == 0) {
                        customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                    } else if (index == fragments.size() - 1) {
                        customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                    } else {
                        customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                    }
                    final Button button = customLayout.findViewById(R.id.button);
                    commonPagerTitleView.setContentView(customLayout);
                    // titles must stay in step with fragments, because the same index reads both
                    // lists.
                    button.setText(titles.get(index));
                    // Only the button's selected state follows the page. The two four-argument
                    // callbacks are left empty.
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int i, int i1) {
                            button.setSelected(true);
                        }

                        @Override
                        public void onDeselected(int i, int i1) {
                            button.setSelected(false);
                        }

                        @Override
                        public void onLeave(int i, int i1, float v, boolean b) {
                        }

                        @Override
                        public void onEnter(int i, int i1, float v, boolean b) {
                        }
                    });

                    // Tapping a title switches the pager to that index.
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
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });

        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                ZengYinAddActivity.start(ZengYinMainActivity.this, requestCode);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleBar.setTitle("赠饮方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * requestCode here is the parameter, not the field. 100 matches the field used to open the add
     * screen, so a successful add reloads the apply list from page 1. Results other than RESULT_OK
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 100) {
            // Skips the reload when the fragment is not attached, because loadData works on its
            // views.
            if (applyFragment == null || !applyFragment.isAdded()) return;
            applyFragment.loadData(true, true);
        } else if (requestCode == 101) {
            if (approvalFragment == null || !approvalFragment.isAdded()) return;
            approvalFragment.loadData(true, true);
        }
    }
}
