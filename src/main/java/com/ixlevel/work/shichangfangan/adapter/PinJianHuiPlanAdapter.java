/*
 * Lists plan records. Each row shows the plan number, dealer, subject, a date range rewritten in
 * Chinese year-month-day form, a share label and a status coloured by approval or write-off.
 * fullList holds every loaded record, and notifyDataSetChanged rebuilds the visible dataList from
 * it; when visiting is enabled, it also puts the in-progress record from PinJianHuiBaiFangCache at
 * the top. With visiting on, approved rows that are not voided get an activity-log button and a
 * start button, which reads 继续活动 for the cached plan. Starting is refused while a different plan's
 * activity is cached.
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
import com.ixlevel.work.shichangfangan.bean.PinJianHuiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.PinJianHuiBaiFangCache;
import com.ixlevel.work.shichangfangan.pinjianhui.baifang.PinJianHuiHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 方案列表
 *
 */
public class PinJianHuiPlanAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<YanXiShenQingItemBean> dataList;
    private List<YanXiShenQingItemBean> fullList;
    private Context context;
    /**
     * Off by default. setEnableVisit does not refresh, so the pinned row and the row buttons
     * change only on the next notifyDataSetChanged or rebind.
     */
    private boolean enableVisit = false;

    public PinJianHuiPlanAdapter(Context context, List<YanXiShenQingItemBean> list) {
        if (list == null) {
            list = new ArrayList<YanXiShenQingItemBean>();
        }
        // fullList is a separate copy, while dataList is the caller's list object itself; the
        // first notifyDataSetChanged clears that object and refills it from fullList.
        this.fullList = new ArrayList<>();
        this.dataList = list;

        this.resetFullList(list);

        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setEnableVisit(boolean enableVisit) {
        this.enableVisit = enableVisit;
    }


    /**
     * Replaces the contents of fullList; a null or empty input leaves it empty.
     */
    private void resetFullList(List<YanXiShenQingItemBean> data) {
        fullList.clear();
        if (data != null && !data.isEmpty()) {
            fullList.addAll(data);
        }
    }

    private void appendFullList(List<YanXiShenQingItemBean> data) {
        if (data != null && !data.isEmpty()) {
            fullList.addAll(data);
        }
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemBean(position);
    }

    public YanXiShenQingItemBean getItemBean(int position) {
        return dataList.get(position);
    }

    /**
     * A null list is treated as empty. The given list becomes dataList and is then rebuilt in
     * place by notifyDataSetChanged.
     */
    public void setData(List<YanXiShenQingItemBean> list) {
        if (list == null) {
            list = new ArrayList<YanXiShenQingItemBean>();
        }
        this.dataList = list;
        this.resetFullList(list);

        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns without a refresh. New records are added to fullList, which
     * decides what shows after the rebuild in notifyDataSetChanged.
     */
    public void appendData(List<YanXiShenQingItemBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        this.appendFullList(list);

        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 绑定数据
        DisplayFanganItemLayoutHolder holder;
        // A new view gets a DisplayFanganItemLayoutHolder stored as its tag; a recycled view
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.display_fangan_item_layout, null);
            holder = new DisplayFanganItemLayoutHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }

        final YanXiShenQingItemBean bean = getItemBean(position);

        // Slashes become dashes first, so dates written with either separator parse with the
        // yyyy-MM-dd pattern; the result is printed as yyyy年MM月dd日.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat cerdateformat = new SimpleDateFormat("yyyy年MM月dd日");
        String faksrqste = bean.getFaksrq();
        String fajsrqstr = bean.getFajsrq();

        String faksrqste1 = faksrqste.replaceAll("/", "-");
        String fajsrqstr1 = fajsrqstr.replaceAll("/", "-");

        // If either date fails to parse, the exception is only printed and the time line's text
        // and visibility are not touched in this bind.
        try {
            String str = cerdateformat.format(simpleDateFormat.parse(faksrqste1));
            String str1 = cerdateformat.format(simpleDateFormat.parse(fajsrqstr1));
            holder.getTvHdsjShow().setText("方案时间" + str + "-" + str1);
            holder.getTvHdsjShow().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        holder.getTvFnno().setText("方案号：" + bean.getFabh());
        holder.getTvDate().setText(bean.getLrsj());
        holder.getTvJxsmc().setText("经销商：" + bean.getJxsmc());
        holder.getTvHdmc().setText("投入科目：" + bean.getTrkmmc());
        String spzt = bean.getSpzt();

        String hxzt = bean.getHxzt();

        // 作废状态
        String zfzt = bean.getZfzt();
        String fxzt = bean.getFxzt();
        // The share label is hidden only for code "0". Codes "1" and "2" get their labels from
        // shareStatusText, and any other code yields null text.
        if("0".equals(fxzt)){
            holder.getTv_share().setVisibility(View.GONE);
        }else {
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        String s = shareStatusText(fxzt);
        holder.getTv_share().setText(s);
        // A voided record overrides every other status and shows 已作废 in red.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            // 审批状态颜色为红色
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // For an approved record the write-off status is shown instead: spzt 批准 with hxzt 核销完成
            // shows 核销完成 in green, and an hxzt outside the three listed values falls to the grey
            // branch.
            if (spzt.equals("批准")) {
                spzt = hxzt;
            }

            if ("批准".equals(spzt)) {
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.lv));
            } else if ("核销完成".equals(spzt)) {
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

        // Button text, background and colour are reset on every bind, because a recycled view may
        // still carry the 继续活动 styling that updateContinueState gave another plan.
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始新活动");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));

        // Tests the bean's original approval status, not the local spzt, which may have been
        // replaced by the write-off status above.
        if (enableVisit && bean.getSpzt().equals("批准")
                && !"已作废".equalsIgnoreCase(zfzt)) {
            holder.getLl_bf().setVisibility(View.VISIBLE);

            // Listeners are set on each bind so they capture this row's bean rather than the bean
            // of the row the view was recycled from.
            holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivityLog(bean);
                }
            });

            updateContinueState(bean, holder);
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

    private String shareStatusText(String fxzt) {
        switch (fxzt){
            case "0":
                return "未分享";
            case "1":
                return "已分享";
            case "2":
                return "分享客户";
        }
        return null;
    }

    /**
     * Reads the cache on every call. Nothing changes when no in-progress plan id is stored; the
     * start button is restyled only when this plan's faid matches that id.
     */
    private void updateContinueState(YanXiShenQingItemBean bean, DisplayFanganItemLayoutHolder holder) {
        PinJianHuiBaiFangData data = PinJianHuiBaiFangCache.loadData(context);
        if (data == null || TextUtils.isEmpty(data.getFaId())) {
            return;
        }

        if (bean.getFaid().equals(data.getFaId())) {
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    /**
     * Every refresh rebuilds dataList from fullList, so changes made directly to dataList are
     * replaced here.
     */
    @Override
    public void notifyDataSetChanged() {
        if (dataList == null) {
            dataList = new ArrayList<YanXiShenQingItemBean>();
        }
        dataList.clear();

        if (!fullList.isEmpty()) {
            dataList.addAll(fullList);
        }

        // With visiting on, a cached in-progress record with a non-empty faid is inserted at index
        // 0, ahead of the loaded records. With visiting off or no cache, the list mirrors
        // fullList.
        if (enableVisit) {
            PinJianHuiBaiFangData data = PinJianHuiBaiFangCache.loadData(context);
            if (data != null && !TextUtils.isEmpty(data.getFaId())) {
                YanXiShenQingItemBean itemBean = data.getYanXiBean();
                if (itemBean != null && !TextUtils.isEmpty(itemBean.getFaid())) {
                    dataList.add(0, itemBean);
                }
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * With no cached activity, or one for this same plan, the start screen opens with the bean and
     * type code 109. A cached activity for a different plan blocks the start with a toast.
     */
    private void startBaiFang(YanXiShenQingItemBean bean) {
        if (bean == null) {
            return;
        }

        PinJianHuiBaiFangData data = PinJianHuiBaiFangCache.loadData(context);
        if (data != null && !TextUtils.isEmpty(data.getFaId())) {
            if (!bean.getFaid().equals(data.getFaId())) {
                ToastUtils.showText(context, "请先完成之前活动！");
                return;
            }
        }

        Intent intent = new Intent(context, BaiFangStartActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("fangAnType",109);
        context.startActivity(intent);
    }

    private void openActivityLog(YanXiShenQingItemBean bean) {
        PinJianHuiHuoDongJiLuActivity.start(context, bean);
    }


}
