/*
 * The three outcomes a gesture can have: nothing, zooming, or focusing with a marker.
 */
package xin.lsxjh.camera.util;

/**
 * What a Gesture does on the preview.
 */
public enum GestureAction {
    NONE, ZOOM, FOCUS_WITH_MARKER
}
