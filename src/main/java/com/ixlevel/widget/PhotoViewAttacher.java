/*
 * Feeds every touch to a scale detector and a gesture detector, which share one Matrix and the
 * current scale. A pinch scales the matrix around the fingers between 1x and 4x, a drag moves it
 * only while zoomed in, a double tap returns to the fitted image, and a confirmed single tap goes
 * to the listener. apply switches the view to MATRIX scaling on first use, starting from the
 * fitted image's matrix.
 */
package com.ixlevel.widget;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom, drag and a tap callback.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 4f;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private OnViewTapListener onViewTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The new scale is clamped and the factor recomputed from it, so the matrix never
                // passes the limits; at scale 3.5 a factor of 1.5 would give 5.25, which is
                // clamped to 4, so the applied factor is 4 / 3.5, about 1.14.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the image fits the view, so drags are ignored.
                if (scale > 1f) {
                    // Scroll distances are old position minus new, hence the negation to move the
                    // image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With the matrix reset and FIT_CENTER back, the next apply starts again from the
                // fitted matrix.
                scale = 1f;
                matrix.reset();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    private void apply() {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // On the first change the view's current FIT_CENTER matrix is combined with the
            // gesture matrix, so the image does not jump to its unscaled top-left position when
            // MATRIX scaling starts.
            Matrix start = new Matrix(imageView.getImageMatrix());
            start.postConcat(matrix);
            matrix.set(start);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims every event, so the view's own touch handling, including click
        // listeners, never receives them.
        return true;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
