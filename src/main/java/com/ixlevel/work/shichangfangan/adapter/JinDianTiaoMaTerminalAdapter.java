/*
 * Lists market plans (YanXiShenQingItemBean) in the shared display_fangan_item_layout row, showing
 * plan details, the share tag and a status colour. In activity mode, approved rows that are not
 * voided get a record button and a 终端管理 button. JinDianTiaoMaBaiFangCache supplies the plan in
 * progress: its row's button is restyled to 继续活动, terminals for any other plan are blocked, and it
 * is placed at the head of the list on each refresh. The mode must be set before setItems, because
 * the cached plan is only inserted during a refresh. The list is the caller's own, mutated by
 * appendItems and that insertion.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.shichangfangan.bean.DisplayFanganItemLayoutHolder;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.JinDianTiaoMaBaiFangCache;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianTiaoMaDongJiLuActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianZhongDuanMainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JinDianTiaoMaTerminalAdapter extends BaseAdapter {

    private Context context;
    private List<YanXiShenQingItemBean> items;
    private LayoutInflater inflater;
    /**
     * Off by default; when true, rows bind their buttons and refreshes may pin the cached plan at
     * index 0.
     */
    private boolean activityMode = false;

    public JinDianTiaoMaTerminalAdapter(Context context, List<YanXiShenQingItemBean> items) {
        // A null list becomes an empty one so later calls never see null; a non-null list is used
        // directly, not copied.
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
        // Takes the new list reference as is and refreshes, which in activity mode can insert the
        // cached plan into the caller's list.
        this.items = items == null ? new ArrayList<YanXiShenQingItemBean>() : items;
        notifyDataSetChanged();
    }

    public void appendItems(List<YanXiShenQingItemBean> items) {
        // A null or empty batch returns without refreshing, so the cached-plan check is skipped
        // too.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayFanganItemLayoutHolder holder = null;
        // Recycled views carry their holder in the tag; since rows are reused, every view state
        // below is set on each bind.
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
        // Slash-separated dates are normalised to dashes so the yyyy-MM-dd parser accepts them;
        // both ends are printed as yyyy年MM月dd日 after 方案时间.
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
        // Only share code "0" hides the tag; codes other than 0 to 2 show it with null text from
        // getShareText.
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
            // For approved plans the status shown is hxzt: with 核销完成 it is green, with 拒绝 red, and
            // any other value, including empty, grey with that text.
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
            // Runs after each colour branch, so the label always shows the final spzt.
            holder.getTvState().setText(spzt);
        }
        /**
         * 1.当审核通过并且活动模式时，展示底部按钮
         * 2.否则直接隐藏
         */
        holder.getLlUser().setVisibility(View.GONE);
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("终端管理");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
        // Gated on the bean's original spzt, so approval alone decides the buttons, not the
        // write-off state shown.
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
                        startTerminal(item);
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
     * Restyles the terminal button to 继续活动 in white when this row's faid equals the cached faId; a
     * missing cache or empty faId leaves the start style.
     */
    private void bindActivityButton(YanXiShenQingItemBean item, DisplayFanganItemLayoutHolder holder) {
        JinDianTiaoMaBaiFangData data = JinDianTiaoMaBaiFangCache.loadData(context);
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
     * In activity mode the cached plan is put at index 0 before every refresh, including refreshes
     * from setItems and appendItems, unless index 0 already holds that plan.
     */
    @Override
    public void notifyDataSetChanged() {
        if (activityMode) {
            JinDianTiaoMaBaiFangData data = JinDianTiaoMaBaiFangCache.loadData(context);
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
     * Opens terminal management only if no different plan is cached: a cached faId other than the
     * item's faid shows 请先完成之前活动 and returns, otherwise the terminal screen starts for this bean.
     */
    private void startTerminal(YanXiShenQingItemBean item) {
        if (item == null) {
            return;
        }
        JinDianTiaoMaBaiFangData data = JinDianTiaoMaBaiFangCache.loadData(context);
        if (data != null && !TextUtils.isEmpty(data.getFaId()) && !item.getFaid().equals(data.getFaId())) {
            ToastUtils.showText(context, "请先完成之前活动！");
            return;
        }
        JinDianZhongDuanMainActivity.start(context, item);
    }

    /**
     * Hands the row bean to the record screen's own start helper.
     */
    private void openActivityRecord(YanXiShenQingItemBean item) {
        JinDianTiaoMaDongJiLuActivity.start(context, item);
    }
}
