/*
 * Shows plan records in list rows, each with its date range, number, dealer, subject, share state
 * and a status text colored by its approval, write-off and void fields. The adapter keeps two
 * lists: sourceItems is a private copy of what was set or appended, and items is what getView
 * reads. Every notifyDataSetChanged rebuilds items from sourceItems, and in bfMode it puts the
 * bean of the plan held in YanXiBaiFangCache at the top. In bfMode, approved rows that are not
 * void get two buttons, one for the activity log and one to start or continue an activity.
 * startBaiFang refuses to start a plan other than the cached one.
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
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.YanXiBaiFangCache;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.YanXiHuoDongJiLuActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class YanXiHuoDongAdapter extends BaseAdapter {

    /**
     * Copy of every record that was set or appended. It never holds the cached bean, so rebuilding
     * items from it keeps the prepended bean from piling up.
     */
    private List<YanXiShenQingItemBean> sourceItems;
    /**
     * List read by getCount, getBean and getView. It is the list object given to the constructor
     * or to setItems, so that caller-owned list is cleared and refilled on each
     * notifyDataSetChanged.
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
     * The initial list is copied into sourceItems, but no notify happens here. The cached bean is
     * therefore not prepended until the next notifyDataSetChanged.
     */
    public YanXiHuoDongAdapter(Context context, List<YanXiShenQingItemBean> fangAnBeans) {
        fangAnBeans = fangAnBeans == null ? new ArrayList<>() : fangAnBeans;
        sourceItems = new ArrayList<>();
        items = fangAnBeans;
        resetSource(fangAnBeans);
        bfMode = false;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setBfMode(boolean bfMode) {
        this.bfMode = bfMode;
    }

    private void resetSource(List<YanXiShenQingItemBean> items) {
        sourceItems.clear();
        if (items == null || items.isEmpty()) {
            return;
        }
        sourceItems.addAll(items);
    }

    private void appendSource(List<YanXiShenQingItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        sourceItems.addAll(items);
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

        // After the replace, dates with slashes or dashes both parse. parse(String) stops once the
        // yyyy-MM-dd pattern is matched, so any trailing time part is ignored. On a parse failure
        // only the stack trace is printed, and the label keeps the text and visibility it already
        // had.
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


        // Void status takes precedence. Otherwise an approved plan shows its write-off status
        // instead. For example, approval "批准" with write-off "核销完成" shows "核销完成" in the lv color,
        // "拒绝" is shown in red, and any other text gets color_999.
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

        holder.getLlUser().setVisibility(View.GONE);
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始新活动");

        // The start button's default text and style are reset on every bind, because a recycled
        // row may still carry the continue styling that bindContinueState set for another plan.
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        // This checks the bean's own approval status, not the write-off text substituted above, so
        // an approved plan keeps its buttons whatever its write-off state.
        if (!bfMode || !item.getSpzt().equals("批准") || "已作废".equalsIgnoreCase(zfzt)) {
            holder.getLl_bf().setVisibility(View.GONE);
        } else {
            holder.getLl_bf().setVisibility(View.VISIBLE);
            // Listeners are set again on each bind so that a recycled row's buttons act on the
            // item now shown.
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
     * Switches the start button to the continue text and style only when the cache holds a plan id
     * equal to this item's. With no cached id, the defaults set in getView stay.
     */
    private void bindContinueState(YanXiShenQingItemBean item, DisplayFanganItemLayoutHolder holder) {
        YanXiBaiFangData bfData = YanXiBaiFangCache.loadData(context);
        if (bfData == null || TextUtils.isEmpty(bfData.getFaId())) {
            return;
        }
        if (item.getFaid().equals(bfData.getFaId())) {
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    /**
     * Rebuilds items from sourceItems, so only records recorded in sourceItems survive a notify.
     * In bfMode, the cached plan's bean, if it has an id, is put at index 0 on every call. The
     * source records are not searched for the same id.
     */
    @Override
    public void notifyDataSetChanged() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (!sourceItems.isEmpty()) {
            items.addAll(sourceItems);
        }
        if (bfMode) {
            YanXiBaiFangData bfData = YanXiBaiFangCache.loadData(context);
            if (bfData != null && !TextUtils.isEmpty(bfData.getFaId())) {
                YanXiShenQingItemBean bf = bfData.getYanXiBean();
                if (bf != null && !TextUtils.isEmpty(bf.getFaid())) {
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
     * The given list becomes items and is copied into sourceItems before the rebuild. Null gives
     * an empty adapter.
     */
    public void setItems(List<YanXiShenQingItemBean> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        resetSource(items);
        notifyDataSetChanged();
    }

    /**
     * Appends to sourceItems, which is what the rebuild keeps. The addAll on items is then
     * replaced when notifyDataSetChanged rebuilds items.
     */
    public void appendItems(List<YanXiShenQingItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        appendSource(items);
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Only one plan can be in progress. When the cache holds a different plan id, a toast is shown
     * and nothing starts. With no cached plan, or the same plan, the start screen opens with the
     * bean under "data" and type 100.
     */
    private void startBaiFang(YanXiShenQingItemBean item) {
        if (item == null) {
            return;
        }
        YanXiBaiFangData bfData = YanXiBaiFangCache.loadData(context);
        if (bfData != null && !TextUtils.isEmpty(bfData.getFaId())) {
            if (!item.getFaid().equals(bfData.getFaId())) {
                ToastUtils.showText(context, "请先完成之前活动！");
                return;
            }
        }
        Intent intent = new Intent(context, BaiFangStartActivity.class);
        intent.putExtra("data",item);
        intent.putExtra("fangAnType",100);
        context.startActivity(intent);
    }

    /**
     * 前往活动记录
     */
    private void openActivityLog(YanXiShenQingItemBean bean) {
        /**
         * 打开新的界面
         * 活动记录
         */
        YanXiHuoDongJiLuActivity.launch(context,bean);
    }
}
