/*
 * Holds the name text and the selection icon of one RecyclerView row. It either inflates the row
 * layout itself or wraps a view the caller already built.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.jiuheproject.R;

public class ChenLieHolder extends RecyclerView.ViewHolder {

    public TextView getPnameView() {
        return pnameView;
    }

    private TextView pnameView;

    public ImageView getSelectedIcon() {
        return selectedIcon;
    }

    private ImageView selectedIcon;

    public ChenLieHolder(LayoutInflater layoutInflater,
                         ViewGroup viewGroup){
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's params are resolved against it.
        this(layoutInflater.inflate(R.layout.dudao_chenlie_item_layout,viewGroup,false));
    }

    public ChenLieHolder(View layoutInflater) {
        super(layoutInflater);
        selectedIcon = (ImageView)layoutInflater.findViewById(R.id.iv_sale_selected);
        pnameView = (TextView)layoutInflater.findViewById(R.id.tv_pname);
    }
}
