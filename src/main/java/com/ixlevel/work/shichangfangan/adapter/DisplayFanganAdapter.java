/*
 * Binds market plan rows (YanXiShenQingItemBean) into a list item showing the plan number, dealer,
 * input subject, date range, share tag and a coloured status. When setActivityMode(true) is on,
 * approved rows that are not voided also get two buttons: one opens the plan's activity record and
 * one starts or resumes a visit. HuiYiBaiFangCache decides which of these the visit button does.
 * The same cache is read in notifyDataSetChanged, which puts the cached plan at the head of the
 * list, so the mode must be set before items are loaded for that plan to appear. The item list is
 * the caller's own list, changed in place by appendItems and by that insertion.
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
import com.ixlevel.work.shichangfangan.bean.HuiYiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.HuiYiBaiFangCache;
import com.ixlevel.work.shichangfangan.huiyi.baifang.HuiYiHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DisplayFanganAdapter extends BaseAdapter {

    private Context context;
    private List<YanXiShenQingItemBean> items;
    private LayoutInflater inflater;
    /**
     * Off by default; when true, rows bind their buttons and every refresh may pin the cached plan
     * at index 0.
     */
    private boolean activityMode = false;

    public DisplayFanganAdapter(Context context, List<YanXiShenQingItemBean> items) {
        // A null list becomes an empty one, so getCount and getView never meet null; otherwise the
        // given list itself is kept by reference.
        this.items = items == null ? new ArrayList<YanXiShenQingItemBean>() : items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setActivityMode(boolean activityMode) {
        this.activityMode = activityMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public YanXiShenQingItemBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<YanXiShenQingItemBean> items) {
        // Swaps the list reference rather than copying; in activity mode the refresh may then add
        // the cached plan to index 0 of the caller's new list.
        this.items = items == null ? new ArrayList<YanXiShenQingItemBean>() : items;
        notifyDataSetChanged();
    }

    public void appendItems(List<YanXiShenQingItemBean> items) {
        // A null or empty batch returns before the refresh, so nothing redraws and the cached-plan
        // check does not run.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayFanganItemLayoutHolder holder = null;
        // Only a fresh view is inflated and tagged; a recycled view reuses the holder in its tag,
        // so each field below must be set on every call or it keeps another row's value.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.display_fangan_item_layout, null);
            holder = new DisplayFanganItemLayoutHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }
        final YanXiShenQingItemBean item = getBean(position);
        //对方案时间格式进行处理
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String faksrq = item.getFaksrq();
        String fajsrq = item.getFajsrq();
        // Slashes become dashes so dates sent as yyyy/MM/dd also parse with the yyyy-MM-dd
        // pattern; both ends are reformatted as yyyy年MM月dd日 and joined as 方案时间start-end.
        faksrq = faksrq.replaceAll("/", "-");
        fajsrq = fajsrq.replaceAll("/", "-");
        try {
            String start = outputFormat.format(inputFormat.parse(faksrq));
            String end = outputFormat.format(inputFormat.parse(fajsrq));
            holder.getTvHdsjShow().setText("方案时间" + start + "-" + end);
            holder.getTvHdsjShow().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.getTvFnno().setText("方案号：" + item.getFabh());
        holder.getTvDate().setText(item.getLrsj());
        holder.getTvJxsmc().setText("经销商：" + item.getJxsmc());
        holder.getTvHdmc().setText("投入科目：" + item.getTrkmmc());
        String spzt = item.getSpzt();
        String hxzt = item.getHxzt();
        String zfzt = item.getZfzt();
        String fxzt = item.getFxzt();
        // Share state "0" hides the tag and any other value shows it; getShareText yields null, an
        // empty label, for codes outside 0 to 2.
        if ("0".equals(fxzt)) {
            holder.getTv_share().setVisibility(View.GONE);
        } else {
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        String fxztString = getShareText(fxzt);
        holder.getTv_share().setText(fxztString);
        /**
         * 1.先判断作废状态已作废，如果已作废就点亮红色
         * 2.审批状态为“核销完成”、“批准”点亮绿色
         * 3.为拒绝时点亮红色
         * 4.其他点亮灰色
         */
        if ("已作废".equalsIgnoreCase(zfzt)) {
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // An approved plan shows its write-off state instead: spzt 批准 with hxzt 核销完成 gives a
            // green 核销完成, while any other hxzt falls through to the grey branch with that text.
            if (spzt.equals("批准")) {
                spzt = hxzt;
            }
            if ("批准".equals(spzt) || "核销完成".equals(spzt)) {
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.lv));
            } else if ("拒绝".equals(spzt)) {
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.getTvState().setText(spzt);
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.color_999));
            }
            // Text is set after the colour in every non-voided branch, so the label always shows
            // the possibly substituted spzt.
            holder.getTvState().setText(spzt);
        }
        /**
         * 1.当审核通过并且活动模式时，展示底部按钮
         * 2.否则直接隐藏
         */
        holder.getLlUser().setVisibility(View.GONE);
        // The visit button's text, background and colour are reset to the start state on every
        // bind, so a recycled row that showed 继续活动 does not keep it; bindActivityButton then
        // restyles only the matching plan.
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始活动");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        // This test reads the bean's own spzt, not the substituted value, so an approved plan
        // keeps its buttons whatever its write-off state.
        if (activityMode && item.getSpzt().equals("批准") && !"已作废".equalsIgnoreCase(zfzt)) {
            if (activityMode && !"已作废".equalsIgnoreCase(zfzt)) {
                holder.getLl_bf().setVisibility(View.VISIBLE);
                holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivityRecord(item);
                    }
                });
                bindActivityButton(item, holder);
                holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBaiFang(item);
                    }
                });
            }
        } else {
            holder.getLl_bf().setVisibility(View.GONE);
        }
        return convertView;
    }

    //    status "0":未分享  "1":已分享 "2"：分享客户
    private String getShareText(String fxzt) {
        switch (fxzt) {
            case "0":
                return "未分享";
            case "1":
                return "已分享";
            case "2":
                return "分享客户";
            default:
                return null;
        }
    }

    /**
     * Marks the row whose faid equals the cached visit's faId as the one to resume; with no cache
     * or an empty faId, every row keeps the start styling from getView.
     */
    private void bindActivityButton(YanXiShenQingItemBean item, DisplayFanganItemLayoutHolder holder) {
        HuiYiBaiFangData data = HuiYiBaiFangCache.loadData(context);
        if (data == null || TextUtils.isEmpty(data.getFaId())) {
            return;
        }
        if (item.getFaid().equals(data.getFaId())) {
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    /**
     * In activity mode the cached plan is inserted at index 0 before the refresh, so it heads the
     * list. The insert is skipped when index 0 already holds a plan with the same faid.
     */
    @Override
    public void notifyDataSetChanged() {
        if (activityMode) {
            HuiYiBaiFangData data = HuiYiBaiFangCache.loadData(context);
            if (data != null && !TextUtils.isEmpty(data.getFaId())) {
                YanXiShenQingItemBean yanXiBean = data.getYanXiBean();
                if (yanXiBean != null && !TextUtils.isEmpty(yanXiBean.getFaid())
                        && (items.isEmpty() || !yanXiBean.getFaid().equals(items.get(0).getFaid()))) {
                    items.add(0, yanXiBean);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Starts a visit for this plan only when no other plan's visit is cached: a cached faId
     * different from the item's faid shows a toast and stops, while a matching or absent cache
     * proceeds to the start screen.
     */
    private void startBaiFang(YanXiShenQingItemBean item) {
        if (item == null) {
            return;
        }
        HuiYiBaiFangData data = HuiYiBaiFangCache.loadData(context);
        if (data != null && !TextUtils.isEmpty(data.getFaId()) && !item.getFaid().equals(data.getFaId())) {
            ToastUtils.showText(context, "请先完成之前活动！");
            return;
        }
        //将该方案数据传递至拜访中心
        Intent intent = new Intent(context, BaiFangStartActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("fangAnType", 102);
        context.startActivity(intent);
    }

    private void openActivityRecord(YanXiShenQingItemBean item) {
        HuiYiHuoDongJiLuActivity.start(context, item);
    }
}
