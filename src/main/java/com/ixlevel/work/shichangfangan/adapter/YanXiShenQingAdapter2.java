/*
 * Lists plan records in rows, each with its date range, number, dealer, subject, share state and a
 * status text colored by its void, approval and write-off fields. In bfMode, approved rows that
 * are not void show buttons for the activity log and for starting or continuing an activity; the
 * in-progress plan is read from XiaoShouFanLiBaiFangCache. The list given to the constructor or to
 * setItems is used directly. In bfMode, notifyDataSetChanged inserts the cached plan's bean at its
 * front. startBaiFang blocks starting any plan other than the cached one.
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
import com.ixlevel.work.shichangfangan.bean.XiaoShouFanLiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.XiaoShouFanLiBaiFangCache;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang.XiaoShouFanLiDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售返利方案的 Adapter
 */
public class YanXiShenQingAdapter2 extends BaseAdapter {

    /**
     * The caller's list, used directly: appendItems and the bean insertion in notifyDataSetChanged
     * change it in place.
     */
    private List<YanXiShenQingItemBean> items;
    private LayoutInflater inflater;
    private Context context;
    private boolean bfMode;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }


    /**
     * No notify happens here, so the cached bean is added only on a later setItems, appendItems or
     * notifyDataSetChanged call.
     */
    public YanXiShenQingAdapter2(Context context, List<YanXiShenQingItemBean> shenqingBeans) {
        items = shenqingBeans == null ? new ArrayList<>() : shenqingBeans;
        bfMode = false;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Nothing is redrawn here; the mode applies from the next bind or notify.
     */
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
        DisplayFanganItemLayoutHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.display_fangan_item_layout, null);
            holder = new DisplayFanganItemLayoutHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }

        final YanXiShenQingItemBean item = getBean(position);

        // Slashes become dashes so both separators parse, and parse(String) ignores anything after
        // the yyyy-MM-dd part. A failure only prints the stack trace, and the label keeps its
        // previous text and visibility.
        SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

        String fabegin = item.getFaksrq();
        String fageend = item.getFajsrq();

        String beginDate = fabegin.replaceAll("/","-");
        String endDate  = fageend.replaceAll("/","-");

        try {
            String kssj = format.format(format0.parse(beginDate));
            String jssj = format.format(format0.parse(endDate));
            holder.getTvHdsjShow().setText("方案时间" + kssj + "-" + jssj);
            holder.getTvHdsjShow().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //方案号
        holder.getTvFnno().setText("方案号："+item.getFabh());
        //创建时间
        holder.getTvDate().setText(item.getLrsj());

        //经销商名称
        holder.getTvJxsmc().setText("经销商："+item.getJxsmc());
        //投入科目
        holder.getTvHdmc().setText("投入科目："+item.getTrkmmc());
        //方案状态
        String spzt = item.getSpzt();
        String hxzt = item.getHxzt();
        String zfzt = item.getZfzt();
        String fxzt = item.getFxzt();
        //判断分享状态是否显示
        if ("0".equals(fxzt)){
            holder.getTv_share().setVisibility(View.GONE);
        }else{
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        //设置 分享状态 字段
        String share = shareStateText(fxzt);
        holder.getTv_share().setText(share);

        // Void status takes precedence. Otherwise approval "批准" is replaced by the write-off
        // status. For example, write-off "核销完成" shows in the lv color, "拒绝" shows in red, and any
        // other text gets color_999.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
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

        // 隐藏
        holder.getLlUser().setVisibility(View.GONE);
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始活动");

        // Defaults are reset on every bind because a recycled row may still show the continue
        // style set by bindContinueState for another plan.
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        //控制显示
        if (!bfMode || !item.getSpzt().equals("批准") || "已作废".equalsIgnoreCase(zfzt)) {
            holder.getLl_bf().setVisibility(View.GONE);
        } else {
            if (bfMode && !"已作废".equalsIgnoreCase(zfzt)) {
                holder.getLl_bf().setVisibility(View.VISIBLE);
                // Listeners are set again on each bind so that a recycled row acts on the item now
                // shown.
                holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivityLog(item);
                    }
                });
                bindContinueState(item, holder);
                holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBaiFang(item);
                    }
                });

            }
        }
        return convertView;
    }

    /**
     * Maps the share code to its label; codes other than the three listed give null.
     */
    private String shareStateText(String fxzt) {
        switch (fxzt){
            case "0" :
                return "未分享";
            case "1" :
                return "已分享";
            case "2" :
                return "分享客户";
        }
        return null;
    }

    /**
     * Applies the continue text and style only when the cached plan id equals this item's id. With
     * an empty cache, the defaults from getView stay.
     */
    private void bindContinueState(YanXiShenQingItemBean item, DisplayFanganItemLayoutHolder holder) {
        XiaoShouFanLiBaiFangData bfData = XiaoShouFanLiBaiFangCache.loadData(context);
        if (bfData == null || TextUtils.isEmpty(bfData.getFaId())) {
            return;
        }
        if (item.getFaid().equals(bfData.getFaId())) {
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // In activity mode the cached plan's bean is put at index 0, unless it is already there,
        // so it is listed first.
        if (bfMode) {
            XiaoShouFanLiBaiFangData bfData = XiaoShouFanLiBaiFangCache.loadData(context);
            if (bfData != null && !TextUtils.isEmpty(bfData.getFaId())) {
                YanXiShenQingItemBean bf = bfData.getYanXiBean();
                // Only index 0 is compared, so a list given to setItems gets the bean inserted
                // into it, and an empty list always receives it.
                if (bf != null && !TextUtils.isEmpty(bf.getFaid())
                        && (items.isEmpty() || !bf.getFaid().equals(items.get(0).getFaid()))) {
                    items.add(0, bf);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    public YanXiShenQingItemBean getBean(int position) {
        return items.get(position);
    }

    /**
     * Keeps the given list itself, so in bfMode the bean insertion changes the caller's list.
     */
    public void setItems(List<YanXiShenQingItemBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns without notifying.
     */
    public void appendItems(List<YanXiShenQingItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Only one plan can be in progress. A cached plan with a different id gives a toast and stops.
     * With no cached plan, or the same plan, the start screen opens with the bean under "data" and
     * type 105.
     */
    private void startBaiFang(YanXiShenQingItemBean item) {
        if (item == null) {
            return;
        }
        XiaoShouFanLiBaiFangData bfData = XiaoShouFanLiBaiFangCache.loadData(context);

        if (bfData != null && !TextUtils.isEmpty(bfData.getFaId())) {
            if (!item.getFaid().equals(bfData.getFaId())) {
                ToastUtils.showText(context, "请先完成之前活动！");
                return;
            }
        }

        Intent intent = new Intent(context, BaiFangStartActivity.class);
        intent.putExtra("data",item);
        intent.putExtra("fangAnType",105);
        context.startActivity(intent);
    }

    /**
     * 前往活动记录
     */
    private void openActivityLog(YanXiShenQingItemBean bean) {
        /**
         * 打开新的界面
         * 销售返利活动记录
         */
        XiaoShouFanLiDongJiLuActivity.start(context, bean);
    }
}
