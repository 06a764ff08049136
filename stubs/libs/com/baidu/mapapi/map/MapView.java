// Stand-in for the Baidu map SDK (not served; the map service is not rebuilt): a plain View holding a BaiduMap; it draws the markers as dots around the map centre (Web Mercator scale of the zoom) and turns a tap into a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Degrees of longitude per pixel at the current zoom (256-pixel tiles). */
    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.getMapStatus().zoom));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng c = map.getMapStatus().target;
        double d = degreesPerPixel();
        double cos = Math.max(0.01, Math.cos(Math.toRadians(c.latitude)));
        return new LatLng(c.latitude - (y - getHeight() / 2f) * d * cos,
                c.longitude + (x - getWidth() / 2f) * d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
        LatLng c = map.getMapStatus().target;
        double d = degreesPerPixel();
        double cos = Math.max(0.01, Math.cos(Math.toRadians(c.latitude)));
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        // Markers are plain red dots with their icons never used, on a flat background, whereas
        // Baidu's map draws each marker's icon over map tiles.
        for (Overlay o : map.overlays()) {
            if (o instanceof Marker) {
                LatLng p = ((Marker) o).getPosition();
                float x = (float) (getWidth() / 2f + (p.longitude - c.longitude) / d);
                float y = (float) (getHeight() / 2f - (p.latitude - c.latitude) / (d * cos));
                canvas.drawCircle(x, y, 12, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click(fromScreen(event.getX(), event.getY()));
            performClick();
        }
        return true;
    }
}
