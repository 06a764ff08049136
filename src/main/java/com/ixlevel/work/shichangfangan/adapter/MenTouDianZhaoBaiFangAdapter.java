/*
 * Fills display_fangan_item_layout rows from a list of YanXiShenQingItemBean, showing plan dates,
 * number, dealer, subject, state and share label. With enableBaiFang on, rows whose spzt is "批准"
 * and that are not voided show a log button and a start button. The in-progress activity is read
 * from MenTouDianZhaoBaiFangCache, and its faid decides three things: which row's start button
 * reads "继续活动", which row notifyDataSetChanged places first, and whether startBaiFang may open
 * BaiFangStartActivity. The flag should be set before setItems or addItems, since those refreshes
 * and getView are where it is read.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.shichangfangan.bean.DisplayFanganItemLayoutHolder;
import com.ixlevel.work.shichangfangan.bean.MenTouDianZhaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.MenTouDianZhaoBaiFangCache;
import com.ixlevel.work.shichangfangan.mentoudianzhao.baifang.MenTouDianZhaoHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the row list, one inflater, and the context used for colors, cache loads and launching
 * activities.
 */
public class MenTouDianZhaoBaiFangAdapter extends BaseAdapter {

    /**
     * False until setEnableBaiFang(true), so by default rows have no activity buttons and nothing
     * is prepended.
     */
    private boolean enableBaiFang = false;
    /**
     * Never null once built or set. It is the list the caller passed, not a copy, so it must
     * support add and addAll.
     */
    private List<YanXiShenQingItemBean> items;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * A null list is replaced with an empty ArrayList. Nothing is refreshed here, so the cached
     * row arrives only with the first setItems, addItems or notifyDataSetChanged.
     */
    public MenTouDianZhaoBaiFangAdapter(Context context, List<YanXiShenQingItemBean> items) {
        super();
        this.items = items == null ? new ArrayList<>() : items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Just records the flag. Rows already shown change only after the next refresh.
     */
    public void setEnableBaiFang(boolean enableBaiFang) {
        this.enableBaiFang = enableBaiFang;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
     */
    public YanXiShenQingItemBean getBean(int position) {
        return items.get(position);
    }

    /**
     * Swaps in the given list by reference and refreshes. The refresh may insert the cached row
     * into that same list.
     */
    public void setItems(List<YanXiShenQingItemBean> data) {
        this.items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns with no refresh. Otherwise rows are appended after any cached
     * row held at index 0.
     */
    public void addItems(List<YanXiShenQingItemBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids move up by one whenever the cached row is prepended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayFanganItemLayoutHolder holder;
        // Only a missing convertView triggers inflation. Reused views return their holder through
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.display_fangan_item_layout, null);
            holder = new DisplayFanganItemLayoutHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }
        final YanXiShenQingItemBean bean = getBean(position);
        String Faksrq;
        String Fajsrq;
        // Replacing slashes with dashes lets a date written with either separator pass the
        // yyyy-MM-dd parser, and the output uses 年, 月 and 日. getFaksrq and getFajsrq must not be
        // null, because replaceAll is called on them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        Faksrq = bean.getFaksrq();
        Fajsrq = bean.getFajsrq();
        Faksrq = Faksrq.replaceAll("/", "-");
        Fajsrq = Fajsrq.replaceAll("/", "-");
        try {
            Faksrq = sdf1.format(sdf.parse(Faksrq));
            Fajsrq = sdf1.format(sdf.parse(Fajsrq));
            holder.getTvHdsjShow().setText("方案时间" + Faksrq + "-" + Fajsrq);
            holder.getTvHdsjShow().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            // If parsing fails, nothing is set, and the time line keeps the text and visibility
            // the reused view had.
            e.printStackTrace();
        }
        holder.getTvFnno().setText("方案号：" + bean.getFabh());
        holder.getTvDate().setText(bean.getLrsj());
        holder.getTvJxsmc().setText("经销商：" + bean.getJxsmc());
        holder.getTvHdmc().setText("投入科目：" + bean.getTrkmmc());

        String shenPiState = bean.getSpzt();
        String heXiaoState = bean.getHxzt();
        String zuofeiState = bean.getZfzt();
        String fenxiangState = bean.getFxzt();
        //设置分享状态
        if ("0".equals(fenxiangState)) {
            holder.getTv_share().setVisibility(View.GONE);
        } else {
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        // fxzt must not be null, because getShareText switches on it. Values other than "0", "1"
        // and "2" give null text.
        String shareText = getShareText(fenxiangState);
        holder.getTv_share().setText(shareText);
        //设置审批状态
        if ("已作废".equalsIgnoreCase(zuofeiState)) {
            // zfzt "已作废" wins over every other state and is shown in red.
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // spzt must not be null. An approved row displays its hxzt: spzt "批准" with hxzt "核销完成"
            // gives "核销完成" in R.color.lv, "拒绝" is red, and any other value is shown in color_999.
            if (shenPiState.equals("批准")) {
                shenPiState = heXiaoState;
            }
            String stateText = "";
            if ("批准".equals(shenPiState) || "核销完成".equals(shenPiState)) {
                stateText = shenPiState;
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.lv));
            } else if ("拒绝".equals(shenPiState)) {
                stateText = shenPiState;
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            } else {
                stateText = shenPiState;
                holder.getTvState().setText(shenPiState);
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.color_999));
            }
            holder.getTvState().setText(stateText);
        }
        // The user line is hidden on every row.
        holder.getLlUser().setVisibility(View.GONE);


        // These defaults are applied on every bind, so a reused view cannot keep another row's
        // "继续活动" text or style.
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始活动");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        // Uses the raw spzt before the hxzt swap, so any approved, non-voided row shows the
        // buttons while the flag is on, whatever its hxzt.
        if (this.enableBaiFang && bean.getSpzt().equals("批准") && !"已作废".equalsIgnoreCase(zuofeiState)) {
            holder.getLl_bf().setVisibility(View.VISIBLE);
            // New listeners on each bind bind the click to the bean now at this position.
            holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivityLog(bean);
                }
            });
            // Called after the defaults, so the continue style survives only on the row whose faid
            // equals the cached one.
            updateContinueButton(bean, holder);
            holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBaiFang(bean);
                }
            });

        } else {
            holder.getLl_bf().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns the label for "0", "1" or "2", and null for any other value.
     */
    private String getShareText(String fenxiangState) {
        String shareText = null;
        switch (fenxiangState) {
            case "0":
                shareText = "未分享";
                break;
            case "1":
                shareText = "已分享";
                break;
            case "2":
                shareText = "分享客户";
                break;
        }
        return shareText;
    }

    private void updateContinueButton(YanXiShenQingItemBean itemBean, DisplayFanganItemLayoutHolder holder) {
        // One cache load per bound row. With no cache or an empty faid nothing changes; otherwise
        // itemBean.getFaid() must not be null.
        MenTouDianZhaoBaiFangData dataCache = MenTouDianZhaoBaiFangCache.loadData(context);
        if (dataCache == null || TextUtils.isEmpty(dataCache.getFaId())) {
            return;
        }
        if (itemBean.getFaid().equals(dataCache.getFaId())) {
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Each call with bai fang enabled and an activity cached puts that item at index 0 before
        // refreshing, unless index 0 already holds it.
        if (this.enableBaiFang) {
            // Only the first row is compared. A matching faid lower in the list does not stop the
            // cached copy being added at index 0.
            MenTouDianZhaoBaiFangData dataCache = MenTouDianZhaoBaiFangCache.loadData(context);
            if (dataCache != null && !TextUtils.isEmpty(dataCache.getFaId())) {
                YanXiShenQingItemBean yanXiShenQingItemBean = dataCache.getYanXiBean();
                if (yanXiShenQingItemBean != null && !TextUtils.isEmpty(yanXiShenQingItemBean.getFaid())
                        && (this.items.isEmpty() || !yanXiShenQingItemBean.getFaid().equals(this.items.get(0).getFaid()))) {
                    this.items.add(0, yanXiShenQingItemBean);
                }
            }
        }
        // Called last, so the list the view reads already includes the prepended row.
        super.notifyDataSetChanged();
    }

    /**
     * 开始活动
     */
    private void startBaiFang(YanXiShenQingItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // A cached faid that differs from this row stops the launch and shows a toast. A matching
        // faid, or none, lets the row in progress be resumed.
        MenTouDianZhaoBaiFangData dataCache = MenTouDianZhaoBaiFangCache.loadData(context);
        if (dataCache != null && !TextUtils.isEmpty(dataCache.getFaId()) && !itemBean.getFaid().equals(dataCache.getFaId())) {
            //有活动正在进行，不能再开始新的活动
            ToastUtils.showText(context, "请先完成之前活动！");
            return;
        }
        Intent intent = new Intent(context, BaiFangStartActivity.class);
        // Sends the row bean as "data", with fangAnType fixed at 111 for all rows here.
        intent.putExtra("data", itemBean);
        intent.putExtra("fangAnType", 111);
        context.startActivity(intent);
    }

    private void openActivityLog(YanXiShenQingItemBean item) {
        // Shows the log for the tapped row; no cache check applies.
        MenTouDianZhaoHuoDongJiLuActivity.launch(context, item);
    }
}
