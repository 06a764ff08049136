/*
 * Shows visit records (JinDianTiaoMaBaiFangListBean) as a timeline list. Each row carries the end
 * time, a month/day label, the customer name or plan number, the location and, optionally, the
 * user and department. getView fills a RecordViewHolder and stores each position's month/day label
 * in dateLabels. It compares that label with the previous position's so only the first row of a
 * day shows it. setCustomerNameMode and setShowUserInfo change what later binds show, and setItems
 * and appendItems edit the list in place and refresh.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 方案拜访记录列表适配器
 */
public class JinDianTiaoMaRecordAdapter extends BaseAdapter {
    private Context context;
    private List<JinDianTiaoMaBaiFangListBean> items;
    private LayoutInflater inflater;
    /**
     * Month/day label per list position, written as each row binds and read back for position - 1
     * by the next row.
     */
    private HashMap<Integer, String> dateLabels;
    private boolean showUserInfo = false;
    private boolean showCustomerName = true;
    private boolean hideCheckResult = false;

    public JinDianTiaoMaRecordAdapter(List<JinDianTiaoMaBaiFangListBean> items, Context context) {
        // The caller's list is kept by reference, so setItems later clears and refills that same
        // list.
        this.items = items == null ? new ArrayList<JinDianTiaoMaBaiFangListBean>() : items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        dateLabels = new HashMap<>();
    }

    public void setCustomerNameMode(boolean show) {
        this.showCustomerName = show;
    }

    public void setShowUserInfo(boolean show) {
        this.showUserInfo = show;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public JinDianTiaoMaBaiFangListBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bfjl_byid_jin_dian_tiao_ma_listitem_layout, parent, false);
            holder = new RecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        JinDianTiaoMaBaiFangListBean item = getBean(position);
        String date = DateUtils.formatDate(item.getEndTime());
        holder.getDateTv().setText(date);
        // 相邻两条的月日相同时隐藏月日标签
        String monthDay = formatMonthDay(item.getEndTime());
        dateLabels.put(position, monthDay);
        // Position 0 always shows its label; if position - 1 has no stored label, get returns null
        // and this label shows unless it is null as well.
        if (position == 0 || !TextUtils.equals(dateLabels.get(position), dateLabels.get(position - 1))) {
            holder.monthDay.setVisibility(View.VISIBLE);
            holder.monthDay.setText(monthDay);
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.monthDay.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.INVISIBLE);
        }
        holder.getDateTv().setText("" + date);
        // With customer-name mode off, the same view shows the plan number fabh instead of khmc.
        if (showCustomerName) {
            holder.tvKhmc.setText(item.getKhmc());
        } else {
            holder.tvKhmc.setText(item.getFabh());
        }
        // User and department are shown only when setShowUserInfo(true) was called before this
        // bind; otherwise their whole block is GONE.
        if (showUserInfo) {
            holder.llXsgz.setVisibility(View.VISIBLE);
            holder.tvName.setText(item.getUserName());
            holder.tvDept.setText(item.getDeptName());
        } else {
            holder.llXsgz.setVisibility(View.GONE);
        }
        holder.tvAddress.setText(item.getWz());
        holder.tvType.setVisibility(View.GONE);
        // The check-result text is filled either way, with 未检查 when jcjg is empty, while the
        // view's visibility is GONE in both branches.
        String checkString = item.getJcjg();
        if (!TextUtils.isEmpty(checkString)) {
            holder.tvCheckState.setText("检查结果:" + checkString);
            holder.tvCheckState.setVisibility(View.GONE);
        } else {
            holder.tvCheckState.setText("检查结果:未检查");
            holder.tvCheckState.setVisibility(View.GONE);
        }
        if (hideCheckResult) {
            holder.tvCheckState.setVisibility(View.GONE);
        }
        return convertView;
    }

    //格式化"MM月dd日"时间
    private String formatMonthDay(String mTime) {
        mTime = mTime.replaceAll("/", "-");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = format.parse(mTime);
            return new SimpleDateFormat("MM月\ndd日").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setItems(List<JinDianTiaoMaBaiFangListBean> items) {
        // Clears in place first, so the list handed to the constructor is emptied too; a null or
        // empty argument leaves the adapter empty but still refreshes.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<JinDianTiaoMaBaiFangListBean> items) {
        // A null or empty batch returns before the refresh, so the list and the view stay as they
        // were.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Finds the row's views once per inflated layout; getView reads most fields directly and
     * reaches the date text through getDateTv.
     */
    public static class RecordViewHolder {

        private View itemView;
        private LinearLayout llDate;
        private TextView dateView;
        private TextView monthDay;
        private ImageView ivTime;
        private LinearLayout llContent;
        private LinearLayout llXsgz;
        private TextView tvName;
        private TextView tvDept;
        private TextView tvKhmc;
        private TextView tvState;
        private TextView tvType;
        private TextView tvAddress;
        private TextView tvCheckState;
        private TextView tvDate;

        public RecordViewHolder(View convertView) {
            itemView = convertView.findViewById(R.id.view1);
            llDate = (LinearLayout) convertView.findViewById(R.id.ll_date);
            dateView = (TextView) convertView.findViewById(R.id.date_view);
            monthDay = (TextView) convertView.findViewById(R.id.month_day);
            ivTime = (ImageView) convertView.findViewById(R.id.iv_time);
            llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            llXsgz = (LinearLayout) convertView.findViewById(R.id.ll_xsgz);
            tvName = (TextView) convertView.findViewById(com.hyphenate.easeui.R.id.tv_name);
            tvDept = (TextView) convertView.findViewById(R.id.tv_dept);
            tvKhmc = (TextView) convertView.findViewById(R.id.tv_khmc);
            tvState = (TextView) convertView.findViewById(R.id.tv_state);
            tvType = (TextView) convertView.findViewById(R.id.tv_type);
            tvAddress = (TextView) convertView.findViewById(R.id.address_tv);
            tvCheckState = (TextView) convertView.findViewById(R.id.tv_check_state);
            tvDate = (TextView) convertView.findViewById(R.id.date_tv);
        }

        public TextView getDateTv() {
            return tvDate;
        }
    }
}
