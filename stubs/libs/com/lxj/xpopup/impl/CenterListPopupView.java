// Stand-in for XPopup (not served): a centred popup listing strings (built in code); a tapped row goes to the OnSelectListener and closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    CharSequence title;
    String[] data;
    int[] iconIds;
    private OnSelectListener selectListener;

    public CenterListPopupView(@NonNull Context context) {
        super(context);
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected View createImplView() {
        Context c = getContext();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad / 2, 0, pad / 2);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(c);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(pad, pad / 2, pad, pad / 2);
            root.addView(tvTitle);
        }
        LinearLayout list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        // Rows are plain TextViews with no checked-row mark, whereas XPopup's list popup uses a
        // RecyclerView and can tick a checked position with CheckView.
        for (int i = 0; data != null && i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(c);
            item.setText(data[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) selectListener.onSelect(position, data[position]);
                    if (popupInfo.autoDismiss) dismiss();
                }
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(list);
        root.addView(scroll);
        return root;
    }
}
