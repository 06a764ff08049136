// Stand-in for XPopup (not served): the life-cycle callback that BasePopupView calls as it is created, shown and dismissed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /**
     * @return true when the back press is handled here and the popup must stay
     */
    boolean onBackPressed(BasePopupView popupView);

    /**
     * Neither onKeyBoardStateChanged nor onDrag is ever called by this stub's popups, unlike
     * XPopup.
     */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    void onClickOutside(BasePopupView popupView);
}
