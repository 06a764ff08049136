/*
 * Sends one stored upload record to its URL and reports the outcome as events on the bus. execute
 * always returns the same record, so a chain goes on after a failed send. Type 4 records are
 * signed and sent as an encrypted JSON body; all other types go as a multipart form with their
 * files and report progress as they send. On success the record is deleted, a 100% completion
 * event is posted and compressed files are removed. On failure an error event carries the server
 * message, HTTP code or exception message.
 */
package com.ixlevel.service.upload.handler;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.chat.db.UploadOffDao.FilePart;
import com.ixlevel.domain.UpLoadProgressVo;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.work.khbf.KhbfAddActivitya;
import com.ixlevel.work.xxcj.XxCjAddActivity;
import com.xjh.location.utils.LogUtils;
import com.xjh.location.utils.OkHttpUtils;
import com.xjh.location.utils.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 常规上传：上传参数与文件
 */
public class GeneralUploadHandler implements TaskHandler<UploadOffDao> {

    @Override
    public UploadOffDao execute(UploadOffDao dao, Handler handler) {
        upload(dao);
        return dao;
    }

    /**
     * Maps a record type to the screen class name used as the bus tag, so only that screen
     * receives the events. Unknown types post under an empty tag.
     */
    private String getTargetName(int type) {
        switch (type) {
            case UploadOffDao.TYPE_SEND_XXCJ:
            case UploadOffDao.TYPE_SEND_XXCJ_V2:
                return XxCjAddActivity.class.getName();
            case UploadOffDao.TYPE_SEND_KHBF:
                return KhbfAddActivitya.class.getName();
            default:
                return "";
        }
    }

    // 常规上传
    private void upload(UploadOffDao dao) {
        String paramsStr = dao.getParamsJson();
        String filePartsJson = dao.getFilePartsJson();
        // Keyed by each part's file key; parts that share a key overwrite each other, leaving the
        // last one.
        Map<String, File> fileMap = new HashMap<>();
        List<FilePart> fileParts = null;
        try {
            if (!TextUtils.isEmpty(filePartsJson)) {
                fileParts = GsonUtils.fromJson(filePartsJson, new TypeToken<List<FilePart>>() {
                }.getType());
                if (fileParts != null && !fileParts.isEmpty()) {
                    for (FilePart part : fileParts) {
                        fileMap.put(part.getFileKey(), new File(part.getServerPath()));
                    }
                }
            }

            // A single-element array so the progress callback can update it. Starting at 1 means
            // the first event needs at least 2%.
            final int[] maxProgress = {1};

            Map<String, String> headers = new HashMap<>();
            Response response = null;
            Integer type = dao.getType();
            if (4 == type) { // json上传
                HashMap<String, Object> paramsMap = UploadOffDao.UploadJsonUtil.parseParams(paramsStr);
                // The app version and a device string of maker-model-SDK name-SDK code are added
                // to the body before it is signed.
                paramsMap.put("version", "" + CommonUtils.getVersionName(BaseApplication.getInstance()));
                paramsMap.put("device", DeviceUtils.getManufacturer() + "-" + DeviceUtils.getModel() + "-"
                        + DeviceUtils.getSDKVersionName() + "-" + DeviceUtils.getSDKVersionCode());

                long timestamp = TimeUtils.getNowMills() / 1000;
                String signStr = CommonUtils.randomString(6);

                // The value from FileUtils.getKey is AES-decrypted with this key part as key and
                // IV. The result then serves as both key and IV for the DES body encryption. If
                // UTF-8 decoding throws, the exception is only logged and key keeps the
                // undecrypted part.
                String key = FileUtils.getAppKeyPart(BaseApplication.getInstance().getApplicationContext());
                try {
                    byte[] bytes = EncryptUtils.decryptBase64AES(FileUtils.getKey(), key.getBytes(),
                            FileUtils.AES_TRANSFORMATION, key.getBytes());
                    key = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String json = GsonUtils.toJson(paramsMap);
                // The MD5 signature covers the plain JSON, the timestamp in seconds and the
                // 6-character random string, in that order, and is computed before encryption. All
                // three go to the server in headers.
                String signature = EncryptUtils.encryptMD5ToString(json + timestamp + signStr);

                headers.put("timestamp", String.valueOf(timestamp));
                headers.put("sign_str", signStr);
                headers.put("signature", signature);

                // The request body is the Base64 text of the DES-encrypted JSON, not the JSON
                // itself.
                byte[] bytes = EncryptUtils.encryptDES2Base64(json.getBytes(), key.getBytes(),
                        FileUtils.DES_TRANSFORMATION, key.getBytes());

                json = new String(bytes, "UTF-8");

                response = OkHttpUtils.postJson(dao.getUrl() + "", json, headers);
                if (response.isSuccessful()) {
                    BaseResponse<Object> baseResponse = GsonUtils.fromJson(response.body().string(), new TypeToken<BaseResponse<Object>>() {
                    }.getType());
                    // Success needs both an HTTP 2xx and the success flag in the parsed response.
                    // Anything else posts an error and leaves the record in place.
                    if (baseResponse.isSuccess()) {
                        // The record is deleted first; the 100% completion event is posted after
                        // that.
                        dao.delete();

                        UpLoadProgressVo progressVo = new UpLoadProgressVo();
                        progressVo.setId(dao.getId());
                        progressVo.setType(dao.getType());
                        progressVo.setProgress(100);
                        progressVo.setComplete(true);

                        postProgress(progressVo);

                        // delete compressed files
                        if (fileParts != null) {
                            // For parts marked compressed, the file at the server path is deleted;
                            // files of other parts are kept.
                            for (FilePart part : fileParts) {
                                if (part.isCompressed()) {
                                    File file = new File(part.getServerPath());
                                    if (file.exists())
                                        file.delete();
                                }
                            }
                        }
                    } else
                        sendError(dao, baseResponse.getMsg());

                } else
                    sendError(dao, response.code() + "");
            } else {    // 常规上传
                HashMap<String, String> paramsMap = GsonUtils.fromJson(paramsStr, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // For type 61, an empty value in the checked parameter while files are attached
                // only logs a message; the upload still goes ahead.
                if (61 == type) {
                    int size = fileMap.size();
                    if (TextUtils.isEmpty(paramsMap.get("")) && size > 0) {
                        LogUtils.logFormat("信息采集上传出错了！");
                    }
                }
                response = OkHttpUtils.upload(dao.getUrl() + "", paramsMap, fileMap, new ProgressListener() {
                    @Override
                    public void onProgress(long totalBytes, long remainingBytes) {
                        // Percent is the second argument over the first: 512 of 1024 gives 50. A
                        // computed 100 is clamped to 99, so only the completion event reports 100.
                        int progress = (int) (remainingBytes * 1.0 / totalBytes * 100);
                        if (100 == progress)
                            progress = 99;
                        // Only a strictly higher percentage is posted, so repeated callbacks at
                        // the same value are dropped.
                        if (maxProgress[0] < progress) { // 进度避免重复
                            maxProgress[0] = progress;
                            UpLoadProgressVo progressVo = new UpLoadProgressVo();
                            progressVo.setId(dao.getId());
                            progressVo.setType(dao.getType());
                            progressVo.setProgress(progress);
                            progressVo.setCurrentLength(remainingBytes);
                            progressVo.setTotalLength(totalBytes);
                            postProgress(progressVo);
                        }
                    }
                });
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    // A matching body deletes the record, posts completion and removes compressed
                    // files; otherwise the raw body text becomes the error message.
                    if ("success".equals(result) || result.contains("")) {
                        dao.delete();

                        UpLoadProgressVo progressVo = new UpLoadProgressVo();
                        progressVo.setId(dao.getId());
                        progressVo.setType(dao.getType());
                        progressVo.setProgress(100);
                        progressVo.setComplete(true);

                        postProgress(progressVo);

                        // delete compressed files
                        if (fileParts != null) {
                            for (FilePart part : fileParts) {
                                if (part.isCompressed()) {
                                    File file = new File(part.getServerPath());
                                    if (file.exists())
                                        file.delete();
                                }
                            }
                        }
                    } else
                        sendError(dao, result);

                } else
                    sendError(dao, response.code() + "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network and body-read IOExceptions become an error event, and the record is not
            // deleted.
            sendError(dao, e.getMessage());
        }
    }

    /**
     * Builds an error event tagged for the record's screen; a null record posts nothing.
     */
    private void sendError(UploadOffDao dao, String msg) {
        if (dao == null)
            return;
        final UpLoadProgressVo progressVo = new UpLoadProgressVo();
        progressVo.setId(dao.getId());
        progressVo.setType(dao.getType());
        progressVo.setError(true);
        progressVo.setMsg(msg);
        BusUtils.post(getTargetName(progressVo.getType()), progressVo);
    }

    private void postProgress(UpLoadProgressVo progressVo) {
        if (progressVo == null)
            return;
        BusUtils.post(getTargetName(progressVo.getType()), progressVo);
    }
}
