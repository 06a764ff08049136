/*
 * Shows a ranked list of per-user visit durations. getView inflates each row once, caches its four
 * child views in a ViewHolder stored as the row's tag, and refills them from the shared data list
 * for every position. setData replaces the list and addData extends it, and both redraw the
 * attached view. A null list is always swapped for an empty one, so getCount never reads null.
 */
package com.ixlevel.work.sjfx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.work.sjfx.domain.YeWuYuanBaiFangShiChangServerDataVo.YeWuYuanBaiFangShiChangVo;

import java.util.ArrayList;
import java.util.List;

public class YeWuYuanBaiFangShiChangAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<YeWuYuanBaiFangShiChangVo> data;

    /**
     * A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing; the
     * inflater is taken once from the context and reused for every row.
     */
    public YeWuYuanBaiFangShiChangAdapter(Context context, List<YeWuYuanBaiFangShiChangVo> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public YeWuYuanBaiFangShiChangVo getItemData(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Only a new row is inflated; a recycled row arrives with its holder already attached
            // through setTag.
            view = inflater.inflate(R.layout.data_analysis_kehu_changjia_touru_jine_item_layout, null);
            holder.name = (TextView) view.findViewById(com.hyphenate.easeui.R.id.tv_name);
            holder.visitTime = (TextView) view.findViewById(R.id.tv_pm_msg);
            holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.index = (TextView) view.findViewById(R.id.tv_mc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        YeWuYuanBaiFangShiChangVo vo = getItemData(position);
        holder.name.setText(vo.getUserName() + "");
        String durStr = vo.getVisitDur();
        // An empty or null duration shows "0". Otherwise the text is parsed as an int and
        // multiplied by 1000 before formatting, so "90" is passed on as 90000. A non-numeric
        // string throws NumberFormatException.
        if (TextUtils.isEmpty(durStr)) {
            holder.visitTime.setText("0");
        } else {
            long dur = Integer.parseInt(durStr);
            holder.visitTime.setText(DateUtils.formatDuration(dur * 1000));
        }
        // Visibility is set in both branches because rows are recycled: a row that showed the
        // avatar at position 0 would otherwise keep it when reused lower down.
        if (position == 0) {
            holder.avatar.setVisibility(View.VISIBLE);
        } else {
            holder.avatar.setVisibility(View.GONE);
        }
        // The rank is one-based, so position 0 shows "1".
        holder.index.setText((position + 1) + "");
        return view;
    }

    public void setData(List<YeWuYuanBaiFangShiChangVo> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place; a null argument only triggers a redraw.
     */
    public void addData(List<YeWuYuanBaiFangShiChangVo> data) {
        if (data == null) {
            notifyDataSetChanged();
            return;
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView name;
        TextView visitTime;
        ImageView avatar;
        TextView index;
    }
}
