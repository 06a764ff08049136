/*
 * Feeds a ListView with ChouChaListItemVo rows, each showing a date, a name, labelled dealer,
 * leader and number fields, and a status. setItems replaces the backing list and appendItems
 * extends it, and both refresh the view. Rows are recycled through a ChouChaHolder kept in the
 * view tag. The status is rendered from HTML, so its colour can change per row.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaListItemVo;

import java.util.ArrayList;
import java.util.List;

public class ChouChaAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<ChouChaListItemVo> items;

    @Override
    public Object getItem(int position) {
        return getVoAt(position);
    }

    /**
     * A null list becomes an empty ArrayList, so getCount never sees null. A non-null list is
     * stored as given, not copied.
     */
    public ChouChaAdapter(Context context,List<ChouChaListItemVo> items){
        this.context = context;
        if(items == null){
            items = new ArrayList<ChouChaListItemVo>();
        }
        this.items = items;
        inflater= LayoutInflater.from(context);
    }

    /**
     * Adds to the stored list in place, so the list last passed to the constructor or to setItems
     * must be modifiable. Null or empty input returns without a refresh.
     */
    public void appendItems(List<ChouChaListItemVo> items){
        if(items == null || items.isEmpty()){
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list outright, with null becoming an empty list, then redraws.
     */
    public void setItems(List<ChouChaListItemVo> items){
        if(items == null){
            items = new ArrayList<ChouChaListItemVo>();
        }
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    public ChouChaListItemVo getVoAt(int position){
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChouChaHolder holder ;
        if(convertView==null){
            convertView =inflater.inflate(R.layout.du_dao_chou_cha_item_layout, null);
            holder = new ChouChaHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChouChaHolder)convertView.getTag();
        }
        ChouChaListItemVo vo = getVoAt(position);
        holder.getDateView().setText(vo.getLrsj());
        holder.getFanNameView().setText(vo.getFamc());
        holder.getJxsNameView().setText("经销商："+vo.getJxsmc());
        holder.getProjectLeaderView().setText("项目负责人："+vo.getXmfzr());
        holder.getFahView().setText("方案号："+vo.getFah());
        String status = vo.getStateShow();
        // Example: status "驳回" yields "状态：<font color='#CD0000'>驳回</font>". Any other value gets
        // #666666 instead.
        if("驳回".equals(status)){
            holder.getStatusView().setText(toHtml(String
                    .format("状态：<font color='#CD0000'>%s</font>", status)));
        }else{
            holder.getStatusView().setText(toHtml(String
                    .format("状态：<font color='#666666'>%s</font>", status)));
        }
        return convertView;
    }


    @SuppressWarnings("deprecation")
    public CharSequence toHtml(String _text) {
        if (Build.VERSION.SDK_INT >= 24) {// for Android7.0
            return Html.fromHtml(_text, Html.FROM_HTML_MODE_LEGACY);
        } else {// for old version
            return Html.fromHtml(_text);
        }
    }
}
