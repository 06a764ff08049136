/*
 * Always called on the main thread, through ImageProcessor's Handler.
 */
package xin.lsxjh.camera;

/**
 * Told when ImageProcessor.saveToFile has finished; exception is null on success.
 */
public interface SaveCallback {
    void onSaved(Exception exception);
}
