/*
 * Receives upload progress from OkHttpUtils.upload: the total byte count and the bytes sent so
 * far.
 */
package com.xjh.location.utils;

/**
 * 上传进度
 */
public interface ProgressListener {
    void onProgress(long totalBytes, long bytesWritten);
}
