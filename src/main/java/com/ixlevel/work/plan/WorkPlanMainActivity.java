/*
 * Hosts the work plan screen by placing a single WorkPlanFragment in the layout container and
 * keeping a reference to it.
 */
package com.ixlevel.work.plan;

import android.view.View;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;

/***
 * 工作计划模块
 */
public class WorkPlanMainActivity extends BaseActivity {
    /**
     * 工作计划
     */
    private WorkPlanFragment planFragment;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.workplan_main_activity_layout);
        // When the activity is recreated, the fragment manager has already restored the fragment,
        // so it is reused here instead of adding a second copy on top.
        if (getSupportFragmentManager().findFragmentById(xin.lsxjh.baselibrary.R.id.layout) instanceof WorkPlanFragment) {
            planFragment = (WorkPlanFragment) getSupportFragmentManager().findFragmentById(xin.lsxjh.baselibrary.R.id.layout);
            return;
        }
        planFragment = new WorkPlanFragment();
        getSupportFragmentManager().beginTransaction()
                .add(xin.lsxjh.baselibrary.R.id.layout, planFragment)
                .show(planFragment).commit();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }
}
