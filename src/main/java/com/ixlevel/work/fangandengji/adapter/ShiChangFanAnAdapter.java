/*
 * Shows market-plan search results, one LangChaoSeachShiChangFangAnBean per row of
 * lang_chao_shi_chang_fang_an_item_layout. getView reuses rows through a ViewHolder in the view
 * tag. It writes a labelled plan number, content, project type, name, and a start-to-end date
 * line, all from the bean's getters.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询方案适配器
 */
public class ShiChangFanAnAdapter extends BaseAdapter {

    private List<LangChaoSeachShiChangFangAnBean> beans;
    private Context context;
    private LayoutInflater inflater;

    public ShiChangFanAnAdapter (Context context, List<LangChaoSeachShiChangFangAnBean> beans) {
        this.context = context;
        this.beans = beans == null ? new ArrayList<LangChaoSeachShiChangFangAnBean>() : beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }
    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public LangChaoSeachShiChangFangAnBean getBean(int position) {
        return beans.get(position);
    }

    /**
     * A null argument clears the currently held list in place, while a non-null list replaces the
     * reference without copying it.
     */
    public void setBeans(List<LangChaoSeachShiChangFangAnBean> beans) {
        if (beans == null) {
            this.beans.clear();
        } else {
            this.beans = beans;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder stored in its tag
        // lets later binds skip the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lang_chao_shi_chang_fang_an_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LangChaoSeachShiChangFangAnBean bean = getBean(position);

        holder.planNo.setText("方案编号："+bean.getRoywsq_bh());//方案编号
        holder.planContent.setText("方案内容："+bean.getRoywsq_zy());//方案内容
        holder.projectType.setText("项目类型："+bean.getRoywsq_fyxm());//项目类型
        holder.planName.setText("方案名称："+bean.getRoywsq_gxm5());//方案名称

        String startDate = bean.getRoywsq_rq3();//开始日期
        String endDate = bean.getRoywsq_rq4();//结束日期
        // The two dates are joined with 至 ("to"); for example, start "S" and end "E" give
        // 方案时间：S至E. A null date appears as the text null through string concatenation.
        holder.dateText.setText("方案时间："+startDate+"至"+endDate);

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; it only caches the five TextViews found
     * by id in the row layout.
     */
    private static class ViewHolder {
        TextView planNo;//方案编号
        TextView planContent;//方案内容
        TextView projectType;//项目类型
        TextView planName;//方案名称
        TextView dateText;//方案日期


        public ViewHolder(View root) {
            planNo = (TextView) root.findViewById(R.id.tv_fah);
            planContent = (TextView) root.findViewById(R.id.tv_fanr);
            projectType = (TextView) root.findViewById(R.id.tv_xmlx);
            dateText = (TextView) root.findViewById(R.id.tv_date);
            planName = (TextView) root.findViewById(R.id.tv_famc);
        }
    }
}
