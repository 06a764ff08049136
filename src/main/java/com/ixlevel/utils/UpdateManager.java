/*
 * Asks a fixed update server for a newer build, shows an update popup, downloads the package into
 * the external cache directory and installs it once it proves signed like the running app.
 * checkUpdate sends the current version and gives UpdateCallback a yes/no result with the parsed
 * UpdateInfo, which is the kind of object showUpdateDialog takes. Confirming in the popup starts
 * downloadApk, whose handlers drive the progress bar and the retry and install buttons. The popup
 * reference and download handle live in the shared singleton; dismissing the popup cancels the
 * download and clears the reference.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.PermissionInterceptor;
import com.ixlevel.domain.UpdateInfo;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.xjh.location.utils.LogUtils;
import com.xjh.location.utils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.Header;

import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.baselibrary.view.UpdatePopup;

public class UpdateManager {
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android/data/com.ixlevel.jiuheproject/file/";
    private static final UpdateManager ourInstance = new UpdateManager();
    private final String configPath = "/Platform/Mobile/GetAppConfig.aspx";
    /**
     * Non-null only while a popup made by showUpdateDialog exists. onDismiss sets it back to null,
     * and the download handlers check for that before touching the view.
     */
    private UpdatePopup updatePopup = null;
    private String downloadDir;
    private RequestHandle downloadHandle;
    private String apkPath;
    /**
     * The last whole percent shown, kept so the progress bar is updated only when the percent
     * changes.
     */
    private int progress = 0;
    public static UpdateManager getInstance() {
        return ourInstance;
    }

    /**
     * The external cache directory replaces STORAGE_DIR at once, so every download uses the same
     * path, <cache dir>/update.apk.
     */
    public UpdateManager() {
        downloadDir = STORAGE_DIR;
        downloadDir = BaseApplication.getInstance().getExternalCacheDir().getAbsolutePath();
        apkPath =  downloadDir+"/update.apk";
    }

    public void showUpdateDialog(final Context context, final UpdateInfo updateInfo) {
        if(updateInfo == null){
            return;
        }
        if(context == null){
            throw new NullPointerException("context 不能为空！");
        }
        // A call made while a popup is showing is ignored, so only one update popup appears at a
        // time.
        if(updatePopup != null && updatePopup.isShow()){
            return;
        }
        boolean isForce = false;
        String isForceStr = updateInfo.getForceUpgrade();
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, or a
        // missing value, leaves the update optional.
        if(!TextUtils.isEmpty(isForceStr)) {
            isForce = Boolean.valueOf(isForceStr).booleanValue();
        }
        updatePopup = new UpdatePopup(context);
        updatePopup.setContent(updateInfo.getMsg());
        updatePopup.isForce(isForce);
        updatePopup.setTitle("更新提醒");
        updatePopup.setBtnOkClickListener(v -> {
            onUpdateConfirmed(context,updateInfo, v);
        });
        final boolean finalIsForce = isForce;
        new XPopup.Builder(context).dismissOnTouchOutside(false).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated(BasePopupView popupView) {

            }

            @Override
            public void onDrag(BasePopupView popupView, int position, float x, boolean b) {

            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int i) {

            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                // A dismissal for any reason cancels a running download and drops the popup
                // reference, so later progress callbacks stop updating the view.
                if (downloadHandle != null) {
                    downloadHandle.cancel(true);
                }
                updatePopup = null;
                LogUtils.logObject("更新 opup 退出");
            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                // For a forced update, back sends the user to the home screen and is consumed, so
                // back cannot close the popup.
                if (finalIsForce){
                    //退到桌面
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(i);
                    return true;
                }
                return false;
            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }

            @Override
            public void onClickOutside(BasePopupView popupView) {

            }
        }).asCustom(updatePopup).show();
        // The close listener is attached after show. Closing goes through dismissPopup and so
        // reaches onDismiss.
        updatePopup.setCloseClickListener(v -> {
            onCloseClicked(v);
        });

    }

    private void onUpdateConfirmed(Context context, UpdateInfo updateInfo, View v) {
        // The OK button stays hidden while downloading; the failure and success handlers show it
        // again as retry or install.
        updatePopup.getBtnOk().setVisibility(View.GONE);
        // The download URL is the fixed server root followed by the app path from UpdateInfo.
        String apkUrl = "http://updates.example:8089/"+ updateInfo.getAppPath();
        downloadApk(context,apkUrl);
        updatePopup.setNumberProgressBarVisibility(View.VISIBLE);
    }

    private void onCloseClicked(View v) {
        dismissPopup();
    }

    /**
     * 安装apk
     * @param context 上下文对象
     * @param apkFile 安装包
     */
    private void installApk(Context context,File apkFile) {
        // A package that fails the signature check is deleted and not installed. Otherwise the
        // install permission is requested, and installation starts only once it is granted.
        if(apkFile.exists()){
            if (!isSignedLikeInstalledApp(context, apkFile)) {
                apkFile.delete();
                ToastUtils.showText(context.getApplicationContext(),"安装包校验失败！");
                return;
            }
            XXPermissions.with(context).permission(Permission.REQUEST_INSTALL_PACKAGES).interceptor(new PermissionInterceptor()).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    AppUtils.installApp(apkFile);
                }
            });
        }else{
            ToastUtils.showText(context.getApplicationContext(),"安装包未找到！");
        }
    }

    /**
     * True only when the archive names this app's package and its signature array equals the
     * installed app's element by element, in the same order. An unreadable archive or a failed
     * lookup gives false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void dismissPopup() {
        if(updatePopup != null){
            updatePopup.dismiss();
        }
    }

    private void downloadApk(Context context,String downLoadPath){
        File dirFile = new File(downloadDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String backpath = apkPath;
        File file = new File(backpath);
        // The handle is kept so onDismiss can cancel the request.
        downloadHandle = HttpUtils.getAsyncClient().get(context, downLoadPath, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Example: 512 of 2048 bytes gives 0.25, shown as 25. The cast truncates, so 2047
                // of 2048 still shows 99.
                float p = (float)bytesWritten / totalSize;
                int pi = (int) (p *100);
                if (updatePopup != null) {
                    // The popup is updated only when the whole percent changes, not on every
                    // chunk.
                    if ((progress!= pi)) {
                        progress = pi;
                        updatePopup.setNumberProgressBarVisibility(View.VISIBLE);
                        updatePopup.setDowloadProgress(pi);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                if (updatePopup != null) {
                    // The error text carries the status code passed to onFailure.
                    updatePopup.setError("下载出错：请检查网络连接！"+"错误码："+i);
                    updatePopup.getBtnOk().setVisibility(View.VISIBLE);
                    updatePopup.getBtnOk().setText("重试");
                    // The OK button is rebound to retry, which clears the error and runs
                    // downloadApk again with the same URL and target file.
                    updatePopup.setBtnOkClickListener(view -> {
                        retryDownload(context, downLoadPath,view);
                    });
                }
            }

            private void retryDownload(Context context, String downUrl,View view) {
                updatePopup.setError(null);
                updatePopup.getBtnOk().setVisibility(View.GONE);
                updatePopup.setNumberProgressBarVisibility(View.VISIBLE);
                //重试
                downloadApk(context,downUrl);
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                // Installation is tried at once, and the OK button becomes an install button so
                // the user can start it again.
                installApk(context, file);
                if (updatePopup != null) {
                    updatePopup.getBtnOk().setVisibility(View.VISIBLE);
                    updatePopup.getBtnOk().setText("安装");
                    updatePopup.setBtnOkClickListener(v -> {
                        confirmInstall(context,file,v);
                    });
                }
            }

            private void confirmInstall(Context context,File file,View view) {
                installApk(context, file);
            }
        });
    }

    /**
     * 检查是否需要升级
     * @param context 上下文对象
     * @param versionCode 版本号
     * @param versionName 版本名称
     * @param callback 结果回调callback
     */
    public void checkUpdate(final Context context, final long versionCode, final String versionName, final UpdateCallback callback) {
        // Without a network the callback gets false and null straight away on the calling thread,
        // without going through TaskRunner.
        if (!HttpUtils.isNetworkAvailable(context)){
            if (callback!= null) {
                callback.onUpdate(false,null);
            }
            return;
        }

        // The query parameters carry the platform name and both version values.
        final String appConfigUrl = "http://updates.example:8089/Platform/Mobile/GetAppConfig.aspx";
        HashMap<String,String> params = new HashMap<>();
        params.put("device","android");
        params.put("versionName",versionName);
        params.put("versionCode",String.valueOf(versionCode));
        OkHttpUtils.getAsync(appConfigUrl, params,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyResult(callback,false,null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String jsonResult = response.body().string();
                            UpdateInfo updateInfo;
                            try {
                                // Unparseable JSON is reported as no update with no info.
                                updateInfo = GsonUtils.fromJson(jsonResult, UpdateInfo.class);
                            } catch (RuntimeException e) {
                                notifyResult(callback, false, null);
                                return;
                            }
                            if (updateInfo.isSuccess()) {
                                // An update is offered only when the server's code is strictly
                                // greater. An equal or lower code still passes the parsed info,
                                // with false. Example: installed 12 and server 13 gives true;
                                // server 12 gives false.
                                long newCode = Long.valueOf(updateInfo.getNewVersionCode());
                                if (newCode > versionCode) {
                                    notifyResult(callback, true, updateInfo);
                                } else {
                                    notifyResult(callback, false, updateInfo);
                                }
                            } else {
                                notifyResult(callback,false,updateInfo);
                            }
                        }else{
                            // A non-success HTTP status reports false with no info.
                            notifyResult(callback,false,null);
                        }
                    }
                });
    }

    /**
     * Every outcome of the server request comes through here, so the callback is handed to
     * TaskRunner.execute instead of being called directly from the OkHttp callback.
     */
    private void notifyResult(final UpdateCallback callback, final boolean isUpdate, final UpdateInfo updateInfo) {
        TaskRunner.getInstance().execute(() -> {
            UpdateManager.invokeCallback(callback,isUpdate,updateInfo);
        });
    }

    private static void invokeCallback(UpdateCallback callback,boolean isUpdate,UpdateInfo updateInfo){
        if (callback != null) {
            callback.onUpdate(isUpdate,updateInfo);
        }
    }

    /**
     * 版本更新查询结果回调接口
     */
    public interface UpdateCallback {
        /**
         * isUpdate is true only when a newer version code was found. info is null when no response
         * was parsed.
         */
        void onUpdate(boolean isUpdate, UpdateInfo info);
    }
}
