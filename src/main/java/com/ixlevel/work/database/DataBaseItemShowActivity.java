/*
 * Displays one resource item and manages downloads of its attached files. initListeners takes the
 * item from the intent and asks the server for its full record by id. showItemDetail then adds the
 * title, HTML content, time and an optional image grid as list headers, and starts a background
 * refresh of the files. Each refresh thread looks up every file in the download content provider,
 * writes download id, status and progress into the shared FileVo entries, and posts to the
 * main-thread handler, which creates or refreshes the file adapter. A content observer on the
 * downloads table starts a new refresh on every change. handleDownloadClick turns a file's stored
 * status into an enqueue, pause, resume, restart or open action.
 */
package com.ixlevel.work.database;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.FileVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.download.DownloadManager;
import com.ixlevel.download.Downloads;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.FileOpenUtils;
import com.ixlevel.utils.HtmlImageGetter;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.database.adapter.DataBaseItemAdapter;
import com.ixlevel.work.database.domain.DataBaseVo;
import com.ixlevel.work.database.parser.DataBaseItemParser;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 资料查看页面
 */
public class DataBaseItemShowActivity extends BaseActivity implements
        Runnable {

    /**
     * These header views are looked up in the freshly inflated head layout each time
     * showItemDetail runs, not in the activity's content view.
     */
    private TextView titleTextView;
    private TextView timeTextView;
    private TextView contentTextView;
    private ExpandGridView imageGridView;

    private TextView titleView;

    /**
     * Starts as the item passed in the intent and is replaced by the server's record only when the
     * request succeeds with a non-null result.
     */
    private DataBaseVo item;

    /**
     * Set by showItemDetail and null until then, which keeps the observer from starting refreshes;
     * its FileVo entries are written by refresh threads and read by the adapter on the main
     * thread.
     */
    private List<FileVo> files;

    /**
     * Created by the handler on the first refresh message; later messages only call
     * notifyDataSetChanged.
     */
    private DataBaseItemAdapter adapter;

    private ListView listView;

    /**
     * All enqueue, pause, resume and restart calls in handleDownloadClick go through this manager.
     */
    private DownloadManager downloadManager;

    private DownloadObserver downloadObserver = null;

    /**
     * Makes the first refresh post to the handler even when no file has a download row, so the
     * adapter is created at least once.
     */
    private boolean firstLoad = true;

    @Override
    protected void initListeners() {

        // With no item, no request is sent and the page stays without content; the activity is not
        // finished here.
        item = (DataBaseVo) getIntent().getSerializableExtra("data");
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到");
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", item.getId());

        // The detail request carries only the item id, and DataBaseItemParser turns the response
        // into a DataBaseVo.
        RequestVo requestVo = new RequestVo(getString(R.string.getDataBase_item), requestParams, new DataBaseItemParser());
        requestData(requestVo, new DataCallback() {

            @Override
            public void processData(Object object, int taskId) {
                DataBaseVo result = (DataBaseVo) object;
                handleResult(result, taskId);
            }

            // Task id 1 is the success case. Any other id shows a failure toast, yet
            // showItemDetail still runs with whichever item is held, so the intent copy is
            // displayed when the request fails.
            private void handleResult(DataBaseVo result, int taskId) {
                switch (taskId) {
                    case 1:
                        if (result != null) {
                            item = result;
                        }
                        break;
                    default:
                        ToastUtils.showText(getApplicationContext(),
                                "获取数据失败...");
                        break;
                }

                // 显示资料内容
                showItemDetail();
            }
        }, true, "正在加载数据...");

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * this is how refresh threads reach the list view. The message code is ignored, and every
     * message also hides the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (adapter == null) {
                adapter = new DataBaseItemAdapter(DataBaseItemShowActivity.this, files);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            hideProgress();
        }
    };

    private void showItemDetail() {

        LayoutInflater mInflater = LayoutInflater.from(context);
        // 头布局
        View headView = mInflater.inflate(R.layout.database_item_head_layout, null);
        // 标题
        titleTextView = (TextView) headView.findViewById(R.id.title_tv);
        titleTextView.setText(item.getTitle());
        // 内容
        contentTextView = (TextView) headView.findViewById(R.id.content_tv);
        String csString = item.getContent();

        // Images inside the HTML are resolved through HtmlImageGetter against the content view;
        // null content yields empty text instead of a parse of null.
        CharSequence charSequence = Html.fromHtml(csString == null ? "" : csString, new HtmlImageGetter(context, contentTextView),
                null);
        contentTextView.setText(csString == null ? "" : charSequence);

        // 时间
        timeTextView = (TextView) headView.findViewById(R.id.time_tv);
        timeTextView.setText(item.getTime() + "发布");
        // Headers are added before the handler sets the adapter, which older Android versions
        // require of ListView.addHeaderView.
        listView.addHeaderView(headView);

        // 图片
        if (item.getImgData() != null && item.getImgData().size() > 0) {
            View imgView = mInflater.inflate(R.layout.img_gv_layout, null);
            imageGridView = (ExpandGridView) imgView.findViewById(R.id.img_list_GV);

            ImageGridAdapter imgAdapter = new ImageGridAdapter(context, item.getImgData());
            imageGridView.setAdapter(imgAdapter);

            listView.addHeaderView(imgView);
        }

        // 文件
        files = item.getFiles();
        // The first refresh runs off the main thread because it issues one provider query per
        // file.
        new Thread(this).start();
    }

    /**
     * 更新下载进度
     */
    private void refreshDownloadStates(List<FileVo> datas) {
        // Becomes true when any file has a matching row in the download provider; files without a
        // row are reset to zero and do not count as an update.
        boolean updated = false;
        if (datas != null && !datas.isEmpty()) {
            for (FileVo entity : datas) {
                // 指定URI
                String url = "http://files.example:8089" + entity.getUrl();
                Cursor cursor = getContentResolver().query(Downloads.CONTENT_URI, null, "uri = ?",
                        new String[]{HttpUtils.normalizeUrl(url)},
                        null);

                cursor.getCount();

                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws for a missing column. The catch below logs
                        // it and moves on to the next file, and finally still closes the cursor.
                        long downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        long total = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
                        long current = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
                        int state = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                        // 计算下载进度
                        int progress = calcProgress(total, current);
                        entity.setDownId(downloadId);
                        entity.setDownState(state);
                        entity.setProgress(progress);
                        updated = true;
                    } else {
                        // A zero id and zero state make handleDownloadClick treat the file as
                        // never downloaded and enqueue a new request.
                        entity.setDownId(0L);
                        entity.setDownState(0);
                        entity.setProgress(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }

        // 有更新或者第一次加载，都通知一次
        if (updated || firstLoad) {
            // After the first load, resets to zero alone post no message, so the list shows them
            // only when another change is posted.
            handler.sendEmptyMessage(0);
        }

        firstLoad = false;
    }

    @Override
    public void back(View v) {
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(com.luck.picture.lib.R.id.title);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.database_item_show_layout);

        downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        // 设为true，可以管理所有的下载任务
        downloadManager.setAccessAllDownloads(true);

        // The observer's Handler is created here on the main thread, so onChange is delivered
        // there and only spawns refresh threads.
        downloadObserver = new DownloadObserver(new Handler());
        getContentResolver().registerContentObserver(
                Downloads.CONTENT_URI,
                true,
                downloadObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops new refresh threads from being started for this activity after it is
        // destroyed.
        getContentResolver().unregisterContentObserver(downloadObserver);
    }

    /**
     * Returns whole percent, truncated: a total of 3 and a current of 2 give 200 / 3 = 66. A total
     * of zero or below yields 0, which also avoids dividing by zero; the multiplication is done in
     * long and then narrowed to int.
     */
    public int calcProgress(long total, long current) {
        if (total <= 0) {
            return 0;
        }
        return (int) ((current * 100) / total);
    }

    /**
     * Decides whether target lies strictly below baseDir after both are made absolute and
     * canonical, which resolves '..' segments and symbolic links. The separator appended to base
     * stops a sibling such as /data/appx from matching base /data/app, and base itself does not
     * count as inside. A null baseDir becomes the empty path, i.e. the current directory, and any
     * IOException answers false.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getAbsoluteFile().getCanonicalPath();
            String path = target.getAbsoluteFile().getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 点击处理
     *
     * @param file
     * @param button
     */
    public void handleDownloadClick(FileVo file, Button button) {
        // Acts on the file's stored download state, as last written by a refresh or by this
        // method, and sets the button label to match. States 1, 2, 190 and 192 pause; 4 and 193
        // resume; 16 and 412 restart; 8 and 200 open the local file; 0 starts a new download.
        switch (file.getDownState()) {
            case 0: {
                // State 0 with an existing download id does nothing, so only files without a
                // download record are enqueued.
                if (file.getDownId() == 0L) {
                    // 删除原来的文件
                    String dataDir = CommonUtils.getAppDataDirPath();
                    File fileObj = new File(dataDir + file.getName());
                    // The name comes from the server, so the old file is removed only if its
                    // canonical path stays inside the data directory.
                    if (isInsideDir(dataDir, fileObj) && fileObj.exists()) {
                        fileObj.delete();
                    }

                    // 开始下载
                    // 指定URI
                    String url = "http://files.example:8089" + file.getUrl();
                    Uri uri = Uri.parse(HttpUtils.normalizeUrl(url));
                    DownloadManager.Request request = new DownloadManager.Request(uri);

                    // 设置下载路径
                    request.setDestinationInExternalFilesDir(BaseApplication.getInstance(), "dir", file.getName());
                    // The id, state 1 and zero progress are set locally at once, so the next click
                    // pauses instead of enqueueing again; a later refresh overwrites them from the
                    // provider.
                    long downId = downloadManager.enqueue(request);
                    file.setDownId(downId);
                    file.setDownState(1);
                    file.setProgress(0);
                    file.setLocalPath(CommonUtils.getAppDataDirPath() + file.getName());
                    button.setText("暂停");
                }
                break;
            }
            case 1:
            case 2:
                downloadManager.pauseDownload(file.getDownId());
                button.setText("下载");
                break;
            case 4:
                downloadManager.resumeDownload(file.getDownId());
                button.setText("暂停");
                break;
            case 8:
            case 200: { // 文件存在就打开
                // A null intent is taken to mean the local file is gone, and the existing download
                // is restarted under the same id.
                Intent intent = FileOpenUtils.buildOpenIntent(CommonUtils.getAppDataDirPath() + file.getName());
                if (intent != null) {
                    startActivity(intent);
                } else {//文件不存在，则重新下载
                    downloadManager.restartDownload(file.getDownId());
                    Toast.makeText(getApplicationContext(), "本地文件不存在，正在重新下载", Toast.LENGTH_LONG).show();
                    button.setText("暂停");
                }
                break;
            }
            case 16: // 重新下载
                downloadManager.restartDownload(file.getDownId());
                button.setText("暂停");
                break;
            case 190: // 暂停下载
                downloadManager.pauseDownload(file.getDownId());
                button.setText("下载");
                break;
            case 192: {// 暂停下载
                downloadManager.pauseDownload(file.getDownId());
                button.setText("下载");
                break;
            }
            case 193: // 继续下载
                downloadManager.resumeDownload(file.getDownId());
                button.setText("暂停");
                break;
            case 412: // 重新开始下载
                downloadManager.restartDownload(file.getDownId());
                button.setText("暂停");
                break;
            default:
                // Any other state leaves the download untouched and shows the raw state value.
                ToastUtils.showText(getApplicationContext(), "未知错误" + file.getDownState());
            break;
        }
    }

    /**
     * 下载数据监听器
     */
    public class DownloadObserver extends ContentObserver {

        /**
         * The given handler decides on which thread onChange runs.
         */
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            synchronized (this) {
                // Every change starts a new refresh thread, so several refreshes can run at the
                // same time. Before showItemDetail() has set files, no refresh is started.
                if (files != null) {
                    new Thread(DataBaseItemShowActivity.this).start();
                }
            }
        }

    }

    @Override
    public void run() {
        // Runs on each refresh thread started by showItemDetail or by the observer; several can
        // run at once over the same files list.
        refreshDownloadStates(files);
    }

}
