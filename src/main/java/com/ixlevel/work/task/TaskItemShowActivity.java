/*
 * Shows every field of one task, passed as the serializable extra "task", as labelled lines in one
 * TextView; without that extra the screen closes.
 */
package com.ixlevel.work.task;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.domain.TaskItemStateVo;

/**
 * One task in full (extra "task"), from a task list.
 */
public class TaskItemShowActivity extends BaseActivity {
	private TextView detail;

	@Override
	protected void initLayout() {
		setContentView(R.layout.task_item_show_worksb);
	}

	@Override
	protected void initViews() {
		detail = (TextView) findViewById(R.id.tv_task_detail_worksb);
	}

	@Override
	protected void initData() {
		TaskItemStateVo task = (TaskItemStateVo) getIntent().getSerializableExtra("task");
		// With no task there is nothing to show, so the screen hides its progress and closes.
		if (task == null) {
			hideProgressAndFinish();
			return;
		}
		// The labels are title, content, sender, receiver, send time, deadline and status; a null
		// field prints as the text null through string concatenation.
		detail.setText("标题：" + task.getTitle() + "\n内容：" + task.getContent() + "\n发送人："
				+ task.getSenderName() + "\n接收人：" + task.getReceiverName() + "\n发送时间："
				+ task.getSendTime() + "\n截止时间：" + task.getEndTime() + "\n状态：" + task.getState());
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}
}
