/*
 * Composes a notice, or a task when the type extra is not "noteice", from a title, content,
 * receivers, one optional attachment and camera photos, then posts them as a multipart request.
 * The SharedPreferences file sp_noteice holds a draft: saveDraft writes it on back press,
 * restoreDraft reads it in initListeners, and a successful submit clears it. Receivers come from
 * SelectUsersMainActivity (request 2), the attachment from a system chooser (request 0), and
 * photos from the camera (request 1) through addImage. Image paths also survive activity
 * recreation through the saved instance state. initLayout must run before initListeners, because
 * restoreDraft needs preferences, and initViews must run before it too.
 */
package com.ixlevel.work.noteice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.noteice.adapter.NoteiceImageAdapter;
import com.ixlevel.work.select_users.SelectUsersMainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NoteiceSendActivity extends BaseActivity {
    private EditText contentEditText;
    private EditText titleEditText;
    private TextView usersTextView;
    private TextView fileNameText;
    private TextView titleTextView;// 标题
    private RelativeLayout selectUsersLayout;// 点击选择接收人
    private Button saveButton;// 保存
    private Button fileButton;// 选择文件上传
    private ImageButton selectContactsButton;
    private List<ImageVo> images;
    private String filePath;
    private String imagePath;
    private NoteiceImageAdapter imageAdapter;
    private ExpandGridView imageGrid;
    private String type;
    private SharedPreferences preferences;
    private ArrayList<String> receivers;

    @Override
    protected void initListeners() {
        // "noteice" selects notice labels. Any other value, including a missing extra, selects
        // task labels.
        type = getIntent().getStringExtra("type");
        if ("noteice".equals(type)) {
            titleTextView.setText("添加通知");
            contentEditText.setHint("请填写通知内容...");
        } else {
            titleTextView.setText("添加任务");
            contentEditText.setHint("请填写任务内容...");
        }
        // images may still be null here. restoreDraft and addImage fill the list and pass it to
        // the adapter through updateImages.
        imageAdapter = new NoteiceImageAdapter(context, images, false);
        imageGrid.setAdapter(imageAdapter);
        restoreDraft();
    }

    public void takePhoto() {
        // 跳至相机执行拍照
        CameraLauncher.launchCamera(NoteiceSendActivity.this, 1);
    }

    /**
     * 保存数据到文件
     */
    private void saveDraft() {
        // Every key is written each time. putString with null removes the key, so an emptied field
        // also clears its earlier draft value.
        SharedPreferences.Editor edit = preferences.edit();
        String usersName = usersTextView.getText().toString().trim();
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(usersName)) {
            edit.putString("sp_users_name", usersName);
        } else {
            edit.putString("sp_users_name", null);
        }
        // Login names are joined, for example [a, b] gives "a,b". deleteCharAt drops the trailing
        // comma, which needs at least one element, hence the isEmpty check.
        if (receivers != null && !receivers.isEmpty()) {
            // 这里是通过用户登录名进行拼接的
            StringBuilder sb = new StringBuilder();
            for (String s : receivers) {
                sb.append(s);
                sb.append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            edit.putString("sp_user_login_name", sb.toString());
        } else {
            edit.putString("sp_user_login_name", null);
        }
        if (!TextUtils.isEmpty(title)) {
            edit.putString("sp_title", title);
        } else {
            edit.putString("sp_title", null);
        }
        if (!TextUtils.isEmpty(content)) {
            edit.putString("sp_content", content);
        } else {
            edit.putString("sp_content", null);
        }
        // Photo paths are joined the same way, for example "/x/1.jpg,/x/2.jpg".
        if (images != null && !images.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (ImageVo imageVo : images) {
                sb.append(imageVo.getLocalPath()).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            edit.putString("sp_photos", sb.toString());
        } else {
            edit.putString("sp_photos", null);
        }
        if (!TextUtils.isEmpty(filePath)) {
            edit.putString("sp_file", filePath);
        } else {
            edit.putString("sp_file", null);
        }
        // commit writes synchronously, so the draft is stored before onBackPressed closes the
        // screen.
        edit.commit();
    }

    private void restoreDraft() {
        // Display names and login names are kept under separate keys. The text view shows names,
        // while receivers carries the login names that submit sends.
        String usersName = preferences.getString("sp_users_name", null);
        usersTextView.setText(usersName);
        String users = preferences.getString("sp_user_login_name", null);
        // With no stored receivers, receivers keeps its current value.
        if (!TextUtils.isEmpty(users)) {
            String[] split = users.split(",");
            if (receivers == null) {
                receivers = new ArrayList<String>();
            }
            receivers.clear();
            for (String username : split) {
                receivers.add(username);// 根据用户名填充到list数据中
            }
        }
        String title = preferences.getString("sp_title", null);
        titleEditText.setText(title);
        String content = preferences.getString("sp_content", null);
        contentEditText.setText(content);
        String photos = preferences.getString("sp_photos", null);
        if (!TextUtils.isEmpty(photos)) {
            String[] split = photos.split(",");
            if (images == null) {
                images = new ArrayList<ImageVo>();
            }
            images.clear();
            for (String path : split) {
                ImageVo vo = new ImageVo();
                vo.setLocalPath(path);
                images.add(vo);
            }
            // imageAdapter exists because initListeners creates it just before calling this.
            imageAdapter.updateImages(images);
        }
        filePath = preferences.getString("sp_file", null);
        if (!TextUtils.isEmpty(filePath)) {
            // Only the last path segment is shown, for example "/sdcard/docs/report.pdf" shows
            // "report.pdf".
            String[] split = filePath.split("/");
            fileNameText.setText("附件名称：" + split[split.length - 1]);
        }
    }

    @Override
    public void onBackPressed() {
        // This is the only place the draft is saved. Leaving through a successful submit does not
        // save it.
        saveDraft();
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        fileNameText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        selectContactsButton.setOnClickListener(this);
        selectUsersLayout.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        selectUsersLayout = (RelativeLayout) findViewById(R.id.rl_select_users);
        saveButton = (Button) findViewById(R.id.save);
        fileButton = (Button) findViewById(R.id.btn_file);
        fileNameText = (TextView) findViewById(R.id.file_text);
        titleEditText = (EditText) findViewById(R.id.title_et);
        contentEditText = (EditText) findViewById(R.id.content_et);
        titleTextView = (TextView) findViewById(R.id.title_tv);
        usersTextView = (TextView) findViewById(R.id.users_tv);
        imageGrid = (ExpandGridView) findViewById(R.id.img_list_GV);
        selectContactsButton = (ImageButton) findViewById(R.id.select_contacts_btn);
    }

    @Override
    protected void initLayout() {
        // preferences is set here, before any later hook needs it for restoreDraft or saveDraft.
        preferences = getSharedPreferences("sp_noteice", MODE_PRIVATE);
        setContentView(R.layout.add_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_text:
                openFilePicker();
                break;

            case R.id.save:
                submit();
                break;
            case R.id.rl_select_users:
            case R.id.select_contacts_btn:// 选择接收人
                // Request code 2 is handled in onActivityResult, which replaces receivers with the
                // "newmembers" extra.
                startActivityForResult(new Intent(this,
                        SelectUsersMainActivity.class), 2);
                break;
        }
    }

    private void submit() {
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();

        // Checks run in order: title, content, then receivers. Each failure shows a toast and
        // returns before any request is made. The progress dialog appears only once receivers
        // pass, so earlier returns leave no dialog open.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showText(getApplicationContext(), "标题不能为空！");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "内容不能为空！");
            return;
        }

        final RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("content", content);
        params.put("sender", BaseApplication.getInstance().getCurrentUserId());
        if (receivers != null && receivers.size() > 0) {
            showProgress("正在提交数据...");
            // 这里上传的时候只上传登录名
            StringBuilder sb = new StringBuilder();
            for (String s : receivers) {
                sb.append(s);
                sb.append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            // Receivers are sent as one comma-joined string of login names, for example "a,b".
            params.put("receivers", sb.toString());
        } else {
            ToastUtils.showText(getApplicationContext(), "发送人不能为空！");
            return;
        }

        // If the attachment file is missing, the error is logged and the request goes out without
        // the Fujian part.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                params.put("Fujian", new File(filePath), "file");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Parts are named ImgPath0, ImgPath1 and so on. Dividing by 1 leaves the index unchanged.
        // The index advances only after a successful put, so a missing file leaves no gap, for
        // example three images with the second missing give ImgPath0 and ImgPath1.
        if (images != null && images.size() > 0) {
            int itemIndex = 0;
            for (ImageVo vo : images) {
                String localPath = vo.getLocalPath();
                try {
                    params.put("ImgPath" + itemIndex / 1, new File(localPath),
                            "image/jpeg");
                    itemIndex++;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // The target is a fixed host plus the path in R.string.send_noteice. Only a body that is
        // exactly "success" counts as sent. Any other body or an HTTP failure keeps the draft and
        // the screen open.
        HttpUtils.getAsyncClient().post(
                "http://noteice.example:8089"
                        + getString(R.string.send_noteice),
                params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        try {
                            String result = new String(responseBody, "UTF-8");
                            if ("success".equals(result)) {
                                // On success, the whole draft file is cleared and the uploaded
                                // photo files are deleted. RESULT_OK lets NoteiceMainActivity
                                // switch to its second page and refresh.
                                SharedPreferences.Editor edit = preferences.edit();// 提交成功之后，就移除缓存的数据
                                edit.clear();
                                edit.commit();
                                deleteUploadedImages();
                                ToastUtils.showText(getApplicationContext(),
                                        "提交成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(),
                                        "提交数据失败！");
                                hideProgress();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            ToastUtils.showText(getApplicationContext(),
                                    "提交数据失败！" + e.getMessage());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败！");
                        hideProgress();
                    }
                });
    }

    private void openFilePicker() {
        // Request code 0. A device with no app that handles the chooser intent raises
        // ActivityNotFoundException, which shows a toast.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");// 无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择"), 0);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(getApplicationContext(), "请安装一个文件管理器");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch picks on the result code and the inner one on the request code. Non-OK
        // results reset the state of requests 0 and 1 and ignore request 2.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0:
                        // FileUtils resolves the returned Uri to a path. An empty result keeps the
                        // earlier attachment.
                        String pickedPath = FileUtils.getFilePath(this, data.getData());
                        if (TextUtils.isEmpty(pickedPath)) {
                            ToastUtils.showText(getApplicationContext(),
                                    "文件不存在！");
                            return;
                        }

                        File f = new File(pickedPath);
                        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes. A larger file keeps
                        // the earlier attachment, and a nonexistent path has length 0, so it
                        // passes this check.
                        if (f.length() > 1024 * 1024 * 20) {
                            ToastUtils.showText(getApplicationContext(),
                                    "上传单个文件最大20M！");
                            return;
                        }

                        filePath = pickedPath;
                        String[] split2 = filePath.split("/");
                        fileNameText.setText("附件名称："
                                + split2[split2.length - 1]);
                        break;

                    case 1:
                        if (data != null) {
                            // imagePath is also what onSaveInstanceState keeps when no images have
                            // been added yet.
                            imagePath = data.getStringExtra("path");
                        }
                        if (!TextUtils.isEmpty(imagePath)) {
                            addImage(imagePath);
                        }
                        break;

                    case 2:
                        // 选择接收人
                        UserDao userDao = UserDao
                                .getInstance(getApplicationContext());
                        // With no data, the previous receivers and label are kept.
                        if (data == null) {
                            return;
                        }
                        receivers = data
                                .getStringArrayListExtra("newmembers");
                        StringBuilder userBuilder = new StringBuilder();
                        if (receivers != null && receivers.size() > 0) {
                            // Each login name is shown by display name. The current user comes
                            // from BaseApplication, others from UserDao, and unknown users fall
                            // back to the login name. For example [me, u2] with u2 unknown shows
                            // "My Name,u2,". Null entries are skipped in the label but stay in
                            // receivers.
                            for (String userName : receivers) {
                                if (userName == null) {
                                    continue;
                                }
                                User user = null;
                                if (userName.equals(BaseApplication.getInstance()
                                        .getCurrentUserId())) {
                                    user = BaseApplication.getInstance()
                                            .getCurrentUser();
                                } else {
                                    user = userDao.getUser(userName);
                                }
                                if (user == null) {
                                    userBuilder.append(userName);
                                    userBuilder.append(',');
                                } else {
                                    userBuilder.append(user.getName());
                                    userBuilder.append(',');
                                }
                            }
                        }
                        usersTextView.setText(userBuilder);
                        break;
                    default:
                        break;
                }
                break;

            default:
                switch (requestCode) {
                    case 0:
                        // On cancel, the path becomes "", which submit and saveDraft treat as no
                        // attachment, and the label shows that none is attached.
                        filePath = "";
                        fileNameText.setText("添加附件");
                        break;

                    case 1:
                        // A cancelled camera shot clears the pending path, so onSaveInstanceState
                        // has none to keep.
                        imagePath = "";
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 保存拍照后的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Either the full image list is saved or, when the list is empty, only the pending camera
        // path.
        if (images != null && !images.isEmpty()) {
            String[] arrayImage = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                arrayImage[i] = images.get(i).getLocalPath();
            }
            outState.putStringArray("imgs", arrayImage);
        } else if (!TextUtils.isEmpty(imagePath)) {
            outState.putString("imgPath", imagePath);
        }
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        boolean containsImage = savedInstanceState.containsKey("imgs");
        boolean containsImagePath = savedInstanceState.containsKey("imgPath");
        if (containsImagePath) {
            imagePath = savedInstanceState.getString("imgPath");
        }
        // Restored paths replace the images already in the list, which the draft read in
        // onCreate may also hold.
        if (containsImage) {
            String[] arrayImage = savedInstanceState.getStringArray("imgs");
            if (images == null) {
                images = new ArrayList<ImageVo>();
            }
            images.clear();
            for (int i = 0; i < arrayImage.length; i++) {
                ImageVo vo = new ImageVo();
                vo.setLocalPath(arrayImage[i]);
                images.add(vo);
            }
            if (imageAdapter == null) {
                imageAdapter = new NoteiceImageAdapter(context, images, false);
                imageGrid.setAdapter(imageAdapter);
            } else {
                imageAdapter.updateImages(images);
            }
        }
    }

    public void addImage(String imagePath) {
        // The progress dialog stays open until the asynchronous callback runs. The handler
        // compresses the photo, adds the time, and writes the result back over the source path.
        // The path it reports is then appended to images.
        showProgress("正在处理图片...");
        new ImageCompressAddTimeWaterHandler.Builder(
                this).setAddTime(true).setSourcePath(imagePath).setTargetPath(
                imagePath).setCallback(new ImageCompressHandler.OnCompleteListener() {

            @Override
            public void onComplete(String path) {
                // A finishing activity gets no new image.
                if (isFinishing())
                    return;

                ImageVo vo = new ImageVo();
                vo.setLocalPath(path);
                if (images == null) {
                    images = new ArrayList<ImageVo>();
                }
                images.add(vo);
                imageAdapter.updateImages(images);
                hideProgress();
            }
        }).start();
    }

    /**
     * 删除已上传的图片文件,在上传了数据之后调用
     */
    public void deleteUploadedImages() {
        // Runs after a successful submit and removes the local file of every listed image, whether
        // the file was taken or restored from the draft.
        if (images == null || images.isEmpty()) {
            return;
        }
        for (ImageVo vo : images) {
            File f = new File(vo.getLocalPath());
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * 移除图片
     * 
     * @param vo
     */
    public void removeImage(ImageVo vo) {
        // The list entry is removed even when there is no local path. Only an existing file is
        // deleted.
        images.remove(vo);
        if (TextUtils.isEmpty(vo.getLocalPath())) {
            return;
        }
        File file = new File(vo.getLocalPath());
        if (file.exists()) {
            file.delete();// 将sdcard中的图片文件删除
        }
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
    }

}
