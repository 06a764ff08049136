/*
 * Lists DuDaoShenQingVo application records in a ListView. Each row shows labelled plan-name,
 * dealer, display-time, city and approval-flow fields, a date and a state coloured by category.
 * Rows are recycled through a DuDaoShenQingHolder kept in the view tag. setItems replaces the
 * backing list and appendItems grows it in place, each followed by notifyDataSetChanged.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.DuDaoShenQingVo;

import java.util.ArrayList;
import java.util.List;

public class DuDaoShenQingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DuDaoShenQingVo> items;

    @Override
    public Object getItem(int position) {
        return getVoAt(position);
    }

    /**
     * Null becomes an empty ArrayList. A given list is kept by reference and later grown by
     * appendItems.
     */
    public DuDaoShenQingAdapter(Context context, List<DuDaoShenQingVo> items) {
        this.context = context;
        if (items == null) {
            items = new ArrayList<DuDaoShenQingVo>();
        }
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DuDaoShenQingVo getVoAt(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DuDaoShenQingHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dudao_shenqing_item_layout,
                    null);
            holder = new DuDaoShenQingHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DuDaoShenQingHolder) convertView.getTag();
        }
        DuDaoShenQingVo vo = getVoAt(position);
        holder.famcView.setText("方案名：" + vo.getFamc());
        holder.dateView.setText(vo.getFadjsj());
        holder.jxsNameView.setText("经销商：" + vo.getJxsmc());
        // The type row is hidden on every bind, and cllxView is hidden further down after getting
        // its text, so neither one appears.
        holder.falxView.setVisibility(View.GONE);
        holder.cllxView.setText("陈列类型：" + vo.getCllxName());
        holder.hdsjView.setText("陈列时间：" + vo.getHdsjShow());
        holder.addressView.setText("城市：" + vo.getCityName());
        holder.splcView.setText("审批流程：" + vo.getGdlcmc());
        String status = vo.getState();
        // Concatenating with "" makes the text a String in every case.
        holder.stateView.setText("" + status);
        // There are three colour groups. "批准" or "passed" use lv. "未处理", "untreated" or "处理中" use
        // color_999. Anything else, "rejected" or null included, uses red. Example: state "处理中" is
        // drawn in color_999.
        if("批准".equals(status)||"passed".equals(status)){
            holder.stateView.setTextColor(context.getResources().getColor(R.color.lv));
        }else if("未处理".equals(status)||"untreated".equals(status)||"处理中".equals(status)){
            holder.stateView.setTextColor(context.getResources().getColor(R.color.color_999));
        }else{
            holder.stateView.setTextColor(context.getResources().getColor(R.color.red));
        }
        holder.cllxView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * A non-static inner holder whose final fields are found once per inflated row.
     */
    public class DuDaoShenQingHolder {

        public final View itemView;
        public final TextView famcView;
        public final TextView dateView;
        public final TextView jxsNameView;
        public final TextView falxView;
        public final TextView splcView;
        public final TextView cllxView;
        public final TextView hdsjView;
        public final TextView addressView;
        public final TextView stateView;

        public DuDaoShenQingHolder(View itemView) {
            famcView = (TextView) itemView.findViewById(R.id.tv_fnmc);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            jxsNameView = (TextView) itemView.findViewById(R.id.tv_jxsmc);
            falxView = (TextView) itemView.findViewById(R.id.tv_falx);
            cllxView = (TextView) itemView.findViewById(R.id.tv_cllxName);
            splcView = (TextView) itemView.findViewById(R.id.tv_splc);
            hdsjView = (TextView) itemView.findViewById(R.id.tv_hdsjShow);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            this.itemView = itemView;
        }
    }

    /**
     * Null becomes an empty list. The new list replaces the old one outright and the view redraws.
     */
    public void setItems(List<DuDaoShenQingVo> items) {
        if (items == null) {
            items = new ArrayList<DuDaoShenQingVo>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns with no refresh. Otherwise the new items are appended to the
     * stored list, which must be modifiable.
     */
    public void appendItems(List<DuDaoShenQingVo> subItems) {
        if (subItems == null || subItems.isEmpty()) {
            return;
        }
        this.items.addAll(subItems);
        notifyDataSetChanged();
    }
}
