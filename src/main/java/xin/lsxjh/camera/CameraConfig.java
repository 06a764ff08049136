/*
 * A process-wide value shared by every CameraView; it is read whenever sizes are chosen, so a
 * change applies at the next start.
 */
package xin.lsxjh.camera;

/**
 * Preview ratio (long side / short side) that CameraView picks its preview and picture sizes by.
 */
public class CameraConfig {
    private static float ratio = 4f / 3f;

    public static void setRatio(float value) {
        // Zero or negative values are ignored, and the previous ratio stays.
        if (value > 0) {
            ratio = value;
        }
    }

    public static float getRatio() {
        return ratio;
    }
}
