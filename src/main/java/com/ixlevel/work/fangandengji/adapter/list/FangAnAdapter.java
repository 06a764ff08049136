/*
 * Binds FangAnDengJiListVo plans to rows inflated from fadj_item_layout, reusing rows through a
 * FangAnViewHolder stored as the view tag. setData replaces the list and appendData adds non-empty
 * batches, and both then notify the list. getView fills labelled text for each plan and colours
 * its state. It wires the row's operate control to an optional FangAnOperateListener, passing the
 * plan's faid when clicked.
 */
package com.ixlevel.work.fangandengji.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;

import java.util.ArrayList;
import java.util.List;

public class FangAnAdapter extends BaseAdapter {

    private List<FangAnDengJiListVo> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional callback for the operate control; while it is null, clicks are ignored.
     */
    private FangAnOperateListener operateListener;
    private boolean hideOperation=false;

    /**
     * Takes the list first and the context second, the reverse of the other adapters in this
     * package. A null list becomes an empty one.
     */
    public FangAnAdapter(List<FangAnDengJiListVo> list, Context context) {
        list = null == list ? new ArrayList<FangAnDengJiListVo>() : list;
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOperateListener(FangAnOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void appendData(List<FangAnDengJiListVo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<FangAnDengJiListVo> list) {
        list = null == list ? new ArrayList<FangAnDengJiListVo>() : list;
        this.list = list;
        notifyDataSetChanged();
    }

    public FangAnDengJiListVo getItemAt(int position) {
        return list.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FangAnViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fadj_item_layout, null);
            viewHolder = new FangAnViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FangAnViewHolder) convertView.getTag();
        }
        // The type line is set to GONE on every bind, so this adapter never shows the falx view.
        viewHolder.getFalxText().setVisibility(View.GONE);
        FangAnDengJiListVo vo = getItemAt(position);
        viewHolder.getFnmcText().setText("方案名："+vo.getFamc());
        viewHolder.getDateText().setText(vo.getLrsj());
        viewHolder.getJxsmcText().setText("经销商："+vo.getJxsmc());
        viewHolder.getCllxNameText().setText("陈列类型："+vo.getCllxNames());
        viewHolder.getHdsjShowText().setText("陈列时间："+vo.getHdsjShow());
        viewHolder.getAddressText().setText("城市："+vo.getCityName());
        viewHolder.getFahText().setText("方案号："+vo.getFah());
        String stateShow = vo.getStateShow();
        viewHolder.getSpztText().setText(stateShow);
        // Only the exact rejected literal turns the state red. Every other value, null included,
        // resets to color_999, which a recycled row needs so it does not keep the previous item's
        // colour.
        if ("驳回".equals(stateShow)){
            viewHolder.getSpztText().setTextColor(context.getResources().getColor(R.color.red));
        }else{
            viewHolder.getSpztText().setTextColor(context.getResources().getColor(R.color.color_999));
        }
        if (hideOperation){
            viewHolder.getZxwcButton().setVisibility(View.GONE);
        }
        viewHolder.getZxwcButton().setVisibility(View.GONE);
        // A new listener is attached on each bind, so a recycled row reports the faid of the item
        // now shown. vo is captured here, and the null check makes the click do nothing when no
        // listener is set.
        viewHolder.getZxwcButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null!=operateListener){
                    operateListener.onOperate(vo.getFaid());
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for a row's operate control; it receives the faid string of the item bound to that
     * row.
     */
    public interface FangAnOperateListener {
        void onOperate(String faid);
    }
}
