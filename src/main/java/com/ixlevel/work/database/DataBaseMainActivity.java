/*
 * Hosts a single DataBaseMainFragment in a ViewPager and owns the add button. The button starts
 * hidden and gets its click listener only in showAddButton. A click opens
 * DataBaseAddOrUpdateActivity with request code 0, and a RESULT_OK answer for that code refreshes
 * the current fragment's list.
 */
package com.ixlevel.work.database;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料管理
 */
public class DataBaseMainActivity extends BaseActivity {

    private TextView titleView;
    private Button addButton;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    /**
     * Public, and the only page in the pager; onActivityResult reaches the shown fragment through
     * it.
     */
    public Fragment currentFragment;

    @Override
    public void onClick(View v) {
        // Only the add button is routed here, and only after showAddButton() has attached
        // this listener.
        switch (v.getId()) {
            case R.id.btn_add:// 添加
                // Request code 0 is the one onActivityResult checks before refreshing.
                startActivityForResult(new Intent(context, DataBaseAddOrUpdateActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加成功后刷新列表
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ((DataBaseListFragment) currentFragment).onRefresh();
        }
    }

    @Override
    public void back(View v) {
        hideProgressAndFinish();
    }

    @Override
    protected void initListeners() {
        fragments = new ArrayList<>();
        currentFragment = new DataBaseMainFragment();
        fragments.add(currentFragment);

        // With a single page, setCurrentItem(0) simply shows that page.
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        // The add button stays hidden until showAddButton() is called.
        addButton.setVisibility(View.GONE);
    }

    /**
     * Called by DataBaseListFragment when the server marks the user as admin. Attaching the
     * listener here means the button cannot be clicked before then.
     */
    public void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        addButton = (Button) findViewById(R.id.btn_add);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.work_database_activity_layout);
    }
}
