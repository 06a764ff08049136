/*
 * Looks up the views of one list row once in its constructor, including an avatar image, a check
 * box and a content container. It exposes them through getters so later binding code does not
 * search the view tree again. It holds no data, and its fields are never reassigned after
 * construction.
 */
package com.ixlevel.work.shichangfangan.bean;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class FangAnShenPiItemLayoutHolder {
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvBm;
    private TextView tvHah;
    private TextView tvJxsmc;
    private TextView tvDate;
    private TextView tvState;
    private TextView tvAddress;
    private TextView tvHdsjShow;
    private CheckBox checkBox;
    private LinearLayout ll_content;
    private TextView btn_bfjl;

    public TextView getBtn_bfjl() {
        return btn_bfjl;
    }

    public LinearLayout getLl_content() {
        return ll_content;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTvState() {
        return tvState;
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public TextView getTvHah() {
        return tvHah;
    }

    public TextView getTvAddress() {
        return tvAddress;
    }

    public ImageView getIvAvatar() {
        return ivAvatar;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvHdsjShow() {
        return tvHdsjShow;
    }

    public TextView getTvJxsmc() {
        return tvJxsmc;
    }

    public TextView getTvBm() {
        return tvBm;
    }

    /**
     * Each lookup returns null if the id is absent from the view's layout. It fails with
     * ClassCastException if the view found is not the field's type, for example a view under
     * check_box that is not a CheckBox.
     */
    public FangAnShenPiItemLayoutHolder(View view) {
        this.ivAvatar =  view.findViewById(R.id.iv_avatar);
        this.tvDate =  view.findViewById(R.id.tv_date);
        // This id comes from the com.hyphenate.easeui R class rather than the app's own.
        this.tvName =  view.findViewById(com.hyphenate.easeui.R.id.tv_name);
        this.tvBm =  view.findViewById(R.id.tv_bm);
        this.tvHah =  view.findViewById(R.id.tv_hah);
        this.tvJxsmc =  view.findViewById(R.id.tv_jxsmc);
        this.tvAddress =  view.findViewById(R.id.tv_address);
        this.tvHdsjShow =  view.findViewById(R.id.tv_hdsjShow);
        this.tvState =  view.findViewById(R.id.tv_state);
        this.checkBox =  view.findViewById(R.id.check_box);
        this.ll_content =  view.findViewById(R.id.ll_content);
        this.btn_bfjl =  view.findViewById(R.id.btn_bfjl);
    }
}
