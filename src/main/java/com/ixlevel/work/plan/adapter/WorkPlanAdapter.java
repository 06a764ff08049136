/*
 * Shows a day's plans through an ArrayAdapter that owns a copy of the list, so its clear and
 * addAll never change the caller's list.
 */
package com.ixlevel.work.plan.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.plan.domain.WorkPlanVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的工作计划：内容、提醒时间、重要程度，以及完成或上传状态
 */
public class WorkPlanAdapter extends ArrayAdapter<WorkPlanVo> {
    private final int resource;

    public WorkPlanAdapter(Context context, int resource, List<WorkPlanVo> plans) {
        // A null list becomes an empty one.
        super(context, resource, plans == null ? new ArrayList<WorkPlanVo>() : new ArrayList<WorkPlanVo>(plans));
        this.resource = resource;
    }

    public void setData(List<WorkPlanVo> plans) {
        List<WorkPlanVo> copy = plans == null ? new ArrayList<WorkPlanVo>() : new ArrayList<WorkPlanVo>(plans);
        // Turning auto-notify off stops clear and addAll from each redrawing the list. The single
        // notifyDataSetChanged then redraws once and turns auto-notify back on.
        setNotifyOnChange(false);
        clear();
        addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        WorkPlanVo plan = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_jh_item_content)).setText(
                TextUtils.isEmpty(plan.getContent()) ? "" : Html.fromHtml(plan.getContent()));
        ((TextView) convertView.findViewById(R.id.tv_jhwc_item_time)).setText(
                TextUtils.isEmpty(plan.getRemindTime()) ? "" : "提醒：" + plan.getRemindTime());
        ((TextView) convertView.findViewById(R.id.tv_jjcd)).setText(plan.getUrgentDegree() == 0 ? "不重要" : "重要");
        String state;
        // The upload states -1 and -2 take precedence over the finished flag.
        if (plan.getState() == -1) {
            state = "等待上传";
        } else if (plan.getState() == -2) {
            state = "上传失败";
        } else {
            state = plan.getIsFinished() == 0 ? "未完成" : "已完成";
        }
        ((TextView) convertView.findViewById(R.id.tv_isfinish)).setText(state);
        return convertView;
    }
}
