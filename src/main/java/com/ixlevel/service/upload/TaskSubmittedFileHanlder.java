/*
 * Prepares a queued upload record before it is sent. execute dispatches on dataInfo.type: type 4
 * asks the server to verify a submission, and type 6 asks which files the server already holds.
 * Both requests run on a blocking SyncHttpClient that shares one response handler. That handler
 * communicates only through the dataInfo field. On a failure it bumps the record's retry count,
 * notifies observers of FAILURE and nulls the field. On a list response it rebuilds
 * dataInfo.params from dataMap and attaches local files not matched by the list. Because of this
 * shared field, one instance must not run two execute calls at once.
 */
package com.ixlevel.service.upload;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.service.CoreService;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * Runs before an upload. For type 4 it asks the server to verify the submission. For type 6 it
 * asks which files are already uploaded, then attaches the remaining local files to
 * dataInfo.params.
 */
public class TaskSubmittedFileHanlder implements TaskHandler<CoreService.DataInfo> {
    private static final String TAG = TaskSubmittedFileHanlder.class.getName();
    private Context context;
    /**
     * Shared between execute and responseHandler: execute stores the record here, and the callback
     * reads, replaces or nulls it before the request method returns it.
     */
    private CoreService.DataInfo dataInfo;
    /**
     * Used by onSuccess to turn the JSON array response into a List<String>.
     */
    private Gson gson;

    public TaskSubmittedFileHanlder(Context context) {
        this.context = context;
        gson = new Gson();
    }

    @Override
    public CoreService.DataInfo execute(CoreService.DataInfo dataInfo, Handler handler) {
        if (dataInfo == null) {
            return null;
        }
        // Must be set before either request runs, because responseHandler reads and writes this
        // field rather than the parameter.
        this.dataInfo = dataInfo;
        CoreService.DataInfo other = dataInfo;
        // 4：验证提交的数据，6：查询已上传的文件
        switch (dataInfo.type) {
            case 4:
                other = verifyData(dataInfo);
                break;
            case 6:
                other = queryUploadedFiles(dataInfo);
                break;
            default:
                break;
        }

        return other;
    }

    /**
     * Sends the current user id and the record's dataId to the verification endpoint. Its result
     * is the dataInfo field after the synchronous callback has run.
     */
    private CoreService.DataInfo verifyData(CoreService.DataInfo dataInfo) {
        // Setting finished does not return here; execution still reaches the dataId check and the
        // request.
        if (!HttpUtils.isNetworkAvailable(context)) {
            this.dataInfo.finished = true;
        }
        SyncHttpClient httpClient = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        String dataId = this.dataInfo.dataMap.get("dataId");
        // Without a dataId no request is sent, and the record comes back marked finished.
        if (TextUtils.isEmpty(dataId)) {
            this.dataInfo.finished = true;
            return this.dataInfo;
        }
        params.put("dataId", dataId);
        // The address is a fixed host and port joined to a path read from string resources.
        String url = "http://server.example:8089" + context.getString(R.string.khbf_yan_zheng);
        // SyncHttpClient runs responseHandler on this thread before get returns, so the returned
        // field already reflects the callback: null after a failure, or carrying rebuilt
        // params after success.
        httpClient.get(url, params, responseHandler);
        return this.dataInfo;
    }

    /**
     * Same flow as verifyData, but it sends action=getUploadedFiles and no login, and it uses a
     * different resource path.
     */
    private CoreService.DataInfo queryUploadedFiles(CoreService.DataInfo dataInfo) {
        if (!HttpUtils.isNetworkAvailable(context)) {
            dataInfo.finished = true;
        }
        SyncHttpClient httpClient = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "getUploadedFiles");
        String dataId = dataInfo.dataMap.get("dataId");
        if (TextUtils.isEmpty(dataId)) {
            dataInfo.finished = true;
            return dataInfo;
        }
        params.put("dataId", dataId);
        String url = "http://server.example:8089" + context.getString(R.string.xxcj_yan_zheng);
        httpClient.get(url, params, responseHandler);
        // Returns the field rather than the parameter, so the caller sees null when the callback
        // took the failure path.
        return this.dataInfo;
    }

    /**
     * Matches by substring: it is true when item contains any list entry. For example, list
     * ["a.jpg"] and item "/sd/x/a.jpg" gives true. A null or empty list gives false, so nothing is
     * excluded.
     */
    private boolean containsAnyEntry(List<String> list, String item) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        boolean contains = false;
        for (String entry : list) {
            if (item.contains(entry)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Shared by both request types; the onStart, onProgress and onFinish overrides only delegate
     * to the superclass.
     */
    AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /** 响应为已上传文件的Json数组，不在其中的文件重新加入请求参数 */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded as UTF-8 before either the "[]" check or the "result"
                // substring check.
                String response = new String(responseBody, "UTF-8");
                // An empty array leaves dataInfo unchanged, including any previous params.
                if ("[]".equals(response)) {
                    return;
                }
                // Any body containing the text "result" is treated as an error object rather than
                // a list, whichever request produced it.
                if (response.contains("result")) {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "msg" is absent; that exception is caught below and
                    // routed to onFailure, giving the same failure outcome.
                    String msg = jsonObject.getString("msg");
                    // 验证数据失败
                    int retryCount = TaskSubmittedFileHanlder.this.dataInfo.retryCount + 1;
                    ContentValues values = new ContentValues();
                    values.put("retry_count", retryCount);
                    // Persists the incremented retry count to the upload row whose _ID equals the
                    // record id.
                    context.getContentResolver().update(UploadVo.Upload.CONTENT_URI,values,BaseColumns._ID + " = ? ",new String[]{TaskSubmittedFileHanlder.this.dataInfo.id + ""});
                    CoreService.DataInfo info = new CoreService.DataInfo();
                    info.id = TaskSubmittedFileHanlder.this.dataInfo.id;
                    info.state = UploadObserver.State.FAILURE;
                    // Observers receive a fresh DataInfo carrying only the id and the FAILURE
                    // state.
                    TaskUploadHanlder.notifyObservers(info);
                    // Nulling the field makes execute return null for this record.
                    TaskSubmittedFileHanlder.this.dataInfo = null;
                } else {
                    // A body that is not a JSON string array makes Gson throw, which ends in
                    // onFailure.
                    List<String> unSubmittedUrls = gson.fromJson(response, new TypeToken<List<String>>() {}.getType());
                    if (unSubmittedUrls == null || unSubmittedUrls.isEmpty()) {
                        return;
                    }
                    // Unqualified dataInfo here refers to the outer field, not a method parameter.
                    // Null arrays become empty so the loops below simply skip.
                    String[] filePaths = dataInfo.filePaths;
                    String[] imagePaths = dataInfo.imagePaths;
                    if (filePaths == null) {
                        filePaths = new String[]{};
                    }
                    if (imagePaths == null) {
                        imagePaths = new String[]{};
                    }
                    // Rebuilt from dataMap on every success, so attachments from an earlier attempt
                    // are discarded rather than accumulated.
                    dataInfo.params = new RequestParams(dataInfo.dataMap);
                    // Keys use the array index, so skipped entries leave gaps. For paths [a,b,c]
                    // where b is matched, the result is Fujian0 and Fujian2.
                    for (int i = 0; i < filePaths.length; i++) {
                        String path = dataInfo.filePaths[i];
                        if (!containsAnyEntry(unSubmittedUrls, path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                continue;
                            }
                            // Attachments are sent with content type "file"; every image group
                            // below uses image/jpeg.
                            dataInfo.params.put("Fujian" + i, file, "file");
                        }
                    }

                    for (int i = 0; i < imagePaths.length; i++) {
                        String path = dataInfo.imagePaths[i];
                        if (!containsAnyEntry(unSubmittedUrls, path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                continue;
                            }
                            dataInfo.params.put("ImgPath" + i, file, "image/jpeg");
                        }
                    }

                    // The clzp, xyImages and khbf_shou_ju_images values each hold comma-joined
                    // paths, sent as clzp, xyzp and sjzp plus the split index.
                    String inspectionImg = dataInfo.dataMap.get("clzp");
                    if (!TextUtils.isEmpty(inspectionImg)) {
                        // 多个路径字符串中间都是使用逗号连接
                        String[] arr = inspectionImg.split(",");
                        if (arr != null) {
                            for (int i = 0; i < arr.length; i++) {
                                String string = arr[i];
                                if (!containsAnyEntry(unSubmittedUrls, string)) {
                                    File file = new File(string);
                                    if (!file.exists()) {
                                        continue;
                                    }
                                    dataInfo.params.put("clzp" + i, file, "image/jpeg");
                                }
                            }
                        }
                    }

                    String xyImages = dataInfo.dataMap.get("xyImages");
                    if (!TextUtils.isEmpty(xyImages)) {
                        // 多个路径字符串中间都是使用逗号连接
                        String[] arr = xyImages.split(",");
                        if (arr != null) {
                            for (int i = 0; i < arr.length; i++) {
                                String string = arr[i];
                                if (!containsAnyEntry(unSubmittedUrls, string)) {
                                    File file = new File(string);
                                    if (!file.exists()) {
                                        continue;
                                    }
                                    dataInfo.params.put("xyzp" + i, file, "image/jpeg");
                                }
                            }
                        }
                    }

                    String images = dataInfo.dataMap.get("khbf_shou_ju_images");
                    if (!TextUtils.isEmpty(images)) {
                        // 多个路径字符串中间都是使用逗号连接
                        String[] arr = images.split(",");
                        if (arr != null) {
                            for (int i = 0; i < arr.length; i++) {
                                String string = arr[i];
                                if (!containsAnyEntry(unSubmittedUrls, string)) {
                                    File file = new File(string);
                                    if (!file.exists()) {
                                        continue;
                                    }
                                    dataInfo.params.put("sjzp" + i, file, "image/jpeg");
                                }
                            }
                        }
                    }

                    // 递对好单
                    String ddData = dataInfo.dataMap.get("khbf_ddhd_content");
                    // The delivery entry is stored as JSON in dataMap and only affects params when
                    // that entry is non-empty.
                    if (!TextUtils.isEmpty(ddData)) {
                        DiDuiParams ddParams = GsonUtils.fromJson(ddData, DiDuiParams.class);
                        // When isHas is true but getData is null, neither ddData nor deldd is
                        // added.
                        if (ddParams.isHas()) {
                            List<FenJiuKhdaVo.DiDuiInfo> data = ddParams.getData();
                            if (data != null) {
                                List<Map<String, Object>> list = new ArrayList<>();
                                for (FenJiuKhdaVo.DiDuiInfo diDuiInfo : data) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("ddjxlid", diDuiInfo.getDdjxlid());
                                    map.put("ddxs", diDuiInfo.getDdxs());
                                    map.put("ddksrq", diDuiInfo.getDdksrq());// 开始日期
                                    map.put("ddjsrq", diDuiInfo.getDdjsrq());// 结束日期
                                    List<String> pids = diDuiInfo.getPids();
                                    if (pids == null) pids = new ArrayList<>();
                                    StringBuilder sb = new StringBuilder();
                                    for (String pid : pids) {
                                        sb.append(pid).append(',');
                                    }
                                    // Drops the trailing comma, so [p1, p2] gives "p1,p2"; no pid
                                    // gives "".
                                    if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                                    map.put("pids", sb.toString());// 多个pid以逗号分隔
                                    list.add(map);
                                }
                                // Each entry is flattened to a map with its id, type, start and
                                // end date and comma-joined pids, and the whole list is sent as
                                // one JSON string.
                                dataInfo.params.put("ddData", GsonUtils.toJson(list));// 递对好单详情，由于是复合类型，传一个json串
                                int ddzpsl = ddParams.getImageCount();
                                dataInfo.params.put("ddzpsl", ddzpsl);// 递对好单照片数量
                                dataInfo.params.put("deldd", "0");// 单据是否无效，根据是否有数据而定
                                // These counters advance only when a file is attached, so keys
                                // stay contiguous. For example, three images with the second
                                // matched give key0 and key1.
                                int ddIndex = 0;
                                int xyIndex = 0;
                                List<ImageVo> tdImageVos = ddParams.getImageVos();
                                if (ddParams.getXyImageVos() != null) {
                                    for (ImageVo imageVo : ddParams.getXyImageVos()) {
                                        String path = imageVo.getLocalPath();
                                        File file = new File(path);
                                        // Unlike the groups above, this check uses only the file
                                        // name, not the full path.
                                        if (!containsAnyEntry(unSubmittedUrls, file.getName()) && file.exists()) {
                                            dataInfo.params.put(ddParams.getXyImgKey() + xyIndex, file, "image/jpeg");
                                            xyIndex++;
                                        }
                                    }
                                }
                                if (tdImageVos != null) {
                                    for (ImageVo imageVo : tdImageVos) {
                                        String path = imageVo.getLocalPath();
                                        File file = new File(path);
                                        if (!containsAnyEntry(unSubmittedUrls, file.getName()) && file.exists()) {
                                            dataInfo.params.put(ddParams.getImgKey() + ddIndex, file, "image/jpeg");
                                            ddIndex++;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Sent when the delivery entry reports no data.
                            dataInfo.params.put("deldd", "1");// 单据是否无效，根据是否有数据而定
                        }
                    }

                    TaskSubmittedFileHanlder.this.dataInfo = TaskSubmittedFileHanlder.this.dataInfo;
                }
            } catch (Exception e) {
                // Any parse or lookup error in onSuccess ends in the same failure handling as an
                // HTTP error.
                e.printStackTrace();
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
            // Reads the field's retryCount and id, so it relies on execute having stored a
            // non-null record first.
            int retryCount = TaskSubmittedFileHanlder.this.dataInfo.retryCount + 1;
            ContentValues values = new ContentValues();
            values.put("retry_count", retryCount);
            context.getContentResolver().update(UploadVo.Upload.CONTENT_URI,values,BaseColumns._ID + " = ? ",new String[]{TaskSubmittedFileHanlder.this.dataInfo.id + ""});
            CoreService.DataInfo info = new CoreService.DataInfo();
            info.id = TaskSubmittedFileHanlder.this.dataInfo.id;
            info.state = UploadObserver.State.FAILURE;
            TaskUploadHanlder.notifyObservers(info);
            // After this, execute and both request methods return null for this record.
            TaskSubmittedFileHanlder.this.dataInfo = null;
        }
    };

}
