/*
 * Task screen that places one TaskPagerFragment in task_container_worksb and hands it the type 100
 * through its arguments.
 */
package com.ixlevel.work.task;

import android.os.Bundle;
import android.view.View;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.fragment.TaskPagerFragment;

/**
 * 任务: hosts TaskPagerFragment with type 100, the tasks sent to me, by status.
 */
public class TaskMainActivity extends BaseActivity {

	@Override
	protected void initLayout() {
		setContentView(R.layout.task_main_worksb);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		// If the container already holds a fragment, for example one the fragment manager restored
		// after the activity was recreated, nothing is added, so two pagers never stack.
		if (getSupportFragmentManager().findFragmentById(R.id.task_container_worksb) == null) {
			TaskPagerFragment fragment = new TaskPagerFragment();
			Bundle args = new Bundle();
			args.putInt("type", 100);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.task_container_worksb, fragment).commit();
		}
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}
}
