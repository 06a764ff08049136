/*
 * Names the three preview touch gestures: pinch, tap and vertical scroll.
 */
package xin.lsxjh.camera.util;

/**
 * Touch gestures on the preview that can be given a GestureAction.
 */
public enum Gesture {
    PINCH, TAP, SCROLL_VERTICAL
}
