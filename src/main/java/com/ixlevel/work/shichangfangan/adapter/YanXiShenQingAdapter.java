/*
 * Lists plan applications, one row per plan, showing its dates, number, dealer, expense item,
 * share state and approval state. With action mode on, approved rows that are not voided also get
 * buttons to open the activity record and to start or continue an activity. The overridden
 * notifyDataSetChanged then moves the activity held in CuXiaoBaiFangCache to the top. startBaiFang
 * reads the same cache so that only one plan's activity runs at a time. setShowActions only stores
 * the flag, so rows change only after the next refresh.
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
import com.ixlevel.work.shichangfangan.bean.CuXiaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.DisplayFanganItemLayoutHolder;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.CuXiaoBaiFangCache;
import com.ixlevel.work.shichangfangan.cuxiao.baifang.CuXiaoHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 方案申请列表
 */
public class YanXiShenQingAdapter extends BaseAdapter {

    private List<YanXiShenQingItemBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read by getView and notifyDataSetChanged. It starts off, so by default rows have no action
     * buttons and nothing is pinned to the top.
     */
    private boolean showActions = false;

    public void setShowActions(boolean show) {
        this.showActions = show;
    }

    public YanXiShenQingAdapter(Context context, List<YanXiShenQingItemBean>
            list) {
        // A null list becomes an empty one, so getCount and getView never have to check for null.
        this.list = list == null ? new ArrayList<YanXiShenQingItemBean>() :
                list;
        this.inflater = LayoutInflater.from(context);
		this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public YanXiShenQingItemBean getBean(int position) {
        return list.get(position);
    }

    public void setList(List<YanXiShenQingItemBean> data) {
        this.list = data == null ? new ArrayList<YanXiShenQingItemBean>() :
                data;
        notifyDataSetChanged();
    }

    public void appendList(List<YanXiShenQingItemBean> data) {
        if (data == null || data.isEmpty()) return;
        // addAll runs before the overridden notify, which may also insert the cached activity at
        // index 0.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        DisplayFanganItemLayoutHolder holder;

        if (convertView == null) {
            // The holder is kept as the tag, so recycled rows skip the view lookups.
            convertView = inflater.inflate(R.layout.display_fangan_item_layout,
                    null);
            holder = new DisplayFanganItemLayoutHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DisplayFanganItemLayoutHolder) convertView.getTag();
        }
        final YanXiShenQingItemBean bean = getBean(pos);
        // Slashes become dashes so that either separator parses, and the date is written again
        // with Chinese year, month and day characters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
        String faksrq = bean.getFaksrq();
        String fajsrq = bean.getFajsrq();
        String replaceFaksrq = faksrq.replaceAll("/", "-");
        String replaceFajsrq = fajsrq.replaceAll("/", "-");
        String hdsjShow = "";
        try {
            String replanceFaksrq = format1.format(format.parse
                    (replaceFaksrq));
            String replanceFajsrq = format1.format(format.parse
                    (replaceFajsrq));
            hdsjShow = ("方案时间" + replanceFaksrq + "-" + replanceFajsrq);
            holder.getTvHdsjShow().setText(hdsjShow);
            // The view is made visible only after a successful parse. On failure only the stack
            // trace is printed.
            holder.getTvHdsjShow().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.getTvFnno().setText("方案号：" + bean.getFabh());//----方案的单号
        holder.getTvDate().setText(bean.getLrsj());//----录入时间
        holder.getTvJxsmc().setText("经销商：" + bean.getJxsmc());//----经销商
        holder.getTvHdmc().setText("投入科目：" + bean.getTrkmmc());//----投入科目
        String spzt = bean.getSpzt();//审批断状态
        String hxzt = bean.getHxzt();
        String zfzt = bean.getZfzt();
        String fxzt = bean.getFxzt();
        // Share state "0" hides the label. getShareStatusText maps 0, 1 and 2 to labels and
        // returns null for any other value.
        if ("0".equals(fxzt)){
            holder.getTv_share().setVisibility(View.GONE);
        }else{
            holder.getTv_share().setVisibility(View.VISIBLE);
        }
        String shareText = getShareStatusText(fxzt);
        holder.getTv_share().setText(shareText);//分享状态
        if ("已作废".equalsIgnoreCase(zfzt)) {//判断状态
            holder.getTvState().setTextColor(context.getResources().getColor
                    (R.color.red));
            holder.getTvState().setText("已作废");
        } else {
            // An approved plan always takes hxzt as its shown status, even when hxzt is empty or
            // null. A null or unknown value then falls into the grey branch.
            if (spzt.equals("批准")) {//判断状态
                spzt = hxzt;
            }
            if ("批准".equals(spzt) || "核销完成".equals(spzt)) {//判断状态
                holder.getTvState().setTextColor(context.getResources().getColor
                        (R.color.lv));
            } else if ("拒绝".equals(spzt)) {
                holder.getTvState().setTextColor(context.getResources().getColor
                        (R.color.red));
            } else {
                holder.getTvState().setText(spzt);
                holder.getTvState().setTextColor(context.getResources().getColor
                        (R.color.color_999));
            }
            holder.getTvState().setText(spzt);
        }
		// Every row first resets the user area, the button texts, the background and the text
		// colour. A recycled row may have been switched to 继续活动 by updateActivityButton.
		holder.getLlUser().setVisibility(View.GONE);
		holder.getBtn_khbf().setText("活动记录");
		holder.getBtn_khbj().setText("开始活动");
		holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khda_bf_stylea);
		holder.getBtn_khbj().setTextColor(context.getResources().getColor(R.color.khbf_btn_color));
		// Buttons appear only in action mode, and only for plans whose spzt is 批准 and that are not
		// voided. All other rows hide the button bar.
		if(showActions && bean.getSpzt().equals("批准") && !"已作废".equalsIgnoreCase(zfzt)){
			if (showActions && !"已作废".equalsIgnoreCase(zfzt)) {
				holder.getLl_bf().setVisibility(View.VISIBLE);
				holder.getBtn_khbf().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openActivityRecord(bean);
					}
				});
				// Called after the defaults are set, so it can switch the start button to
				// "continue" for the cached plan.
				updateActivityButton(bean, holder);
				holder.getBtn_khbj().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startBaiFang(bean);
					}
				});
			}
		}else{
			holder.getLl_bf().setVisibility(View.GONE);
		}

        return convertView;
    }
	/**
	 * A null fxzt is not handled by any case, because a switch on a String reads its value first.
	 */
	private String getShareStatusText(String fxzt) {
		switch (fxzt){
			case "0"://未分享
				return "未分享";
			case "1"://已分享
				return "已分享";
			case "2"://分享客户
				return "分享客户";
			default:
				return null;
		}
	}
	private void updateActivityButton(YanXiShenQingItemBean data, DisplayFanganItemLayoutHolder holder) {
		// When the cached activity's plan id matches this row, the start button becomes 继续活动 with
		// white text and a different background. With no cache, or an empty plan id, the defaults
		// stay.
		CuXiaoBaiFangData baiFangData = CuXiaoBaiFangCache.loadData(context);
		//判断是否为重复拜访
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId()))
			return;

		if (data.getFaid().equals(baiFangData.getFaId())) {

			holder.getBtn_khbj().setText("继续活动");
			holder.getBtn_khbj().setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
			holder.getBtn_khbj().setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
		}
	}

	/**
	 * 启动拜访
	 */
	private void startBaiFang(YanXiShenQingItemBean data) {
		if (data == null) return;
		CuXiaoBaiFangData baiFangData = CuXiaoBaiFangCache.loadData(context);
		// Only one activity may run at a time. A cached activity for another plan blocks the start
		// with a toast. The same plan, or no cached activity, goes ahead.
		if (baiFangData != null && !TextUtils.isEmpty(baiFangData.getFaId())) {
			//判断是否为同一方案
			if (!data.getFaid().equals(baiFangData.getFaId())) {
				ToastUtils.showText(context, "请先完成之前活动！");
				return;
			}
		}

		Intent intent = new Intent(context, BaiFangStartActivity.class);
		// The whole bean is sent as the data extra, together with fangAnType 101. putExtra accepts
		// it only because its type is Serializable or Parcelable.
		intent.putExtra("data", data);
		intent.putExtra("fangAnType", 101);
		context.startActivity(intent);
	}
	private void openActivityRecord(YanXiShenQingItemBean bean){
		CuXiaoHuoDongJiLuActivity.start(context, bean);
	}
	/**
	 * 将记录客户置顶
	 */
	@Override
	public void notifyDataSetChanged() {
		// setList and appendList both pass through here. In action mode, the cached activity is
		// inserted at index 0 before the views refresh, unless it is already the first row.
		if (showActions) {//拜访模式下将拜访客户置顶显示
			// The cache is read on every refresh. Only the first row is compared, so a list [A, B]
			// with cached B becomes [B, A, B].
			CuXiaoBaiFangData baiFangData = CuXiaoBaiFangCache.loadData(context);
			if (baiFangData != null && !TextUtils.isEmpty(baiFangData.getFaId())) {
				YanXiShenQingItemBean currentActivity = baiFangData.getYanXiBean();
				if (currentActivity != null && !TextUtils.isEmpty(currentActivity.getFaid())
						&& (list.isEmpty() || !currentActivity.getFaid().equals(list.get(0).getFaid()))) {
					list.add(0, currentActivity);
				}
			}
		}
		// The base call runs last, so observers see the list after any insert.
		super.notifyDataSetChanged();
	}
}
