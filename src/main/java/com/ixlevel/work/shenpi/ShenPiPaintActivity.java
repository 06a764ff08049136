/*
 * Lets the user sign by hand and returns the signature as the path of a PNG file. The pad is as
 * wide as the screen and half as tall, using ShenPiShowActivity's static sizes when they are set
 * and the display metrics otherwise. PaintView keeps finished strokes in an off-screen bitmap and
 * the stroke being drawn in a Path. Confirming with no stroke only shows a toast, and a failed
 * write shows another toast and leaves the activity open.
 */
package com.ixlevel.work.shenpi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixlevel.jiuheproject.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 签字板：手写签名，确定后保存为 PNG，以 "path" 返回文件路径
 */
public class ShenPiPaintActivity extends Activity implements View.OnClickListener {

    private PaintView paintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenpi_paint_sharedwork);
        // A value of 0 means the static size was never set; a screenHeight of 1920 gives a pad 960
        // pixels tall.
        int width = ShenPiShowActivity.screenWidth > 0 ? ShenPiShowActivity.screenWidth
                : getResources().getDisplayMetrics().widthPixels;
        int height = ShenPiShowActivity.screenHeight > 0 ? ShenPiShowActivity.screenHeight / 2
                : getResources().getDisplayMetrics().heightPixels / 2;
        paintView = new PaintView(this, width, height);
        FrameLayout container = (FrameLayout) findViewById(R.id.paint_container);
        container.addView(paintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            paintView.clear();
        } else if (v.getId() == R.id.btn_ok) {
            if (paintView.isEmpty()) {
                Toast.makeText(this, "请签字", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the external app files directory when getExternalFilesDir returns one and the
            // internal files directory otherwise; the timestamp gives each signature its own file.
            File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
                    "qianzi_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                paintView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Toast.makeText(this, "签字保存失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            finish();
        }
    }

    /** 手写画板 */
    private static class PaintView extends View {
        /**
         * Holds every finished stroke on a white background; this bitmap is also what gets saved.
         */
        private final Bitmap bitmap;
        private final Canvas canvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The stroke in progress, drawn over the bitmap in onDraw until ACTION_UP commits it.
         */
        private final Path path = new Path();
        private boolean empty = true;

        PaintView(Context context, int width, int height) {
            super(context);
            // Math.max keeps both sides at least 1, because createBitmap rejects a size of 0.
            bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas c) {
            c.drawBitmap(bitmap, 0, 0, null);
            c.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                // Returning true for DOWN is what lets the view receive the MOVE and UP events
                // that follow.
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    empty = false;
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    // Commits the stroke into the bitmap and resets the path, so the next DOWN
                    // starts a fresh stroke; a tap with no MOVE still counts as a signature.
                    canvas.drawPath(path, paint);
                    path.reset();
                    empty = false;
                    break;
                default:
                    // Other actions are not consumed and cause no redraw.
                    return false;
            }
            invalidate();
            return true;
        }

        void clear() {
            // Paints white over all committed strokes and drops any stroke in progress.
            canvas.drawColor(Color.WHITE);
            path.reset();
            empty = true;
            invalidate();
        }

        boolean isEmpty() {
            return empty;
        }

        Bitmap getBitmap() {
            return bitmap;
        }
    }
}
