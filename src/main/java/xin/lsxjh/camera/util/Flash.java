/*
 * Maps each flash mode to the matching android.hardware.Camera.Parameters flash-mode string,
 * stored once per constant and read back through getMode.
 */
package xin.lsxjh.camera.util;

import android.hardware.Camera;

/**
 * Flash modes, with the platform's parameter value for each.
 */
public enum Flash {
    OFF(Camera.Parameters.FLASH_MODE_OFF),
    ON(Camera.Parameters.FLASH_MODE_ON),
    AUTO(Camera.Parameters.FLASH_MODE_AUTO);

    private final String mode;

    Flash(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
