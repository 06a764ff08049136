/*
 * Builds the leave or other-matter approval list by storing the type in the fragment arguments,
 * which ApplicationApprovalFragment reads whenever it needs it.
 */
package com.ixlevel.work.shenpi.fragment;

import android.os.Bundle;

import com.ixlevel.base.BaseFragment;

/**
 * 请假和事项的审批列表：create(1) 请假，create(0) 事项。
 */
public class ApprovalFragmentFactory {

    /**
     * Only 1 is treated as leave; any other value gives the other-matter list.
     */
    public static BaseFragment create(int type) {
        ApplicationApprovalFragment fragment = new ApplicationApprovalFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
