/*
 * Binds terminal-material scheme beans to rows of display_fangan_item_layout with formatted dates,
 * approval, write-off, void and share status. It can also show a button bar whose buttons open
 * ZhongDuanWuLiaoHuoDongJiLuActivity or start or continue a visit. The in-progress visit comes
 * from BaiFangDataCache.getBaiFangData and is read in three places: notifyDataSetChanged prepends
 * its bean while showButtons is true, updateContinueButton marks the matching row, and
 * startBaiFang blocks any other scheme. setShowButtons only stores the flag, so it must come
 * before setItems or addItems for the cached row to appear.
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
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.ZhongDuanWuLiaoBaiFangData;
import com.ixlevel.work.shichangfangan.cache.BaiFangDataCache;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.baifang.ZhongDuanWuLiaoHuoDongJiLuActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZhongDuanWuLiaoFanganAdapter extends BaseAdapter {
    private List<YanXiShenQingItemBean> items;
    private LayoutInflater inflater;
    private Context context;
    private boolean showButtons;//是否显示拜访按钮

    public ZhongDuanWuLiaoFanganAdapter(Context context, List<YanXiShenQingItemBean> items) {
        super();
        // A null list becomes an empty one so later calls never dereference null. A non-null list
        // is kept as the same object, so this adapter's inserts and appends show up in the
        // caller's list.
        this.items = items == null ? new ArrayList<>() : items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        showButtons = false;
    }

    public void setShowButtons(boolean showButtons) {
        // No refresh happens here. The new value takes effect on the next getView and the next
        // notifyDataSetChanged.
        this.showButtons = showButtons;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBeanAt(position);
    }

    public YanXiShenQingItemBean getBeanAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the cached bean is inserted at the head.
        return position;
    }

    public void setItems(List<YanXiShenQingItemBean> items) {
        // The list is assigned before notifying, so the cached-bean check runs against the new
        // list.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. Through notifyDataSetChanged this may also prepend the cached
     * bean when it is not already at the head.
     */
    public void addItems(List<YanXiShenQingItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        DisplayFanganItemLayoutHolder holder;
        if (view == null) {
            // Each inflated row is tagged with its holder, and recycled rows reuse it. Every text,
            // colour and visibility therefore has to be written on each bind, or the previous
            // row's value stays.
            view = inflater.inflate(R.layout.display_fangan_item_layout, null);
            holder = new DisplayFanganItemLayoutHolder(view);
            view.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) view.getTag();
        }
        final YanXiShenQingItemBean bean = getBeanAt(position);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
        String fasrq = bean.getFaksrq();
        String fajsrq = bean.getFajsrq();
        // Dates stored with slashes are normalised to dashes so one yyyy-MM-dd parser handles both
        // forms. They are then shown as yyyy年MM月dd日.
        String start = fasrq.replaceAll("/", "-");
        String end = fajsrq.replaceAll("/", "-");
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            String startT = format2.format(startDate);
            String endT = format2.format(endDate);
            holder.getTvHdsjShow().setText("方案时间" + startT + "-" + endT);
            holder.getTvHdsjShow().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            // A parse failure is only printed, so the time line keeps whatever text and visibility
            // the view had before.
            e.printStackTrace();
        }
        holder.getTvFnno().setText("方案号：" + bean.getFabh());
        holder.getTvDate().setText(bean.getLrsj());
        holder.getTvJxsmc().setText("经销商：" + bean.getJxsmc());
        holder.getTvHdmc().setText("投入科目：" + bean.getTrkmmc());
        String spzt = bean.getSpzt();// 审批状态
        String hxzt = bean.getHxzt();// 核销状态
        String zfzt = bean.getZfzt();// 作废状态
        String fxzt = bean.getFxzt();// 分享状态:0:未分享，1:已分享，2:分享客户
        // Only "0" hides the share label. "1", "2" and unknown codes keep it visible.
        if ("0".equals(fxzt)) {
            holder.getTv_share().setVisibility(View.GONE);
        } else {
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        String shareText = getShareText(fxzt);
        holder.getTv_share().setText(shareText);
        // The void state takes priority, so a voided row is red and reads 已作废 even when it is
        // approved.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            holder.getTvState().setTextColor(
                    context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // An approved scheme displays hxzt instead. For example, 批准 with hxzt 核销完成 shows 核销完成
            // in the lv colour, and any other hxzt shows in color_999.
            if (spzt.equals("批准")) {
                // 待核销
                spzt = hxzt;
            }
            if ("批准".equals(spzt) || "核销完成".equals(spzt)) {
                holder.getTvState().setTextColor(
                        context.getResources().getColor(R.color.lv));
            } else if ("拒绝".equals(spzt)) {
                holder.getTvState().setTextColor(
                        context.getResources().getColor(R.color.red));
            } else {
                holder.getTvState().setText(spzt);
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.color_999));
            }
            holder.getTvState().setText(spzt);
        }
        // The texts and start-button style are restored on each bind because updateContinueButton
        // may have left a recycled row in the continue style. Here the start text is 开始拜访 rather
        // than 开始活动.
        holder.getLlUser().setVisibility(View.GONE);
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始拜访");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        //显示拜访按钮
        if (!showButtons || !bean.getSpzt().equals("批准") || "已作废".equalsIgnoreCase(zfzt)) {
            // The bar is hidden unless buttons are enabled, the raw spzt is 批准, and the row is not
            // voided. The hxzt substitution above does not affect this test.
            holder.getLl_bf().setVisibility(View.GONE);
        } else {
            //有拜访按钮
            if (showButtons && !"已作废".equalsIgnoreCase(zfzt)) {
                holder.getLl_bf().setVisibility(View.VISIBLE);
                holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivityLog(bean);
                    }
                });
                //判断是否需要设置继续活动
                updateContinueButton(bean, holder);
                // The click listeners are replaced on each bind, so a recycled view never keeps a
                // listener for an old bean.
                holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startBaiFang(bean);
                    }
                });
            }

        }
        return view;
    }

    /**
     * 获得分享文本
     */
    private String getShareText(String fxzt) {
        // Codes outside "0", "1" and "2" give null, so the share label shows no text.
        String text = null;
        switch (fxzt) {
            case "0":
                text = "未分享";
                break;
            case "1":
                text = "已分享";
                break;
            case "2":
                text = "分享客户";
                break;
            default:
                break;
        }
        return text;
    }

    private void updateContinueButton(YanXiShenQingItemBean bean, DisplayFanganItemLayoutHolder holder) {
        // The visit cache is read on each bind of a visible bar. Missing data or an empty faId
        // leaves the start style unchanged.
        ZhongDuanWuLiaoBaiFangData data = BaiFangDataCache.getBaiFangData(context);
        if (data == null || TextUtils.isEmpty(data.getFaId())) {
            return;
        }
        //当前选项是已经在活动中的,设置按钮为继续活动
        if (bean.getFaid().equals(data.getFaId())) {
            // Only the row whose faid equals the cached faId gets the continue text, background
            // and white text.
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    /**
     * 如果本地缓存有数据,加入头部
     */
    @Override
    public void notifyDataSetChanged() {
        // The cached bean is inserted at index 0 unless it is already there.
        if (showButtons) {
            ZhongDuanWuLiaoBaiFangData data = BaiFangDataCache.getBaiFangData(context);
            if (data != null && !TextUtils.isEmpty(data.getFaId())) {
                YanXiShenQingItemBean bean = data.getYanXiBean();
                if (bean != null && !TextUtils.isEmpty(bean.getFaid())
                        && (items.isEmpty() || !bean.getFaid().equals(items.get(0).getFaid()))) {
                    items.add(0, bean);
                }
            }
        }
        // Observers are notified after the optional insert, so the refresh already includes the
        // cached head row.
        super.notifyDataSetChanged();
    }

    /**
     * 开始活动
     */
    private void startBaiFang(YanXiShenQingItemBean item) {
        if (item == null) {
            return;
        }
        ZhongDuanWuLiaoBaiFangData data = BaiFangDataCache.getBaiFangData(context);
        // A different cached faId stops the start with a toast. A matching faId falls through, so
        // the continue button reopens the start screen for the same scheme.
        if (data != null && !TextUtils.isEmpty(data.getFaId()) && !item.getFaid().equals(data.getFaId())) {
            ToastUtils.showText(context, "请先完成之前活动！");
            return;
        }
        Intent intent = new Intent(context, BaiFangStartActivity.class);
        intent.putExtra("data", item);
        // The bean is passed under "data", and fangAnType is 107 for every row here.
        intent.putExtra("fangAnType", 107);
        context.startActivity(intent);
    }

    /**
     * 打开活动记录
     */
    private void openActivityLog(YanXiShenQingItemBean item) {
        ZhongDuanWuLiaoHuoDongJiLuActivity.start(context, item);
    }
}
