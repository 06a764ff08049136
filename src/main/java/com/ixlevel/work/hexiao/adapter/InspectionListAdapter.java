/*
 * Binds inspection records to ListView rows built from their own layout and ChouChaHolder. Records
 * are replaced with setRecords or added with appendRecords, both refreshing the view. Unlike the
 * other list adapters, most fields here are plain concatenated text, and only the status passes
 * through toHtmlText to get its colour.
 */
package com.ixlevel.work.hexiao.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.adapter.ChouChaHolder;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;

import java.util.ArrayList;
import java.util.List;

public class InspectionListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null after the constructor or setRecords, held without a copy, and grown in place by
     * appendRecords, so it must be mutable.
     */
    private List<ShiChangFangAnChouChaListItemVo> records;
    private LayoutInflater inflater;

    public InspectionListAdapter(Context context, List<ShiChangFangAnChouChaListItemVo> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 添加数据
     */
    public void appendRecords(List<ShiChangFangAnChouChaListItemVo> records) {
        // Null or empty pages are ignored, leaving the list and view as they were.
        if (records == null || records.isEmpty()) {
            return;
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * 替换列表数据
     */
    public void setRecords(List<ShiChangFangAnChouChaListItemVo> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public ShiChangFangAnChouChaListItemVo getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it follows the slot rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        ChouChaHolder holder;
        // A new row gets its holder stored in the tag; a recycled row reuses that holder, so it
        // must have been inflated here from the same layout.
        if (convertView == null) {
            contentView = inflater.inflate(R.layout.du_dao_chou_cha_item_layout, null);
            holder = new ChouChaHolder(contentView);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ChouChaHolder) contentView.getTag();
        }

        ShiChangFangAnChouChaListItemVo vo = getRecord(position);
        holder.getDateView().setText(vo.getLrsj());
        holder.getFanNameView().setText(vo.getTrkmmc());
        // Plain concatenation shows a null value as null after the label.
        holder.getJxsNameView().setText("经销商：" + vo.getJxsmc());
        holder.getProjectLeaderView().setText("项目负责人：" + vo.getUsername());
        holder.getFahView().setText("方案号：" + vo.getFabh());
        String stateShow = vo.getStateShow();

        // Only 驳回 is shown in red; every other state, null included, uses #666666 grey.
        if ("驳回".equals(stateShow)) {
            holder.getStatusView().setText(toHtmlText(String.format("状态：<font color='#CD0000'>%s</font>", stateShow)));
        } else {
            holder.getStatusView().setText(toHtmlText(String.format("状态：<font color='#666666'>%s</font>", stateShow)));
        }

        return contentView;
    }

    public CharSequence toHtmlText(String text){
        CharSequence charSequence;
        // The flagged fromHtml exists only from API 24; earlier devices use the one-argument form,
        // which parses the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml(text);
        }
        return charSequence;
    }
}
