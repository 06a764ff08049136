/*
 * Shows a live camera preview in a SurfaceView child and handles pictures, flash, switching
 * between front and back cameras, pinch or vertical-drag zoom, and tap-to-focus with a square
 * marker. start opens the camera and stop releases it. The preview begins only once a camera is
 * open and the surface exists, whichever of start and surfaceCreated comes second. The previewing
 * and capturing flags track the camera's state, so takePicture, focusAt and stop only make calls
 * the camera accepts at that moment. Gestures look up their action in gestureActions, so an
 * unmapped gesture does nothing.
 */
package xin.lsxjh.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import xin.lsxjh.camera.util.CameraSupport;
import xin.lsxjh.camera.util.Facing;
import xin.lsxjh.camera.util.Flash;
import xin.lsxjh.camera.util.Gesture;
import xin.lsxjh.camera.util.GestureAction;

/**
 * Camera preview on a SurfaceView, through android.hardware.Camera. start opens the camera and
 * shows the preview once the surface exists; takePicture hands the JPEG to the PictureCallback.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final View focusMarker;
    /**
     * Non-null only between start and stop; every method that uses the camera checks it first.
     */
    private Camera camera;
    /**
     * Set by the surface callbacks; start reads it to decide whether the preview can begin now.
     */
    private boolean surfaceReady;
    /**
     * Cleared by stop, by surfaceDestroyed and after a picture, because the camera stops its own
     * preview when it captures.
     */
    private boolean previewing;
    /**
     * Blocks a second takePicture until the JPEG callback has run.
     */
    private boolean capturing;
    /**
     * Degrees the preview is rotated by; focusAt reuses it to map taps onto the sensor.
     */
    private int displayOrientation;
    /**
     * The fraction of a zoom step left over from earlier gesture events, so small pinches add up
     * instead of being truncated to nothing.
     */
    private float zoomCarry;
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.AUTO;
    private PictureCallback pictureCallback;
    /**
     * Empty until setGestureAction is called, so taps, pinches and drags do nothing by default.
     */
    private final Map<Gesture, GestureAction> gestureActions = new EnumMap<>(Gesture.class);
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);

        // The marker's side is 64 dp and its border is size/32+1 pixels, e.g. 128 px with a 5 px
        // border at density 2.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(size / 32 + 1, Color.WHITE);
        focusMarker = new View(context);
        focusMarker.setBackground(frame);
        // Hidden until a tap; focusAt shows it and the autofocus callback hides it again.
        focusMarker.setVisibility(INVISIBLE);
        addView(focusMarker, new LayoutParams(size, size));

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (gestureActions.get(Gesture.PINCH) == GestureAction.ZOOM) {
                    // getScaleFactor is the change since the last event, so 1.05 zooms by 5% of
                    // the maximum zoom.
                    zoomBy(detector.getScaleFactor() - 1f);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureActions.get(Gesture.TAP) == GestureAction.FOCUS_WITH_MARKER) {
                    focusAt(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only mostly vertical drags zoom; the height check avoids dividing by zero before
                // layout.
                if (gestureActions.get(Gesture.SCROLL_VERTICAL) == GestureAction.ZOOM
                        && Math.abs(distanceY) > Math.abs(distanceX) && getHeight() > 0) {
                    // distanceY is positive when the finger moves up, so dragging up zooms in, and
                    // a drag across the whole height spans the full zoom range.
                    zoomBy(distanceY / getHeight());
                }
                return true;
            }
        });
    }

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    public void setGestureAction(Gesture gesture, GestureAction action) {
        gestureActions.put(gesture, action);
    }

    public Facing getFacing() {
        return facing;
    }

    /**
     * Reopens the camera when it is running.
     */
    public void setFacing(Facing facing) {
        // Stored even while the camera is closed, so the next start opens the chosen camera.
        this.facing = facing;
        if (camera != null) {
            // The other camera needs its own open, so the running one is released first.
            stop();
            start();
        }
    }

    public void switchCamera() {
        Facing other = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        // Does nothing on a device with cameras facing only one way.
        if (CameraSupport.hasCamera(getContext(), other)) {
            setFacing(other);
        }
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            // Parameters are read, changed and written back whole; a mode the camera does not list
            // leaves the current flash mode as it was.
            applyFlash(params);
            camera.setParameters(params);
        }
    }

    public void start() {
        // A second start keeps the open camera; stop has to come first to reopen.
        if (camera != null) {
            return;
        }
        int id = CameraSupport.cameraId(facing);
        if (id < 0) {
            // No camera faces that way, so the view stays empty.
            return;
        }
        // Camera.open throws a RuntimeException if the camera is busy or cannot be opened, and
        // start does not catch it.
        camera = Camera.open(id);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        // Portrait screen: the preview and the saved JPEG are turned upright.
        displayOrientation = facing == Facing.FRONT ? (360 - info.orientation) % 360 : info.orientation;
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters params = camera.getParameters();
        // Makes the saved JPEG come out rotated by the sensor angle, by rotating the pixels or
        // setting the EXIF orientation.
        params.setRotation(info.orientation);
        // Sizes are picked once per open, from the ratio CameraConfig holds at that moment.
        applySizes(params);
        applyFlash(params);
        camera.setParameters(params);
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        // Release frees the camera so another app or a later start can open it.
        camera.release();
        camera = null;
        // A pending picture callback goes away with the camera, so the flag is reset here or
        // takePicture would stay blocked.
        capturing = false;
    }

    public void release() {
        stop();
    }

    public void takePicture() {
        // Pictures come only from a running preview, one at a time.
        if (camera == null || !previewing || capturing) {
            return;
        }
        capturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                capturing = false;
                // The preview is not restarted here; the next picture needs stop then start, or a
                // new surface, which calls startPreview.
                previewing = false;
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(data);
                }
            }
        });
    }

    private void startPreview() {
        try {
            // The holder must be set before startPreview or no frames show; any failure is only
            // printed, and previewing stays false.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyFlash(Camera.Parameters params) {
        List<String> modes = params.getSupportedFlashModes();
        // getSupportedFlashModes is null for a camera without a flash; then the flash setting is
        // skipped.
        if (modes != null && modes.contains(flash.getMode())) {
            params.setFlashMode(flash.getMode());
        }
    }

    /**
     * Picks the preview and picture sizes whose ratio is nearest CameraConfig's, the largest of
     * those.
     */
    private void applySizes(Camera.Parameters params) {
        // Preview and picture sizes are chosen separately but by the same ratio, so the picture
        // frames what the preview shows.
        Camera.Size preview = bestSize(params.getSupportedPreviewSizes());
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = bestSize(params.getSupportedPictureSizes());
        if (picture != null) {
            params.setPictureSize(picture.width, picture.height);
        }
    }

    private Camera.Size bestSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float ratio = CameraConfig.getRatio();
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Long side over short side, so 1920x1080 gives 1.778 whichever way the camera lists
            // it, which is 0.444 away from 4/3.
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - ratio);
            // A size wins if its ratio is closer by more than 0.01, or within 0.01 and larger in
            // area, e.g. 640x480 and 1280x960 both differ by 0, and 1280x960 wins.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void zoomBy(float fraction) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        int max = params.getMaxZoom();
        // e.g. with max 30 and fraction 0.05, 1.5 is added, one step is applied and 0.5 carries
        // over; negative fractions truncate toward zero the same way.
        zoomCarry += fraction * max;
        int step = (int) zoomCarry;
        zoomCarry -= step;
        int zoom = params.getZoom() + step;
        // Clamped to 0..max so a long pinch cannot run past either end.
        params.setZoom(Math.max(0, Math.min(max, zoom)));
        camera.setParameters(params);
    }

    private void focusAt(float x, float y) {
        // autoFocus needs a running preview.
        if (camera == null || !previewing) {
            return;
        }
        // Centers the marker on the tapped point.
        focusMarker.setX(x - focusMarker.getWidth() / 2f);
        focusMarker.setY(y - focusMarker.getHeight() / 2f);
        focusMarker.setVisibility(VISIBLE);
        Camera.Parameters params = camera.getParameters();
        // A camera that reports no focus areas still autofocuses, just not at the tapped spot.
        if (params.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
            // Focus areas run from -1000 to 1000 across the sensor; the tap is mapped there.
            Matrix matrix = new Matrix();
            // Sensor-to-view steps, in order: mirror for the front camera, rotate by the display
            // orientation, scale the 2000-unit range to the view, and move the origin to the view
            // center.
            matrix.setScale(facing == Facing.FRONT ? -1 : 1, 1);
            matrix.postRotate(displayOrientation);
            matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            // Inverting turns sensor-to-view into view-to-sensor, e.g. with no mirror or rotation,
            // a tap at the view's center maps to (0,0) and its top-left corner to (-1000,-1000).
            matrix.invert(matrix);
            float[] point = {x, y};
            matrix.mapPoints(point);
            int cx = (int) point[0];
            int cy = (int) point[1];
            // A 200x200 area around the point, clipped to the sensor range, e.g. cx=950 gives left
            // 850 and right 1000.
            Rect rect = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                    Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            // A single area with weight 1000, the top of the API's 1 to 1000 range.
            List<Camera.Area> areas = new ArrayList<>(Collections.singletonList(new Camera.Area(rect, 1000)));
            params.setFocusAreas(areas);
            camera.setParameters(params);
        }
        // The marker stays up until the focus attempt ends, whether it succeeded or not.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera cam) {
                focusMarker.setVisibility(INVISIBLE);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; the gesture detector is skipped during a pinch, so
        // two-finger moves are not also read as taps or drags.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consumes every touch so the rest of each gesture keeps arriving here.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Covers a start that ran before the surface existed, and a surface recreated after a
        // picture; the previewing check avoids restarting a running preview.
        if (camera != null && !previewing) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops before the surface goes away, but the camera stays open so
        // surfaceCreated can resume the preview.
        surfaceReady = false;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }
}
