/*
 * Binds FadjDetail records to rows of fadj_item_layout, each showing plan name, entry time,
 * dealer, display type, display time, city and an execution-state label. getView reuses rows
 * through a ViewHolder kept in each view's tag, colours the state through setStateText, and shows
 * the complete button according to the state and the hideActionButton flag. A click on that button
 * goes to the OnActionListener with the row's record and position.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.FadjDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案登记详情
 * 该类已废弃
 */
@Deprecated
public class FadjDetailAdapter extends BaseAdapter {

    /**
     * When true, the complete button stays hidden on every row whatever the state; it takes effect
     * at the next bind, because this setter does not refresh the list.
     */
    private boolean hideActionButton = false;
    /**
     * Never null: the constructor and setDetails swap a null argument for an empty list, so
     * getCount returns 0 instead of throwing.
     */
    private List<FadjDetail> details;
    private LayoutInflater inflater;
    private OnActionListener listener;
    private Context context;

    public FadjDetailAdapter(List<FadjDetail> list, Context context) {
        // The caller's list is held directly, so addDetails later appends into that same list
        // object.
        details = list == null ? new ArrayList<FadjDetail>() : list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setHideActionButton(boolean hideActionButton) {
        this.hideActionButton = hideActionButton;
    }

    public void setDetails(List<FadjDetail> details) {
        this.details = details == null ? new ArrayList<FadjDetail>() : details;
        notifyDataSetChanged();
    }

    public void addDetails(List<FadjDetail> details) {
        // Null or empty batches return early, so no refresh is triggered for them.
        if (details == null || details.isEmpty()) return;
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    public FadjDetail getDetail(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; the new row gets a ViewHolder
        // stored in its tag, so later rebinds skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fadj_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FadjDetail detail = getDetail(position);

        holder.planName.setText("方案名：" + detail.getFamc());
        holder.dateText.setText(detail.getLrsj());
        holder.dealerName.setText("经销商：" + detail.getJxsmc());
        // The plan-type line and the approval area are hidden on each bind, because a recycled row
        // keeps whatever visibility it last had.
        holder.planTypeText.setVisibility(View.GONE);
        holder.handleTypeText.setText("陈列类型：" + detail.getCllxName());
        holder.handleTimeText.setText("陈列时间：" + detail.getHdsjShow());
        holder.cityText.setText("城市：" + detail.getCityName());

        //执行状态
        setStateText(holder.stateText, detail.getZxzt());
        //审批状态
        holder.approvalLayout.setVisibility(View.GONE);

        //执行完成按钮
        if ("0".equals(detail.getZxzt())) {
            // State "0" (executing) and state "2" (partially executed) show the button, and every
            // other state hides it. The string literal's equals is called, so a null state hides
            // the button without throwing.
            holder.completeButton.setVisibility(View.VISIBLE);
        } else if ("2".equals(detail.getZxzt())) {
            holder.completeButton.setVisibility(View.VISIBLE);
        } else {
            holder.completeButton.setVisibility(View.GONE);
        }
        // This check runs after the state check, so the flag overrides it; for example, state "0"
        // with the flag set ends up hidden.
        if (hideActionButton) {
            holder.completeButton.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled row reports the record and
        // position it shows now, not the ones it was created for.
        holder.completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener registered
                // after binding still gets clicks; with none set, the click does nothing.
                if (listener != null) listener.onAction(detail, position);
            }
        });

        return convertView;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Maps "0" to 执行中 (executing), "1" to 执行完成 (completed) in the lv colour, "2" to 部分执行
     * (partially executed), and anything else, null included, to 未知 (unknown). Every case except
     * "1" uses color_999.
     */
    private void setStateText(TextView textView, String state) {
        if ("0".equals(state)) {
            textView.setText("执行中");
            textView.setTextColor(context.getResources().getColor(R.color.color_999));
        } else if ("1".equals(state)) {
            textView.setText("执行完成");
            textView.setTextColor(context.getResources().getColor(R.color.lv));
        } else if ("2".equals(state)) {
            textView.setText("部分执行");
            textView.setTextColor(context.getResources().getColor(R.color.color_999));
        } else {
            textView.setText("未知");
            textView.setTextColor(context.getResources().getColor(R.color.color_999));
        }
    }

    public interface OnActionListener {
        public void onAction(FadjDetail detail, int position);
    }

    /**
     * Caches the row's views, looked up once by id from the inflated row.
     */
    public class ViewHolder {
        public final TextView planName;
        public final TextView dateText;
        public final TextView dealerName;
        public final TextView planTypeText;
        public final TextView handleTypeText;
        public final TextView handleTimeText;
        public final TextView cityText;
        public final TextView stateText;
        public final LinearLayout completeButton;
        public LinearLayout approvalLayout;
        public final View rootView;

        public ViewHolder(View root) {
            planName = (TextView) root.findViewById(R.id.tv_fnmc);
            dateText = (TextView) root.findViewById(R.id.tv_date);
            dealerName = (TextView) root.findViewById(R.id.tv_jxsmc);
            planTypeText = (TextView) root.findViewById(R.id.tv_falx);
            completeButton = (LinearLayout) root.findViewById(R.id.btn_zxwc);
            handleTypeText = (TextView) root.findViewById(R.id.tv_cllxName);
            handleTimeText = (TextView) root.findViewById(R.id.tv_hdsjShow);
            cityText = (TextView) root.findViewById(R.id.tv_address);
            stateText = (TextView) root.findViewById(R.id.tv_state);
            approvalLayout = (LinearLayout) root.findViewById(R.id.ll_spzt);

            rootView = root;
        }
    }
}
