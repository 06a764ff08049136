/*
 * Binds each progress entry of a plan to a row, caching the row's views in a holder. A row shows
 * the content, the time with any attachment name, an upload state label and a read-only photo
 * grid. remove drops an entry from the adapter's list and redraws.
 */
package com.ixlevel.work.plan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.plan.domain.WorkPlanVo;
import com.ixlevel.work.plan.domain.WorkProgress;

import java.util.List;

/**
 * 计划进展列表：内容、时间、附件名、图片，以及未上传成功的进展的状态
 */
public class ProgressAdapter extends ListDataAdapter<WorkProgress> {

    public ProgressAdapter(Context context, WorkPlanVo plan, List<WorkProgress> progresses) {
        super(context, progresses, false);
    }

    public void remove(WorkProgress progress) {
        data.remove(progress);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressViewHolder holder;
        // A new row is inflated and its views stored in the tag only when no recycled row is
        // offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_plan_progress_item_worksa, parent, false);
            holder = new ProgressViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_state);
            holder.imageGrid = (ExpandGridView) convertView.findViewById(R.id.img_list_GV);
            convertView.setTag(holder);
        } else {
            holder = (ProgressViewHolder) convertView.getTag();
        }
        WorkProgress progress = data.get(position);
        holder.contentText.setText(progress.getContent());
        // The attachment name is appended only when it is present: a time of 10:00 with fjmc a.doc
        // shows as 10:00  附件：a.doc.
        holder.timeText.setText(progress.getCreateTime()
                + (TextUtils.isEmpty(progress.getFjmc()) ? "" : "  附件：" + progress.getFjmc()));
        // -1 and -2 are the local upload states; any other value hides the label, which also
        // clears a label left on a recycled row.
        switch (progress.getState()) {
            case -1:
                holder.statusText.setText("等待上传");
                holder.statusText.setVisibility(View.VISIBLE);
                break;
            case -2:
                holder.statusText.setText("上传失败");
                holder.statusText.setVisibility(View.VISIBLE);
                break;
            default:
                holder.statusText.setVisibility(View.GONE);
                break;
        }
        // A null or empty photo list hides the grid. Otherwise each bind sets a new read-only grid
        // adapter, so no add tile or delete buttons appear.
        if (progress.getImgData() != null && !progress.getImgData().isEmpty()) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.setAdapter(new ImageGridAdapter(context, progress.getImgData(), true));
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views in the row tag, so rebinding a row avoids findViewById.
     */
    public static class ProgressViewHolder {
        public TextView contentText;
        public TextView timeText;
        public TextView statusText;
        public ExpandGridView imageGrid;
    }
}
