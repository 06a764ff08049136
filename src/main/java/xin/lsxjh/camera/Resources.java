/*
 * Collects the app's generated R values for the camera screen into nested holders, so the camera
 * package names its layout, views and flash icons through one place.
 */
package xin.lsxjh.camera;

import com.ixlevel.jiuheproject.R;

/**
 * The camera screen's resources: Resources.Ids.xx is R.id.xx, and so on.
 */
final class Resources {
    /**
     * Private, so the holder is never instantiated.
     */
    private Resources() {
    }

    static final class Layouts {
        static final int camera_layout = R.layout.camera_layout;
    }

    static final class Ids {
        static final int camera = R.id.camera;
        static final int photo = R.id.photo;
        static final int flashView = R.id.flashView;
        static final int switchCamera = R.id.switchCamera;
        static final int clearView = R.id.clearView;
        static final int captureButton = R.id.captureButton;
        static final int doneView = R.id.doneView;
        static final int layout = R.id.layout;
    }

    static final class Drawables {
        /**
         * One icon per flash state: auto, off and on.
         */
        static final int ic_flash_auto_white_24dp = R.drawable.ic_flash_auto_white_24dp;
        static final int ic_flash_off_white_24dp = R.drawable.ic_flash_off_white_24dp;
        static final int ic_flash_on_white_24dp = R.drawable.ic_flash_on_white_24dp;
    }
}
