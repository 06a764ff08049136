/*
 * Drops file parts the server already has from collection records before they are uploaded. For
 * TYPE_SEND_XXCJ records, it asks the record's URL for the uploaded names under the record's
 * dataId and the current user. It keeps only parts whose local path contains none of those names
 * and deletes compressed copies of the skipped ones. The remaining list is stored back in the
 * record. Other types, records without file parts, an empty server list and any exception leave
 * the parts unchanged.
 */
package com.ixlevel.service.upload.handler;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.chat.db.UploadOffDao.FilePart;
import com.ixlevel.login.TaskHandler;
import com.xjh.location.utils.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 上传文件过滤器：去掉已经上传过的文件
 */
public class UploadedFileFilterHandler implements TaskHandler<UploadOffDao> {
    @Override
    public UploadOffDao execute(UploadOffDao data, Handler handler) {

        int type = data.getType();

        // Only the first collection type is filtered; TYPE_SEND_XXCJ_V2 records pass through.
        switch (type) {
            case UploadOffDao.TYPE_SEND_XXCJ:
                data = removeAlreadyUploaded(data);
                break;
            default:
                break;
        }
        return data;
    }

    private UploadOffDao removeAlreadyUploaded(UploadOffDao dao) {
        String paramsStr = dao.getParamsJson();
        String filePartsJson = dao.getFilePartsJson();

        HashMap<String, String> paramsMap = GsonUtils.fromJson(paramsStr, new TypeToken<HashMap<String, String>>() {
        }.getType());

        Map<String, File> fileMap = new HashMap<>();
        if (TextUtils.isEmpty(filePartsJson))
            return dao;
        List<FilePart> fileParts = GsonUtils.fromJson(filePartsJson, new TypeToken<List<FilePart>>() {
        }.getType());
        if (fileParts != null && !fileParts.isEmpty()) {
            for (FilePart part : fileParts) {
                fileMap.put(part.getFileKey(), new File(part.getServerPath()));
            }
        }
        String dataId = paramsMap.get("dataId");

        // The query is a form post with action getUploadedFiles, the current user id and the
        // record's dataId.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUploadedFiles");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("dataId", dataId);
        try {
            Response response = OkHttpUtils.post2(dao.getUrl() + "", params);
            if (response.isSuccessful()) {
                String data = response.body().string();
                List<String> uploadedNames = GsonUtils.fromJson(data, new TypeToken<List<String>>() {
                }.getType());
                if (uploadedNames == null || uploadedNames.isEmpty())
                    return dao;
                if (fileParts == null || fileParts.isEmpty())
                    return dao;
                List<FilePart> toUploadParts = new ArrayList<>();
                for (FilePart fr : fileParts) {
                    String filePath = fr.getFilePath();
                    boolean hasUploaded = false;
                    for (String uploadedName : uploadedNames) {
                        // Matching is a substring test on the local file path: a path ending in
                        // IMG_5.jpg is skipped when the server lists IMG_5.jpg.
                        hasUploaded = filePath.contains(uploadedName);
                        if (hasUploaded)
                            break;
                    }
                    if (!hasUploaded) {
                        toUploadParts.add(fr);
                    } else {
                        if (fr.isCompressed()) {
                            File file = new File(fr.getServerPath());
                            if (file.exists())
                                file.delete();
                        }
                    }
                }
                // The filtered list replaces the parts on the record object only; the record is
                // not saved here.
                dao.setFilePartsJson(GsonUtils.toJson(toUploadParts));
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is only logged, and the record is returned as
            // it stands.
            e.printStackTrace();
        }
        return dao;
    }
}
