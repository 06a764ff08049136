// Stand-in for XPopup (not served): a centred popup; inflates getImplLayoutId() (or the view an impl builds in code) on a white rounded card, 80% of the screen wide unless maxWidth says otherwise.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /**
     * Neither field is ever read in this stub; in XPopup, a non-zero bindLayoutId replaces the
     * layout that the impl popups use by default.
     */
    protected int bindLayoutId;
    protected int bindItemLayoutId;
    protected View contentView;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        addView(centerPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (centerPopupContainer.getChildCount() == 0) {
            contentView = getImplLayoutId() != 0
                    ? LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false)
                    : createImplView();
            if (contentView == null) {
                return;
            }
            if (contentView.getBackground() == null) {
                GradientDrawable card = new GradientDrawable();
                card.setColor(Color.WHITE);
                card.setCornerRadius(15 * getResources().getDisplayMetrics().density);
                contentView.setBackground(card);
            }
            centerPopupContainer.addView(contentView);
        }
    }

    /** The content of a popup that has no layout file: the impl popups build theirs in code. */
    protected View createImplView() {
        return null;
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (getResources().getDisplayMetrics().widthPixels * 0.8f)
                : popupInfo.maxWidth;
    }
}
