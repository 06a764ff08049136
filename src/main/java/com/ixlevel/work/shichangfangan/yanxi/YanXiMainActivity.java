/*
 * Builds a screen whose tabs and add action depend on the user's feature permissions. readFeatures
 * scans the application's feature tree for the "事宴推广方案" node and sets three flags from its
 * children. initListeners turns those flags into index-aligned titles and fragments lists, a
 * title-bar "添加" action and a pager adapter, and initIndicator then draws tabs over the same
 * lists. Tab i shows titles.get(i) and pages to fragments.get(i), so the two lists must stay
 * aligned. Opening the screen clears the stored unread counts for this area, and a successful
 * return from the add screen reloads the apply list.
 */
package com.ixlevel.work.shichangfangan.yanxi;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.shichangfangan.yanxi.approval.ApplyListFragment;
import com.ixlevel.work.shichangfangan.yanxi.approval.PendingApprovalFragment;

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
 * 事宴推广方案主页，按权限显示申请和审批列表
 */
public class YanXiMainActivity extends BaseActivity {

    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Pages shown in the pager, index-aligned with titles and filled only with the fragments the
     * user's permissions allow.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Both fragments are always created, even when they are not added to the pager, which is why
     * onActivityResult checks isAdded before reloading.
     */
    private ApplyListFragment applyFragment;
    private PendingApprovalFragment approvalFragment;
    /**
     * Children of the "事宴推广方案" feature node; stays null when that node is absent, which leaves all
     * three permission flags false.
     */
    private List<FeaturesVo> features;
    /**
     * Passed to YanXiAddActivity and matched as 100 in onActivityResult to refresh the apply list.
     */
    private final int requestCode = 100;
    /**
     * Read from the "openType" extra; the value 1 selects the pager's second page.
     */
    private int openType = 0;

    private boolean hasList = false;
    private boolean hasApproval = false;
    private boolean hasRegister = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, YanXiMainActivity.class);
        context.startActivity(starter);
    }

    /**
     * If there is no feature list or no matching node, every flag stays false and the screen gets
     * no pages and no add action.
     */
    private void readFeatures() {
        List<FeaturesVo> mData = BaseApplication.getInstance().getFeatures();
        if (mData == null) {
            return;
        }

        for (FeaturesVo featuresVo : mData) {
            if ("事宴推广方案".equals(featuresVo.getFeature())) {
                features = featuresVo.getChildren();
                // Only the first node with that name is used.
                break;
            }
        }

        if (features == null) {
            return;
        }

        for (FeaturesVo vo : features) {
            String featureId = vo.getFeature();
            if ("方案登记".equals(featureId)) {
                hasRegister = true;
            } else if ("方案审批".equals(featureId)) {
                hasApproval = true;
            } else if ("方案列表".equals(featureId)) {
                hasList = true;
            }

            // Stops early once all three flags are set, because later children cannot change
            // anything.
            if (hasApproval && hasList && hasRegister) {
                break;
            }
        }
    }

    /**
     * Relies on titleBar, viewPager and magicIndicator having been found by initViews. Page order
     * is fixed with "申请" before "审批", so the approval list is page 1 when both are granted and
     * page 0 when only approval is granted.
     */
    @Override
    protected void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        applyFragment = new ApplyListFragment();
        approvalFragment = new PendingApprovalFragment();

        // Must run before the lists are filled, because the flags it sets decide which pages and
        // actions are added.
        readFeatures();

        if (hasList) {
            titles.add("申请");
            fragments.add(applyFragment);
        }

        if (hasApproval) {
            titles.add("审批");
            fragments.add(approvalFragment);
        }

        if (hasRegister) {
            titleBar.addAction(new JTitleBar.TextAction("添加") {
                @Override
                public void performAction(View view) {
                    YanXiAddActivity.start(YanXiMainActivity.this, requestCode);
                }
            });
        }

        // With no permissions the adapter receives an empty list and the pager shows nothing.
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        initIndicator();

        Intent intent = getIntent();
        openType = intent.getIntExtra("openType", 0);
        // Page 1 is the approval list only when both the apply and approval pages were added.
        if (openType == 1) {
            viewPager.setCurrentItem(1);
        }
        clearUnreadCount();
    }

    /**
     * Removes the two per-list unread keys and subtracts their combined count from
     * "push_unread_count_shi_chang_fang_an". For example, counts of 2 and 3 lower it by 5, while 0
     * and 0 leave it untouched. Holding the class lock keeps any other block synchronized on
     * WorkUnreadCinfigUtils.class from running between the reads, the removals and the decrease.
     */
    private void clearUnreadCount() {
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils utils = WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            int apply = utils.getCount("banquestsfaApplication");
            int approval = utils.getCount("banquestsfaApproval");
            // Both counts are read before their keys are removed; reversing the order would lose
            // the amount to subtract.
            utils.removeKey("banquestsfaApplication");
            utils.removeKey("banquestsfaApproval");
            int now = apply + approval;
            if (now > 0) {
                utils.decreaseCount("push_unread_count_shi_chang_fang_an", now);
            }
        }
    }

    /**
     * Draws one tab per fragment and hides the indicator when there are fewer than two pages.
     */
    private void initIndicator() {
        if (fragments.size() < 2) {    //小于2就不需要显示指示条了
            magicIndicator.setVisibility(View.GONE);
            return;
        }
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Exactly two tabs use adjust mode so they share the full width; three or more keep their
        // own width.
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
                // No underline indicator is drawn; the active tab is shown only through its
                // button's selected state.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleV = new CommonPagerTitleView(context);
                View item = null;
                // The first tab uses the left layout, the last uses the right layout, and any in
                // between use the middle layout. With two tabs this gives only a left and a right
                // tab.
                if (index == 0) {
                    item = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                } else {
                    if (index == fragments.size() - 1) {
                        item = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                    } else {
                        item = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                    }
                }
                final Button button = (Button) item.findViewById(R.id.button);
                titleV.setContentView(item);//绑定

                button.setText(titles.get(index));

                // The selection callbacks toggle the button's selected state so its drawable can
                // mark the active tab; the leave and enter progress callbacks do nothing.
                titleV.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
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
                // Taps land on the button inside the title view, so the button itself moves the
                // pager to this tab's index.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleV;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator, which in turn fires
        // the onSelected and onDeselected callbacks above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> hideProgressAndFinish());
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }


    /**
     * Acts only on RESULT_OK. Request 100 comes from the add action and refreshes the apply list,
     * and request 101 refreshes the approval list. Each reload is skipped when that fragment is
     * not attached, which is the case when its permission flag was false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }
        } else if (requestCode == 101) {
            if (approvalFragment != null && approvalFragment.isAdded()) {
                approvalFragment.loadData(true, true);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
