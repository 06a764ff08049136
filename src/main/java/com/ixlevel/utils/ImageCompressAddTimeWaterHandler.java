/*
 * Draws up to two watermark lines on a photo before the base class writes it out: the given text
 * on the bottom line and, above it, the current server time. It plugs into
 * ImageCompressHandler.execute by overriding process, which runs between decoding and JPEG
 * writing. Builder writes its settings straight into one handler, and start runs execute on the
 * shared thread pool. It then posts the resulting path, or null on failure, to the main thread.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.xjh.location.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片压缩并在左下角画时间水印（服务器时间）与文字（如地址）
 */
public class ImageCompressAddTimeWaterHandler extends ImageCompressHandler {
    private boolean addTime;
    private String text;

    public ImageCompressAddTimeWaterHandler(Context context) {
        super(context);
    }

    @Override
    protected Bitmap process(Bitmap bitmap) {
        // With neither a time nor text to draw, the decoded bitmap passes through untouched.
        if (!addTime && TextUtils.isEmpty(text)) {
            return bitmap;
        }
        // Canvas needs a mutable bitmap; decode already asks for one, but an immutable input is
        // copied first.
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // execute recycles only the bitmap returned here, so an input replaced by its copy has to
        // be recycled now.
        if (result != bitmap) {
            bitmap.recycle();
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size is one fortieth of the longer side: 2000x1500 gives 50 px, a margin of 25 px
        // and a first baseline at 1500 - 25 = 1475.
        paint.setTextSize(Math.max(result.getWidth(), result.getHeight()) / 40f);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float margin = paint.getTextSize() / 2;
        float y = result.getHeight() - margin;
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, margin, y, paint);
            // Moves up 1.3 text heights for the time line, e.g. 1475 - 65 = 1410; without text the
            // time sits on the bottom line instead.
            y -= paint.getTextSize() * 1.3f;
        }
        if (addTime) {
            // TimeUtils.getServerTime adds the last fetched server offset and falls back to the
            // device clock when none was fetched.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(TimeUtils.getServerTime()));
            canvas.drawText(time, margin, y, paint);
        }
        return result;
    }

    public static class Builder {
        /**
         * One handler is built per Builder and the setters below write into its fields, so calling
         * start again reuses the same settings.
         */
        private final ImageCompressAddTimeWaterHandler handler;
        private String sourcePath;
        private OnCompleteListener callback;
        private boolean showLog;

        public Builder(Context context) {
            handler = new ImageCompressAddTimeWaterHandler(context);
        }

        public Builder setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            handler.targetPath = targetPath;
            return this;
        }

        public Builder setAddTime(boolean addTime) {
            handler.addTime = addTime;
            return this;
        }

        public Builder setText(String text) {
            handler.text = text;
            return this;
        }

        public Builder setKeepOriginal(boolean keepOriginal) {
            handler.keepOriginal = keepOriginal;
            return this;
        }

        public Builder setCompress(boolean compress) {
            handler.compress = compress;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setCallback(OnCompleteListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 在后台线程处理，完成后在主线程回调结果路径（失败时为 null）
         */
        public void start() {
            ThreadUtils.ThreadPoolHolder.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread; execute does the decoding and file I/O and returns
                    // null for a missing or unreadable source.
                    final String result = handler.execute(sourcePath, null);
                    if (showLog) {
                        LogUtils.logFormat("图片处理 %s -> %s", sourcePath, result);
                    }
                    // The callback is always delivered on the main thread, on failure too.
                    TaskRunner.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onComplete(result);
                            }
                        }
                    });
                }
            });
        }
    }
}
