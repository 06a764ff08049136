/*
 * Binds plan records to a recycled row layout for a list view. Each row shows the plan number,
 * dealer, cost item, a formatted date range, the share status and a colour-coded approval or
 * voided state. In visit mode, approved rows that are not voided show an activity-log button and a
 * start-activity button. The plan held in GongGuanGuanMingBaiFangCache is pinned to the top on
 * each refresh and its button reads continue, and a different plan cannot be started while that
 * cache holds a plan id. Because pinning happens inside notifyDataSetChanged, setVisitMode has to
 * be called before setItems or addItems for it to apply.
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
import com.ixlevel.work.shichangfangan.bean.GongGuanGuanMingBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.GongGuanGuanMingBaiFangCache;
import com.ixlevel.work.shichangfangan.gongguanguanming.baifang.GongGuanGuanMingHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for GongGuanGuanMing plans, with activity log and visit buttons in visit mode.
 */
public class GongGuanGuanMingFanganAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null, since null input becomes an empty list; the list object passed in is kept, so
     * addItems and the pinning insert change the caller's list too.
     */
    private List<YanXiShenQingItemBean> items;
    /**
     * Checked during each getView and each notifyDataSetChanged; setting it does not redraw
     * anything.
     */
    private boolean visitMode = false;

    public GongGuanGuanMingFanganAdapter(Context context, List<YanXiShenQingItemBean> items) {
        this.items = items == null ? new ArrayList<YanXiShenQingItemBean>() : items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setVisitMode(boolean visitMode) {
        this.visitMode = visitMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids move by one when the cached plan is pinned at index 0.
        return position;
    }

    public YanXiShenQingItemBean getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Replaces the backing list and refreshes, which can put the cached plan in front of the new
     * items.
     */
    public void setItems(List<YanXiShenQingItemBean> items) {
        this.items = (items == null ? new ArrayList<YanXiShenQingItemBean>() : items);
        notifyDataSetChanged();
    }

    /**
     * Adds to the existing list; null or empty input returns before any refresh.
     */
    public void addItems(List<YanXiShenQingItemBean> items) {
        if (items == null || items.isEmpty())
            return;

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayFanganItemLayoutHolder holder = null;
        if (convertView == null) {
            // A row is inflated and given a holder tag only when no recycled view is available;
            // otherwise the recycled view's tagged holder is reused.
            convertView = inflater.inflate(R.layout.display_fangan_item_layout, null);
            holder = new DisplayFanganItemLayoutHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }
        YanXiShenQingItemBean item = getItemAt(position);


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        String sqrq1 = item.getFaksrq();
        String ksrq1 = item.getFajsrq();
        // Dates with slash separators are turned into dash form so one yyyy-MM-dd parser handles
        // both, and then they are printed with Chinese year, month and day markers.
        String sqrq2 = sqrq1.replaceAll("/", "-");
        String ksrq2 = ksrq1.replaceAll("/", "-");
        // A parse failure is printed and skipped, leaving the date line as it was for this bind.
        try {
            String sqrqShow = simpleDateFormat2.format(simpleDateFormat.parse(sqrq2));
            String ksrqShow = simpleDateFormat2.format(simpleDateFormat.parse(ksrq2));
            holder.getTvHdsjShow().setText("方案时间" + sqrqShow + "-" + ksrqShow);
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
        String fx_state = item.getFxzt();

        // The share label is hidden only for "0"; any other value, null included, keeps it shown.
        if ("0".equals(fx_state)) {
            holder.getTv_share().setVisibility(View.GONE);
        } else {
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        // Unknown share codes produce null text.
        String fx_state_str = getShareText(fx_state);
        holder.getTv_share().setText(fx_state_str);
        // A voided plan shows a red voided label and ignores the approval status.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // When approved, the write-off status is displayed instead; with approval 批准 and
            // write-off 核销完成 the row shows 核销完成 in green, while 拒绝 shows red and anything else
            // grey.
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
            holder.getTvState().setText(spzt);
        }
        // Defaults are reapplied on each bind because a recycled row may still carry continue
        // styling or visible buttons from another plan.
        holder.getLlUser().setVisibility(View.GONE);
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始活动");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        // Approval is tested on the item's raw status, so an approved plan still qualifies after
        // its label was switched to the write-off status.
        if (visitMode && item.getSpzt().equals("批准") && !"已作废".equalsIgnoreCase(zfzt)) {
            if (visitMode && !"已作废".equalsIgnoreCase(zfzt)) {
                holder.getLl_bf().setVisibility(View.VISIBLE);
                // New listeners on each bind bind the click to this row's item rather than the
                // recycled view's previous one.
                holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivityLog(item);
                    }
                });
                // Called after the defaults so the cached plan's row can switch to the continue
                // look.
                bindContinueButton(item, holder);
                holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startVisit(item);
                    }
                });
            }
        } else {
            holder.getLl_bf().setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Maps share codes "0", "1" and "2" to labels; other codes fall through and return null.
     */
    private String getShareText(String fx_state) {
        String fx_state_str = null;
        switch (fx_state) {
            case "0":
                fx_state_str = "未分享";
                break;
            case "1":
                fx_state_str = "已分享";
                break;
            case "2":
                fx_state_str = "分享客户";
                break;
        }
        return fx_state_str;
    }

    /**
     * Turns the start button into a white-text continue button when this plan's id matches the
     * cached id; an absent cache or empty cached id leaves the defaults in place.
     */
    private void bindContinueButton(YanXiShenQingItemBean item, DisplayFanganItemLayoutHolder holder) {
        GongGuanGuanMingBaiFangData cache = GongGuanGuanMingBaiFangCache.loadData(context);
        if (cache == null || TextUtils.isEmpty(cache.getFaId()))
            return;

        if (item.getFaid().equals(cache.getFaId())) {
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    /**
     * In visit mode, the cached plan is inserted at index 0 of the backing list before the
     * refresh, unless it is already there, so it is listed first. setItems and addItems both pass
     * through here.
     */
    @Override
    public void notifyDataSetChanged() {
        if (visitMode) {
            GongGuanGuanMingBaiFangData cache = GongGuanGuanMingBaiFangCache.loadData(context);
            if (cache != null && !TextUtils.isEmpty(cache.getFaId())) {
                YanXiShenQingItemBean item = cache.getYanXiBean();
                // Only the first element is checked: with [A, B] and cached C the list becomes [C,
                // A, B], and the next refresh adds nothing since C already leads.
                if (item != null && !TextUtils.isEmpty(item.getFaid())
                        && (items.isEmpty() || !item.getFaid().equals(items.get(0).getFaid()))) {
                    items.add(0, item);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Starting is allowed with no cached plan or when the cached plan is this one; any other
     * cached id shows a toast and returns.
     */
    private void startVisit(YanXiShenQingItemBean item) {
        if (item == null)
            return;

        GongGuanGuanMingBaiFangData cache = GongGuanGuanMingBaiFangCache.loadData(context);
        if (cache != null && !TextUtils.isEmpty(cache.getFaId())) {
            if (!item.getFaid().equals(cache.getFaId())) {
                ToastUtils.showText(context, "请先完成之前活动！");
                return;
            }
        }
        Intent intent = new Intent(context, BaiFangStartActivity.class);
        // Sends the plan under data and the fixed type code 104 under fangAnType.
        intent.putExtra("data", item);
        intent.putExtra("fangAnType", 104);
        context.startActivity(intent);
    }

    /**
     * Opens the activity log for this plan via the screen's static launch helper.
     */
    private void openActivityLog(YanXiShenQingItemBean item) {
        GongGuanGuanMingHuoDongJiLuActivity.launch(context, item);
    }

}
