package com.ixlevel.work.shichangfangan.huiyi;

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
import com.ixlevel.work.shichangfangan.huiyi.approval.YiShenPiFragment;
import com.ixlevel.work.shichangfangan.huiyi.approval.YiShenQingFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class HuiYiMainActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private JTitleBar titleBar;

    public static void start(Context context) {
        Intent starter = new Intent(context, HuiYiMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        applyFragment = new YiShenQingFragment();
        approveFragment = new YiShenPiFragment();
        fragments.add(applyFragment);
        fragments.add(approveFragment);

        titles.add("申请");
        titles.add("审批");

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        initIndicator();
        openType = getIntent().getIntExtra("openType", 0);//0 申请，1 审批
        if (openType == 1) {
            viewPager.setCurrentItem(1);
        }
        clearUnreadCount();
    }

    /**
     * 减少整个模块未读消息数
     */
    private void clearUnreadCount() {
        synchronized (WorkUnreadCinfigUtils.class) {
            WorkUnreadCinfigUtils mUtils = WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            int count1 = mUtils.getCount("meetingfaApplication");
            int count2 = mUtils.getCount("meetingfaApproval");
            mUtils.removeKey("meetingfaApplication");
            mUtils.removeKey("meetingfaApproval");
            int count = count1 + count2;
            if (count > 0) {
                mUtils.decreaseCount("push_unread_count_shi_chang_fang_an", count);
            }
        }
    }

    private List<Fragment> fragments;
    private List<String> titles;
    private YiShenQingFragment applyFragment;
    private YiShenPiFragment approveFragment;
    private final int requestCode = 100;
    private int openType = 0;

    /**
     * 二级tablayout
     */
    private void initIndicator() {
        if (fragments.size() < 2) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }

        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        if (fragments.size() == 2) {
            mCommonNavigator.setAdjustMode(true);
        } else {
            mCommonNavigator.setAdjustMode(false);
        }
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View navLayout;
                if (index == 0) {
                    navLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_left_item_layout, null);
                } else if (index == fragments.size() - 1) {
                    navLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_right_item_layout, null);
                } else {
                    navLayout = LayoutInflater.from(context).inflate(R.layout.m_indicator_item_layout, null);
                }
                final Button button = (Button) navLayout.findViewById(R.id.button);
                commonPagerTitleView.setContentView(navLayout);
                button.setText(titles.get(index));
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
        magicIndicator.setNavigator(mCommonNavigator);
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
                HuiYiAddActivity.start(HuiYiMainActivity.this, requestCode);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        titleBar.setTitle("会议方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_main_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                //申请 添加了一条待审批
                if (applyFragment != null && applyFragment.isAdded()) {
                    applyFragment.loadData(true, true);
                }
            } else if (requestCode == 101) {
                //审批
                if (applyFragment != null && applyFragment.isAdded()) {
                    approveFragment.loadData(true, true);
                }
            }
        }
    }
}
