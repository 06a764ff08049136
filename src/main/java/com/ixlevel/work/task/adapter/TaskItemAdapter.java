package com.ixlevel.work.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.domain.TaskItemStateVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Task rows: title, then who sent it (tasks sent to me) or who got it, and the deadline.
 */
public class TaskItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<TaskItemStateVo> tasks = new ArrayList<TaskItemStateVo>();
	private final boolean sendToMe;

	public TaskItemAdapter(Context context, List<TaskItemStateVo> tasks, boolean sendToMe) {
		this.context = context;
		this.sendToMe = sendToMe;
		setData(tasks);
	}

	public void setData(List<TaskItemStateVo> data) {
		tasks.clear();
		addData(data);
	}

	public void addData(List<TaskItemStateVo> data) {
		if (data != null) {
			tasks.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public TaskItemStateVo getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
		}
		TaskItemStateVo task = tasks.get(position);
		((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(task.getTitle());
		((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(
				(sendToMe ? "发送人：" + task.getSenderName() : "接收人：" + task.getReceiverName())
						+ "  截止：" + task.getEndTime());
		return convertView;
	}
}
