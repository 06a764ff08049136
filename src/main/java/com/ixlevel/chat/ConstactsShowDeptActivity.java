/*
 * Shows one DeptContactsFragment in the ll_content container under a JTitleBar. initViews finds
 * the bar and the container. initListeners attaches the fragment, or reuses one already there.
 * initData makes the bar's left button call back.
 */
package com.ixlevel.chat;

import android.view.View;
import android.widget.LinearLayout;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.JTitleBar;

public class ConstactsShowDeptActivity extends BaseActivity {
    private DeptContactsFragment deptFragment;
    private JTitleBar titleBar;
    private LinearLayout contentLayout;

    /**
     * Does nothing until initViews has found the title bar; the string concatenation shows a null
     * sub_title as the text "null".
     */
    public void updateTitle(String sub_title) {
        if (titleBar != null) {
            titleBar.setTitle("" + sub_title);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dept_show_layout);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void initListeners() {
        // After the activity is recreated, the fragment manager may already hold a
        // DeptContactsFragment in ll_content; reusing it avoids stacking a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_content) instanceof DeptContactsFragment) {
            deptFragment = (DeptContactsFragment) getSupportFragmentManager().findFragmentById(R.id.ll_content);
            return;
        }
        deptFragment = new DeptContactsFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_content, deptFragment)
                .show(deptFragment)
                .commit();
    }

    @Override
    protected void initData() {
        // titleBar is assigned in initViews, so this needs that step to have run first.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
