/*
 * Shows one work plan and its progress entries, and lets the user post a new entry with text, one
 * attached file and photos, mark the plan finished, delete entries, and download or open the
 * plan's attachment. initLayout opens the two DAOs, the download manager and a content observer on
 * the downloads table, which initListeners needs because it re-reads the plan through planDao.
 * Progress rows come from the local table or from the server through loadProgressList, which
 * merges the server rows into that table on a worker thread. updateDownloadStates runs off the UI
 * thread and reports through handler: message 1 redraws the header's download controls and message
 * 0 builds or refreshes the list adapter and ends loading. Upload callbacks from TaskUploadHanlder
 * are matched to rows by local id through indexOfLocalId.
 */
package com.ixlevel.work.plan;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.download.DownloadManager;
import com.ixlevel.download.Downloads;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.service.CoreService;
import com.ixlevel.service.upload.TaskUploadHanlder;
import com.ixlevel.service.upload.UploadObserver;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.FileOpenUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ImageUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.plan.adapter.ImageAdapter;
import com.ixlevel.work.plan.adapter.ImageGridAdapter;
import com.ixlevel.work.plan.adapter.ProgressAdapter;
import com.ixlevel.work.plan.db.WorkPlanDao;
import com.ixlevel.work.plan.db.WorkProgressDao;
import com.ixlevel.work.plan.domain.WorkPlanImgVo;
import com.ixlevel.work.plan.domain.WorkPlanProgressImgVo;
import com.ixlevel.work.plan.domain.WorkPlanVo;
import com.ixlevel.work.plan.domain.WorkProgress;
import com.ixlevel.work.plan.parser.ProgressResponseParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Implements Runnable so that new Thread(this) runs updateDownloadStates; the XListView listener
 * supplies pull-to-refresh and the focus listener scrolls the list when the text input is focused.
 */
public class JhProgressActivity extends BaseActivity implements View.OnFocusChangeListener,
        XListView.IXListViewListener, Runnable {
    private ProgressBar progressBar;
    private Button downloadButton;
    private DownloadManager downloadManager;
    private WorkPlanDao planDao;
    private WorkProgressDao progressDao;
    /**
     * Entries of this plan as last read from WorkProgressDao; it is reassigned on worker threads
     * in loadProgressList and read on the UI thread by the adapter code and indexOfLocalId.
     */
    private List<WorkProgress> progressList;
    private Button finishButton;
    private LinearLayout addLayout;
    private ExpandGridView imageGrid;
    /**
     * Photos waiting to be sent with the next entry, each holding the local path of a compressed
     * capture; null until the first photo is added.
     */
    private List<WorkPlanProgressImgVo> imageList;
    private ImageAdapter imageAdapter;
    /**
     * Created once in initData and registered with TaskUploadHanlder there; onDestroy removes it
     * again.
     */
    private UploadProgressListener uploadObserver;

    /**
     * Finishes at once only when the text, the picked file path and the photo list are all empty;
     * otherwise asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(contentInput.getText().toString().trim()) && TextUtils.isEmpty(filePath) && (imageList == null || imageList.size() <= 0)) {
            hideProgressAndFinish();
        } else {
            createDialog("提示", "您填写的信息还未提交，确定退出吗？", new MyDialog.MyDialogListener() {
                @Override
                public void onClickListener() {
                    // Only the photo files are deleted, on a separate thread so finishing is not
                    // held up; the picked attachment is a user file and is left on disk.
                    if (imageList != null && imageList.size() > 0) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                for (ImageVo vo : imageList) {
                                    String path = vo.getLocalPath();
                                    if (!TextUtils.isEmpty(path)) {
                                        File file = new File(path);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }

                            }

                        }.start();

                    }
                    hideProgressAndFinish();
                }
            }).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wancheng:
                showFinishDialog();

                break;
            case R.id.btn_take_picture:

                takePhoto();

                break;
            case R.id.btn_take_file:
                openFilePicker();
                break;
            case R.id.btn_add:
                // Toggles the panel holding the camera and file buttons.
                if (buttonContainer.getVisibility() == View.GONE) {
                    buttonContainer.setVisibility(View.VISIBLE);
                } else {
                    buttonContainer.setVisibility(View.GONE);
                }

                break;
            case com.hyphenate.easeui.R.id.btn_send:
                submitProgress();
                break;
            case R.id.file_down_btn:

                // The download URL is the fixed host plus the plan's relative attachment path,
                // passed through HttpUtils.normalizeUrl.
                String urlPart = planVo.getFujian();
                String url = HttpUtils.normalizeUrl("http://files.example:8089" + urlPart);

                // The attachment name comes from the server, so the target is resolved inside the
                // app data directory; a name that would land outside it gives null and the
                // download is refused.
                String path = resolveInAppDataDir(planVo.getFjmc());
                if (path == null) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    break;
                }

                toggleDownload(path, url, planVo.getFjmc(), (Button) v);

                break;
        }
    }

    /**
     * Joins the base directory and the name as plain strings, then compares canonical forms and
     * returns the joined, non-canonical path only if it lies under the base. Example: base
     * "/d/app/" with "a.pdf" gives "/d/app/a.pdf"; "../x" resolves to "/d/x" and gives null. An
     * empty name resolves to the base itself, which fails the prefix test and also gives null, as
     * does any IOException.
     */
    private static String resolveInAppDataDir(String name) {
        String base = CommonUtils.getAppDataDirPath();
        String path = base + name;
        try {
            String dir = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // getCanonicalPath drops a trailing separator except at the root, so one is added
            // before the prefix test; without it "/d/application/x" would pass as being under
            // "/d/app".
            if (target.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for confirmation, then sends a GET with the user id and plan id. A 2xx reply whose body
     * contains "success" marks the local plan finished, returns RESULT_OK and closes the screen;
     * any other body or a failure only shows a toast.
     */
    private void showFinishDialog() {
        TextView text = new TextView(context);
        text.setText("确定完成吗？");
        text.setTextSize(20);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        MyDialog.MyDialogListener listener = new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
                AsyncHttpClient client = HttpUtils.getAsyncClient();
                RequestParams params = new RequestParams();
                params.put("Msid", BaseApplication.getInstance().getCurrentUserId());
                params.put("Id", planVo.getId());
                client.get("http://files.example:8089" + getString(R.string.finishGzjh), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress("正在提交...");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response;
                        try {
                            response = new String(responseBody, "UTF-8");
                            // Success is judged by a substring of the body, not by parsed JSON or
                            // the status code.
                            if (response.contains("success")) {
                                ContentValues values = new ContentValues();
                                values.put("isFinished", 1);

                                // Keeps the local row in step so later opens hide the input area
                                // and the finish button through initListeners.
                                planDao.update(planVo.getId(), values);

                                ToastUtils.showText(getApplicationContext(), "提交成功");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();

                            } else {
                                ToastUtils.showText(getApplicationContext(), "提交失败");

                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtils.showText(getApplicationContext(), "提交失败");
                    }
                });
            }
        };
        new MyDialog(context, "提示", text, listener).show();

    }

    /**
     * Chooses the action from the plan's stored download id and state, not from the file on disk.
     * States 1, 2, 190 and 192 pause; 4 and 193 resume; 16 and 412 restart; 8 and 200 open the
     * file. filePath and fileUrl are used only for a new download and for opening.
     */
    public void toggleDownload(String filePath, String fileUrl, String fileName, Button button) {

        long downId = planVo.getDown_id();
        int downState = planVo.getDownState();

        // The state values come from the "status" column read in updateDownloadStates, or 1 as written below
        // after enqueueing. Each case's button text must match what the handler's message 1 shows
        // for that state.
        switch (downState) {
            case 0:// 未下载

                // In state 0 a download is started only when no id is stored yet; with a stale
                // non-zero id nothing happens until updateDownloadStates finds no row and resets
                // the id to 0.
                if (downId == 0) {

                    // Whatever is at filePath is removed before the new request, while the request
                    // itself writes to the app's external files folder "dir" under fileName.
                    File file = new File(filePath);

                    if (file.exists()) {
                        file.delete();
                    }

                    Uri uri = Uri.parse(fileUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setDestinationInExternalFilesDir(BaseApplication.getInstance(), "dir", fileName);

                    downId = downloadManager.enqueue(request);

                    planVo.setDown_id(downId);

                    if (planDao == null) {
                        planDao = new WorkPlanDao(context);
                    }

                    // Only the database row gets downState 1; planVo keeps its old state in memory
                    // until updateDownloadStates next reads the download row.
                    ContentValues values = new ContentValues();
                    values.put("down_id", downId);
                    values.put("down_size", 0);
                    values.put("downState", 1);

                    planDao.update(planVo.getId(), values);

                    button.setText("暂停");

                }

                break;


            case 1:

                downloadManager.pauseDownload(downId);
                button.setText("下载");
                break;
            case 190:
                downloadManager.pauseDownload(downId);
                button.setText("下载");
                break;
            case 193:
                downloadManager.resumeDownload(downId);
                button.setText("暂停");
                break;
            case 412:
                downloadManager.restartDownload(downId);
                button.setText("暂停");

                break;
            case 192:
                downloadManager.pauseDownload(downId);
                button.setText("下载");

                break;
            case 2:
                downloadManager.pauseDownload(downId);
                button.setText("下载");

                break;
            case 4:
                downloadManager.resumeDownload(downId);
                button.setText("暂停");

                break;
            case 16:
                downloadManager.restartDownload(downId);
                button.setText("暂停");
                break;
            case 200:
            case 8:
                // A null intent is taken to mean the local file is gone, so the same download id
                // is restarted and the button switches to pause.
                Intent intent = FileOpenUtils.buildOpenIntent(filePath);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    downloadManager.restartDownload(downId);
                    Toast.makeText(getApplicationContext(), "本地文件不存在，正在重新下载", Toast.LENGTH_LONG).show();
                    button.setText("暂停");
                }
                break;
            // Any state not listed above only shows its number in a toast; the button text stays
            // as it is.
            default:// 其他
                ToastUtils.showText(getApplicationContext(), "未知错误" + downState);

                break;
        }

    }


    /**
     * index is a ListView position that counts the two header views; the callers pass the
     * progressList index plus 2. SUCCESS and FAILURE reload the whole list from the database,
     * while the other states patch only the status text of the row if it is on screen.
     */
    protected void updateItemProgress(final CoreService.DataInfo info, int index) {
        System.out.println("更新的索引是" + index);


        switch (info.state) {

            // A finished upload may have changed the row in the database, so the list is read
            // again instead of patching one view.
            case SUCCESS:
            case FAILURE:
                //刷新列表

                progressList = progressDao.findByPlanId(planVo.getId());
                if (progressAdapter != null) {
                    progressAdapter.setData(progressList);
                }

                break;
            default:
                // Rows off screen have no child view, so they are skipped; they pick up the new
                // progress from progressList when the adapter draws them.
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();

                if (index >= first && index <= last) {

                    // Children are numbered from the first visible position: with first = 3 and
                    // index = 5 the row is child 2.
                    View view = listView.getChildAt(index - first);

                    if (view.getTag() instanceof ProgressAdapter.ProgressViewHolder) {
                        ProgressAdapter.ProgressViewHolder holder = (ProgressAdapter.ProgressViewHolder) view.getTag();

                        //更新进度
                        String state = "上传进度：" + info.progress + "%";
                        // The percentage text is set first and kept for STARTED, CANCELLED and
                        // LOADING; WAITING, RETRY and the default case replace it with their own
                        // text.
                        holder.statusText.setText(state);

                        holder.statusText.setVisibility(View.VISIBLE);


                        switch (info.state) {
                            case WAITING:
                                String waitingStr = "";
                                waitingStr += "等待";
                                holder.statusText.setText(waitingStr);
                                break;
                            case SUCCESS:
                                //上传成功 不显示进度

                                break;
                            case FAILURE:    //上传失败
                            {
                                String failureStr = "";

                                failureStr += "上传失败";

                                holder.statusText.setText(failureStr);
                            }
                            break;
                            case RETRY:
                                holder.statusText.setText("0%");
                                break;
                            case STARTED:
                                break;
                            case CANCELLED:
                                break;
                            case LOADING:
                                int percent = info.progress;
                                String loadingStr = "上传中" + percent + "%";
                                break;
                            default:
                                String defaultStr = "";
                                defaultStr += "上传失败";
                                holder.statusText.setText(defaultStr);
                                break;

                        }
                    }
                }
                break;
        }


    }

    /**
     * Needs non-empty trimmed text. Posts a multipart form with the user id, plan id, text, the
     * optional file as Fujian0 and the photos as ImgPath0, ImgPath1, ...; hasFj and imgCount tell
     * the server how many parts to expect. A success reply reloads the list from the server.
     */
    private void submitProgress() {
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "内容不能为空");
            return;
        }


        WorkProgress progress = new WorkProgress(planVo);

        RequestParams params = new RequestParams();
        params.put("Msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("PlanId", "" + planVo.getId());
        params.put("Content", content);

        // Both flags start at "0" and are raised only when a part is actually added.
        params.put("hasFj", "0");
        params.put("imgCount", "0");

        // If the file can't be opened, hasFj stays "0" and the entry is posted without it.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                params.put("Fujian0", new File(filePath), "file");
                params.put("hasFj", "1");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Photos are numbered in list order; with three photos the parts are ImgPath0 to ImgPath2
        // and imgCount is "3".
        if (imageList != null && imageList.size() > 0) {
            int count = 0;

            for (WorkPlanProgressImgVo vo : imageList) {
                try {
                    params.put("ImgPath" + count, new File(vo.getLocalPath()), "image/jpeg");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The counter moves on even when a file is missing, so part numbers follow list
                // positions and imgCount still counts every photo.
                count++;
            }


            progress.setImgData(imageList);
            progress.setImgCount(imageList.size());
            // imgCount is the list size, including any photo whose part was skipped above.
            params.put("imgCount", "" + imageList.size());
        }


        showProgress("正在提交数据...");

        AsyncHttpClient client = HttpUtils.getAsyncClient();
        client.post("http://files.example:8089" + getString(R.string.uploadWorkPlanProgress), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response;
                try {
                    response = new String(responseBody, "UTF-8");

                    if (response.contains("success")) {
                        ToastUtils.showText(getHostContext(), "提交成功！");

                        // The new entry is shown only after this reload; nothing is added to the
                        // list locally.
                        loadProgressList(true);
                    } else {
                        ToastUtils.showText(getHostContext(), "提交数据失败！");
                        hideProgress();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getHostContext(), "提交失败！");
                hideProgress();
            }
        });


        // Inputs are cleared as soon as the request is queued, before any reply. The params
        // already hold their File objects, so clearing imageList here does not change what is
        // sent.
        resetInput();

        listView.smoothScrollToPosition(listView.getBottom() - 1);
    }

    /**
     * Maps an upload's local id to its position in progressList, filled lazily by indexOfLocalId.
     * A cached position is checked against progressList before use and looked up again when the
     * list has changed.
     */
    private HashMap<Long, Integer> localIdIndex = new HashMap<Long, Integer>();

    /**
     * Returns the progressList position of the entry with this local id, or -1. Example: cache
     * says id 17 is at 4 but a reload moved it to 2; the check at 4 fails, the scan finds 2 and
     * the cache is updated. Entries for removed ids stay in the map but fail the check.
     */
    private int indexOfLocalId(long localId) {
        Integer cached = localIdIndex.get(localId);
        if (cached != null && cached < progressList.size() && progressList.get(cached).getLocal_id() == localId) {
            return cached;
        }

        for (int i = 0; i < progressList.size(); i++) {
            if (progressList.get(i).getLocal_id() == localId) {
                localIdIndex.put(localId, i);
                return i;
            }
        }

        return -1;
    }

    /**
     * Receives upload callbacks, stores the new percentage on the matching entry, and redraws the
     * row on the UI thread.
     */
    private class UploadProgressListener implements UploadObserver {
        @Override
        public void onUploadProgress(final CoreService.DataInfo info) {
            // Only callbacks with type 2 belong to progress entries; other types and ids not in
            // progressList are ignored.
            if (info.type != 2)
                return;
            final int index = indexOfLocalId(info.localId);
            if (index < 0)
                return;
            progressList.get(index).setProgress(info.progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // addHeaderView adds the plan header when the list already has one header, so
                    // two header views come before the rows; hence plus 2.
                    updateItemProgress(info, index + 2);
                }
            });

        }

        @Override
        public void onUploadStateChanged(final CoreService.DataInfo info) {
            if (info.type != 2)
                return;
            // 通过Local Id取出更新的数据，刷新界面
            final int index = indexOfLocalId(info.localId);
            if (index < 0)
                return;
            progressList.get(index).setProgress(info.progress);


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateItemProgress(info, index + 2);
                }
            });

        }
    }

    /**
     * Returns the input area to its empty state after a submission.
     */
    private void resetInput() {
        contentInput.setText("");
        cameraButton.setImageResource(R.drawable.chat_tool_camera);
        cameraButton.setOnClickListener(this);
        // Restores the file button, which onActivityResult disconnects after a file is picked so
        // that only one file can be attached.
        fileButton.setOnClickListener(this);
        fileNameText.setText("文件");
        filePath = null;
        picPath = null;
        picText.setText("拍照");
        if (imageList != null) {
            imageList.clear();
        }
        if (imageAdapter != null) {
            imageAdapter.clear();
        }

    }

    private LinearLayout buttonContainer;
    private Button addButton;
    private Button sendButton;
    private EditText contentInput;
    private ImageView cameraButton;
    private ImageView fileButton;
    private TextView fileNameText;
    private TextView picText;
    private TextView fileText;
    /**
     * Path of the last photo from the camera; read by compressImage's callback to build the
     * pending photo entry.
     */
    private String picPath;
    /**
     * Path of the picked attachment; null or "" means none, and both count as empty for
     * TextUtils.isEmpty.
     */
    private String filePath;

    /**
     * The result comes back in onActivityResult under imageRequestCode with the photo path in the
     * "path" extra.
     */
    public void takePhoto() {
        CameraLauncher.launchCamera(this, imageRequestCode);
    }

    /**
     * A cancelled request clears the matching path to "". A photo result is compressed and added
     * to the pending photos; a file result is resolved from its content URI, checked for size and
     * shown by name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clears the matching path on any non-OK result, including a cancelled file picker when a
        // file was already chosen.
        if (resultCode != RESULT_OK) {
            switch (requestCode) {
                case fileRequestCode:
                    filePath = "";
                    break;
                case imageRequestCode:
                    picPath = "";
                    break;
                default:
                    break;
            }
            return;
        }

        switch (requestCode) {
            case imageRequestCode:

                if (data != null) {
                    // Without data, picPath keeps its previous value and that path is processed
                    // again if it is not empty.
                    picPath = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(picPath)) {
                    compressImage(picPath);
                }

                break;
            case fileRequestCode:
                // data is not null-checked here; FileUtils.getFilePath turns the returned URI into
                // a file path.
                filePath = FileUtils.getFilePath(this, data.getData());

                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    return;
                }

                File file = new File(filePath);
                // 1024 * 1024 * 20 = 20,971,520 bytes; a larger file is dropped and filePath reset
                // to null.
                if (file.length() > 1024 * 1024 * 20) {
                    ToastUtils.showText(getApplicationContext(), "上传单个文件最大20M！");
                    filePath = null;
                    return;
                }

                // The shown name is the text after the last "/": "/sdcard/docs/plan.pdf" shows
                // "plan.pdf".
                String[] names = filePath.split("/");
                fileNameText.setText(names[names.length - 1]);
                // Stops a second pick until resetInput puts the listener back.
                fileButton.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    /**
     * Source and target are the same path, so the processed image replaces the captured file; on
     * completion the photo is added to the pending grid and the progress dialog is closed.
     */
    public void compressImage(String file) {
        showProgress("正在处理图片...");

        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setAddTime(true)
                .setSourcePath(file)
                .setTargetPath(file)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String msg) {
                        // Finishing the screen skips the callback entirely, so the dialog is not
                        // hidden and the photo is not added.
                        if (isFinishing()) {
                            return;
                        }
                        WorkPlanProgressImgVo vo = new WorkPlanProgressImgVo();
                        // Uses the picPath field, not the file argument; they are equal when the
                        // call starts, but a newer photo changes picPath before an older callback
                        // runs.
                        vo.setLocalPath(picPath);

                        // The first photo creates the list and the adapter on top of it; later
                        // photos go through adapter.add.
                        if (imageAdapter == null) {
                            if (imageList == null) {
                                imageList = new ArrayList<WorkPlanProgressImgVo>();
                            }
                            imageList.add(vo);
                            imageAdapter = new ImageAdapter(JhProgressActivity.this, imageList, false);
                            imageGrid.setAdapter(imageAdapter);
                        } else {
                            imageAdapter.add(vo);
                        }
                        hideProgress();
                    }
                })
                .start();


    }


    /**
     * Lets the user choose any openable file of any MIME type through a chooser; the result comes
     * back under fileRequestCode, and without an app to handle it a toast asks for a file manager.
     */
    private void openFilePicker() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择"), fileRequestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(getApplicationContext(), "请安装一个文件管理器");
        }

    }


    /**
     * Both are compile-time constants, which lets onActivityResult use them as case labels; the
     * two values must stay different.
     */
    private final int fileRequestCode = 0;
    private final int imageRequestCode = 1;
    private TextView progressText;

    @Override
    protected void initListeners() {

        // Skips re-entry while a load started by loadProgressList is still pending;
        // finishLoading clears the flag.
        if (loading) {
            return;
        }

        planVo = (WorkPlanVo) getIntent().getSerializableExtra("workPlan");

        if (planVo == null) {
            ToastUtils.showText(getApplicationContext(), "没有找到对象");
            hideProgressAndFinish();
            return;
        }
        // The intent's copy is replaced by the stored row so that local fields such as the
        // download id and local file path are current; a plan missing from the database closes the
        // screen.
        WorkPlanVo plan = planDao.findById(planVo.getId());
        if (plan == null) {
            ToastUtils.showText(getApplicationContext(), "没有找到对象");
            hideProgressAndFinish();
            return;
        } else {
            planVo = plan;
        }

        showProgress("正在加载数据...");
        addHeaderView();

        // Deleting entries through the context menu is offered only while the plan is unfinished.
        if (planVo.getIsFinished() == 0) {
            registerForContextMenu(listView);
        }

        if (planVo.getIsFinished() == 1) {
            listView.setPullRefreshEnable(false);
            finishButton.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
        }


        // A first open with cached rows shows them without a network call. The thread runs
        // updateDownloadStates, whose message 0 builds the adapter. A pull-to-refresh always goes to the
        // server.
        if (!refreshing) {
            progressList = progressDao.findByPlanId(planVo.getId());
            if (progressList != null && progressList.size() > 0) {
                new Thread(this).start();
                return;
            }
        }


        // Offline with nothing cached, an empty adapter is set so the headers still show, and
        // loading ends.
        if (!HttpUtils.isNetworkAvailable(context)) {
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            progressAdapter = new ProgressAdapter(this, planVo, null);
            listView.setAdapter(progressAdapter);
            finishLoading();
            return;
        }

        loadProgressList(true);
    }

    /**
     * Sets loading, then fetches the plan's entries through requestData. Code 1 merges the
     * returned list into the database, code -3 deletes every local state-0 row, and both then
     * re-read all rows, update download states and refresh the adapter on a worker thread. Any
     * other code leaves the list untouched.
     */
    private void loadProgressList(boolean showDialog) {
        RequestParams params = new RequestParams();
        params.put("planid", "" + planVo.getId());

        // Cleared by finishLoading; while set, initListeners returns at once.
        loading = true;
        requestData(new RequestVo(getString(R.string.getWorkProgress), params, new ProgressResponseParser()), new DataCallback() {

            @Override
            public void processData(Object object, int code) {
                onDataLoaded((List<WorkProgress>) object, code);
            }

            public void onDataLoaded(final List<WorkProgress> result, int code) {

                switch (code) {
                    case 1:

                        // Database work happens off the UI thread; the adapter is touched only
                        // inside runOnUiThread.
                        new Thread() {
                            public void run() {
                                int i, j;
                                for (i = 0; i < result.size(); i++) {
                                    result.get(i).setWorkPlanid(planVo.getId());
                                }
                                progressDao.insertAll(result);
                                // State-0 rows are the local copies of entries already stored on
                                // the server; rows in other states are left out of the pruning
                                // below.
                                progressList = progressDao.findByPlanIdAndState(planVo.getId(), 0);

                                // Pruning runs only when the server returned fewer rows than are
                                // stored locally. Example: 3 from the server and 5 local;
                                // removeAll drops the 3 that match and the remaining 2 are
                                // deleted. With equal counts nothing is deleted even if the rows
                                // differ.
                                if (result.size() < progressList.size()) {

                                    if (progressList.removeAll(result)) {

                                        for (j = 0; j < progressList.size(); j++) {
                                            progressDao.deleteById(progressList.get(j).getId());
                                        }
                                    }

                                }
                                // The final read covers all states, so local rows in other states
                                // are shown together with the server rows.
                                progressList = progressDao.findByPlanId(planVo.getId());

                                updateDownloadStates();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressAdapter == null) {
                                            progressAdapter = new ProgressAdapter(JhProgressActivity.this, planVo, progressList);
                                            listView.setAdapter(progressAdapter);
                                        } else {
                                            progressAdapter.setData(progressList);
                                        }
                                    }
                                });
                            }
                        }.start();
                        break;
                    // An empty result from the server clears every state-0 row of this plan, and
                    // then the same reload as in code 1 follows.
                    case -3:// 删除所有
                        new Thread() {
                            @Override
                            public void run() {
                                progressList = progressDao.findByPlanIdAndState(planVo.getId(), 0);
                                int j;
                                if (progressList != null && progressList.size() > 0) {
                                    for (j = 0; j < progressList.size(); j++) {
                                        progressDao.deleteById(progressList.get(j).getId());
                                    }
                                }
                                progressList = progressDao.findByPlanId(planVo.getId());
                                updateDownloadStates();

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (progressAdapter == null) {
                                            progressAdapter = new ProgressAdapter(JhProgressActivity.this, planVo, progressList);
                                            listView.setAdapter(progressAdapter);
                                        } else {
                                            progressAdapter.setData(progressList);
                                        }
                                    }
                                });
                            }
                        }.start();

                        break;
                    default:
                        break;
                }

                // This runs as soon as the worker thread has started, not when it finishes.
                // updateDownloadStates's message 0 calls it again later.
                finishLoading();
            }
        }, showDialog, "正在加载数据...");
    }

    /**
     * Builds the plan header once and fills it with the plan's state, time, content, source,
     * urgency, images and attachment controls.
     */
    private void addHeaderView() {
        // The header is added only while exactly one header view is present, which keeps repeated
        // calls from stacking copies.
        if (listView.getHeaderViewsCount() == 1) {
            View header = LayoutInflater.from(context).inflate(R.layout.work_plan_header_item, null);
            LinearLayout fileDownllayout = (LinearLayout) header.findViewById(R.id.file_down_LL);
            downloadButton = (Button) header.findViewById(R.id.file_down_btn);
            downloadButton.setTag("http://files.example:8089" + planVo.getFujian());
            progressBar = (ProgressBar) header.findViewById(R.id.file_down_progress);
            progressText = (TextView) header.findViewById(R.id.tv_progress);

            TextView jh_wc = (TextView) header.findViewById(R.id.tv_isfinish);
            TextView jh_item_time = (TextView) header.findViewById(R.id.tv_jhwc_item_time);
            TextView jh_item_content = (TextView) header.findViewById(R.id.tv_jh_item_content);
            TextView jh_item_from = (TextView) header.findViewById(R.id.tv_jhly_item_from);
            TextView jjcd = (TextView) header.findViewById(R.id.tv_jjcd);
            TextView tv_isldzd = (TextView) header.findViewById(R.id.tv_isldzp);
            fileText = (TextView) header.findViewById(R.id.tv_fj);
            fileText.setText(planVo.getFjmc());

            ExpandGridView imageList = (ExpandGridView) header.findViewById(R.id.img_list_GV);

            String isWc = planVo.getIsFinished() == 0 ? "未完成" : "已完成";
            String urgentDegree = planVo.getUrgentDegree() == 0 ? "不重要" : "重要";
            String isTask = planVo.getIsTask() == 0 ? " 自己填写" : "领导指派";

            jh_wc.setText("" + isWc);
            jh_item_time.setText("" + planVo.getRemindTime());
            jh_item_content.setText("" + Html.fromHtml(planVo.getContent()));

            jh_item_from.setText("" + (planVo.getLy() == 1 ? "手机" : "电脑"));
            jjcd.setText("" + urgentDegree);
            tv_isldzd.setText("" + isTask);

            // Without images the header's grid is hidden rather than left empty.
            ArrayList<WorkPlanImgVo> imgData = planVo.getImgData();
            if (imgData != null && imgData.size() > 0) {
                imageList.setAdapter(new ImageGridAdapter(context, imgData, true));
            } else {
                imageList.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(planVo.getFujian())) {
                fileDownllayout.setVisibility(View.GONE);
            } else {
                fileDownllayout.setVisibility(View.VISIBLE);
                // A known local path makes the button open the file directly; otherwise clicks go
                // to the activity's onClick.
                final String path = planVo.getFile_local_path();
                if (!TextUtils.isEmpty(path)) {
                    downloadButton.setText("打开");
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = FileOpenUtils.buildOpenIntent(path);
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                // When no app can open the file, the click goes through the
                                // activity's file_down_btn case, which calls toggleDownload.
                                JhProgressActivity.this.onClick(v);
                            }
                        }
                    });
                } else {
                    // Here this is the activity, so the click reaches the file_down_btn case of
                    // onClick.
                    downloadButton.setOnClickListener(this);
                }
            }


            listView.addHeaderView(header, null, false);
        }
    }

    /**
     * Hooks up the listeners, turns off load-more, and registers the upload observer.
     */
    @Override
    protected void initData() {
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        contentInput.setOnFocusChangeListener(this);
        // The observer is created only once, so a repeated call registers the same instance again.
        if (uploadObserver == null) {
            uploadObserver = new UploadProgressListener();
        }
        TaskUploadHanlder.addObserver(uploadObserver);
    }

    /**
     * Binds the input area's views; the extra button panel starts hidden until btn_add shows it.
     */
    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        buttonContainer.setVisibility(View.GONE);
        addButton = (Button) findViewById(R.id.btn_add);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        contentInput = (EditText) findViewById(R.id.et_sendcontext);
        cameraButton = (ImageView) findViewById(R.id.btn_take_picture);
        fileButton = (ImageView) findViewById(R.id.btn_take_file);
        fileNameText = (TextView) findViewById(R.id.file_tv);
        picText = (TextView) findViewById(R.id.pic_tv);
        finishButton = (Button) findViewById(R.id.wancheng);
        addLayout = (LinearLayout) findViewById(R.id.addJhProgressLL);
        imageGrid = (ExpandGridView) findViewById(R.id.img_list_GV);
    }

    /**
     * Closes both DAOs and unregisters both observers; threads started earlier may still be
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        planDao.close();
        progressDao.close();
        getContentResolver().unregisterContentObserver(contentObserver);
        TaskUploadHanlder.removeObserver(uploadObserver);
    }


    /**
     * loading blocks re-entry into initListeners; refreshing makes initListeners skip the cache.
     * finishLoading clears both.
     */
    private boolean loading = false;
    private WorkPlanVo planVo;
    private ProgressAdapter progressAdapter;

    /**
     * Opens the DAOs if needed, creates the download manager with access to all downloads, and
     * watches the downloads table including child URIs.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.jh_progress_activity);
        if (planDao == null) {
            planDao = new WorkPlanDao(context);
        }
        if (progressDao == null) {
            progressDao = new WorkProgressDao(context);
        }
        // setAccessAllDownloads(true) is needed here because the status query in
        // updateDownloadStates goes through the same content URI.
        downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        downloadManager.setAccessAllDownloads(true);

        // The Handler is bound to the thread running initLayout, so onChange is delivered there
        // and only starts a worker thread.
        contentObserver = new DownloadContentObserver(new Handler());
        getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, contentObserver);
    }

    private XListView listView;

    /**
     * Reloads from the server without a dialog; finishLoading stops the pull-to-refresh animation
     * when it completes.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        loadProgressList(false);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends a load: closes the dialog, stops the pull animations, stamps the refresh time as "MM-dd
     * HH:mm" and clears both flags. It can run more than once per load without harm to the flags.
     */
    public void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
        refreshing = false;
    }

    private boolean refreshing = false;

    /**
     * Any change under the downloads URI starts a new thread running updateDownloadStates.
     */
    public class DownloadContentObserver extends ContentObserver {
        public DownloadContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each notification starts its own thread; nothing merges notifications that arrive
            // close together.
            new Thread(JhProgressActivity.this).start();
        }
    }

    private DownloadContentObserver contentObserver = null;

    /**
     * Must run off the UI thread. Reads the plan's download row, stores state and percentage on
     * planVo and sends message 1, then does the same for each progress entry's download and
     * finally sends message 0. The handler gets the two messages in that order.
     */
    public void updateDownloadStates() {

        long downId = planVo.getDown_id();

        Cursor c = getContentResolver().query(Downloads.CONTENT_URI, null, "_id = ?", new String[]{String.valueOf(downId)}, null);

        try {
            // Found: the row's status becomes the plan's downState, which toggleDownload and
            // message 1 switch on.
            if (c.moveToFirst()) {
                long total = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
                long curr = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
                int status = c.getInt(c.getColumnIndexOrThrow("status"));
                int percength = calcPercent(total, curr);
                planVo.setDownState(status);
                planVo.setProgress(percength);
            } else {
                ContentValues values = new ContentValues();
                values.put("down_id", 0);
                planDao.update(planVo.getId(), values);

                planVo.setDownState(0);
                planVo.setProgress(0);
                planVo.setDown_id(0);
                // A file already on disk is reported as state 8, which message 1 shows as "打开".
                final String path = planVo.getFile_local_path();
                if (!TextUtils.isEmpty(path)) {
                    File f = new File(path);
                    if (f.exists()) {
                        planVo.setDownState(8);
                    }
                }
            }

            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        // Each entry is matched by its own download id; an entry with no row is reset to state 0
        // and id 0 in memory only.
        if (progressList != null) {
            for (WorkProgress p : progressList) {
                long id = p.getDown_id();

                c = getContentResolver().query(Downloads.CONTENT_URI, null, "_id = ?", new String[]{String.valueOf(id)}, null);
                try {
                    if (c.moveToFirst()) {
                        long total = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
                        long curr = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
                        int status = c.getInt(c.getColumnIndexOrThrow("status"));
                        int percength = calcPercent(total, curr);
                        // down_size holds the percentage here, not a byte count.
                        p.setDown_size(percength);
                        p.setDownState(status);

                    } else {
                        p.setDown_size(0);
                        p.setDownState(0);
                        p.setDown_id(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            }
        }
        // Sent even when the loop is skipped, so message 0 always ends loading.
        handler.sendEmptyMessage(0);
    }

    /**
     * Returns the completed share as a whole percentage, truncating. Example: total 2,000 and
     * current 500 give 25; 1,999 of 2,000 gives 99.
     */
    public int calcPercent(long totalBytes, long currentBytes) {
        // -1 means the total size is unknown
        if (totalBytes == -1L) {
            return 0;
        }
        // The product is taken before the division so small fractions don't truncate to 0.
        return (int) ((currentBytes * 100) / totalBytes);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 0, 0, "删除");
    }

    /**
     * Handles "删除" for one entry: removes its local files, then deletes a not-yet-uploaded entry
     * locally or asks the server to delete an uploaded one.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // position is the ListView position, so the adapter used is the ListView's own, which
        // counts the header views.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;

        Object itemObj = listView.getAdapter().getItem(position);

        // The plan header was added with null data, so pressing it returns null here and nothing
        // is deleted.
        if (itemObj == null) {
            return true;
        }
        final WorkProgress progress = ((WorkProgress) itemObj);

        if (item.getItemId() == 0) {
            String filename = progress.getFjmc();
            if (!TextUtils.isEmpty(filename)) {
                // The file name comes from the entry, so it is checked to stay inside the app data
                // directory before deleting.
                filename = resolveInAppDataDir(filename);
                if (filename != null) {
                    File file = new File(filename);

                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            // Cached and local copies of the entry's photos are deleted before the server is
            // asked.
            if (progress.getImgCount() > 0) {
                for (WorkPlanProgressImgVo vo : progress.getImgData()) {
                    deleteImageFiles(vo);
                }
            }

            // No server id means the entry was never uploaded: its upload task and upload row are
            // removed and the local row is deleted, without any network call.
            if (TextUtils.isEmpty(progress.getId())) {
                getCoreService().removeTask(progress.getLocal_id());
                getContentResolver().delete(UploadVo.Upload.CONTENT_URI, "info_id = ? ", new String[]{String.valueOf(progress.getLocal_id())});
                progressDao.deleteByLocalId(progress.getLocal_id());
                progressAdapter.remove(progress);
            } else {
                // The server delete is keyed by the server id passed as keyValues, together with
                // the user id.
                HashMap<String, String> urlParams = new HashMap<>();

                urlParams.put("msid", BaseApplication.getInstance().getCurrentUserId());
                urlParams.put("keyValues", progress.getId());

                Gson gson = new Gson();

                showProgress("正在提交数据");

                KhdaHttpApi.postFormObject(getString(R.string.delGzjh_progress), urlParams, new BaseResponseCallBack<Object>() {

                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        if (result.isSuccess()) {
                            ContentValues values = new ContentValues();
                            // On success the local row is marked with _state 2, so the state-0
                            // query in loadProgressList no longer returns it.
                            values.put("_state", 2);
                            progressDao.update(progress.getLocal_id(), values);
                            progressAdapter.remove(progress);
                            ToastUtils.showText(getApplicationContext(), "删除成功！");

                        } else {
                            ToastUtils.showText(getApplicationContext(), "删除失败!" + result.getMsg());
                        }

                        hideProgress();

                    }

                    @Override
                    public void onFail(int code, String result) {
                        ToastUtils.showText(getApplicationContext(), "删除失败！");
                        hideProgress();
                    }
                });
            }
        }

        return true;
    }

    /**
     * Removes the two cached image files, named by ImageUtils.md5 of getSlt() and of getImgPath()
     * under ImageUtils.imageDir, and then the local file. All three are skipped when getSlt() is
     * empty.
     */
    private void deleteImageFiles(ImageVo vo) {
        if (!TextUtils.isEmpty(vo.getSlt())) {

            // The cache file name is the md5 text of the address, appended straight to the image
            // directory.
            String filename = ImageUtils.md5(vo.getSlt());
            filename = ImageUtils.imageDir + filename;

            File file = new File(filename);

            if (file.exists()) {
                file.delete();
            }

            filename = ImageUtils.md5(vo.getImgPath());
            filename = ImageUtils.imageDir + filename;

            file = new File(filename);

            if (file.exists()) {
                file.delete();
            }

            // The local copy is removed only if a path is set.
            filename = vo.getLocalPath();

            if (!TextUtils.isEmpty(filename)) {
                file = new File(filename);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Removes the photo from the pending list only; its file stays on disk.
     */
    public void removeImage(WorkPlanProgressImgVo vo) {
        imageList.remove(vo);
    }


    /**
     * Created as a field, so it is bound to the thread that constructs the activity.
     * updateDownloadStates posts to it from worker threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Builds the adapter if no load has done so yet, redraws the rows and ends
                // loading.
                case 0:
                    if (progressAdapter == null) {
                        progressAdapter = new ProgressAdapter(JhProgressActivity.this, planVo, progressList);
                        listView.setAdapter(progressAdapter);
                    }

                    progressAdapter.notifyDataSetChanged();
                    finishLoading();
                    break;
                // Shows the plan's download percentage and picks the button text for its state;
                // these texts must agree with the actions chosen in toggleDownload.
                case 1:
                    progressBar.setProgress(planVo.getProgress());
                    progressText.setText(planVo.getProgress() + "%");

                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);


                    // Example: after a pause the row may report 193, which shows "下载", and the
                    // next click takes toggleDownload's case 193 and resumes.
                    switch (planVo.getDownState()) {
                        case 1:
                        case 2:
                        case 190:
                        case 192:
                            downloadButton.setText("暂停");
                            break;

                        case 4:
                        case 193:
                            downloadButton.setText("下载");
                            break;

                        case 8:
                        case 200:
                            downloadButton.setText("打开");
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            break;
                        case 16:
                        case 412:
                            downloadButton.setText("下载");
                            break;
                        // Unlisted states, including 0 after a reset, show "下载" and hide the
                        // progress views.
                        default:
                            downloadButton.setText("下载");
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            break;

                    }

                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Thread entry for new Thread(this), started from initListeners and DownloadContentObserver.
     */
    @Override
    public void run() {
        updateDownloadStates();
    }

    /**
     * When the text input gains focus, the list is scrolled 300 ms later on the handler's thread.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(listView.getBottom() - 1);
                }
            }, 300);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();


    }
}
