/*
 * Static helpers for the app: a per-id signature image in the app's external files directory, a
 * one-second click throttle, version and device lookups, network and storage checks, and sorting
 * of two customer record types by distance from a point. The helpers are independent, except that
 * saveSignature, getSignaturePath and getAppDataDirPath resolve the same directory through
 * getAppFilesDir. isFastClick also keeps state between calls in a static timestamp.
 */
package com.ixlevel.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.device.identity.DeviceIdHelper;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.KhDaVo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CommonUtils {

    /**
     * Shared by every caller of isFastClick and updated on each call, whether it passes or not. It
     * starts at 0, so the first call always passes.
     */
    private static long lastClickTime;

    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    /**
     * The context argument is not used; the directory always comes from the application instance's
     * external files directory named dir.
     */
    public static File getAppFilesDir(Context context) {
        return BaseApplication.getInstance().getExternalFilesDir("dir");
    }


    /**
     * Any existing file at the target path is deleted first. The path is built the same way as in
     * getSignaturePath, and the result is what com.blankj.utilcode.util.FileUtils.copy returns.
     */
    public static boolean saveSignature(String id ,String bmPath) {
        TextUtils.isEmpty(bmPath);
        File file = getAppFilesDir(BaseApplication.getInstance());
        // For id 42 this gives <dir>/42Signature.png, the same path getSignaturePath returns.
        String savePath = file.toString()+"/"+id+"Signature.png";
        File folderFile = new File(savePath);
        if (folderFile.exists()) {
            folderFile.delete();
        }
        return com.blankj.utilcode.util.FileUtils.copy(bmPath, savePath);
    }

    public static String getSignaturePath(String id){
        File file = getAppFilesDir(BaseApplication.getInstance());
        return file.toString()+"/"+id+"Signature.png";
    }

    /**
     * Returns true when at least 1000 ms have passed since the previous call, otherwise false. The
     * timestamp moves on every call, so calls at 10000, 10600 and 11500 ms give true, then false
     * (600 < 1000), then false again (11500 - 10600 = 900). Tapping steadily faster than once a
     * second keeps returning false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= 1000L) {// 1000毫秒点一次要执行的动作
            flag = true;
        }else{
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public static long getVersionCode(Context ctx) {
        long versionCode = 0L;
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            // From API 28 the long version code is read; older releases use the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            }else{
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 when the package lookup fails.
        return versionCode;
    }

    public static String getVersionName(Context ctx) {
        // 获取packagemanager的实例
        String versionName = null;
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A null or empty version name is returned as "", so callers never get null.
        if (null != versionName && versionName.length() > 0) {
            return versionName;
        }else{
            return "";
        }
    }

    /**
     * Only the first 50 running services are checked, and only those in the process named
     * "com.ixlevel.jiuheproject".
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(50);
        // An empty list returns false before the loop.
        if (!(serviceList.size() >0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if ("com.ixlevel.jiuheproject".equals(serviceList.get(i).process)&&serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Joins elements by their string form with ", ", e.g. {1, "a", null} gives "1, a, null". A
     * null array gives the text "null" and an empty one gives "".
     */
    public static String joinArray(Object[] array) {
        if(array==null)
            return "null";

        int length = array.length;
        if(length==0){
            return "";
        }
        // The capacity is only a starting guess; the builder grows as needed.
        StringBuilder sb = new StringBuilder(length*7);
        sb.append(array[0]);
        for(int i=1;i<length;i++){
            sb.append(", ");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                flag = info.isAvailable();
            } else {
                return false;
            }
        }
        return flag;
    }

    public static boolean isSdCardMounted() {
        boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (mounted)
            return true;
        else {
            return false;
        }
    }

    public static String getDeviceId(Context context) {

        return DeviceIdHelper.getDeviceId(context);
    }

    /**
     * Creates the directory if it is absent and returns its path ending in a separator, so callers
     * can append a file name directly.
     */
    public static String getAppDataDirPath(){
        File file = getAppFilesDir(BaseApplication.getInstance());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath()+File.separator;
    }

    /**
     * 计算距离 并按距离当前位置从小到大排序
     *
     * @param list
     */
    public static List<KhDaVo> sortByDistance(List<KhDaVo> list, LatLng selfPoing) {
        // Without a reference point nothing is computed, and the input list is returned unchanged
        // with no distances set.
        LatLng selefPoints = selfPoing;
        if (selefPoints == null) {
            return list;
        }
        KhDaVo[] vos = new KhDaVo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            double lat = list.get(i).getLatitude();
            double lon = list.get(i).getLongitude();
            // A record at exactly 0,0 is treated as having no location and gets Double.MAX_VALUE,
            // so it sorts after every located record.
            if(lat==0&&lon==0){
                list.get(i).setDistance(Double.MAX_VALUE);
                vos[i] = list.get(i);
            }else{
                LatLng points = new LatLng(lat, lon);
                list.get(i).setDistance(
                        DistanceUtil.getDistance(selefPoints, points));
                vos[i] = list.get(i);
            }

        }
        // Bubble sort by ascending distance. The strict comparison never swaps equal distances, so
        // records at the same distance keep their input order. Example: distances 300, MAX, 120
        // end up as 120, 300, MAX.
        for (int i = 0; i < vos.length - 1; i++) {
            for (int j = 0; j < vos.length - i - 1; j++) {
                if (vos[j].getDistance() > vos[j + 1].getDistance()) {
                    KhDaVo temp = vos[j];
                    vos[j] = vos[j + 1];
                    vos[j + 1] = temp;
                }
            }
        }
        // The result is a fixed-size list backed by the array, so adding or removing elements
        // throws. The distances were also written into the caller's own records.
        return Arrays.asList(vos);
    }

    /**
     * 计算距离 并按距离当前位置从小到大排序
     *
     * @param list
     */
    public static List<FenJiuKhdaVo> sortByDistance2(List<FenJiuKhdaVo> list, LatLng selfPoing) {
        // Same steps as sortByDistance, applied to FenJiuKhdaVo records.
        LatLng selefPoints = selfPoing;
        if (selefPoints == null) {
            return list;
        }
        FenJiuKhdaVo[] vos = new FenJiuKhdaVo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            double lat = list.get(i).getLatitude();
            double lon = list.get(i).getLongitude();
            if(lat==0&&lon==0){
                list.get(i).setDistance(Double.MAX_VALUE);
                vos[i] = list.get(i);
            }else{
                LatLng points = new LatLng(lat, lon);
                list.get(i).setDistance(
                        DistanceUtil.getDistance(selefPoints, points));
                vos[i] = list.get(i);
            }

        }
        for (int i = 0; i < vos.length - 1; i++) {
            for (int j = 0; j < vos.length - i - 1; j++) {
                if (vos[j].getDistance() > vos[j + 1].getDistance()) {
                    FenJiuKhdaVo temp = vos[j];
                    vos[j] = vos[j + 1];
                    vos[j + 1] = temp;
                }
            }
        }
        return Arrays.asList(vos);
    }

    public static String randomString(int length){
        StringBuffer stringBuffer = new StringBuffer();
        String str ="0123456789QWERTYUIOPASDFGHJKLZXCVBNMabcdefghijklmnopqrstuvwxyz" +
                "!~@#$%^&*()_+-=`[]{};':,.<>/?|";
        for(int i=0;i<length;i++){
            // Picks an index from 0 to 91, which spans all 92 characters of str.
            int math = (int)Math.round(Math.random()*91);//取两个范围内的随机数
            stringBuffer.append(str.charAt(math));//将取出来的随机数加到sb中
        }
        return stringBuffer.toString();
    }
}
