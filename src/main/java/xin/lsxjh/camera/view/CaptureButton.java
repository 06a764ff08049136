/*
 * Draws a circular shutter control sized to the smaller view dimension, and repaints whenever its
 * pressed state changes. onDraw takes all its geometry from half the width and height, and
 * drawableStateChanged calls invalidate so the next onDraw picks the pressed colour.
 */
package xin.lsxjh.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round shutter button: a white ring around a white disc, which darkens while pressed.
 */
public class CaptureButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so the view takes touches and gets the pressed state that onDraw reads.
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius fits the shorter side: a 200x120 view gives centre (100, 60) and radius 60.
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        // The ring's stroke is a tenth of the radius, centred at 0.9 of it: radius 60 gives a
        // stroke 6 wide centred at 54, spanning 51 to 57.
        paint.setStrokeWidth(radius * 0.1f);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.9f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isPressed() ? Color.LTGRAY : Color.WHITE);
        // The disc ends at 0.7 of the radius, so a gap is left before the ring's inner edge at
        // 0.85 (42 against 51 for radius 60).
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
