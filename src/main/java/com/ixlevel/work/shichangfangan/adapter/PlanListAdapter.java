/*
 * Feeds a list widget with plan rows, each showing plan number, entry time, dealer, spending
 * subject, formatted period, share label and a coloured status. Rows are recycled through a holder
 * kept in the view tag, so getView resets every label and button it later restyles. In visit mode,
 * an activity record cached by LuYanHuoDongBaiFangCache links the methods: notifyDataSetChanged
 * puts its plan first, getView turns that plan's start button into a continue button, and
 * startBaiFang refuses other plans while the record names a different one. setBfMode triggers no
 * refresh, so call it before setPlans or addPlans.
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
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.LuYanHuoDongBaiFangCache;
import com.ixlevel.work.shichangfangan.luyanhuodong.baifang.LuYanHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends BaseAdapter {
    private List<YanXiShenQingItemBean> plans;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When false, the action panel stays hidden and no cached plan is inserted on refresh.
     */
    private boolean bfMode = false;

    public void setBfMode(boolean bfMode) {
        this.bfMode = bfMode;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public YanXiShenQingItemBean getPlan(int po) {
        return plans.get(po);
    }

    /**
     * The list is kept by reference, not copied, so the insertion in notifyDataSetChanged and
     * later addPlans calls also change the caller's list; null becomes a fresh empty list.
     */
    public void setPlans(List<YanXiShenQingItemBean> plans) {

        this.plans = plans == null ? new ArrayList<YanXiShenQingItemBean>() : plans;
        notifyDataSetChanged();
    }

    public void addPlans(List<YanXiShenQingItemBean> plans) {
        if (plans == null
                || plans.isEmpty()) {
            return;
        }
        this.plans.addAll(plans);
        notifyDataSetChanged();
    }

    /**
     * The constructor does not call notifyDataSetChanged, so in visit mode the cached plan appears
     * only after the first setPlans, addPlans or explicit notify.
     */
    public PlanListAdapter(Context context, List<YanXiShenQingItemBean> plans) {
        this.plans = plans == null ? new ArrayList<YanXiShenQingItemBean>() : plans;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DisplayFanganItemLayoutHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.display_fangan_item_layout, null);

            holder = new DisplayFanganItemLayoutHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }
        final YanXiShenQingItemBean plan = getPlan(position);
        //'YYYY-MM-DD'
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        String faksrq = plan.getFaksrq();
        String fajsrq = plan.getFajsrq();
        // Slashes become hyphens, so "yyyy/MM/dd" and "yyyy-MM-dd" both parse with sdf0 before df
        // rewrites them with Chinese year, month and day markers. If either date fails to parse,
        // the time label keeps the text and visibility the recycled row had.
        String newFaksrq = faksrq.replaceAll("/", "-");
        String newFajsrq = fajsrq.replaceAll("/", "-");
        try {
            String date01 = df.format(sdf0.parse(newFaksrq));
            String date02 = df.format(sdf0.parse(newFajsrq));
            holder.getTvHdsjShow().setText("方案时间" + date01 + "-" + date02);
            holder.getTvHdsjShow().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.getTvFnno().setText("方案号：" + plan.getFabh());
        holder.getTvDate().setText(plan.getLrsj());
        holder.getTvJxsmc().setText("经销商：" + plan.getJxsmc());
        holder.getTvHdmc().setText("投入科目：" + plan.getTrkmmc());
        String spzt = plan.getSpzt();
        String hxzt = plan.getHxzt();
        String zfzt = plan.getZfzt();
        String fxzt = plan.getFxzt();

        // Share code "0" hides the label. Any other code shows the text from shareStateText, which
        // is null for codes outside "0" to "2".
        if ("0".equals(fxzt)) {
            holder.getTv_share().setVisibility(View.GONE);
        } else {
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        String fxzt_mc = shareStateText(fxzt);
        holder.getTv_share().setText(fxzt_mc);
        // A voided plan shows only "已作废" in red, whatever its approval state.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // For an approved plan the write-off status replaces the approval status, so it may
            // read "核销完成" in green. Any value other than "批准", "核销完成" or "拒绝" is shown in grey.
            if (spzt.equals("批准")) {
                spzt = hxzt;
            }
            if ("批准".equals(spzt)
                    || "核销完成".equals(spzt)) {
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.lv));
            } else if ("拒绝".equals(spzt)) {
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.getTvState().setText(spzt);
                holder.getTvState().setTextColor(context.getResources().getColor(R.color.color_999));
            }
            holder.getTvState().setText(spzt);
        }

        // These are reset on every bind because a recycled row may still carry another plan's
        // continue style.
        holder.getLlUser().setVisibility(View.GONE);
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始活动");

        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        // Reads plan.getSpzt() rather than the local spzt, which may already hold the write-off
        // status.
        if (bfMode && plan.getSpzt().equals("批准") && !"已作废".equalsIgnoreCase(zfzt)) {// 方案批准阶段
            holder.getLl_bf().setVisibility(View.VISIBLE);
            holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecordPage(plan);
                }
            });
            markContinueButton(plan, holder);
            holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBaiFang(plan);
                }
            });
        } else {
            holder.getLl_bf().setVisibility(View.GONE);
        }

        return convertView;
    }

    private String shareStateText(String fxzt) {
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
     * Applies the continue style only when this plan's faid equals the cached record's faId. With
     * no record or an empty id, the default style set in getView stays.
     */
    private void markContinueButton(YanXiShenQingItemBean plan,
                                    DisplayFanganItemLayoutHolder holder) {
        LuYanHuoDongBaiFangData data = LuYanHuoDongBaiFangCache.loadData(context);
        if (data == null || TextUtils.isEmpty(data.getFaId())) {
            return;
        }
        if (plan.getFaid().equals(data.getFaId())) {
            holder.getBtn_khbj().setText("继续活动");
            holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
            holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Puts the cached in-progress plan at index 0 before redrawing. Only the first row is
        // compared by faid, so a copy further down stays: [A, B] with cached B becomes [B, A, B].
        if (bfMode) {
            LuYanHuoDongBaiFangData data = LuYanHuoDongBaiFangCache.loadData(context);
            if (data != null && !TextUtils.isEmpty(data.getFaId())) {
                YanXiShenQingItemBean yanXiShenQingItemBean = data.getYanXiBean();
                if (yanXiShenQingItemBean != null && !TextUtils.isEmpty(yanXiShenQingItemBean.getFaid())) {
                    // 已在首位时不重复插入
                    if (plans.isEmpty() || !yanXiShenQingItemBean.getFaid().equals(plans.get(0).getFaid())) {
                        plans.add(0, yanXiShenQingItemBean);
                    }
                }
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Starting is allowed when no record is cached, its faId is empty, or it matches this plan.
     * Otherwise a toast asks the user to finish the earlier activity first.
     */
    private void startBaiFang(YanXiShenQingItemBean plan) {
        if (plan == null) {
            return;
        }
        LuYanHuoDongBaiFangData data = LuYanHuoDongBaiFangCache.loadData(context);
        if (data != null && !TextUtils.isEmpty(data.getFaId())) {
            if (!plan.getFaid().equals(data.getFaId())) {
                ToastUtils.showText(context, "请先完成之前活动！");
                return;
            }
        }

        Intent intent = new Intent(context, BaiFangStartActivity.class);
        intent.putExtra("data", plan);
        intent.putExtra("fangAnType", 110);
        context.startActivity(intent);
    }

    private void openRecordPage(YanXiShenQingItemBean plan) {
        LuYanHuoDongJiLuActivity.start(context, plan);
    }
}
