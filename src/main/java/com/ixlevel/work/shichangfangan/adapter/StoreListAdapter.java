/*
 * Lists the stores of one plan with name, distance and actions, and narrows them by name through a
 * Filter. allList holds the full set and displayList the rows shown; the filter searches allList
 * and replaces displayList. A visit record cached by JinDianTiaoMaBaiFangCache drives three steps:
 * addCurrentStore moves its store to the top, updateButtonState restyles that store's start
 * button, and startVisitIfAllowed blocks other stores while the record names a customer. Call
 * setShenQingItem before setItems, because the insertion needs the plan.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.StringUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangData;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.JinDianTiaoMaBaiFangCache;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianTiaoMaBfListByZhongDuanActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianTiaoMaFangAnBfStartActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    /**
     * Rows currently shown; ClientFilter.publishResults replaces this list as a whole.
     */
    private List<JinDianTiaoMaZhongDuanBean> displayList;
    /**
     * Full unfiltered rows that every filter pass searches.
     */
    private List<JinDianTiaoMaZhongDuanBean> allList;
    private Activity activity;
    private YanXiShenQingItemBean shenQingItem;
    private ClientFilter filter;

    public void setShenQingItem(YanXiShenQingItemBean shenQingItem) {
        this.shenQingItem = shenQingItem;
    }

    /**
     * The plan field is still null here, so addCurrentStore returns the list unchanged and no
     * cached store is inserted. Each field gets its own copy, so filtering never alters the list
     * that was passed in.
     */
    public StoreListAdapter(List<JinDianTiaoMaZhongDuanBean> allList,
                            Activity activity) {

        if (allList == null) {
            allList = new ArrayList<JinDianTiaoMaZhongDuanBean>();
        }
        List<JinDianTiaoMaZhongDuanBean> toDisplay = addCurrentStore(
                JinDianTiaoMaBaiFangCache.loadData(activity),
                allList);
        this.displayList = new ArrayList<JinDianTiaoMaZhongDuanBean>(toDisplay);
        this.allList = new ArrayList<JinDianTiaoMaZhongDuanBean>(toDisplay);
        this.activity = activity;

    }

    // 将活动的客户插入到展示列表
    private List<JinDianTiaoMaZhongDuanBean> addCurrentStore(JinDianTiaoMaBaiFangData baiFangData, List<JinDianTiaoMaZhongDuanBean> list) {
        // The cached store is inserted at index 0 only when a record exists, a plan is set, the
        // record's plan has the same faid and its store has a zdid. It is skipped when the first
        // row already has that zdid. The passed list itself is changed and returned.
        if (list == null) {
            list = new ArrayList<JinDianTiaoMaZhongDuanBean>();
        }
        if (baiFangData == null) {
            return list;
        }

        if (shenQingItem == null) {
            return list;
        }

        String planId = shenQingItem.getFaid();
        YanXiShenQingItemBean yanXiShenQingItemBean = baiFangData.getYanXiBean();
        if (yanXiShenQingItemBean == null) {
            return list;
        }

        if (!planId.equals(yanXiShenQingItemBean.getFaid())) {
            return list;
        }
        JinDianTiaoMaZhongDuanBean bean = baiFangData.getZhongDuanBean();
        if (TextUtils.isEmpty(bean.getZdid())) {
            return list;
        }
        if (list.isEmpty()) {
            list.add(0, bean);
        } else if (!list.get(0).getZdid().equals(bean.getZdid())) {
            list.add(0, bean);
        }
        return list;
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<JinDianTiaoMaZhongDuanBean> clientList) {
        // A null list empties both lists, leaving the filter nothing to search. Otherwise both are
        // rebuilt from the same list, with the cached store in front.
        if (clientList == null) {
            displayList.clear();
            allList.clear();
        } else {
            List<JinDianTiaoMaZhongDuanBean> list = addCurrentStore(JinDianTiaoMaBaiFangCache.loadData(activity), clientList);
            displayList = new ArrayList<JinDianTiaoMaZhongDuanBean>(list);
            allList = new ArrayList<JinDianTiaoMaZhongDuanBean>(list);
        }
        notifyDataSetChanged();
    }

    public JinDianTiaoMaZhongDuanBean getBean(int position) {
        return displayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = ViewHolder.create(parent);
            v = holder.root;
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final JinDianTiaoMaZhongDuanBean bean = getBean(position);
        holder.nameText.setText(nullToEmpty(bean.getKhmc()));
        double jl = bean.getDistance();
        // Double.MAX_VALUE marks an unknown distance, and that branch leaves the unit label as the
        // recycled row had it. Above 1000 metres the distance is shown in kilometres: 2345.6 gives
        // "2.35" with "千米", while exactly 1000 gives "1000.00" with "米".
        if (jl == Double.MAX_VALUE) {
            holder.distanceText.setText("距离未知");
        } else if (jl > 1000) {
            holder.distanceText.setText(String.format("%.2f", jl / 1000));
            holder.unitText.setText("千米");
        } else {
            holder.distanceText.setText(String.format("%.2f", jl));
            holder.unitText.setText("米");
        }

        // Reapplied on every bind so a recycled row does not keep another store's continue style.
        holder.startButton.setText("开始活动");
        holder.startButton.setBackgroundResource(R.drawable.btn_khda_bf_stylea);
        holder.startButton.setTextColor(activity.getResources().getColor(R.color.khbf_btn_color));

        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showText(activity, "编辑");
            }
        });
        holder.visitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JinDianTiaoMaBfListByZhongDuanActivity.start(activity, shenQingItem, bean);
            }
        });

        updateButtonState(bean, holder);
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVisitIfAllowed(activity, bean);
            }
        });

        return v;
    }

    /**
     * Compares the row's zdid with the record's khid. Only the matching row gets "继续活动", white
     * text and the continue background.
     */
    private void updateButtonState(JinDianTiaoMaZhongDuanBean bean, ViewHolder holder) {
        JinDianTiaoMaBaiFangData data = JinDianTiaoMaBaiFangCache.loadData(activity);
        if (data == null) {
            return;
        }
        String khid = data.getKhid();
        if (TextUtils.isEmpty(khid)) {
            return;
        }
        if (bean.getZdid().equals(khid)) {
            holder.startButton.setText("继续活动");
            holder.startButton.setBackgroundResource(
                    R.drawable.btn_khbf_jxbf_style);
            holder.startButton.setTextColor(
                    activity.getResources().getColor(com.luck.picture.lib.R.color.white));
        }
    }

    /**
     * With no record, or a record with an empty khid, the start screen opens directly. When khid
     * is set, only the store with that zdid may open it, and other stores get a toast.
     */
    private void startVisitIfAllowed(Context context, JinDianTiaoMaZhongDuanBean bean) {
        JinDianTiaoMaBaiFangData data = JinDianTiaoMaBaiFangCache.loadData(context);
        if (data == null) {
            JinDianTiaoMaFangAnBfStartActivity.start(context, shenQingItem, bean);
            return;
        }
        String khid = data.getKhid();
        if (!TextUtils.isEmpty(khid)) {
            if (!bean.getZdid().equals(khid)) { //点击的不是活动中的客户
                ToastUtils.showText(context, "请先完成之前活动！");
                return;
            }
        }

        JinDianTiaoMaFangAnBfStartActivity.start(context, shenQingItem, bean);
    }

    /**
     * Created lazily and reused, so every search goes through one ClientFilter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ClientFilter();
        }
        return filter;
    }

    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    static class ViewHolder {
        private View root;
        private TextView nameText;
        private TextView editText;
        private View titleView;
        private TextView distanceText;
        private TextView unitText;
        private TextView visitButton;
        private Button startButton;

        /**
         * Inflates against the parent without attaching, so the item takes layout parameters from
         * the list, which adds the view itself.
         */
        public static ViewHolder create(ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.jin_dian_tiao_ma_ke_hu_list_item_layout,
                    parent, false);
            return new ViewHolder(root);
        }

        private ViewHolder(View root) {
            this.root = root;
            nameText = (TextView) root.findViewById(R.id.khmc_tv);
            editText = (TextView) root.findViewById(R.id.btn_edit);
            titleView = root.findViewById(R.id.title_view);
            distanceText = (TextView) root.findViewById(R.id.tv_distance);
            unitText = (TextView) root.findViewById(R.id.tv_jl_dw);
            visitButton = (TextView) root.findViewById(R.id.btn_khbf);
            startButton = (Button) root.findViewById(R.id.btn_kshd);
        }
    }

    class ClientFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null) {
                results.values = displayList;
                results.count = displayList.size();
                return results;
            }
            ArrayList<JinDianTiaoMaZhongDuanBean> newValues = new ArrayList<>();
            String keyWord = StringUtil.normalize(constraint.toString());
            for (JinDianTiaoMaZhongDuanBean bean : allList) {

                if (StringUtil.normalize(bean.getKhmc()).contains(keyWord)) {
                    newValues.add(bean);
                }

            }

            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            displayList = (List<JinDianTiaoMaZhongDuanBean>) results.values; // has the filtered values

            if (results.count > 0) {
                notifyDataSetChanged();  // notifies the data with new filtered values
            } else {
                notifyDataSetInvalidated();  // invalidates the data
            }
        }
    }
}
