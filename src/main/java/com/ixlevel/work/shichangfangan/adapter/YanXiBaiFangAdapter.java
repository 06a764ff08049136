/*
 * Lists records as rows in a list view, showing each record's end time, plan number, address,
 * check result and shop state. getView groups rows by day. Each bound position stores its
 * month/day label in dateByPosition, and a row hides that header when its label equals the one
 * stored for the position before it. In bfMode each row also shows the record's user and
 * department block. setItems and appendItems change the backing list and then call
 * notifyDataSetChanged so the list view binds its rows again.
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
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class YanXiBaiFangAdapter extends BaseAdapter {

    /**
     * Backing list. A non-null list passed to the constructor is kept as is, so setItems later
     * empties and refills that same caller-owned list.
     */
    private List<YanXiBaiFangItem> items;
    private LayoutInflater inflater;

    /**
     * Month/day header label per position, filled only as getView binds rows. Binding a position
     * again overwrites its entry.
     */
    private HashMap<Integer,String> dateByPosition;
    /**
     * When true, rows show the user and department block. setBfMode does not notify, so only rows
     * bound after the change are affected.
     */
    private boolean bfMode;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public YanXiBaiFangAdapter(Context context, List<YanXiBaiFangItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
        bfMode = false;
        inflater = LayoutInflater.from(context);
        dateByPosition = new HashMap<>();
    }

    public void setBfMode(boolean bfMode) {
        this.bfMode = bfMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list view has none to recycle. A recycled row
        // carries its ViewHolder in its tag, so each visibility below is set in every branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yan_xi_bai_fang_listitem_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YanXiBaiFangItem item = getBean(position);
        
        String date = DateUtils.formatTime(item.getEndTime());
        holder.getDateTv().setText(date);

        // An end time in the form yyyy/MM/dd HH:mm becomes the two-line label "MM月" and "dd日". A
        // parse failure stores null.
        String DateAG = formatMonthDay(item.getEndTime());
        dateByPosition.put(position, DateAG);

        // For position 3, the labels under keys 3 and 2 are compared, and equal labels hide the
        // header so rows from the same day form one group. Key 2 exists only if that row was bound
        // before, and TextUtils.equals treats two nulls as equal.
        if (position != 0) {
            String date1 = dateByPosition.get(position);

            String date2 = dateByPosition.get(position - 1);

            if (TextUtils.equals(date1, date2)) {
                holder.monthDay.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.INVISIBLE);
            } else {
                holder.monthDay.setVisibility(View.VISIBLE);
                holder.monthDay.setText(DateAG);
                holder.dateView.setVisibility(View.GONE);
            }

        } else {
            // The first row always starts a group, so its header is always shown.
            holder.monthDay.setVisibility(View.VISIBLE);
            holder.monthDay.setText(DateAG);
            holder.dateView.setVisibility(View.GONE);
        }
        //日期
        holder.getDateTv().setText("" + date);
        //方案编号
        holder.tvKhmc.setText(item.getFabh());

        if (bfMode) {
            holder.layoutXsgz.setVisibility(View.VISIBLE);
            //姓名
            holder.tvName.setText(item.getUserName());
            //部门
            holder.tvDept.setText(item.getDeptName());
        } else {
            holder.layoutXsgz.setVisibility(View.GONE);
        }
        //地址
        holder.tvAddress.setText(item.getWz());
        holder.tvType.setVisibility(View.GONE);
        //检查结果
        String jcjg  = item.getJcjg();
        // The label is shown in both cases; a null or empty result gets the not-checked text.
        if (!TextUtils.isEmpty(jcjg)) {
            holder.tvCheckState.setText("检查结果:"+jcjg);
            holder.tvCheckState.setVisibility(View.VISIBLE);
        } else{
            holder.tvCheckState.setText("检查结果:未检查");
            holder.tvCheckState.setVisibility(View.VISIBLE);
        }

        //新增字段 展示
        String shopState = item.getZt();

        // Only a non-empty state other than "正常" is shown. The raw code "ztac" is shown as "可疑",
        // and any other value is shown as received.
        if (!TextUtils.isEmpty(shopState) && !"正常".equals(shopState)){
            String dvs = "ztac".equals(shopState) ? "可疑" : shopState;
            holder.getZbzt().setVisibility(View.VISIBLE);
            holder.getZbzt().setText(dvs);
        }else {
            holder.getZbzt().setText("");
            holder.getZbzt().setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Slashes are turned into dashes, so both separators parse. The pattern needs hours and
     * minutes, and a parse failure gives null.
     */
    private String formatMonthDay(String time) {
        String replace = time.replaceAll("/", "-");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("MM月\ndd日");
        try {
            Date parse = format.parse(replace);
            return format1.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public YanXiBaiFangItem getBean(int position) {
        return items.get(position);
    }

    /**
     * Copies into the existing list instead of swapping the reference. Null or empty input leaves
     * the adapter empty.
     */
    public void setItems(List<YanXiBaiFangItem> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns before notifying, so nothing is rebound.
     */
    public void appendItems(List<YanXiBaiFangItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused whenever the row
     * is recycled.
     */
    public static class ViewHolder {
        private View rootView;
        private TextView monthDay;
        private TextView dateView;

        private LinearLayout layoutDate;
        private ImageView timeIcon;
        private LinearLayout layoutContent;
        private LinearLayout layoutXsgz;

        //姓名
        private TextView tvName;
        private TextView tvDept;
        private TextView tvKhmc;
        private TextView tvState;
        private TextView tvType;
        private TextView tvAddress;
        private TextView tvCheckState;
        private TextView tvDateTv;
        private TextView tvZbzt;

        public ViewHolder(View view) {
            rootView = view.findViewById(R.id.view1);
            layoutDate = view.findViewById(R.id.ll_date);
            dateView = view.findViewById(R.id.date_view);
            monthDay = view.findViewById(R.id.month_day);
            timeIcon = view.findViewById(R.id.iv_time);
            layoutContent = view.findViewById(R.id.ll_content);

            layoutXsgz = view.findViewById(R.id.ll_xsgz);
            // Unlike the other ids, this id comes from another module's R class.
            tvName = view.findViewById(com.hyphenate.easeui.R.id.tv_name);
            tvDept = view.findViewById(R.id.tv_dept);
            tvKhmc = view.findViewById(R.id.tv_khmc);
            tvState = view.findViewById(R.id.tv_state);
            tvType = view.findViewById(R.id.tv_type);
            tvAddress = view.findViewById(R.id.address_tv);
            tvCheckState = view.findViewById(R.id.tv_check_state);
            tvDateTv = view.findViewById(R.id.date_tv);
            tvZbzt = view.findViewById(R.id.tv_zbzt);
        }

        public TextView getZbzt() {
            return tvZbzt;
        }

        public TextView getDateTv() {
            return tvDateTv;
        }
    }
}
