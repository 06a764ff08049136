/*
 * Lists DuDaoShenPiVo records in a ListView, one row per record. Each row shows labelled plan,
 * dealer, display-time, city and plan-number fields, the proposer's name and department, an avatar
 * and a coloured state. Avatars load asynchronously through the Universal Image Loader singleton,
 * using options built once in the constructor. Rows are recycled through a DuDaoShenPiHolder
 * stored in the view tag. setItems replaces and appendItems extends the backing list, each
 * followed by notifyDataSetChanged.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DuDaoShenPiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DuDaoShenPiVo> items;

    @Override
    public Object getItem(int position) {
        return getVoAt(position);
    }

    /**
     * A null list is swapped for an empty ArrayList. A given list is stored by reference, and
     * appendItems later grows it in place.
     */
    public DuDaoShenPiAdapter(Context context, List<DuDaoShenPiVo> items) {
        this.context = context;
        if (items == null) {
            items = new ArrayList<DuDaoShenPiVo>();
        }
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        // One options object is shared by every row. The same icon shows while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk, corners are rounded
        // with radius 50, and RGB_565 uses two bytes per pixel instead of four.
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(50))
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DuDaoShenPiVo getVoAt(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private DisplayImageOptions headOptions;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DuDaoShenPiHolder holder;
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.dudao_shenpi_item_layout, null);
            holder = new DuDaoShenPiHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DuDaoShenPiHolder) convertView.getTag();
        }
        DuDaoShenPiVo vo = getVoAt(position);
        holder.famcView.setText("方案名：" + vo.getFamc());
        holder.dateView.setText(vo.getFadjsj());
        holder.jxsNameView.setText("经销商：" + vo.getJxsmc());
        // The type field is hidden on every bind, so it never shows, whatever the record holds.
        holder.falxView.setVisibility(View.GONE);
        holder.cllxView.setText("陈列类型：" + vo.getCllxName());
        holder.hdsjView.setText("陈列时间：" + vo.getHdsjShow());
        holder.addressView.setText("城市：" + vo.getCityName());
        holder.fahNoView.setText("方案号：" + vo.getFah());
        holder.proposerView.setText(vo.getProposer());
        holder.deptView.setText(vo.getDept());
        String head = vo.getHead();
        // A non-empty head path is appended to a fixed server prefix. An empty one clears the
        // image to transparent, so a recycled row does not keep the previous row's avatar.
        if (!TextUtils.isEmpty(head)) {
            ImageLoader
                .getInstance()
                .displayImage(
                    "http://api.example:8089" + head, holder.avatarView, headOptions);
        } else {
            holder.avatarView.setImageResource(android.R.color.transparent);
        }
        // cllxView gets its text above but is hidden on every bind, so the display type is never
        // visible in this list.
        holder.cllxView.setVisibility(View.GONE);
        String status = vo.getStateShow();
        holder.stateView.setText(status);
        // Only the exact text "驳回" uses R.color.red. Every other value, null included, uses
        // color_999.
        if("驳回".equals(status)){
            holder.stateView.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.stateView.setTextColor(context.getResources().getColor(R.color.color_999));
        }
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its fields are
     * final and are found once per inflated row.
     */
    public class DuDaoShenPiHolder {

        public final View itemView;
        public final TextView famcView;
        public final TextView dateView;
        public final TextView jxsNameView;
        public final TextView falxView;
        public final TextView splcView;
        public final TextView cllxView;
        public final TextView hdsjView;
        public final TextView addressView;
        public final TextView stateView;
        public final TextView fahNoView;
        public final TextView proposerView;
        public final TextView deptView;
        public final ImageView avatarView;

        public DuDaoShenPiHolder(View itemView) {
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            // Looked up with the id from the easeui library's R class, so the row layout must
            // declare that id or proposerView is null.
            proposerView = (TextView) itemView.findViewById(com.hyphenate.easeui.R.id.tv_name);
            fahNoView = (TextView) itemView.findViewById(R.id.tv_fnh);
            deptView = (TextView) itemView.findViewById(R.id.tv_dept);
            famcView = (TextView) itemView.findViewById(R.id.tv_fnmc);
            jxsNameView = (TextView) itemView.findViewById(R.id.tv_jxsmc);
            falxView = (TextView) itemView.findViewById(R.id.tv_falx);
            cllxView = (TextView) itemView.findViewById(R.id.tv_cllxName);
            splcView = (TextView) itemView.findViewById(R.id.tv_splc);
            hdsjView = (TextView) itemView.findViewById(R.id.tv_hdsjShow);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            this.itemView = itemView;

        }
    }

    /**
     * Null becomes an empty list. The new list replaces the old one outright and the view is told
     * to redraw.
     */
    public void setItems(List<DuDaoShenPiVo> items) {
        if (items == null) {
            items = new ArrayList<DuDaoShenPiVo>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns without a refresh. Otherwise the new items are added to the
     * stored list in place, so that list must be modifiable.
     */
    public void appendItems(List<DuDaoShenPiVo> subItems) {
        if (subItems == null || subItems.isEmpty()) {
            return;
        }
        this.items.addAll(subItems);
        notifyDataSetChanged();
    }
}
