/*
 * Ties each camera direction to the platform's CameraInfo facing constant, which CameraSupport
 * compares against; value and getValue return the same number.
 */
package xin.lsxjh.camera.util;

import android.hardware.Camera;

/**
 * Which camera takes the picture; the value is the platform's CameraInfo facing.
 */
public enum Facing {
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

    public static final Facing DEFAULT = BACK;

    private final int value;

    Facing(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public int getValue() {
        return value;
    }
}
