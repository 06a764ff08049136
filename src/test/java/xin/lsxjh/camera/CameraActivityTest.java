/*
 * Runs the capture screen on Robolectric's shadow camera with native graphics, so real JPEG bytes
 * are encoded and decoded. A back camera is registered and a solid blue 800x600 frame is handed to
 * the JPEG shadow. The surface callbacks are fired by hand to start the preview, and the test then
 * captures, confirms, and checks the result intent and the saved file. That file goes through
 * ImageCompressAddTimeWaterHandler, and the output is checked for size and for light pixels near
 * the bottom left. A second test shows the screen finishes at once when no camera is registered.
 */
package xin.lsxjh.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The capture screen on Robolectric's camera: capture, confirm, and the returned file is then
 * compressed and stamped with the time, as the form screens do with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.JpegShadowCamera.class)
public class CameraActivityTest {

    /** Robolectric's camera, handing back a real JPEG frame (its own hands back no bytes). */
    @Implements(Camera.class)
    public static class JpegShadowCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instance itself; the test must set it
         * before the capture button is clicked.
         */
        static byte[] frame;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Only the jpeg callback is invoked: the shutter and raw callbacks are ignored and the
            // camera argument is null.
            jpeg.onPictureTaken(frame, null);
        }
    }

    /**
     * Polls on the test thread: each round runs the main looper's queued tasks and then sleeps 10
     * ms so background work can post back, failing with the awaited thing's name after 10 seconds.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void takesPictureAndHandsBackCompressedWatermarkedFile() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers the back camera under id 0; with no CameraInfo at all the screen finishes, as
        // the second test shows.
        ShadowCamera.addCameraInfo(0, back);
        Bitmap scene = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(scene).drawColor(Color.rgb(20, 90, 160));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // These bytes are what every takePicture call hands to the screen.
        JpegShadowCamera.frame = jpeg.toByteArray();

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File shot = new File(dir, "shot.jpg");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("savePath", shot.getPath());
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, launch).setup();
        CameraActivity activity = controller.get();

        // The preview starts once its surface exists.
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.camera)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        // The fake holder does not create a surface on its own, so each registered callback is
        // told surfaceCreated here to start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        activity.findViewById(R.id.captureButton).performClick();
        // The confirm view shows once the picture callback has been handled; the looper runs
        // inside waitFor so that can happen.
        waitFor("the photo preview", () -> activity.findViewById(R.id.doneView).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(R.id.doneView).performClick();
        // Confirming saves the shot and sets the result before finishing, so isFinishing marks the
        // point where both can be checked.
        waitFor("the result", activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result echoes the savePath extra under path and reports the facing of the camera
        // used.
        assertEquals(shot.getPath(), result.getStringExtra("path"));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, result.getIntExtra("facing", -1));
        assertTrue(shot.length() > 0);

        File stamped = new File(dir, "stamped.jpg");
        // A one-element array lets the lambda write the answer; null means still waiting, and a
        // null path from the handler becomes an empty string so the wait still ends and the
        // assertion below fails.
        final String[] done = {null};
        new ImageCompressAddTimeWaterHandler.Builder(activity).setSourcePath(shot.getPath())
                .setTargetPath(stamped.getPath()).setAddTime(true)
                .setCallback(path -> done[0] = path == null ? "" : path).start();
        waitFor("the compressed file", () -> done[0] != null);

        assertEquals(stamped.getPath(), done[0]);
        // 100 * 1024 bytes is the 100 KB limit the compressed output must stay within.
        assertTrue(stamped.length() > 0 && stamped.length() <= 100 * 1024);
        Bitmap out = BitmapFactory.decodeFile(stamped.getPath());
        assertNotNull(out);
        // The time is drawn in white at the bottom left; the scene is plain blue.
        boolean stampedPixel = false;
        for (int x = 0; x < out.getWidth() / 2 && !stampedPixel; x++) {
            for (int y = out.getHeight() * 9 / 10; y < out.getHeight(); y++) {
                if (Color.red(out.getPixel(x, y)) > 150) {
                    stampedPixel = true;
                    break;
                }
            }
        }
        assertTrue("time watermark drawn", stampedPixel);
        assertNotEquals(0, out.getWidth());
    }

    @Test
    public void closesWithoutCrashOnADeviceWithNoCamera() {
        // Clears the camera registered by the other test, so the screen sees no camera at all.
        ShadowCamera.clearCameraInfo();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        // The test only passes if destroying a screen that never opened a camera throws nothing.
        controller.destroy();
    }
}
