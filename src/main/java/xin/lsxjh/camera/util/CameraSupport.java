/*
 * Answers through the static queries of android.hardware.Camera and never opens a camera; cameraId
 * gives the id that CameraView opens.
 */
package xin.lsxjh.camera.util;

import android.content.Context;
import android.hardware.Camera;

/**
 * Whether the device has a camera, or one facing a given way.
 */
public class CameraSupport {

    /**
     * The context is unused; only the platform's camera count matters.
     */
    public static boolean hasCamera(Context context) {
        return Camera.getNumberOfCameras() > 0;
    }

    public static boolean hasCamera(Context context, Facing facing) {
        return cameraId(facing) >= 0;
    }

    /**
     * The platform id of the first camera facing that way, or -1.
     */
    public static int cameraId(Facing facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids run from 0 to the count minus one; one CameraInfo is reused for every query.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing.getValue()) {
                return i;
            }
        }
        return -1;
    }
}
