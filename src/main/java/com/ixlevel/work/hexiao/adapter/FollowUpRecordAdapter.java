/*
 * Shows market-plan tracking records in a ListView with the same row layout and ShenPiItemHolder
 * as ApprovalListAdapter, reading different getters of its record. setRecords replaces the backing
 * list and appendRecords extends it, each followed by notifyDataSetChanged. getView then binds the
 * record at a position, wrapping most values in grey font tags that toHtmlText parses into styled
 * text, and colours the status by its text.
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
import com.ixlevel.work.fangandengji.adapter.holder.ShenPiItemHolder;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场方案跟踪记录
 */
public class FollowUpRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference from the constructor or setRecords and never null afterwards;
     * appendRecords writes into it, so the list handed in must be mutable.
     */
    private List<ShiChangFangAnGenZongJiLuBiaoListItemVo> records;

    public FollowUpRecordAdapter(Context context, List<ShiChangFangAnGenZongJiLuBiaoListItemVo> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 替换列表数据
     */
    public void setRecords(List<ShiChangFangAnGenZongJiLuBiaoListItemVo> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * 添加列表数据
     */
    public void appendRecords(List<ShiChangFangAnGenZongJiLuBiaoListItemVo> records) {
        // Null or empty input returns early, skipping a needless notifyDataSetChanged and redraw.
        if (records == null || records.isEmpty()) {
            return;
        }
        this.records.addAll(records);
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

    public ShiChangFangAnGenZongJiLuBiaoListItemVo getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it identifies the same record only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        ShenPiItemHolder holder;
        // Row recycling: inflate and attach a holder only when no view is offered; otherwise the
        // holder stored in the tag is reused, which requires every recycled row to come from this
        // adapter.
        if (convertView == null) {
            contentView = inflater.inflate(R.layout.chou_cha_shen_pi_list_item_layout, null);
            holder = new ShenPiItemHolder(contentView);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ShenPiItemHolder) contentView.getTag();
        }

        ShiChangFangAnGenZongJiLuBiaoListItemVo record = getRecord(position);
        holder.getFanNameView().setText(record.getTrkm());
        // 经销商名称
        holder.getJxsNameView().setText(toHtmlText(String.format("经销商：<font color='#999999'>%s</font>", record.getJxsmc())));
        // 省市
        String address = String.format("地址：<font color='#999999'>%s</font>", record.getPname() + record.getCname());
        holder.getAddressView().setText(toHtmlText(address));
        // Title and date go in as plain text; the other fields use markup so only their values
        // turn grey.
        holder.getDateView().setText(record.getLrsj());
        // 方案负责人
        holder.getProjectLeaderView().setText(toHtmlText(String.format("方案负责人：<font color='#999999'>%s</font>", record.getUsername())));
        // 方案号
        holder.getFahView().setText(toHtmlText(String.format("方案号：<font color='#999999'>%s</font>", record.getFabh())));
        // 状态
        String state = record.getState();
        // Status colouring: 已通过 green, 已拒绝 red, any other value grey; equals on the literal lets a
        // null state reach the grey branch instead of throwing.
        if ("已通过".equals(state)) {
            holder.getStatusView().setText(toHtmlText(String.format("状态：<font color='#3fc04a'>%s</font>", state)));
        } else if ("已拒绝".equals(state)) {
            holder.getStatusView().setText(toHtmlText(String.format("状态：<font color='#CD0000'>%s</font>", state)));
        } else {
            holder.getStatusView().setText(toHtmlText(String.format("状态：<font color='#999999'>%s</font>", state)));
        }
        return contentView;
    }

    public CharSequence toHtmlText(String text){
        CharSequence charSequence;
        // Picks the fromHtml overload by API level, the flagged one from API 24; both give
        // legacy-mode parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml(text);
        }
        return charSequence;
    }
}
