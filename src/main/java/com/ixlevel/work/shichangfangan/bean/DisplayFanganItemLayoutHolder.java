/*
 * Looks up the views of one list row a single time in its constructor and hands them out through
 * getters, so later binding code reaches them without searching the view tree again. The holder
 * keeps no data of its own, and its fields are never reassigned after construction.
 */
package com.ixlevel.work.shichangfangan.bean;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class DisplayFanganItemLayoutHolder {
    private TextView tvFnno;
    private TextView tvDate;
    private TextView tvJxsmc;
    private TextView tvHdmc;
    private TextView tvHdsjShow;
    private TextView tvAddress;
    private TextView tvState;
    private TextView tvType;
    private TextView tvName;
    private TextView tvDept;
    private TextView btn_khbf;
    private TextView btn_khbj;
    private LinearLayout ll_bf;
    private LinearLayout llUser;

    /**
     * tv_share is declared below this getter but is an ordinary field, assigned in the constructor
     * like the others.
     */
    public TextView getTv_share() {
        return tv_share;
    }

    private TextView tv_share;


    public LinearLayout getLl_bf() {
        return ll_bf;
    }

    public TextView getBtn_khbf() {
        return btn_khbf;
    }

    public TextView getBtn_khbj() {
        return btn_khbj;
    }

    public LinearLayout getLlUser() {
        return llUser;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvDept() {
        return tvDept;
    }

    public TextView getTvType() {
        return tvType;
    }

    public TextView getTvFnno() {
        return tvFnno;
    }

    public TextView getTvAddress() {
        return tvAddress;
    }

    public TextView getTvHdmc() {
        return tvHdmc;
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public TextView getTvJxsmc() {
        return tvJxsmc;
    }

    public TextView getTvHdsjShow() {
        return tvHdsjShow;
    }

    public TextView getTvState() {
        return tvState;
    }

    /**
     * Each findViewById call returns null when the id is absent from the given view's layout. The
     * assignment fails with ClassCastException if the view found is not the field's widget type,
     * so the row layout must hold each id with a matching type.
     */
    public DisplayFanganItemLayoutHolder(View view) {
        this.tvFnno = view.findViewById(R.id.tv_fnno);
        this.tvDate = view.findViewById(R.id.tv_date);
        this.tvJxsmc = view.findViewById(R.id.tv_jxsmc);
        this.tvHdmc = view.findViewById(R.id.tv_hdmc);
        this.tvHdsjShow = view.findViewById(R.id.tv_hdsjShow);
        this.tvAddress = view.findViewById(R.id.tv_address);
        this.tvState = view.findViewById(R.id.tv_state);
        this.tvType = view.findViewById(R.id.tv_type);
        this.llUser = view.findViewById(R.id.ll_user);
        // Unlike the other ids, this one comes from the R class of the com.hyphenate.easeui
        // package, so the row's name view must use that id.
        this.tvName = view.findViewById(com.hyphenate.easeui.R.id.tv_name);
        this.tvDept = view.findViewById(R.id.tv_dept);
        this.ll_bf = view.findViewById(R.id.ll_bf);
        this.btn_khbf = view.findViewById(R.id.btn_khbf);
        this.btn_khbj = view.findViewById(R.id.btn_khbj);
        this.tv_share = view.findViewById(R.id.tv_share);
    }
}
