/*
 * Binds GenZongJiLuVo.DataBean records to list rows that are inflated from
 * chou_cha_shen_pi_list_item_layout. Rows are reused through a ChouChaJiLuViewHolder stored as
 * each row view's tag. setData replaces the backing list and appendData grows it, and both then
 * notify the list so it redraws. getView reads the record at the requested position and writes
 * labelled HTML fragments, turned into styled text by toSpanned. It colours the state value by
 * matching it against two literal state strings.
 */
package com.ixlevel.work.fangandengji.adapter.list;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;

import java.util.ArrayList;
import java.util.List;

public class ChouChaJiLuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing rows in display order. This is never null, because the constructor and setData both
     * swap a null argument for an empty ArrayList.
     */
    private List<GenZongJiLuVo.DataBean> list;
    private LayoutInflater inflater;

    public ChouChaJiLuAdapter(Context context, List<GenZongJiLuVo.DataBean> list) {
        list = null == list ? new ArrayList<GenZongJiLuVo.DataBean>() : list;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    public void setData(List<GenZongJiLuVo.DataBean> list) {
        list = null == list ? new ArrayList<GenZongJiLuVo.DataBean>() : list;
        this.list = list;
        notifyDataSetChanged();
    }

    public void appendData(List<GenZongJiLuVo.DataBean> list) {
        // A null or empty batch returns early, so no redraw is requested when nothing changed.
        if (null == list || list.isEmpty()) {
            return;
        }
        // Adds into the very list object held by this adapter, which is the caller's own list when
        // one was passed in, so that list grows as well.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public GenZongJiLuVo.DataBean getItemAt(int position) {
        return list.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift whenever setData replaces the rows and do not
        // identify a record.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChouChaJiLuViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached as the tag. Otherwise the tag set on an earlier call returns the holder without
        // repeating findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chou_cha_shen_pi_list_item_layout, null);
            viewHolder = new ChouChaJiLuViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChouChaJiLuViewHolder) convertView.getTag();
        }

        GenZongJiLuVo.DataBean dataBean = getItemAt(i);
        viewHolder.getPlanNameText().setText(dataBean.getPlan_name());
        // Each labelled line is an HTML fragment with the value wrapped in a #999999 font tag. For
        // a distributor X, the label is followed by X in grey, then parsed into styled text by
        // toSpanned.
        viewHolder.getDistributorText().setText(toSpanned(String.format("经销商：<font color='#999999'>%s</font>", dataBean.getDistributor())));
        // Province and city are joined with no separator, so values A and B show as AB.
        viewHolder.getAddressText().setText(toSpanned(String.format("地址：<font color='#999999'>%s</font>", dataBean.getProvince() + dataBean.getCity())));
        viewHolder.getDateText().setText(dataBean.getSubDate());
        viewHolder.getChargeText().setText(toSpanned(String.format("方案负责人：<font color='#999999'>%s</font>", dataBean.getCharge())));
        viewHolder.getPlanNoText().setText(toSpanned(String.format("方案号：<font color='#999999'>%s</font>", dataBean.getPlan_no())));
        String state = dataBean.getState();
        dataBean.getStateShow();
        // Only the two exact state strings get a colour, the first green #3fc04a and the second
        // red #CD0000. Any other value falls to grey; a null state is safe in equals and is
        // formatted as the text null.
        if ("已通过".equals(state)) {
            viewHolder.getStateText().setText(toSpanned(String.format("状态：<font color='#3fc04a'>%s</font>", state)));
        } else if ("已拒绝".equals(state)) {
            viewHolder.getStateText().setText(toSpanned(String.format("状态：<font color='#CD0000'>%s</font>", state)));
        } else {
            viewHolder.getStateText().setText(toSpanned(String.format("状态：<font color='#999999'>%s</font>", state)));
        }
        return convertView;
    }

    /**
     * Picks the two-argument Html.fromHtml with legacy mode on API 24 and above, where that mode
     * flag exists, and the older one-argument form below that.
     */
    public CharSequence toSpanned(String htmlStr) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(htmlStr);
    }
}
