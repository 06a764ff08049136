/*
 * Lets the user compose a report with a title, content, type, recipients, photos and attached
 * files, then posts it as one multipart request. On setup it fetches report types into the spinner
 * behind a "请选择" entry. Picking contacts, choosing files and taking photos each start an activity
 * for a result, and the result comes back to onActivityResult under request code 2, 1 or 0. Photos
 * are stamped on an AsyncTask and then appended to the images list shown by imageAdapter. submit
 * validates the form, attaches every image and file under indexed keys, and closes the screen only
 * when the server answers exactly "success".
 */
package com.ixlevel.work.sjsb;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.UpLoadDialog;
import com.ixlevel.work.select_users.SelectUsersMainActivity;
import com.ixlevel.work.sjsb.adapter.SjsbFileAdapter;
import com.ixlevel.work.sjsb.adapter.SjsbImageAdapter;
import com.ixlevel.work.sjsb.adapter.SjsbTypeAdapter;
import com.ixlevel.work.sjsb.domain.SjsbTypeVo;
import com.ixlevel.work.sjsb.parser.SjsbTypeParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SjsbAddActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
    private EditText titleEt;
    private EditText contentEt;
    private ExpandGridView imgListGrid;
    /**
     * Photos that submit uploads, filled by the compress task.
     */
    private List<ImageVo> images;
    /**
     * Path the camera is told to write to; kept so the result for request code 0 can find the
     * photo, and blanked when the camera is cancelled.
     */
    private String cameraPath;
    private Button sendButton;
    private TextView usersTv;
    private ImageButton selectContactsButton;
    /**
     * Recipient user ids from the contact picker; submit refuses to send while this is null or
     * empty.
     */
    private List<String> members;
    private SjsbImageAdapter imageAdapter;
    private Button fileButton;
    private String filePath;
    private ExpandListView fileListView;
    /**
     * Local attachment paths, shown by fileAdapter and counted on fileButton.
     */
    private List<String> files;
    private SjsbFileAdapter fileAdapter;
    private UpLoadDialog uploadDialog;
    private UploadProgressReceiver receiver;
    /**
     * Id of the selected report type; sent only when not empty.
     */
    private String typeId;
    private Spinner typeSpinner;
    private SjsbTypeAdapter typeAdapter;
    @Override
    public void onClick(View v) {
        // Contacts open the picker with request code 2, send runs submit, and the file button
        // opens the chooser.
        switch (v.getId()) {
            case R.id.select_contacts_btn:
                Intent intent = new Intent(this, SelectUsersMainActivity.class);
                startActivityForResult(intent, 2);
                break;
            case com.hyphenate.easeui.R.id.btn_send:
                submit();
                break;
            case R.id.btn_file:
                openFilePicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Both lists are created before any result can arrive, because onActivityResult and the
        // compress task add to them.
        images = new ArrayList<ImageVo>();
        files = new ArrayList<String>();
        imageAdapter = new SjsbImageAdapter(context,images,false);
        imgListGrid.setAdapter(imageAdapter);
        fileAdapter = new SjsbFileAdapter(context,files);
        fileListView.setAdapter(fileAdapter);

        RequestParams params = new RequestParams();
        params.put("action", "GetReportType");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Requests the GetReportType action for the current user; SjsbTypeParser turns the reply
        // into the list handled below.
        RequestVo requestVo=new RequestVo(getString(R.string.sjsb_url),params,new SjsbTypeParser());

        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object data, int code) {
                handleTypes((List<SjsbTypeVo>) data,code);
            }

            /**
             * 处理获取报告类型信息
             */
            public void handleTypes(List<SjsbTypeVo> hasType, int code){
                // Code 1 fills the spinner, which also hides the progress; -2 and -4 show a toast
                // and hide it; any other code does nothing, leaving the progress as it was.
                switch (code) {
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "获取类型失败！请检查网络连接");
                        hideProgress();
                        break;
                    case 1:
                        setTypeList(hasType);
                        break;
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用");
                        hideProgress();
                        break;
                    default:
                        break;
                }
            }
        },true,"正在加载数据...");


    }

    /**
     * 设置类型列表
     * @param hasType
     */
    private void setTypeList(List<SjsbTypeVo> hasType) {
        // A null result becomes an empty list, so the spinner still gets the placeholder.
        if (hasType == null) {
            hasType = new ArrayList<SjsbTypeVo>();
        }
        SjsbTypeVo vo1 =new SjsbTypeVo();
        vo1.setName("请选择");
        // The placeholder goes in at index 0, so every server type moves down one place. Its id is
        // never set here, and selecting it passes its getId() to typeId.
        hasType.add(0,vo1);

        typeAdapter = new SjsbTypeAdapter(context, android.R.layout.simple_spinner_item,hasType);
        typeSpinner.setAdapter(typeAdapter);
        typeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        hideProgress();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver only when one is held, since unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes match their launchers: 0 from takePhoto, 1 from openFilePicker, 2 from
            // the contact picker in onClick.
            switch (requestCode) {
                case 0:// 打开系统相机
                    if (!TextUtils.isEmpty(cameraPath)) {
                        if (!TextUtils.isEmpty(cameraPath)) {
                            processImage(cameraPath);
                        }
                    }
                    break;
                case 1:
                    if (data == null) {
                        return;
                    }
                    // The returned Uri is turned into a local path. An empty path shows a toast
                    // and adds nothing; otherwise the path is appended, the list redrawn and the
                    // count updated.
                    filePath = FileUtils.getFilePath(this, data.getData());
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showText(getApplicationContext(), "文件未找到！");
                        return;
                    } else {
                        files.add(filePath);
                        fileAdapter.notifyDataSetChanged();
                        updateFileCount();
                    }
                    break;
                case 2:
                    UserDao dao = UserDao.getInstance(getApplicationContext());
                    if (data == null) {
                        return;
                    }
                    members = data.getStringArrayListExtra("newmembers");
                    // Builds the recipient text: the current user comes from BaseApplication,
                    // other users from UserDao, and an id with no user is shown as is. For ids u1
                    // (found, named N1) and u2 (not found) the text is "N1,u2,", trailing comma
                    // kept. Null ids are skipped.
                    StringBuilder sb = new StringBuilder();
                    if (members != null && members.size() > 0) {
                        for (String userId : members) {
                            if(userId == null){
                                continue;
                            }
                            User tmp ;
                            if(userId.equals(BaseApplication.getInstance().getCurrentUserId())){
                                tmp = BaseApplication.getInstance().getCurrentUser();
                            }else {
                                tmp = dao.getUser(userId);
                            }
                            if (tmp == null) {
                                sb.append(userId);
                                sb.append(',');
                            } else {
                                sb.append(tmp.getName());
                                sb.append(',');
                            }
                        }
                    }
                    usersTv.setText(sb);
                    break;

                default:
                    break;
            }
        } else {
            // On cancel the pending camera or file path is cleared, so a later result cannot reuse
            // it.
            switch (requestCode) {
                case 0:// 打开系统相机

                    cameraPath = "";
                    break;
                case 1:
                    filePath = "";
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * 更新文件计数
     */
    private void updateFileCount() {
        fileButton.setText(""+files.size());
    }
    /**
     * 处理图片（压缩等）
     *
     */
    public void processImage(String path) {
        ImageCompressTask task = new ImageCompressTask();
        // The progress shown here is hidden by onBitmapReady once the bitmap is added.
        showProgress("正在处理图片...");
        task.execute(new String[]{path});
    }

    /**
     * 打开系统相机拍照
     */
    public void takePhoto() {
        // The photo path is the app files dir, a separator, the current milliseconds and ".jpg";
        // the directory is created first if missing, so each shot gets a new file.
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.getAppFilesDir(BaseApplication.getInstance()));
        sb.append(File.separator);
        File fileDir = new File(sb.toString());
        if (!fileDir.getAbsoluteFile().exists()) {
            fileDir.mkdirs();
        }
        sb.append(System.currentTimeMillis()).append(".jpg");
        cameraPath = sb.toString();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Unless CameraLauncher.isVivo is set, the intent is pinned to com.android.camera when
        // that package has a launch intent; otherwise any camera app may answer.
        if (!CameraLauncher.isVivo) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.android.camera");
            if (launchIntent != null) {
                intent.setPackage("com.android.camera");
            }
        }

        // EXTRA_OUTPUT makes the camera write the image to cameraPath, which is why the result
        // handler reads that path instead of the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
        startActivityForResult(intent, 0);
    }

    public void removeImage(ImageVo imageVo) {
        // Removes by equals from images, the list submit uploads from.
        images.remove(imageVo);
    }
    /**
     * 验证表单之后提交
     */
    private void submit() {
        if (!CommonUtils.isFastClick()) {
            return;
        }

        // Checks run in order title, content, recipients; the first that fails shows its toast and
        // stops the submit.
        String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showText(getApplicationContext(), "标题不能为空！");
            return;
        }

        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "内容不能为空！");
            return;
        }
        if (members == null || members.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "接收人不能为空！");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("action", "Report");
        params.put("subject", title);
        params.put("content", content);
        params.put("login", BaseApplication.getInstance().getCurrentUserId());

        if(!TextUtils.isEmpty(typeId)){
            params.put("typeId", typeId);
        }

        // Each image goes under ImgPath plus its index, e.g. ImgPath0, ImgPath1. A file that
        // cannot be opened is logged and left out, and the request is still sent.
        if (images != null && !images.isEmpty()) {
            for (ImageVo vo : images) {
                String localpath = vo.getLocalPath();
                try {
                    params.put("ImgPath" + images.indexOf(vo), new File(localpath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The buffer joins the paths with commas and drops the last comma, so [a, b] gives "a,b".
        // Attachments are keyed by Fujian plus indexOf, so two equal paths both get the first
        // index, such as Fujian0.
        StringBuffer buffer = new StringBuffer();
        if (files != null && !files.isEmpty()) {
            for (String path : files) {
                buffer.append("" + path);
                buffer.append(',');
                try {
                    params.put("Fujian" + files.indexOf(path), new File(path));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            buffer.deleteCharAt(buffer.length() - 1);
        }

        // The upload host is prefixed to the same sjsb_url string used for the type request.
        String url = "http://upload.example:8089" + getString(R.string.sjsb_url);
        HttpUtils.getAsyncClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // onStart shows the upload progress and onFinish hides it, whether the request
                // succeeds or fails.
                super.onStart();
                showProgress("正在上传...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Success means the UTF-8 body is exactly "success"; then RESULT_OK is set and the
                // activity closes. Any other body, or a failed request, shows the status code and
                // keeps the form open.
                String str = null;
                try {
                    str = new String(responseBody, "UTF-8");
                    if (str.equals("success")) {
                        ToastUtils.showText(getApplicationContext(), "上传成功！");
                        setResult(RESULT_OK);
                        SjsbAddActivity.this.finish();
                    } else {
                        ToastUtils.showText(getApplicationContext(), "上传失败" + statusCode);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "上传失败" + statusCode);
            }
        });
    }

    protected void openFilePicker() {
        // Any MIME type is allowed and only openable content is offered; the choice comes back as
        // request code 1. If no activity can handle it, a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "请选择"),
                    1);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(getApplicationContext(),
                    "请安装一个文件管理器");
        }

    }

    /**
     * Stamps a photo off the main thread: doInBackground calls loadBitmap, which records the path,
     * and onPostExecute on the main thread turns the bitmap and that path into an ImageVo. One
     * task handles one path, since only params[0] is read.
     */
    public class ImageCompressTask extends AsyncTask {

        private String localPath = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);

        }

        @Override
        protected void onPostExecute(Object obj) {
            onBitmapReady((Bitmap) obj);
        }

        protected Bitmap loadBitmap(String... params) {
            localPath = params[0];
            // The stamped bitmap is stored with setSltBitmap, while submit later uploads the file
            // at localPath.
            return ImageUtils.addTimeStamp(localPath);
        }

        protected void onBitmapReady(Bitmap bitmap) {
            ImageVo vo = new ImageVo();
            vo.setSltBitmap(bitmap);
            vo.setLocalPath(localPath);
            // images is recreated only if null; the new photo is then appended, the adapter given
            // the list, and the progress from processImage hidden.
            if (images == null) {
                images = new ArrayList<ImageVo>();
            }
            images.add(vo);
            imageAdapter.setData(images);
            hideProgress();
        }

    }

    private class UploadProgressReceiver extends BroadcastReceiver {
        SjsbAddActivity activity;
        private long taskId;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a state are ignored. A "progress" state with type 14 passes the
            // int stored under the key "progress" to uploadDialog; a "success" state sets 100, the
            // "确定" button text and RESULT_OK. Both apply only when the _id extra, 0 if absent,
            // equals taskId.
            String state = intent.getStringExtra("state");
            if (TextUtils.isEmpty(state)) {
                return;
            }
            int type = intent.getIntExtra("type", 0);
            if (state.equals("progress") && type == 14) {
                int progress = intent.getIntExtra(state, 0);
                long _id = intent.getLongExtra("_id", 0);
                if (taskId == _id) {
                    activity.uploadDialog.setProgress(progress);
                }
            } else if (state.equals("success")) {
                long _id = intent.getLongExtra("_id", 0);
                if (taskId == _id) {
                    activity.uploadDialog.setProgress(100);
                    activity.uploadDialog.setBtnMsg("确定");
                    activity.setResult(RESULT_OK);
                }
            }
        }

    }

    @Override
    protected void initData() {
        // The three buttons share this activity as listener, so onClick tells them apart by view
        // id; the spinner reports to onItemSelected.
        fileButton.setOnClickListener(this);
        selectContactsButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        typeSpinner.setOnItemSelectedListener(this);

    }

    @Override
    protected void initViews() {
        // initListeners uses imgListGrid and fileListView, so these lookups must be done before it
        // runs.
        typeSpinner = (Spinner) findViewById(R.id.spinner);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        usersTv = (TextView) findViewById(R.id.users_tv);
        selectContactsButton = (ImageButton) findViewById(R.id.select_contacts_btn);
        titleEt = (EditText) findViewById(R.id.title_et);
        contentEt = (EditText) findViewById(R.id.content_et);
        imgListGrid = (ExpandGridView) findViewById(R.id.img_list_GV);
        fileButton = (Button) findViewById(R.id.btn_file);
        fileListView = (ExpandListView) findViewById(R.id.listview);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.sjsb_add_layout);

    }

    @Override//点击选中
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Casts the chosen entry to SjsbTypeVo; the placeholder at position 0 goes through the
        // same path.
        Object object = parent.getItemAtPosition(position);
        SjsbTypeVo vo =(SjsbTypeVo)object;
        this.typeId = vo.getId();
    }
}
