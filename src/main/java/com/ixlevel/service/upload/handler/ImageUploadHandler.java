/*
 * Uploads the image files of type 4 records in batches, grouped by each part's sort index, with
 * one request per group to a group-specific endpoint. execute parses the file parts into
 * pendingParts, groups them and passes each group with the record's login to requester, which
 * defaults to uploadImageBatch. After each successful batch, the returned image ids go into the
 * record's parameters and the stored file-part list shrinks to the parts still pending. The record
 * is then saved, so a later run resumes with only the unsent images. A failed batch returns null,
 * which stops further batches and also ends a CompositeTaskHandler chain.
 */
package com.ixlevel.service.upload.handler;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.BusUtils;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.chat.db.UploadOffDao.FilePart;
import com.ixlevel.domain.ImageRsultVo;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.UpLoadProgressVo;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.work.khbf.KhbfAddActivitya;
import com.xjh.location.utils.OkHttpUtils;
import com.xjh.location.utils.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.camera.util.Facing;

/**
 * 图片上传：分批次根据类型一一上传
 */
public class ImageUploadHandler implements TaskHandler<UploadOffDao> {
    /**
     * Every batch goes through this UploadRequester; execute skips all uploading when it is null.
     */
    private com.ixlevel.service.upload.handler.ImageUploadHandler.UploadRequester requester = (UploadOffDao dao, int type, String login, List<FilePart> fileParts) -> uploadImageBatch(dao, type, login, fileParts);

    /**
     * Shared between execute and filterNewParts: set from the record's JSON at the start of
     * execute and cut down after each successful batch.
     */
    private List<FilePart> pendingParts = null;

    private UploadOffDao uploadImageBatch(UploadOffDao dao, int type, String login, List<FilePart> fileParts) {
        // A missing login returns null, which aborts the remaining batches; an empty batch does
        // nothing and returns the record.
        if (TextUtils.isEmpty(login))
            return null;

        if (fileParts == null || fileParts.isEmpty())
            return dao;

        Map<String, String> paramsStrMap = new HashMap<>();
        paramsStrMap.put("login", login);
        Map<String, File> fileMap = new HashMap<>();
        List<Map<String, String>> jsonList = new ArrayList<>();
        List<File> compressedParts = new ArrayList<>();
        for (FilePart part : fileParts) {
            String serverPath = part.getServerPath();
            File file = new File(serverPath);
            fileMap.put(part.getFileKey(), file);
            ImageVo imageVo = part.getImage();
            if (imageVo != null) {
                String fb = imageVo.getFacing();
                // Camera facing values are mapped to the server's codes: back becomes "2" and
                // front "1". Any other non-empty value is sent as is, and parts without a facing
                // value get no metadata entry.
                if (String.valueOf(Facing.BACK.getValue()).equals(fb))
                    fb = "2";
                else if (String.valueOf(Facing.FRONT.getValue()).equals(fb))
                    fb = "1";
                if (!TextUtils.isEmpty(fb)) {
                    Map<String, String> json = new HashMap<>();
                    json.put("", fb);
                    // The file name up to its first dot is sent: "IMG_12.jpg" gives "IMG_12", and
                    // "a.b.jpg" gives "a".
                    json.put("", new File(serverPath).getName().split("\\.")[0]);
                    jsonList.add(json);
                }
            }
            // Compressed files are collected here so they are deleted only after the record has
            // been saved.
            if (part.isCompressed())
                compressedParts.add(file);
        }
        if (!jsonList.isEmpty())
            paramsStrMap.put("", GsonUtils.toJson(jsonList));
        try {
            final int[] maxProgress = {1};
            Response response = OkHttpUtils.upload(getUploadUrl(type) + "", paramsStrMap, fileMap, new ProgressListener() {
                @Override
                public void onProgress(long totalBytes, long remainingBytes) {
                    // Same rising-only progress as the general upload, capped at 99, with a
                    // message naming the image group.
                    int progress = (int) (remainingBytes * 1.0 / totalBytes * 100);
                    if (100 == progress)
                        progress = 99;
                    if (maxProgress[0] < progress) { // 进度避免重复
                        maxProgress[0] = progress;
                        UpLoadProgressVo progressVo = new UpLoadProgressVo();
                        progressVo.setId(dao.getId());
                        progressVo.setType(dao.getType());
                        progressVo.setProgress(progress);
                        progressVo.setCurrentLength(remainingBytes);
                        progressVo.setTotalLength(totalBytes);
                        progressVo.setMsg(getProgressMessage(type));
                        postProgress(progressVo);
                    }
                }
            });
            if (response.isSuccessful()) {
                String result = response.body().string();
                BaseResponse<List<ImageRsultVo>> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<ImageRsultVo>>>() {
                }.getType());

                if (baseResponse.isSuccess()) {
                    StringBuilder ids = new StringBuilder();
                    List<ImageRsultVo> idData = baseResponse.getData();
                    // Returned ids are joined with commas, so ids 7 and 9 become "7,9"; an empty
                    // data list gives an empty string.
                    for (ImageRsultVo ir : idData) {
                        ids.append(ir.getId()).append(",");
                    }
                    if (ids.length() > 0)
                        ids.deleteCharAt(ids.length() - 1);

                    // Parameters are re-parsed from the record for every batch, so ids stored by
                    // earlier batches stay in place.
                    HashMap<String, Object> paramsMap = UploadOffDao.UploadJsonUtil.parseParams(dao.getParamsJson());

                    paramsMap.put(getFormFieldName(type), ids.toString());
                    dao.setParamsJson(GsonUtils.toJson(paramsMap));
                    // The stored file-part list becomes the parts not in this batch, so the saved
                    // record only lists what is still to upload.
                    dao.setFilePartsJson(GsonUtils.toJson(filterNewParts(fileParts)));

                    // Compressed files are deleted only when the save reports success; otherwise
                    // they stay on disk.
                    if (dao.saveOrUpdate("id = ?", String.valueOf(dao.getId()))) {
                        // delete compressed files
                        for (File file : compressedParts) {
                            if (file.exists())
                                file.delete();
                        }
                    }
                } else { // 上传服务器端返回数据报错
                    sendError(dao, baseResponse.getMsg());
                    return null;
                }
            } else { // 上传失败
                // An HTTP failure returns null without posting an error event.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendError(dao, e.getMessage());
            return null;
        }

        return dao;
    }

    // 过滤出新的文件集合
    private List<FilePart> filterNewParts(List<FilePart> uploadedParts) {
        // Keeps each pending part whose server path exactly matches none in the uploaded batch: a
        // batch of 3 out of 5 pending parts leaves 2. The result also replaces pendingParts for
        // the next batch.
        List<FilePart> result = new ArrayList<>();
        for (FilePart part : pendingParts) {
            boolean isUploaded = false;
            for (FilePart p : uploadedParts) {
                if (part.getServerPath().equals(p.getServerPath())) {
                    isUploaded = true;
                    break;
                }
            }
            if (!isUploaded) {
                result.add(part);
            }
        }
        // 保存去掉已上传文件剩余的文件信息
        pendingParts = result;
        return result;
    }

    @Override
    public UploadOffDao execute(UploadOffDao dao, Handler handler) {
        // Only type 4 records carry image batches; other types, and records with no file-part
        // JSON, pass through unchanged.
        if (4 != dao.getType())
            return dao;

        if (requester == null)
            return dao;

        String filePartsJson = dao.getFilePartsJson();
        if (TextUtils.isEmpty(filePartsJson))
            return dao;

        pendingParts = GsonUtils.fromJson(filePartsJson, new TypeToken<List<FilePart>>() {
        }.getType());

        HashMap<Integer, List<FilePart>> fpGroups = groupPartsByType(pendingParts);
        if (fpGroups.isEmpty())
            return dao;

        Map<String, Object> paramsMap = UploadOffDao.UploadJsonUtil.parseParams(dao.getParamsJson());
        // The parameters must contain a login entry; its string form is sent with every batch.
        String login = paramsMap.get("login").toString();
        // Groups are visited in HashMap iteration order. A null result from one batch ends the
        // loop, and that null is returned.
        for (Map.Entry<Integer, List<FilePart>> entry : fpGroups.entrySet()) {
            if (dao == null) // 前一批上传失败后不再继续
                break;
            Integer type = entry.getKey();
            dao = requester.request(dao, type, login, entry.getValue());
        }
        return dao;
    }

    // 对文件集合按类型进行分类
    private HashMap<Integer, List<FilePart>> groupPartsByType(List<FilePart> fileParts) {
        // Parts with equal sort index share one list in their original relative order; a null
        // input gives an empty map.
        HashMap<Integer, List<FilePart>> groups = new HashMap<>();
        if (fileParts == null)
            return groups;
        for (FilePart part : fileParts) {
            List<FilePart> list = groups.get(part.getSortIndex());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(part);
            groups.put(part.getSortIndex(), list);
        }
        return groups;
    }

    /**
     * Uploads one group and returns the updated record, or null to stop the remaining groups.
     */
    public interface UploadRequester {
        UploadOffDao request(UploadOffDao dao, int type, String login, List<FilePart> fileParts);
    }

    /**
     * Only visit records map to a screen; other types post under an empty tag.
     */
    private String getActivityName(int type) {
        switch (type) {
            case UploadOffDao.TYPE_SEND_KHBF:
                return KhbfAddActivitya.class.getName();
            default:
                return "";
        }
    }

    private void sendError(UploadOffDao dao, String msg) {
        if (dao == null)
            return;
        final UpLoadProgressVo progressVo = new UpLoadProgressVo();
        progressVo.setId(dao.getId());
        progressVo.setType(dao.getType());
        progressVo.setError(true);
        progressVo.setMsg(msg);
        BusUtils.post(getActivityName(progressVo.getType()), progressVo);
    }

    private void postProgress(UpLoadProgressVo progressVo) {
        if (progressVo == null)
            return;
        BusUtils.post(getActivityName(progressVo.getType()), progressVo);
    }

    /**
     * Relative endpoint for sort index 1 to 6; any other index yields an empty path.
     */
    private String getUploadUrl(int type) {
        switch (type) {
            case 1:
                return "/Platform/CustomerVisit/mobile2/AddKhbf_bfzp_v2.aspx";
            case 2:
                return "/Platform/CustomerVisit/mobile2/AddKhbf_sjzp.aspx";
            case 3:
                return "/Platform/CustomerVisit/mobile2/AddKhbf_hjclzp_v2.aspx";
            case 4:
                return "/Platform/CustomerVisit/mobile2/AddKhbf_hjxyzp.aspx";
            case 5:
                return "/Platform/CustomerVisit/mobile2/AddKhbf_ddclzp_v2.aspx";
            case 6:
                return "/Platform/CustomerVisit/mobile2/AddKhbf_ddxyzp.aspx";
            default:
                return "";
        }
    }

    private String getFormFieldName(int type) {
        switch (type) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "";
            case 6:
                return "";
            default:
                return "";
        }
    }

    /**
     * Human-readable label for each sort index, attached to that group's progress events.
     */
    private String getProgressMessage(int type) {
        switch (type) {
            case 1:
                return "上传客户拜访照片";
            case 2:
                return "上传收据照片";
            case 3:
                return "上传陈列照片";
            case 4:
                return "上传陈列协议照片";
            case 5:
                return "上传地堆照片";
            case 6:
                return "上传地堆协议";
            default:
                return "";
        }
    }
}
