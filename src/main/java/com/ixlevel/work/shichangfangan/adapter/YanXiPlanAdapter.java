/*
 * Lists plan records, each row showing the plan number, dealer, subject, a reformatted date range,
 * a share label and a coloured approval or write-off status. fullList keeps every loaded record,
 * and notifyDataSetChanged rebuilds the visible dataList from it; when visiting is enabled, it
 * puts the in-progress record from YanXiBaiFangCache first. Approved rows that are not voided get
 * an activity-log button, which opens YanXiHuoDongJiLuActivity, and a start button, which opens
 * BaiFangStartActivity with type code 100. Starting is refused while another plan's activity is
 * cached.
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

/**
 * 方案列表
 *
 */
public class YanXiPlanAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<YanXiShenQingItemBean> dataList;
    private List<YanXiShenQingItemBean> fullList;
    private Context context;
    /**
     * Read by getView and notifyDataSetChanged. Setting it does not refresh the list, so the
     * effect appears on the next refresh or rebind.
     */
    private boolean enableVisit = false;

    public YanXiPlanAdapter(Context context, List<YanXiShenQingItemBean> list) {
        if (list == null) {
            list = new ArrayList<YanXiShenQingItemBean>();
        }
        // fullList is an independent copy; dataList is the very list passed in, which
        // notifyDataSetChanged later clears and refills from fullList.
        this.fullList = new ArrayList<>();
        this.dataList = list;

        this.resetFullList(list);

        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 设置是否启用执行功能
     */
    public void setEnableVisit(boolean enableVisit) {
        this.enableVisit = enableVisit;
    }


    /**
     * Clears fullList and copies in the new records; null or empty input leaves fullList empty.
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
     * Null is treated as an empty list. Both lists are reset to the new records before the refresh
     * rebuilds dataList.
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
     * Returns early on null or empty input. Otherwise fullList grows, and the refresh derives the
     * visible rows from it.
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
        DisplayFanganItemLayoutHolder holder;

        // Only a freshly inflated row creates a DisplayFanganItemLayoutHolder; recycled rows fetch
        // it from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.display_fangan_item_layout, null);
            holder = new DisplayFanganItemLayoutHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }

        // 绑定数据
        final YanXiShenQingItemBean bean = getItemBean(position);

        // Both dates go through the yyyy-MM-dd parser after any slash is replaced by a dash, then
        // are printed in yyyy年MM月dd日 form and joined with a dash.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat cerdateformat = new SimpleDateFormat("yyyy年MM月dd日");
        String faksrqste = bean.getFaksrq();
        String fajsrqstr = bean.getFajsrq();

        String faksrqste1 = faksrqste.replaceAll("/", "-");
        String fajsrqstr1 = fajsrqstr.replaceAll("/", "-");

        // A parse failure on either date only logs the stack trace and leaves the time line as it
        // was.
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
        // The label is hidden only for code "0". Codes "1" and "2" show 已分享 and 分享客户, and any
        // other code produces null text from shareStatusText.
        if("0".equals(fxzt)){
            holder.getTv_share().setVisibility(View.GONE);
        }else {
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        String s = shareStatusText(fxzt);
        holder.getTv_share().setText(s);
        // A voided record shows 已作废 in red, whatever its approval state.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            // 审批状态颜色为红色
            holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));

            holder.getTvState().setText("已作废");
        } else {
            // An approved plan displays its write-off status: hxzt 核销完成 turns green, 批准 or 拒绝 take
            // their own colours, and anything else is grey.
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

        // All three button properties are restored on every bind, so a recycled row never keeps
        // another plan's 继续活动 look.
        holder.getBtn_khbf().setText("活动记录");
        holder.getBtn_khbj().setText("开始活动");
        holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));

        // Uses the unmodified approval status from the bean; the local spzt may already hold the
        // write-off status.
        if (enableVisit && bean.getSpzt().equals("批准")
                && !"已作废".equalsIgnoreCase(zfzt)) {
            holder.getLl_bf().setVisibility(View.VISIBLE);

            // Re-registered on each bind so the click acts on this row's bean, not on a bean left
            // over from a recycled row.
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


    /**
     * Maps share codes "0", "1" and "2" to their labels and returns null for any other code.
     */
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
     * Switches the start button to 继续活动 when the faId stored in YanXiBaiFangCache equals this
     * plan's faid. bean.getFaid() must not be null.
     */
    private void updateContinueState(YanXiShenQingItemBean bean, DisplayFanganItemLayoutHolder holder) {
        // Called only from the visiting branch of getView, after the button has been reset to its
        // default look, so nothing needs undoing when the ids differ.
        YanXiBaiFangData data = YanXiBaiFangCache.loadData(context);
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
     * Each refresh discards the current contents of dataList and copies fullList back in, so
     * fullList is the source of the visible rows.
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

        // When visiting is on and the cache holds a record with a non-empty faid, that record is
        // inserted at position 0, above all loaded plans.
        if (enableVisit) {
            YanXiBaiFangData data = YanXiBaiFangCache.loadData(context);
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
     * With no cached activity, or one for the same faid, the start screen opens with the bean and
     * type code 100. Otherwise a toast asks the user to finish the earlier activity first.
     */
    private void startBaiFang(YanXiShenQingItemBean bean) {
        if (bean == null) {
            return;
        }

        YanXiBaiFangData data = YanXiBaiFangCache.loadData(context);
        if (data != null && !TextUtils.isEmpty(data.getFaId())) {
            if (!bean.getFaid().equals(data.getFaId())) {
                ToastUtils.showText(context, "请先完成之前活动！");
                return;
            }
        }

        Intent intent = new Intent(context, BaiFangStartActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("fangAnType", 100);
        context.startActivity(intent);
    }

    /**
     * Opens the activity log through YanXiHuoDongJiLuActivity.launch with the row's bean.
     */
    private void openActivityLog(YanXiShenQingItemBean bean) {
        YanXiHuoDongJiLuActivity.launch(context, bean);
    }


}
