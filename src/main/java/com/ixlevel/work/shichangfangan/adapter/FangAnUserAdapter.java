/*
 * Backs a checkbox list of users. Each row shows a name, a department line, a rounded avatar
 * loaded through Universal Image Loader, and a checkbox that is ticked when the user's login name
 * is in the selection map. Callers change the selection with toggleSelection, which does not call
 * notifyDataSetChanged, so they must refresh the list themselves. setUsers replaces the user list
 * and appendUsers extends it; selections survive both because they are keyed by login name, not by
 * position.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.FangAnUserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 方案用户适配器
 *
 */
public class FangAnUserAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FangAnUserBean> users;
    /**
     * Selection is keyed by login name, so two beans with the same login name share one entry and
     * one checked state.
     */
    private HashMap<String, FangAnUserBean> selectedUsers = new HashMap<>();
    private Context context; 
     private DisplayImageOptions options;
     
    public FangAnUserAdapter(Context context, List<FangAnUserBean> users) {this.context = context;
        inflater = LayoutInflater.from(context);
        if (users == null) {
            users = new ArrayList<>();
        }
        this.users = users;

        // Built once and shared by every row: the default avatar shows while loading, for an empty
        // URI and on failure, and images are cached in memory and on disk with 10-pixel rounded
        // corners in RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Adds the bean if its login name is absent and removes it otherwise, so two calls with the
     * same user restore the earlier state; a null bean is ignored.
     */
    public void toggleSelection(FangAnUserBean bean) {
        if (bean == null) {
            return;
        }

        String key = bean.getUserLoginName();
        if (selectedUsers.containsKey(key)) {
            selectedUsers.remove(key);
        } else {
            selectedUsers.put(key, bean);
        }
    }

    public int getSelectedCount() {
        return selectedUsers.size();
    }

    /**
     * Returns a fresh list, so callers can modify it without touching the map; its order follows
     * HashMap iteration, not list position.
     */
    public List<FangAnUserBean> getSelectedUsers() {
        return new ArrayList<FangAnUserBean>(selectedUsers.values());
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    public FangAnUserBean getUserAt(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views cached in a ViewHolder only when no recycled
        // convertView is supplied.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_contact_with_checkbox, null);
              holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
              holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.signature = (TextView)convertView.findViewById(com.hyphenate.easeui.R.id.signature);
            holder.checkBox = (CheckBox) convertView.findViewById(com.hyphenate.easeui.R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

         // 绑定数据
        FangAnUserBean bean = getUserAt(position);
         holder.name.setText(bean.getUserName());

        holder.signature.setText(bean.getUserDep()!=null?bean.getUserDep():"");
        holder.signature.setVisibility(View.VISIBLE);

        // Reset to the default first, so a recycled row never shows the previous user's avatar
        // while this one loads or when this user has no avatar path.
        holder.avatar.setImageResource(R.drawable.default_avatar);
         String userHend1 = bean.getUserHend();
          if (!TextUtils.isEmpty(userHend1)) {
              // The stored avatar path is appended to a fixed server base; no request is made for
              // an empty path.
              String url= "http://photos.example:8089"+userHend1;
              ImageLoader.getInstance().displayImage(url,holder.avatar, options);
          }

        // The checked state is set from the selection map on every bind, because a recycled
        // checkbox may still hold another row's state.
        if (selectedUsers.containsKey(bean.getUserLoginName())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

     private static class ViewHolder {
         ImageView avatar;
         TextView name;
         TextView signature;
         CheckBox checkBox;
     }
    public void setUsers(List<FangAnUserBean> users) {
        if (users == null) {
            users = new ArrayList<>();
        }

        this.users = users;
        notifyDataSetChanged();
    }
    

    /**
     * Adds into the current list object, which may be the same object the caller passed to the
     * constructor or to setUsers.
     */
    public void appendUsers(List<FangAnUserBean> appendUsers) {
        this.users.addAll(appendUsers);

        notifyDataSetChanged();
    }

   
}
