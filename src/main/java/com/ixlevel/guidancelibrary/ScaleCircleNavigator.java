/*
 * Draws circleCount dots centred in the view and sizes them from the pager callbacks.
 * onPageScrolled stores the page and the scroll fraction, and onDraw blends the current dot and
 * the next one by that fraction. setCircleCount alone does not redraw; notifyDataSetChanged or a
 * page callback does.
 */
package com.ixlevel.guidancelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Row of page dots for a MagicIndicator: the current page's dot is larger and in the selected
 * colour, and it grows as the pager scrolls towards it. Tapping a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private int currentIndex;
    /**
     * Scroll fraction towards the page after currentIndex: 0 shows currentIndex fully grown.
     */
    private float offset;
    private final float minRadius;
    private final float maxRadius;
    private final float spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CircleClickListener circleClickListener;

    public interface CircleClickListener {
        void onCircleClick(int index);
    }

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Sizes are in dp: at density 2 the dot radius runs from 6 to 10 px, with 20 px between
        // dots.
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = 3 * density;
        maxRadius = 5 * density;
        spacing = 10 * density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(CircleClickListener listener) {
        circleClickListener = listener;
    }

    private float startX() {
        // Gives the centre of the first dot, laying out every dot at its largest size. With 3 dots
        // at density 2, the row takes 3×20 + 2×20 = 100 px; in a 300 px view the first centre is
        // at 100 + 10 = 110, and the others at 150 and 190.
        float total = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * spacing;
        return (getWidth() - total) / 2 + maxRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = startX();
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // With currentIndex 2 and offset 0.3, dot 2 gets weight 0.7 (radius 3 + 2×0.7 = 4.4
            // dp, selected colour) and dot 3 gets 0.3 (normal colour); the colour flips where a
            // weight passes 0.5.
            float weight = i == currentIndex ? 1 - offset : (i == currentIndex + 1 ? offset : 0);
            paint.setColor(weight >= 0.5f ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(x, y, minRadius + (maxRadius - minRadius) * weight, paint);
            x += maxRadius * 2 + spacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down event is what lets the view receive the matching up event.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null && circleCount > 0) {
            float step = maxRadius * 2 + spacing;
            // Rounds to the nearest centre. In the layout above, a tap at x 165 gives (165 − 110)
            // / 40 = 1.375, so dot 1. A tap more than half a step beyond either end dot falls
            // outside the range and is ignored.
            int index = Math.round((event.getX() - startX()) / step);
            if (index >= 0 && index < circleCount) {
                circleClickListener.onCircleClick(index);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // A selected page shows fully grown, with no blend towards the next one.
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
