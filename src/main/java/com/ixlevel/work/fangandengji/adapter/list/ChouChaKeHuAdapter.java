/*
 * Binds ChouChaKeHuListVo items to rows inflated from du_dao_chou_cha_kehu_item_layout, reusing
 * rows through a ChouChaKeHuViewHolder kept as the view tag. setData replaces the list and
 * appendData adds non-empty batches, and both then redraw. getView writes name, count, date and
 * address text. It shows or hides a status badge depending on the item's zt value, and skips the
 * count line when hideClsl is set.
 */
package com.ixlevel.work.fangandengji.adapter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaKeHuListVo;

import java.util.ArrayList;
import java.util.List;

public class ChouChaKeHuAdapter extends BaseAdapter {

    private List<ChouChaKeHuListVo> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, getView hides the display-count view instead of filling it; it is false by
     * default.
     */
    private boolean hideClsl=false;

    public ChouChaKeHuAdapter(Context context, List<ChouChaKeHuListVo> list) {
        list = null == list ? new ArrayList<ChouChaKeHuListVo>() : list;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes effect only for rows bound afterwards, because no notifyDataSetChanged is called here.
     */
    public void setHideClsl(boolean hideClsl) {
        this.hideClsl = hideClsl;
    }

    public void appendData(List<ChouChaKeHuListVo> list){
        if (null==list||list.isEmpty()){
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null argument becomes an empty list, so getCount returns 0 and appendData always has a
     * list to add to.
     */
    public void setData(List<ChouChaKeHuListVo> list) {
        list = null == list ? new ArrayList<ChouChaKeHuListVo>() : list;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public ChouChaKeHuListVo getItemAt(int position) {
        return list.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChouChaKeHuViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.du_dao_chou_cha_kehu_item_layout, null);
            viewHolder = new ChouChaKeHuViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChouChaKeHuViewHolder) convertView.getTag();
        }
        ChouChaKeHuListVo vo = getItemAt(i);
        viewHolder.getKhmcText().setText(vo.getKhmc());
        if (hideClsl){
            viewHolder.getClmcText().setVisibility(View.GONE);
        }else{
            // String concatenation shows a null count as the text null after the label.
            viewHolder.getClmcText().setText("陈列数量："+vo.getClsl());
        }
        String zt=vo.getZt();
        // The badge shows only for a non-empty zt other than the normal literal, with the code
        // value ztac replaced by its display text and any other value shown as is. For zt null or
        // the normal literal, the text is cleared and the badge set to GONE, which a recycled row
        // needs so it does not keep a previous status.
        if (!TextUtils.isEmpty(zt)&&!"正常".equals(zt)){
            if ("ztac".equals(zt)){
                zt="可疑";
            }
            viewHolder.getStatusText().setVisibility(View.VISIBLE);
            viewHolder.getStatusText().setText(zt);
        }else{
            viewHolder.getStatusText().setText("");
            viewHolder.getStatusText().setVisibility(View.GONE);
        }
        viewHolder.getDateText().setText("陈列时间："+vo.getClsjShow2());
        viewHolder.getAddressText().setText("地址："+vo.getAddress());
        return convertView;
    }
}
