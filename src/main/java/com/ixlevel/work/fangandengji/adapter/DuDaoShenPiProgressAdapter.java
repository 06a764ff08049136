/*
 * Shows the approval steps of one request in a ListView, one StateInfoBean per row. Each row has
 * the approver's avatar, name and state, a state icon, a comment or waiting text, a time and an
 * optional signature image. Raw state codes are first mapped to display text, and that text then
 * picks the icon, the comment line and whether the time shows. Two image-loader option sets are
 * built once, one rounded for avatars and one unrounded for signatures. setItems swaps the whole
 * list and redraws.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiProgressVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DuDaoShenPiProgressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DuDaoShenPiProgressVo.StateInfoBean> items;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions signatureOptions;

    @Override
    public Object getItem(int position) {
        return getBeanAt(position);
    }

    /**
     * A null list becomes an empty ArrayList. Otherwise the caller's list is stored as given.
     */
    public DuDaoShenPiProgressAdapter(Context context, List<DuDaoShenPiProgressVo.StateInfoBean> items){
        this.context = context;
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(50))
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Uses the same placeholders, caching and scaling as headOptions but no rounded displayer,
        // so signatures are drawn with their corners intact.
        signatureOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DuDaoShenPiProgressVo.StateInfoBean getBeanAt(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShenPiProgressHolder holder;
        // A view is reused only if it also carries a tag. An untagged view is replaced by a
        // freshly inflated one, so the holder is never null.
        if (convertView != null&&convertView.getTag()!=null) {
            holder = (ShenPiProgressHolder) convertView.getTag();
        } else {
            holder = new ShenPiProgressHolder();
            convertView = inflater.inflate(R.layout.shenqing_shenpi_item_layout, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.nameView = (TextView) convertView.findViewById(com.hyphenate.easeui.R.id.tv_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.signatureView = (ImageView)convertView.findViewById(R.id.iv_qm);
            convertView.setTag(holder);
        }
        DuDaoShenPiProgressVo.StateInfoBean bean = getBeanAt(position);
        String status = bean.getState();
        // Maps the three known codes to display text, and any other value, such as "处理中", passes
        // through unchanged. Example: "rejected" becomes "拒绝".
        if("passed".equals(status)){
            status = "批准";
        }else if("untreated".equals(status)){
            status ="未处理";
        }else if("rejected".equals(status)){
            status = "拒绝";
        }

        Drawable drawable;
        // Approved rows show the offer and the time. Pending rows show "等待处理" and hide the date
        // with INVISIBLE, which keeps its space. Every other state, rejected or unknown, shows the
        // offer, the time and the bohuei icon. Example: "untreated" maps to "未处理" and takes the
        // pending branch.
        if("批准".equals(status)||"passed".equals(status)){
            drawable = context.getResources().getDrawable(R.drawable.pizhun_icon);
            holder.contentView.setText("审批建议：" + bean.getOffer());
            // Concatenating with "" hands setText a String whatever type getTime returns.
            holder.dateView.setText("" + bean.getTime());
            holder.dateView.setVisibility(View.VISIBLE);
        }else if("未处理".equals(status)||"untreated".equals(status)||"处理中".equals(status)){
            holder.contentView.setText("等待处理");
            holder.dateView.setVisibility(View.INVISIBLE);
            drawable = context.getResources().getDrawable(R.drawable.progress_icon);
        }else{
            holder.contentView.setText("审批建议：" + bean.getOffer());
            holder.dateView.setText("" + bean.getTime());
            drawable = context.getResources().getDrawable(R.drawable.bohuei_icon);
            holder.dateView.setVisibility(View.VISIBLE);
        }
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // its minimum size first. Without them the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(drawable,null,null,null);
        // The name is followed by two spaces and the display state, for example "批准" for a
        // "passed" code.
        holder.nameView.setText(bean.getUserName()+"  "+status);
        String head = bean.getHead();
        // An empty head clears the avatar to transparent, so a recycled row does not keep an
        // earlier approver's picture.
        if (!TextUtils.isEmpty(head)) {
            ImageLoader
                .getInstance()
                .displayImage(
                    "http://api.example:8089" + head,
                                    holder.avatarView, headOptions);
        } else {
            holder.avatarView.setImageResource(android.R.color.transparent);
        }
        String signature = bean.getSignature();
        // The signature view is GONE when there is no path and is set VISIBLE again otherwise,
        // because a recycled row may have hidden it. The signature path is joined to the prefix
        // with a '/', while the head path is appended directly.
        if(TextUtils.isEmpty(signature)){
            holder.signatureView.setVisibility(View.GONE);
        }else{
            holder.signatureView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("http://api.example:8089/"+ signature, holder.signatureView,signatureOptions);
        }
        return convertView;
    }

    private static class ShenPiProgressHolder{
        public TextView contentView;
        public TextView dateView;
        public TextView nameView;
        public ImageView avatarView;
        public ImageView signatureView;
    }

    /**
     * Replaces the list outright, with null becoming an empty list, then redraws.
     */
    public void setItems(List<DuDaoShenPiProgressVo.StateInfoBean> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        notifyDataSetChanged();
    }
}
