package com.ixlevel.work.shichangfangan.luyanhuodong;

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
import com.ixlevel.work.shichangfangan.luyanhuodong.approval.MyApplyFragment;
import com.ixlevel.work.shichangfangan.luyanhuodong.approval.PendingApprovalFragment;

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
 * 路演活动方案主页
 */
public class LuYanHuoDongMainActivity extends BaseActivity {

    private JTitleBar titleBar;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;


    private List<Fragment> fragments;
    private List<String> titles;

    private MyApplyFragment applyFragment;

    private PendingApprovalFragment approvalFragment;
    private final int ADD_REQUEST_CODE = 100;
    private int openType = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, LuYanHuoDongMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        applyFragment = new MyApplyFragment();
        approvalFragment = new PendingApprovalFragment();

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

    private void clearUnreadCount() {
        // 消除未读消息
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils utils = WorkUnreadCinfigUtils.getInstance(
                    getApplicationContext());

            int myApply = utils.getCount("lyhdfaApplication");
            int approval = utils.getCount("lyhdfaApproval");

            utils.removeKey("lyhdfaApplication");
            utils.removeKey("lyhdfaApproval");

            int count = myApply + approval;
            if (count > 0) {
                utils.decreaseCount("push_unread_count_shi_chang_fang_an", count);
            }
        }
    }

    private void initIndicator() {
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(LuYanHuoDongMainActivity.this);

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
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout;

                if (i == 0) {
                    customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                } else if (i == fragments.size() - 1) {
                    customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                } else {
                    customLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                }

                final Button button = (Button) customLayout.findViewById(R.id.button);

                commonPagerTitleView.setContentView(customLayout);

                button.setText(titles.get(i));

                // 选中状态切换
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

                // 点击事件
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });

                return commonPagerTitleView;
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
                LuYanHuoDongAddActivity.start(LuYanHuoDongMainActivity.this, ADD_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        titleBar.setTitle("路演活动方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == ADD_REQUEST_CODE) {
            if (applyFragment != null) {
                // 添加后刷新
                if (applyFragment.isAdded()) {
                    applyFragment.loadData(true, true);
                }
            }

        } else if (requestCode == 101) {
            if (applyFragment != null) {
                if (applyFragment.isAdded()) {
                    approvalFragment.loadData(true, true);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {

    }
}
