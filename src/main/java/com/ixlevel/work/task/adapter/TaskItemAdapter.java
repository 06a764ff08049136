/*
 * Binds task rows for a list: each row shows the title and, depending on sendToMe, the sender or
 * the receiver, followed by the deadline.
 */
package com.ixlevel.work.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.domain.TaskItemStateVo;

import java.util.List;

/**
 * Task rows: title, then who sent it (tasks sent to me) or who got it, and the deadline.
 */
public class TaskItemAdapter extends ListDataAdapter<TaskItemStateVo> {
	/**
	 * Fixed at construction: true labels line two with the sender, false with the receiver.
	 */
	private final boolean sendToMe;

	public TaskItemAdapter(Context context, List<TaskItemStateVo> tasks, boolean sendToMe) {
		super(context, null, true);
		this.sendToMe = sendToMe;
		setData(tasks);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view; a reused row has both
		// texts overwritten, so no earlier task shows through.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
		}
		TaskItemStateVo task = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(task.getTitle());
		((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(
				(sendToMe ? "发送人：" + task.getSenderName() : "接收人：" + task.getReceiverName())
						+ "  截止：" + task.getEndTime());
		return convertView;
	}
}
