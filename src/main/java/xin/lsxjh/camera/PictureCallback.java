/*
 * CameraView calls this once per takePicture, and by then its preview has stopped.
 */
package xin.lsxjh.camera;

/**
 * Receives the JPEG bytes of a picture CameraView has taken.
 */
public interface PictureCallback {
    void onPictureTaken(byte[] picture);
}
