// Stand-in for XPopup (not served): base of a popup's show/dismiss animation; the stand-in popups show without animating.
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
