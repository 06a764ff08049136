/*
 * Runs the watermark compression from ImageCompressAddTimeWaterHandler and then, optionally,
 * uploads the result for display recognition. Builder forwards the path and watermark settings to
 * the inner compression builder. start installs a listener that runs on the main thread and either
 * delivers the path at once or sends recognition back to the thread pool, posting its result to
 * the main thread. The server reply is parsed as a BaseResponse wrapping DisplayAiResultVo, and
 * every failure is logged and becomes a null result.
 */
package com.ixlevel.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.work.khda.domain.DisplayAiResultVo;
import com.xjh.location.utils.LogUtils;
import com.xjh.location.utils.OkHttpUtils;
import com.xjh.location.utils.ProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 陈列照片处理：压缩、加时间与位置水印，再把图片传给服务器做 AI 识别。
 * 识别失败时结果为 null，图片照常返回。
 */
public class ImageRecognitionHandler {
    private static final String RECOGNITION_URL = "http://server.example:8089/Platform/CustomerProfiles/mobile/DisplayRecognition.ashx";

    /**
     * Both methods run on the main thread, once per start, onResult first.
     */
    public interface ImageRecognitionCallback {
        /**
         * 处理完成：path 为处理后的图片（失败时为 null），aiResultVo 为识别结果（未识别或失败时为 null）
         */
        void onResult(String path, DisplayAiResultVo aiResultVo);

        void onComplete(String path);
    }

    /**
     * 同步识别一张图片，失败时返回 null
     */
    public static DisplayAiResultVo recognize(String path) {
        Map<String, File> files = new HashMap<>();
        files.put("file", new File(path));
        // Blocks on the network, so it must run off the main thread; try-with-resources closes the
        // response and its body.
        try (Response response = OkHttpUtils.upload(RECOGNITION_URL, null, files, (ProgressListener) null)) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body returns null before any parsing.
            if (!response.isSuccessful() || body == null) {
                LogUtils.logError("图片识别失败：" + response.code());
                return null;
            }
            // TypeToken keeps the generic BaseResponse<DisplayAiResultVo> type, so Gson fills the
            // data field with the right class.
            BaseResponse<DisplayAiResultVo> baseResponse = GsonUtils.fromJson(body.string(),
                    new TypeToken<BaseResponse<DisplayAiResultVo>>() {
                    }.getType());
            if (baseResponse == null || !baseResponse.isSuccess()) {
                LogUtils.logError("图片识别失败：" + (baseResponse == null ? "" : baseResponse.getMsg()));
                return null;
            }
            return baseResponse.getData();
        } catch (Exception e) {
            LogUtils.logError("图片识别失败：" + e.getMessage());
            return null;
        }
    }

    public static class Builder {
        private final ImageCompressAddTimeWaterHandler.Builder compressBuilder;
        /**
         * Recognition stays on unless setRecognize(false) is called.
         */
        private boolean recognize = true;
        private ImageRecognitionCallback callback;

        public Builder(Context context) {
            compressBuilder = new ImageCompressAddTimeWaterHandler.Builder(context);
        }

        public Builder setSourcePath(String sourcePath) {
            compressBuilder.setSourcePath(sourcePath);
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            compressBuilder.setTargetPath(targetPath);
            return this;
        }

        /**
         * 水印中的位置文字
         */
        public Builder setLocationText(String locationText) {
            compressBuilder.setText(locationText);
            return this;
        }

        /**
         * 是否加时间水印
         */
        public Builder setAddTimeWater(boolean addTimeWater) {
            compressBuilder.setAddTime(addTimeWater);
            return this;
        }

        public Builder setKeepOriginal(boolean keepOriginal) {
            compressBuilder.setKeepOriginal(keepOriginal);
            return this;
        }

        /**
         * 是否识别图片，默认识别
         */
        public Builder setRecognize(boolean recognize) {
            this.recognize = recognize;
            return this;
        }

        public Builder setCallback(ImageRecognitionCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 后台处理，完成后在主线程先回调 onResult，再回调 onComplete
         */
        public void start() {
            // This listener runs on the main thread after compression has finished.
            compressBuilder.setCallback(new ImageCompressHandler.OnCompleteListener() {
                @Override
                public void onComplete(final String path) {
                    // Here recognize is the Builder field, while the call below with a path is the
                    // static method. A null path means compression failed, so nothing is uploaded.
                    if (!recognize || path == null) {
                        deliver(path, null);
                        return;
                    }
                    // recognize does blocking network I/O, so it moves back to the pool and its
                    // result is posted to the main thread again.
                    ThreadUtils.ThreadPoolHolder.execute(new Runnable() {
                        @Override
                        public void run() {
                            final DisplayAiResultVo aiResultVo = recognize(path);
                            TaskRunner.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    deliver(path, aiResultVo);
                                }
                            });
                        }
                    });
                }
            }).start();
        }

        private void deliver(String path, DisplayAiResultVo aiResultVo) {
            // Without a callback the result is dropped silently.
            if (callback != null) {
                callback.onResult(path, aiResultVo);
                callback.onComplete(path);
            }
        }
    }
}
