/*
 * Runs a form for creating a new database entry or editing an existing one, with a title, content,
 * attached files and, when editing, images. The mode is set in initListeners: if the intent
 * carries a "data" extra, the full item is fetched and the fields, file list and image grid are
 * filled from it. Files picked through the system chooser are kept in attachments and, in edit
 * mode, are also appended to files so that they share one list with server files. Deleting a
 * server file or image queues its pid, and submit sends those as delIds together with the text
 * fields and the new files in one multipart upload. The view fields stay null until initViews
 * runs, and both initData and the fetch callback in initListeners use them.
 */
package com.ixlevel.work.database;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.FileVo;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.database.adapter.DataBaseFileAdapter;
import com.ixlevel.work.database.adapter.DataBaseImageAdapter;
import com.ixlevel.work.database.parser.DataBaseItemParser;
import com.ixlevel.work.database.domain.DataBaseVo;
import com.loopj.android.http.RequestParams;
import com.xjh.location.utils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as its own click listener for the file and save buttons and as the item-click listener for
 * the file list, where a click asks to confirm a delete.
 */
public class DataBaseAddOrUpdateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ExpandListView listView;
    private TextView titleView;
    private Button saveButton;
    private EditText titleEdit;
    private EditText contentEdit;
    private Button fileButton;
    private ExpandGridView imageGridView;
    private DataBaseFileAdapter fileAdapter;
    private DataBaseImageAdapter imageAdapter;
    /**
     * Holds only files picked in this session, one map per file with "file" (a File), "file_name"
     * and "file_zise" (display size); submit uploads them in this order.
     */
    private List<HashMap<String, Object>> attachments;
    /**
     * Filled only in edit mode from the fetched item; the image delete listener removes entries
     * from it.
     */
    private List<ImageVo> images;
    /**
     * In edit mode this holds the server files plus a FileVo without pid for each newly picked
     * file, so list positions match what the edit-mode adapter shows.
     */
    private List<FileVo> files;
    /**
     * Becomes true only when initListeners finds a "data" extra; it selects the endpoint, the list
     * source and the deletion bookkeeping.
     */
    private boolean editMode = false;
    /**
     * Called by the image adapter with the position of the image to drop.
     */
    private DataBaseImageAdapter.OnImageDeleteListener imageDeleteListener = new DataBaseImageAdapter.OnImageDeleteListener() {
        @Override
        public void onDelete(int position) {
            ImageVo vo = images.get(position);
            images.remove(position);

            if (deletedImageIds == null) {
                deletedImageIds = new ArrayList<>();
            }

            // The removed image's pid is queued so submit can ask the server to delete it; the
            // deleted list is created lazily on first use.
            deletedImageIds.add(vo.getPid());

            // In edit mode the button counter shows files plus images, e.g. 2 files and 3 images
            // become 4 after one image is deleted.
            int fileSize = files != null ? files.size() : 0;
            int imageSize = images != null ? images.size() : 0;
            int size = fileSize + imageSize;
            fileButton.setText(size + "");
            imageAdapter.notifyDataSetChanged();
        }
    };
    private List<String> deletedImageIds;
    private List<String> deletedFileIds;
    private DataBaseVo dataBaseVo;
    private Gson gson;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_file:
                openFilePicker();
                break;
            case R.id.save:
                submit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A confirm dialog appears if any of title, content, files or images is non-empty;
        // otherwise the normal back behaviour runs.
        boolean showDialog = false;
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            showDialog = true;
        }
        String content = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            showDialog = true;
        }
        if(files != null && !files.isEmpty()) {
            showDialog = true;
        }
        if(images != null && !images.isEmpty()) {
            showDialog = true;
        }

        if (showDialog) {
           createDialog("提示", "您填写的数据还未提交，确定退出吗？", new MyDialog.MyDialogListener() {
               @Override
               public void onClickListener() {
                   // On confirm, local copies of images that have a localPath are deleted on a
                   // background thread while the activity finishes at once.
                   if(images != null && !images.isEmpty()) {
                       new Thread() {
                           @Override
                           public void run() {
                               super.run();
                               for(ImageVo vo : images) {
                                   String localPath = vo.getLocalPath();
                                   if(!TextUtils.isEmpty(localPath)) {
                                       File file = new File(localPath);
                                       if(file.exists()) {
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
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Checks run in order title, content, then attachments, and the first failure shows a toast
     * and stops; attachments are required only when creating.
     */
    private void submit() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showText(getApplicationContext(), "标题不能为空！");
            return;
        }

        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "内容不能为空！");
            return;
        }

        if(!editMode) {
            if (attachments == null || attachments.size() <= 0) {
                ToastUtils.showText(getApplicationContext(), "附件不能为空！");
                return;
            }
        }

        showProgress("正在提交数据...");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", title);
        paramsMap.put("content", content);
        // The user name field is sent as the current user's id from the application object.
        paramsMap.put("userName", BaseApplication.getInstance().getCurrentUserId());
        if(editMode) {
            //编辑
            paramsMap.put("id", dataBaseVo.getId());
            // Each id is followed by ",image" or ",file" with no separator between entries, so
            // images 7 and 9 and file 4 give "7,image9,image4,file"; delIds is sent only when
            // something was deleted.
            StringBuffer buffer = new StringBuffer();
            if(deletedImageIds != null) {
                for (int i = 0; i < deletedImageIds.size(); i++) {
                    String id = deletedImageIds.get(i);
                    buffer.append(id).append(",image");
                }
            }

            if(deletedFileIds != null) {
                for(int i = 0;i < deletedFileIds.size(); i++) {
                    String id = deletedFileIds.get(i);
                    buffer.append(id).append(",file");
                }
            }

            if(buffer.length() > 0) {
                paramsMap.put("delIds", buffer.toString());
            }
        }

        if (gson == null) {
            gson = new Gson();
        }

        // The endpoint path comes from a string resource: send_DataBase for a new entry,
        // update_DataBase for an edit.
        String url = getString(R.string.send_DataBase);
        if (editMode) {
            url = getString(R.string.update_DataBase);
        }
        // Part names are "Fujian" plus the index in attachments, so the first picked file is sent
        // as Fujian0.
        final Map<String, Object> fileMap = new HashMap<>();
        if (attachments != null) {
            for(int i = 0; i < attachments.size(); i++) {
                HashMap<String, Object> map = attachments.get(i);
                File file = (File) map.get("file");
                fileMap.put("Fujian" + i, file);
            }
        }

        // The full URL is the fixed host plus the resource path; the text fields and the files go
        // in one request.
        OkHttpUtils.upload("http://server.example:8089" + url, paramsMap, fileMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this callback off the main thread, so the toast and progress update
                // are handed to TaskRunner.
                TaskRunner.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败！");
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean success = response.isSuccessful();
                // The body is read here on the callback thread, before posting, so the UI runnable
                // only needs the resulting string.
                String responseStr = response.body().string();
                final String responseString = responseStr;
                TaskRunner.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Only an HTTP success whose body is exactly "success" sets RESULT_OK
                            // and finishes; in every case the progress is hidden afterwards.
                            if ("success".equals(responseString)) {
                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            }
                        }else {
                            ToastUtils.showText(getApplicationContext(), "提交数据失败！");
                        }

                        hideProgress();
                    }
                });
            }
        });
    }

    /**
     * Asks for any openable content type; request code 0 is the one onActivityResult handles.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择"), 0);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(getApplicationContext(), "请安装一个文件管理器");
        }
    }

    /**
     * The title-bar back view finishes directly, without the unsaved-data dialog that
     * onBackPressed shows.
     */
    @Override
    public void back(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initListeners() {
        // Without a "data" extra the activity stays in create mode and nothing is loaded.
        dataBaseVo = (DataBaseVo) getIntent().getSerializableExtra("data");
        if (dataBaseVo == null) {
            return;
        }

        editMode = true;
        RequestParams params = new RequestParams();
        params.put("id", dataBaseVo.getId());
        // The item is fetched again by id and parsed by DataBaseItemParser; the callback treats
        // flag 1 as success.
        RequestVo requestVo = new RequestVo(getString(R.string.getDataBase_item), params, new DataBaseItemParser());
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object object, int flag) {
                DataBaseVo vo = (DataBaseVo) object;
                if (flag != 1) {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败...");
                    return;
                }

                if (vo != null) {
                    // The fetched item replaces the passed one, so submit later sends this
                    // object's id.
                    dataBaseVo = vo;
                    titleView.setText("编辑资料库");
                    titleEdit.setText(dataBaseVo.getTitle());
                    contentEdit.setText(dataBaseVo.getContent());
                    files = dataBaseVo.getFiles();
                    images = dataBaseVo.getImgData();
                    // The edit-mode adapter gets no attachment list, the FileVo list and true, and
                    // shows server and new files together.
                    fileAdapter = new DataBaseFileAdapter(DataBaseAddOrUpdateActivity.this, null, files, true);
                    listView.setAdapter(fileAdapter);
                    int fileSize = files != null ? files.size() : 0;
                    int imageSize = images != null ? images.size() : 0;
                    int size = fileSize + imageSize;
                    fileButton.setText(size + "");

                    imageAdapter = new DataBaseImageAdapter(DataBaseAddOrUpdateActivity.this, images, imageDeleteListener);
                    imageGridView.setAdapter(imageAdapter);
                    imageGridView.setVisibility(View.VISIBLE);
                    hideProgress();
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败...");
                }
            }
        }, true, "正在加载数据...");
    }

    @Override
    protected void initData() {
        // The activity itself receives clicks from both buttons and item clicks from the file
        // list.
        fileButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        listView = (ExpandListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.title_tv);
        saveButton = (Button) findViewById(R.id.save);
        titleEdit = (EditText) findViewById(R.id.title_et);
        contentEdit = (EditText) findViewById(R.id.content_tv);
        fileButton = (Button) findViewById(R.id.btn_file);
        imageGridView = (ExpandGridView) findViewById(R.id.workProgress_img_list_GV);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.add_database_layout);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns nothing and changes no state.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                Uri uri = data.getData();
                // The content Uri is turned into a file path by FileUtils; an empty result shows a
                // toast and adds nothing.
                String path = FileUtils.getFilePath(DataBaseAddOrUpdateActivity.this, uri);

                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    return;
                }

                if (attachments == null) {
                    attachments = new ArrayList<>();
                }
                File file = new File(path);
                HashMap<String, Object> map = new HashMap<>();
                map.put("file", file);
                String fileName = getFileName(path);
                if (TextUtils.isEmpty(fileName)) {
                    // When getFileName finds no name between '/' and '.', the full path is shown
                    // instead.
                    fileName = path;
                }
                map.put("file_name", fileName);
                // Size is whole kilobytes by integer division; above 1024 KB it is shown in
                // megabytes with two decimals, e.g. 3,145,728 bytes gives 3072 KB and "3.00M",
                // while 512,000 bytes gives 500 and "500k".
                long fileSize = file.length() / 1024;
                String fileSizeStr = "";
                if (fileSize > 1024) {
                    fileSizeStr = String.format("%.2fM", fileSize/1024.0);
                }else {
                    fileSizeStr = fileSize + "k";
                }
                map.put("file_zise", fileSizeStr);
                attachments.add(map);
                // In edit mode the new file is also added to files as a FileVo carrying only a
                // name and no pid; onItemClick relies on that missing pid to tell new files from
                // server files.
                if(editMode) {
                    //添加和编辑的附件同时存在时，做特殊处理
                    FileVo fileVo = new FileVo();
                    fileVo.setName(fileName);

                    if(files == null) {
                        files = new ArrayList<>();
                    }
                    files.add(fileVo);
                    if (fileAdapter == null) {
                        fileAdapter = new DataBaseFileAdapter(DataBaseAddOrUpdateActivity.this, null, files, true);
                        listView.setAdapter(fileAdapter);
                    }
                    fileAdapter.notifyDataSetInvalidated();
                    // Counter is recomputed as files plus images, the same rule the image delete
                    // listener uses.
                    int fileSize1 = files != null ? files.size() : 0;
                    int imageSize = images != null ? images.size() : 0;
                    int size = fileSize1 + imageSize;
                    fileButton.setText(size + "");
                    return;
                }
                // In create mode the adapter is built over attachments on the first pick and only
                // refreshed after that.
                if (fileAdapter == null) {
                    fileAdapter = new DataBaseFileAdapter(DataBaseAddOrUpdateActivity.this, attachments, null, false);
                    listView.setAdapter(fileAdapter);
                }else {
                    fileAdapter.notifyDataSetChanged();
                }

                // In create mode the counter is just the number of picked files.
                fileButton.setText(attachments.size() + "");
                break;
        }
    }

    /**
     * Returns the text between the last '/' and the last '.', for example "/sdcard/a/report.pdf"
     * gives "report". Returns null if either character is missing or the last '.' comes before
     * the last '/'; the caller then falls back to the full path.
     */
    public String getFileName(String path) {
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (start != -1 && end > start) {
            return path.substring(start + 1, end);
        } else {
            return null;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The dialog body is a TextView built in code with the delete question.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("确定删除吗？");
        textView.setTextSize(20);
        new MyDialog(context, "提示", textView, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
               if(editMode) {
                   FileVo fileVo = files.get(position);
                   files.remove(position);
                   if (deletedFileIds == null) {
                       deletedFileIds = new ArrayList<>();
                   }

                   // Only entries that came from the server carry a pid; files added in this
                   // session have none and are removed from the list and from attachments.
                   if (!TextUtils.isEmpty(fileVo.getPid())) {
                       deletedFileIds.add(fileVo.getPid());
                   } else if (attachments != null) {
                       // New files were appended to attachments and files in the same order, so
                       // counting the pid-less entries before position gives the matching
                       // attachments index; e.g. files [A(pid), B(new), C(pid), D(new)], deleting
                       // D at 3 finds one pid-less entry (B) before it, so attachments[1], which
                       // is D, is removed.
                       int index = 0;
                       for (int i = 0; i < position; i++) {
                           if (TextUtils.isEmpty(files.get(i).getPid())) {
                               index++;
                           }
                       }
                       // The bound check leaves attachments unchanged if the counted index is past
                       // its end.
                       if (index < attachments.size()) {
                           attachments.remove(index);
                       }
                   }
                   int fileSize = files != null ? files.size() : 0;
                   int imageSize = images != null ? images.size() : 0;
                   int size = fileSize + imageSize;
                   fileButton.setText(size + "");
               }else {
                   // In create mode the list is built over attachments, so the clicked position is
                   // the attachments index.
                   attachments.remove(position);
                   fileButton.setText(attachments.size() + "");
               }
                // The shared adapter is refreshed after either branch so the list drops the
                // deleted row.
                fileAdapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * onResume, onPause and onDestroy only delegate to the superclass; this activity saves and
     * releases no state in them.
     */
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
    }
}
