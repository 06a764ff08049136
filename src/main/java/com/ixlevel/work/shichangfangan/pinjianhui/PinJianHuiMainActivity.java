/*
 * Builds a tabbed screen whose tabs and title-bar action depend on the features granted to the
 * current user. loadFeatures finds the top-level entry named 品鉴会方案 in the application's feature
 * tree and sets three flags from its children. initListeners turns those flags into an apply tab,
 * an approval tab and an add action, then binds the pager to a MagicIndicator tab strip and clears
 * the related unread counts. A RESULT_OK from the add screen, or from request code 101, makes the
 * matching fragment reload its first page.
 */
package com.ixlevel.work.shichangfangan.pinjianhui;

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
import com.ixlevel.work.shichangfangan.pinjianhui.fragment.ApplyFragment;
import com.ixlevel.work.shichangfangan.pinjianhui.fragment.UnapprovedFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class PinJianHuiMainActivity extends BaseActivity {

    private JTitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Parallel lists: titles.get(i) labels fragments.get(i), so initListeners always fills both
     * together.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Both fragments are always created, even when their tab is not shown. For that reason,
     * onActivityResult checks isAdded before reloading either one.
     */
    private ApplyFragment applyFragment;
    private UnapprovedFragment approvalFragment;

    private List<FeaturesVo> features;
    /**
     * Request code passed to PinJianHuiAddActivity. A RESULT_OK carrying this code reloads the
     * apply fragment.
     */
    private final int addRequestCode = 100;
    /**
     * Read from the launching intent's openType extra, where 1 selects the second page. start()
     * adds no extra, so on that path it stays 0.
     */
    private int openType = 0;


    public static void start(Context context) {
        Intent intent = new Intent(context, PinJianHuiMainActivity.class);
        context.startActivity(intent);
    }


    /**
     * Only loadFeatures sets these flags. They stay false when the feature tree or the
     * parent entry is missing, which leaves no tabs and no add action.
     */
    private boolean hasList = false;
    private boolean hasApproval = false;
    private boolean hasRegister = false;

    private void loadFeatures() {
        // Returns early with every flag still false if the feature tree is not loaded.
        List<FeaturesVo> firstLevel = BaseApplication.getInstance().getFeatures();
        if (firstLevel == null) {
            return;
        }

        // Only the first top-level entry with this name is used. Its children hold the
        // sub-features checked below.
        for (FeaturesVo vo : firstLevel) {
            if ("品鉴会方案".equals(vo.getFeature())) {
                features = vo.getChildren();
                break;
            }
        }

        if (features == null) {
            return;
        }

        // Each child can set at most one flag, and names that match none are skipped. The loop
        // stops as soon as all three flags are true.
        for (FeaturesVo vo : features) {
            String feature = vo.getFeature();
            if ("方案登记".equals(feature)) {
                hasRegister = true;
            } else if ("方案审批".equals(feature)) {
                hasApproval = true;
            } else if ("方案列表".equals(feature)) {
                hasList = true;
            }
            if (hasApproval && hasList && hasRegister) {
                break;
            }
        }
    }

    @Override
    protected void initListeners() {
        // Tabs are added in a fixed order, apply before approval, so when both are present the
        // approval tab is index 1.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        applyFragment = new ApplyFragment();
        approvalFragment = new UnapprovedFragment();

        // Must run before the tabs are built, since its flags decide what is added. titleBar and
        // viewPager are used below, so initViews must already have run.
        loadFeatures();
        if (hasList) {
            titles.add("申请");
            fragments.add(applyFragment);
        }
        if (hasRegister) {
            // Starts the add screen for a result, which onActivityResult handles.
            titleBar.addAction(new JTitleBar.TextAction("添加") {
                @Override
                public void performAction(View view) {
                    PinJianHuiAddActivity.launch(PinJianHuiMainActivity.this, addRequestCode);
                }
            });
        }
        if (hasApproval) {
            titles.add("审批");
            fragments.add(approvalFragment);
        }

        // With no granted list or approval feature, both lists are empty and the pager has no
        // pages.
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        initIndicator();

        // With both tabs present, openType 1 opens the approval tab. With a single tab, ViewPager
        // clamps index 1 to 0.
        openType = getIntent().getIntExtra("openType", 0);
        if (openType == 1) {
            viewPager.setCurrentItem(1);
        }
        // Runs every time this screen's listeners are set up, whatever tabs are shown.
        clearUnreadCount();
    }

    private void clearUnreadCount () {
        // Locks on the class object so the read, remove and decrease steps run as one unit against
        // other code that locks the same class. Example: counts of 2 and 3 remove both keys and
        // lower the module total by 5. With 0 and 0, the total is left unchanged.
        synchronized (WorkUnreadCinfigUtils.class){
            WorkUnreadCinfigUtils cu = WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            int applicationCount = cu.getCount("pjhfaApplication");
            int approvalCount = cu.getCount("pjhfaApproval");

            cu.removeKey("pjhfaApplication");
            cu.removeKey("pjhfaApproval");

            int totalCount = applicationCount + approvalCount;

            if (totalCount > 0){
                cu.decreaseCount("push_unread_count_shi_chang_fang_an", totalCount);
            }
        }
    }

    private void initIndicator() {
        // A single tab, or none, gets no tab strip.
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Exactly two tabs use adjust mode; any other count uses the scrolling layout.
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
                CommonPagerTitleView titleTabletView = new CommonPagerTitleView(context);
                View convertView;
                // The first and last tabs use their own end layouts and any middle tab uses the
                // plain one. With two tabs, only the left and right layouts are used.
                if (position == 0) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                } else if (position == fragments.size() - 1) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                }
                final Button button = (Button) convertView.findViewById(R.id.button);
                titleTabletView.setContentView(convertView);

                // titles and fragments share indices, so position maps straight to a title.
                button.setText(titles.get(position));

                titleTabletView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        // The current tab is marked only through the button's selected state.
                        button.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        button.setSelected(false);
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager. The ViewPagerHelper.bind call below
                        // moves the strip back into step when the pager is swiped.
                        viewPager.setCurrentItem(position);
                    }
                });

                return titleTabletView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the selected button state alone marks the current
                // tab.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData() {

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        titleBar.setTitle("品鉴会方案");

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == addRequestCode) { // 申请
            // isAdded is false when the fragment is not attached, for example when its tab was not
            // added, and then the reload is skipped.
            if (applyFragment != null && applyFragment.isAdded()) {
                applyFragment.loadData(true, true);
            }

        } else if (requestCode == 101) { // 审批
            // Same attachment check as the apply branch, so a hidden approval tab is never
            // reloaded.
            if (approvalFragment != null && approvalFragment.isAdded()) {
                approvalFragment.loadData(true, true);
            }
        }
    }
}
