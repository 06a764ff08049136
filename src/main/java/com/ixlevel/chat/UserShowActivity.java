/*
 * Shows one user's profile and lets the logged-in user edit their own landline, email and QQ,
 * change their avatar, and trigger an unbind request. initData loads the user from the local
 * database (for the current user) or from the application's online-user map (for anyone else),
 * fills the views, and calls fetchUserInfo when the cached copy is over an hour old. The `editing`
 * flag is shared by onClick, onBackPressed and the update callback to switch between text views
 * and edit fields. The avatar flow chains activity results: gallery (1) or camera (2), then crop
 * (3), then upload and a local database update.
 */
package com.ixlevel.chat;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.domain.User;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.image.ImageLoadTask;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xjh.location.utils.OkHttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONObject;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 用户信息页面
 */
public class UserShowActivity extends BaseActivity {
    /**
     * 用户显示
     */
    private User user;
    /**
     * Built once in initLayout and used by fillUserViews for the avatar: it shows placeholders
     * while loading, for an empty URI and on failure, caches in memory and on disk, honours EXIF
     * orientation and decodes as RGB_565.
     */
    private DisplayImageOptions displayOptions;
    private ImageView headImage;// 头像
    private TextView userNameText;// 用户名
    private TextView roleText;// 角色
    private TextView deptText;// 单位
    private TextView nameText;// 姓名
    private TextView phoneText;// 手机号
    private TextView telephoneText;// 固话
    private TextView emailText;// 邮件
    private TextView qqText;// QQ
    private TextView addsText;// 单位位置
    private TextView groupText;// 所属单位
    private TextView serviceStateText;// 服务状态
    private TextView startTimeText;// 注册时间
    private TextView endTimeText;// 到期时间


    private Button updateButton;
    private Button sendButton;
    private EditText telephoneEdit;// 固话
    private EditText emailEdit;// 邮件
    private EditText qqEdit;// QQ

    /**
     * The unbind row and its button; whether the row shows depends on a flag in functionPrefs,
     * read in initViews.
     */
    private LinearLayout unbindLayout;
    private Button unbindButton;
    /**
     * Opened in initLayout; until then it is null and isFunctionEnabled reports every function as
     * disabled.
     */
    private SharedPreferences functionPrefs;

    /**
     * True while the edit fields replace the landline, email and QQ text views. It is set by
     * btn_update and cleared by onBackPressed or by a successful update.
     */
    private boolean editing = false;

    @Override
    public void onClick(View view) {
        // Receives clicks from the three views registered in initListeners; the unbind button has
        // its own listener set in initViews.
        switch (view.getId()) {
            case R.id.btn_send:
                updateUserInfo();
                break;
            case com.ixlevel.jiuheproject.R.id.btn_update:
                // A second tap while already editing is ignored, so the edit fields are not
                // overwritten with the text-view values mid-edit.
                if (editing)
                    return;
                editing = true;
                telephoneEdit.setVisibility(View.VISIBLE);
                emailEdit.setVisibility(View.VISIBLE);
                qqEdit.setVisibility(View.VISIBLE);
                // The edit fields start from the trimmed values currently displayed, so the user
                // edits what they see rather than an empty form.
                telephoneEdit.setText(telephoneText.getText().toString().trim());
                emailEdit.setText(emailText.getText().toString().trim());
                qqEdit.setText(qqText.getText().toString().trim());
                telephoneText.setVisibility(View.GONE);
                emailText.setVisibility(View.GONE);
                qqText.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                break;
            case com.ixlevel.jiuheproject.R.id.head_iv:
                // The avatar dialog opens only when the shown user's username equals the logged-in
                // user ID; taps on anyone else's avatar do nothing.
                if (BaseApplication.getInstance().getCurrentUserId().equals(user.getUsername()))
                    showAvatarDialog();
                else return;
                break;
            default:
                break;
        }
    }

    /**
     * Sends the three edited values to the server. Validation fails only when all three are empty,
     * so one filled field is enough; for example a QQ of "12345" with the other two blank posts
     * the blanks as empty strings.
     */
    private void updateUserInfo() {
        String telephone = telephoneEdit.getText().toString().trim();
        String mail = emailEdit.getText().toString().trim();
        String qq = qqEdit.getText().toString().trim();

        if (TextUtils.isEmpty(qq)
                && TextUtils.isEmpty(mail) && TextUtils.isEmpty(telephone)) {
            ToastUtils.showText(getApplicationContext(), "请填写完成后提交数据！");
            return;
        }

        // Besides the edited values, the request carries the logged-in ID and the loaded user's
        // mobile phone and name, with a null name sent as an empty string.
        RequestParams params = new RequestParams();
        params.put("action", "update");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("mobilePhone", user.getPhone());
        params.put("name", user.getName() != null ? "" + user.getName() : "");
        params.put("", telephone);
        params.put("email", mail);
        params.put("qq", qq);

        // The URL comes from the update_user string resource. The response is decoded as UTF-8 and
        // parsed as JSON, and its "result" field decides success; a missing field or malformed
        // JSON lands in the catch, which only prints the stack trace.
        HttpUtils.getAsyncClient().post("" + getString(com.ixlevel.jiuheproject.R.string.update_user), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes, "UTF-8");
                    if (TextUtils.isEmpty(result))
                        ToastUtils.showText(getApplicationContext(), "");
                    else {
                        JSONObject json = new JSONObject(result);
                        boolean success = "".equals(json.getString("result"));
                        if (success) {
                            ToastUtils.showText(getApplicationContext(), "更新数据成功！");

                            // A successful update leaves edit mode by restoring the text views and
                            // buttons, the same switch onBackPressed performs.
                            telephoneText.setVisibility(View.VISIBLE);
                            emailText.setVisibility(View.VISIBLE);
                            qqText.setVisibility(View.VISIBLE);
                            sendButton.setVisibility(View.GONE);
                            updateButton.setVisibility(View.VISIBLE);
                            telephoneEdit.setVisibility(View.GONE);
                            emailEdit.setVisibility(View.GONE);
                            qqEdit.setVisibility(View.GONE);

                            editing = false;
                            sendButton.setVisibility(View.GONE);
                            updateButton.setVisibility(View.VISIBLE);
                            // The text views are not written from the edit fields here; the new
                            // values appear only after this refetch replaces `user` and calls
                            // fillUserViews.
                            fetchUserInfo(user.getUsername());
                        } else {
                            // On failure the server's "msg" field is shown; getString throws if
                            // that field is absent, which the catch absorbs.
                            String msg = json.getString("msg");
                            ToastUtils.showText(getApplicationContext(), "" + msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure only shows the status code; edit mode stays on so the
                // user can retry.
                ToastUtils.showText(getApplicationContext(), "" + statusCode);// 网络故障
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (editing) {
            telephoneText.setVisibility(View.VISIBLE);
            emailText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            telephoneEdit.setVisibility(View.GONE);
            emailEdit.setVisibility(View.GONE);
            qqEdit.setVisibility(View.GONE);
            editing = false;
        } else
            super.onBackPressed();
    }


    /**
     * 设置头像
     */
    private void showAvatarDialog() {
        // Offers two choices: index 0 launches the camera and index 1 the gallery. Both are
        // blocked when CommonUtils reports no mounted SD card.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[]{"", ""};
        builder.setTitle("设置用户头像");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the storage check, so a failed check leaves only
                // the toast.
                dialog.dismiss();
                if (!CommonUtils.isSdCardMounted()) {
                    Toast.makeText(getApplicationContext(), "内存卡不存在或者写保护", Toast.LENGTH_LONG).show();
                    return;
                }
                switch (which) {
                    case 0:
                        // Request code 2 is handled in onActivityResult, which expects the camera
                        // result to carry a "path" extra.
                        CameraLauncher.launchCamera(UserShowActivity.this, 2);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        // Picks from external image storage, filtered to JPEG; the result comes
                        // back with request code 1.
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1:// 相册
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column. A null cursor, an empty cursor or a missing column ends the chain
                // without a message.
                Uri cameraUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(cameraUri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    String cameraFilePath = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : null;
                    // The cursor is closed before the crop activity starts, whether or not a path
                    // was found.
                    cursor.close();
                    if (cameraFilePath == null)
                        break;
                    Intent intent = new Intent(this, ImageFilterCropActivity.class);
                    intent.putExtra("path", cameraFilePath);
                    startActivityForResult(intent, 3);
                }
                break;
            case 2:// 拍照
                // Only a non-null result intent is forwarded; its "path" extra goes to the crop
                // activity unchecked.
                if (data != null) {// 压缩之后的文件
                    String imagePath = data.getStringExtra("path");
                    Intent intent = new Intent(this, ImageFilterCropActivity.class);
                    intent.putExtra("path", imagePath);
                    startActivityForResult(intent, 3);
                }
                break;
            case 3:// 裁剪后上传
                if (data != null) {
                    // The upload sends the logged-in ID and the cropped file as the "image" part.
                    // If the file is missing, the exception is printed and the request is still
                    // posted without the image.
                    final String imagePath = data.getStringExtra("path");
                    showProgress("正在上传头像，请稍后...");
                    AsyncHttpClient client = HttpUtils.getAsyncClient();
                    RequestParams params = new RequestParams();
                    params.put("loginName", BaseApplication.getInstance().getCurrentUserId());
                    try {
                        params.put("image", new File(imagePath), "image");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    client.post("" + getString(com.ixlevel.jiuheproject.R.string.sendHead), params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            try {
                                String result = new String(bytes, "UTF-8");
                                // Success is decided by the substring "success" anywhere in the
                                // response body, not by parsing it.
                                if (result.contains("success")) {
                                    // The local cropped file is shown at once instead of
                                    // downloading the uploaded copy.
                                    loadHeadImage(imagePath, headImage);
                                    ToastUtils.showText(getApplicationContext(), "");
                                    hideProgress();

                                    // The stored head path is built from the last two
                                    // '/'-separated segments of the body; for example a body
                                    // ending "x/upload/a.jpg" gives "/upload/a.jpg". The body
                                    // needs at least one '/' for index length-2 to exist.
                                    String[] result1 = result.split("/");
                                    String head = "/" + result1[result1.length - 2] + "/" + result1[result1.length - 1];

                                    ContentValues values = new ContentValues();
                                    values.put("head", "" + head);
                                    // The new head path is written to the logged-in user's local
                                    // record, and RESULT_OK tells the calling screen that the
                                    // avatar changed.
                                    UserDao.getInstance(getApplicationContext()).updateUser(BaseApplication.getInstance().getCurrentUserId(), values);
                                    setResult(RESULT_OK);
                                } else {
                                    hideProgress();
                                    ToastUtils.showText(getApplicationContext(), "");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // On failure the progress indicator is cleared before the toast, so
                            // the screen is not left blocked.
                            hideProgress();
                            ToastUtils.showText(getApplicationContext(), "");
                        }
                    });
                }

                break;
            default:
                break;
        }
    }


    /**
     * Hands the path to ImageLoadTask as its only argument; this is used after an upload to show a
     * local file, while server URLs go through ImageLoader in fillUserViews.
     */
    public void loadHeadImage(String imagePath, ImageView imageView) {
        ImageLoadTask imageLoadTask = new ImageLoadTask(imageView);
        imageLoadTask.execute(new String[]{imagePath});
    }

    @Override
    protected void initListeners() {
        // `this` is the listener for the avatar and both edit buttons, and clicks are routed by
        // view ID in onClick.
        headImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void back(View view) {
        // The layout's back button goes through onBackPressed, so it also cancels edit mode before
        // closing.
        onBackPressed();
    }

    @Override
    protected void initData() {
        // The viewed user's ID comes from the "user_id" intent extra, and the activity finishes if
        // it is missing. This method uses updateButton, so initViews must run first.
        String userId = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(getApplicationContext(), "没有找到对象！", Toast.LENGTH_LONG)
                    .show();
            hideProgressAndFinish();
            return;
        }
        if (BaseApplication.getInstance().getCurrentUserId().equals(userId)) {
            // Only the logged-in user is read from the local database and gets the edit button;
            // other users come from the in-memory online map and can be missing from it.
            user = UserDao.getInstance(getApplicationContext()).getUser(userId);// 数据库中数据
            updateButton.setVisibility(View.VISIBLE);
        } else {
            user = BaseApplication.getInstance().getOnlineUsers().get(userId);
        }
        if (user == null) {
            Toast.makeText(getApplicationContext(), "没有找到对象！", Toast.LENGTH_LONG)
                    .show();
            hideProgressAndFinish();
            return;
        }
        // Cached data is shown first so the screen fills at once; refreshUserIfStale may then
        // replace it from the server.
        fillUserViews();
        refreshUserIfStale(user);
    }

    private void fillUserViews() {
        // Copies each field into its view, showing null values as empty text. It always reads the
        // `user` field, so it reflects whatever fetchUserInfo last stored.
        roleText.setText(user.getSystemRole() != null ? "" + user.getSystemRole() : "");
        userNameText.setText(user.getUsername() != null ? "" + user.getUsername() : "");
        deptText.setText(user.getF_dept() != null ? "" + user.getF_dept() : "");
        nameText.setText(user.getName() != null ? "" + user.getName() : "");
        phoneText.setText(user.getPhone() != null ? "" + user.getPhone() : "");
        telephoneText.setText(user.getTelephone() != null ? "" + user.getTelephone() : "");
        emailText.setText(user.getEmail() != null ? "" + user.getEmail() : "");
        qqText.setText(user.getQq() != null ? "" + user.getQq() : "");
        addsText.setText(user.getAdds() != null ? "" + user.getAdds() : "");
        groupText.setText(user.getGroupUserName() != null ? "" + user.getGroupUserName() : "");
        serviceStateText.setText("" + user.getF_ServiceState());
        startTimeText.setText(user.getF_StartServiceTime() != null ? "" + user.getF_StartServiceTime() : "");
        endTimeText.setText(user.getF_EndServiceTime() != null ? "" + user.getF_EndServiceTime() : "");

        // The avatar loads only for a non-empty head URL; otherwise the view keeps its layout
        // image. The URL is also kept as the view's tag.
        if (!TextUtils.isEmpty(user.getF_Head())) {
            String imageUrl = "" + user.getF_Head();
            headImage.setTag(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, headImage, displayOptions);
        }
    }

    /**
     * Refreshes when the cached record is over one hour (3600000 ms) old, treating updateTime as
     * epoch milliseconds. A null time counts as 0, so records never stamped are always refetched.
     * Example: a record updated 90 minutes ago gives 5400000 > 3600000 and is fetched; one updated
     * 30 minutes ago is not.
     */
    private void refreshUserIfStale(User user) {
        if (user == null) {
            return;
        }
        Long updateCacheTime = user.getUpdateTime();
        if (updateCacheTime == null) {
            updateCacheTime = 0L;
        }
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - updateCacheTime;
        if (interval > 3600000) {
            fetchUserInfo(user.getUsername());
        }
    }

    /**
     * Fetches the profile for one ID through the getUserInfo resource URL and refreshes both the
     * screen and local storage. Progress is shown in onStart and hidden in onFinish, which runs
     * for success and failure alike.
     */
    private void fetchUserInfo(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        final AsyncHttpClient client = HttpUtils.getAsyncClient();
        RequestParams params = new RequestParams();
        params.put("ids", uid);

        client.get("" + getString(com.ixlevel.jiuheproject.R.string.getUserInfo), params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在获取用户数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<User>>() {
                    }.getType();
                    // The body is read as a JSON array of users, and only the first entry is used;
                    // an empty or null list leaves the screen unchanged.
                    List<User> users = gson.fromJson(result, type);

                    if (users != null && users.size() > 0) {
                        User userInfo = users.get(0);
                        // Login is copied into username and name into nick, because onClick and
                        // refreshUserIfStale compare and fetch by username.
                        userInfo.setUsername(userInfo.getLogin());
                        userInfo.setNick(userInfo.getName());
                        if (userInfo != null) {
                            user = userInfo;
                        }
                        // After saving, the application's online-user map is replaced with the
                        // contact list reloaded from the database, which initData reads when
                        // showing other users.
                        UserDao.getInstance(getApplicationContext()).saveUser(userInfo);

                        Map<String, User> friends = UserDao.getInstance(getApplicationContext()).getContactList();
                        friends.size();
                        BaseApplication.getInstance().setOnlineUsers(friends);

                        fillUserViews();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected void initViews() {
        // Binds every view; the layout must already be set by initLayout.
        headImage = (ImageView) findViewById(com.ixlevel.jiuheproject.R.id.head_iv);
        userNameText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.userName_tv);
        roleText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.js_tv);
        deptText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.bm_tv);
        nameText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.name_tv);
        phoneText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.phoneNumber_tv);
        telephoneText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.telePhone_tv);
        emailText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.email_tv);
        qqText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.qq_tv);
        addsText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.adds_tv);
        groupText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.gsmc_tv);
        serviceStateText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.service_state_tv);
        startTimeText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.zcsj_tv);
        endTimeText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.dqsj_tv);

        updateButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_update);
        sendButton = (Button) findViewById(R.id.btn_send);
        telephoneEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_telephone);
        emailEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_email);
        qqEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_qq);

        unbindLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_jie_chu_bang_ding);
        unbindButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_jie_chu_bang_ding);

        // The final visibility comes from the "function_jie_chu_bang_ding" flag, which defaults to
        // false, so the row is hidden when the flag was never stored.
        unbindLayout.setVisibility(View.VISIBLE);

        if (isFunctionEnabled("function_jie_chu_bang_ding")) {
            unbindLayout.setVisibility(View.VISIBLE);
        } else {
            unbindLayout.setVisibility(View.GONE);
        }

        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request goes ahead only when CommonUtils.isFastClick() returns true;
                // otherwise the click is dropped before any progress is shown.
                if (!com.ixlevel.utils.CommonUtils.isFastClick()) {
                    return;
                }
                showProgress("正在提交数据...");
                Map<String, String> params = new HashMap<>();
                // The request pairs the logged-in ID with the viewed user's login.
                params.put("login", BaseApplication.getInstance().getCurrentUserId());
                params.put("loginjbr", user.getLogin());
                // Every outcome (network failure, parse error, HTTP error, server success or
                // refusal) posts a toast and hideProgress through TaskRunner, so the progress
                // shown above is always cleared.
                OkHttpUtils.post("", params, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        TaskRunner.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showText(getApplicationContext(), "");
                                hideProgress();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        if (response.isSuccessful()) {
                            try {
                                // The body is read once and parsed into a BaseResponse; any
                                // exception, including a parse failure, shows its message.
                                final BaseResponse<Object> baseResponse = GsonUtils.fromJson(response.body().string(), new TypeToken<BaseResponse<Object>>() {
                                }.getType());
                                TaskRunner.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (baseResponse.isSuccess()) {
                                            ToastUtils.showText(getApplicationContext(), "解除绑定成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "" + baseResponse.getMsg());
                                        }
                                        hideProgress();
                                    }
                                });
                            } catch (final Exception e) {
                                TaskRunner.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showText(getApplicationContext(), "" + e.getMessage());
                                        hideProgress();
                                    }
                                });
                            }
                        } else {
                            TaskRunner.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-2xx response shows only the HTTP status code.
                                    ToastUtils.showText(getApplicationContext(), response.code() + "");
                                    hideProgress();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initLayout() {
        // Sets the content view, builds the avatar display options and opens the function flags.
        // Both fields are read later by initViews and fillUserViews.
        setContentView(com.ixlevel.jiuheproject.R.layout.user_showactivity);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.ixlevel.jiuheproject.R.drawable.url_image_loading)
                .showImageForEmptyUri(com.ixlevel.jiuheproject.R.drawable.url_image_loading)
                .showImageOnFail(com.ixlevel.jiuheproject.R.drawable.url_image_failed).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        functionPrefs = getSharedPreferences("functionConfig", Context.MODE_PRIVATE);
    }

    private boolean isFunctionEnabled(String functionKey) {
        // Guards against being called before initLayout has opened the preferences; a missing key
        // also reads as false.
        if (functionPrefs == null)
            return false;
        return functionPrefs.getBoolean(functionKey, false);
    }

    /**
     * These lifecycle overrides only call through to BaseActivity; no loading or cleanup happens
     * here.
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
