/*
 * Binds a list of YanXiShenQingItemBean rows to display_fangan_item_layout views, showing plan
 * dates, plan number, dealer, subject, state and share status. When enableBaiFang is set, approved
 * rows that are not voided also get an activity-log button and a start button. Both buttons
 * consult MaiDuanBaiFangCache, whose stored faid marks the one activity in progress. The same
 * cache drives notifyDataSetChanged, which puts the cached row in front of the list, and
 * startBaiFang, which refuses to open BaiFangStartActivity for any other row while that activity
 * is cached. Call setEnableBaiFang before setItems or addItems, because the flag is read during
 * those refreshes as well as in getView.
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
import com.ixlevel.work.shichangfangan.bean.MaiDuanBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.MaiDuanBaiFangCache;
import com.ixlevel.work.shichangfangan.maiduan.baifang.MaiDuanHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row list, one inflater, and the context used for resources, cache reads and starting
 * activities.
 */
public class MaiDuanBaiFangAdapter extends BaseAdapter {

    /**
     * Off by default, so no activity buttons appear and no cached row is inserted until
     * setEnableBaiFang(true) is called.
     */
    private boolean enableBaiFang = false;
    /**
     * Never null after construction or setItems. It is the caller's own list, not a copy, so it
     * must accept add and addAll.
     */
    private List<YanXiShenQingItemBean> items;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * A null list becomes an empty ArrayList. No refresh runs here, so the cached row is not
     * inserted until the first setItems, addItems or notifyDataSetChanged.
     */
    public MaiDuanBaiFangAdapter(Context context, List<YanXiShenQingItemBean> items) {
        super();
        this.items = items == null ? new ArrayList<>() : items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only stores the flag. Visible rows and the cached-row insertion follow it only after the
     * next refresh.
     */
    public void setEnableBaiFang(boolean enableBaiFang) {
        this.enableBaiFang = enableBaiFang;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public YanXiShenQingItemBean getBean(int position) {
        return items.get(position);
    }

    /**
     * Replaces the list reference and then refreshes, which may prepend the cached row into the
     * new list itself.
     */
    public void setItems(List<YanXiShenQingItemBean> data) {
        this.items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns without a refresh. Otherwise the new rows go after any cached
     * row already at index 0.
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
        // Ids are positions, so every id shifts by one when the cached row is inserted in front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayFanganItemLayoutHolder holder;
        // A new row is inflated only when there is no recycled view. A recycled view carries its
        // holder in its tag.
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
        // Slashes are turned into dashes so a value using either separator fits the yyyy-MM-dd
        // parser, and the result is reformatted with 年, 月 and 日. getFaksrq and getFajsrq must be
        // non-null because replaceAll is called on them.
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
            // On a ParseException nothing is set, so the time line keeps whatever text and
            // visibility the view already had.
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
        // fxzt must be non-null, since getShareText switches on it. Any value other than "0", "1"
        // or "2" sets null text.
        String shareText = getShareText(fenxiangState);
        holder.getTv_share().setText(shareText);
        //设置审批状态
        if ("已作废".equalsIgnoreCase(zuofeiState)) {
            // A voided row shows "已作废" in red, whatever its spzt and hxzt are.
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // spzt must be non-null here. For an approved row the hxzt value is displayed instead.
            // For example, spzt "批准" with hxzt "核销完成" shows "核销完成" in R.color.lv, spzt "拒绝" shows
            // in red, and any other text shows in color_999.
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
        // The user line is hidden on every row of this list.
        holder.getLlUser().setVisibility(View.GONE);


        // Texts, background and color are reset on each bind, because a recycled view may still
        // carry the "继续活动" look from another row.
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始活动");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        // The button row appears only when the flag is on, the raw spzt is exactly "批准" and zfzt
        // is not "已作废". Because spzt is read before the hxzt swap above, an approved row qualifies
        // whatever its hxzt is.
        if (this.enableBaiFang && bean.getSpzt().equals("批准") && !"已作废".equalsIgnoreCase(zuofeiState)) {
            if (this.enableBaiFang && !"已作废".equalsIgnoreCase(zuofeiState)) {
                holder.getLl_bf().setVisibility(View.VISIBLE);
                // Listeners are set again on every bind, so a recycled view acts on the bean of
                // its current position.
                holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivityLog(bean);
                    }
                });
                // Runs after the reset above, so only the row whose faid matches the cache keeps
                // the continue look.
                updateContinueButton(bean, holder);
                holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBaiFang(bean);
                    }
                });
            }
        } else {
            holder.getLl_bf().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps "0", "1" and "2" to their labels and returns null for anything else.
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
        // The cache is loaded once per bound row. With no cache or an empty faid the start look
        // stays; otherwise itemBean.getFaid() must be non-null.
        MaiDuanBaiFangData dataCache = MaiDuanBaiFangCache.loadData(context);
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
        // With bai fang enabled and an activity cached, that item is inserted at index 0 before
        // refreshing, unless a row with the same faid is already first.
        if (this.enableBaiFang) {
            // Only index 0 is compared. If the cached faid sits at another index, that row stays
            // where it is and the cached copy is still added in front.
            MaiDuanBaiFangData dataCache = MaiDuanBaiFangCache.loadData(context);
            if (dataCache != null && !TextUtils.isEmpty(dataCache.getFaId())) {
                YanXiShenQingItemBean yanXiShenQingItemBean = dataCache.getYanXiBean();
                if (yanXiShenQingItemBean != null && !TextUtils.isEmpty(yanXiShenQingItemBean.getFaid())
                        && (this.items.isEmpty() || !yanXiShenQingItemBean.getFaid().equals(this.items.get(0).getFaid()))) {
                    this.items.add(0, yanXiShenQingItemBean);
                }
            }
        }
        // Runs after the insertion, so getCount and getView already see the prepended row.
        super.notifyDataSetChanged();
    }

    /**
     * 开始活动
     */
    private void startBaiFang(YanXiShenQingItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // A cached activity with a different faid blocks the start and shows a toast. The same
        // faid, or no cached faid, passes through, so the row already in progress can be continued
        // from its button.
        MaiDuanBaiFangData dataCache = MaiDuanBaiFangCache.loadData(context);
        if (dataCache != null && !TextUtils.isEmpty(dataCache.getFaId()) && !itemBean.getFaid().equals(dataCache.getFaId())) {
            //有活动正在进行，不能再开始新的活动
            ToastUtils.showText(context, "请先完成之前活动！");
            return;
        }
        Intent intent = new Intent(context, BaiFangStartActivity.class);
        // The row bean goes under "data", and fangAnType is fixed at 103 for every row of this
        // adapter.
        intent.putExtra("data", itemBean);
        intent.putExtra("fangAnType",103);
        context.startActivity(intent);
    }

    private void openActivityLog(YanXiShenQingItemBean item) {
        // Opens the log for the tapped row without looking at the cache.
        MaiDuanHuoDongJiLuActivity.start(context, item);
    }
}
