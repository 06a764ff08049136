/*
 * Main screen after login: a ViewPager of three or four fragments (stats, conversations, work,
 * settings) driven by four bottom tab buttons. onCreate optionally launches the guidance screen,
 * registers the push alias and tags, asks the server whether the account is disabled, requests
 * tracking permissions, runs offline-task sync on a worker thread and schedules an update check.
 * Which tabs exist depends on two feature flags in the "functionConfig" preferences. When either
 * flag is set, the stats page sits at pager position 0 and positions equal tab indices; otherwise
 * that page is absent and positions are one lower. onRestart reloads the feature config off the UI
 * thread and rebuilds the tabs when the stats mode has changed.
 */
package com.ixlevel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.PermissionInterceptor;
import com.ixlevel.chat.ConversationSettingsFragment;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.guidancelibrary.activity.GuidanceActivity;
import com.ixlevel.im.IMHelper;
import com.ixlevel.im.conversation.ConversationFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.FunctionLoadTask;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.login.domain.TaskStateVo;
import com.ixlevel.service.TrackService;
import com.ixlevel.utils.AppConfigManager;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.OffTaskSyncUtils;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ThreadUtils;
import com.ixlevel.utils.TrackAlarmUtils;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.WorkFragment;
import com.ixlevel.work.parser.FeatureCallback;
import com.ixlevel.work.offtask.OffTaskActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.xjh.location.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 聊天主页面
 *
 */
public class MainActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, TagAliasCallback {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no
     * MainActivity is alive and callers must check.
     */
    private static MainActivity instance;

    /**
     * Set to true only by logoutWithMessage.
     */
    public boolean isDisabled = false;
    /**
     * 判断第二个监听器是否准备好
     */
    private boolean isReady = false;
    /**
     * Indexed by logical tab: 0 btn_address_list, 1 btn_msg, 2 btn_work_list, 3 btn_setting. The
     * index equals the pager position only when hasExtraTab is true.
     */
    private Button[] tabButtons;
    private RelativeLayout statsLayout;
    private TextView unreadMsgText, unreadAddressText, unreadWorkText;

    private ConversationFragment imFragment;
    private DataAnalysisFragment statsFragment;
    private WorkFragment workFragment;
    private ConversationSettingsFragment chatFragment;
    /**
     * Backing list handed to FragmentListAdapter; it holds four pages with the stats tab and three
     * without.
     */
    private List<Fragment> fragments;
    /**
     * 0 means both stats flags are set, 1 only the work flag, 2 only the department flag, 3
     * neither. updateTabs writes it and hasTabChanged compares against it.
     */
    private int statsMode = 0 ;

    public static MainActivity getInstance() {
        return instance;
    }

    public void updateUnreadLabel() {
        // Posted to the UI thread because it touches views, so this may be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {

                // The message badge shows the sum of both unread counters; INVISIBLE keeps its
                // layout space when there is nothing to show, whereas the work badge below uses
                // GONE.
                int count = getUnreadMsgCount() + getSystemUnreadCount();

                if (count > 0) {

                    unreadMsgText.setText(count + "");
                    unreadMsgText.setVisibility(View.VISIBLE);

                } else {
                    unreadMsgText.setVisibility(View.INVISIBLE);
                }



                int workCount = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getTotalUnread();
                if (workCount > 0) {
                    unreadWorkText.setVisibility(View.VISIBLE);
                    unreadWorkText.setText(workCount + "");
                } else {
                    unreadWorkText.setVisibility(View.GONE);
                }
            }
        });
    }
    private boolean isLoggingOut;

    /**
     * Logical tab indices 0–3, not pager positions; onTabClicked and onPageSelected translate
     * between the two.
     */
    private int selectedTab;
    private int currentTab;
    private ViewPager viewPager;
    private FragmentListAdapter tabAdapter;
    /**
     * True when the stats fragment occupies pager position 0; drives the ±1 offset between pager
     * positions and tab indices.
     */
    private boolean hasExtraTab = false;

    // 功能配置加载任务
    private FunctionLoadTask loginManager;
    /**
     * The "functionConfig" preferences, assigned in initLayout; hasTabChanged, updateTabs and
     * initLoginTask all read it.
     */
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean needGuide = AppConfigManager.getInstance().isGuidanceNeeded();
        if(needGuide){
            Intent guideIntent = new Intent(this, GuidanceActivity.class);
            // Registering here, before the activity is started, is what AndroidX requires.
            // onInitFinished runs from the callback only on RESULT_OK, while initLayout calls it
            // directly when no guidance is needed.
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            LogUtils.logFormat("GuidanceActivity onActivityResult");
                            if(result.getResultCode() == RESULT_OK){
                                onInitFinished();
                            }
                        }
                    }).launch(guideIntent);
            // Recorded right after the launch, not in the result callback, so it is stored however
            // the guidance screen ends.
            AppConfigManager.getInstance().setGuidanceVersion(3);
        }
        instance = this;
        setupJPush();

        uploadDao = UserDao.getInstance(context);
        // Initialised with the current user id before the worker-thread sync below and the LitePal
        // query in showOfflineUploadDialog.
        OffTaskSyncUtils.initLitePal(BaseApplication.getInstance().getCurrentUserId());

        checkDisabledAccount();
        checkPermissions(needGuide);

        MainActivity activity = this;
        // The sync runs on the pool thread; its outcome comes back through onLocationResult.
        ThreadUtils.ThreadPoolHolder.execute(()-> activity.startLocationCheck());
        // Relies on viewPager already being assigned by initViews; the update check starts 500 ms
        // later.
        viewPager.postDelayed(new Runnable() {
            public void run() {
                checkUpdate(false);
            }
        }, 500);
    }


    /**
     * Runs the offline-task sync and forwards its (success, checkOffline) pair to
     * onLocationResult.
     */
    private void startLocationCheck(){
        MainActivity activity = this;
        OffTaskSyncUtils.syncOffTasks(getApplicationContext(), (success, checkOffline)->activity.onLocationResult(success, checkOffline));
    }

    private UserDao uploadDao;

    private void checkOfflineDataAsync() {
            showOfflineUploadDialog();
    }

    /**
     * success is ignored; only checkOffline decides whether the offline-data dialog is queued, and
     * it is queued through TaskRunner rather than shown directly from the sync callback.
     */
    private void onLocationResult(Boolean success, boolean checkOffline){
        if(checkOffline){
            MainActivity activity = this;
            TaskRunner.getInstance().post(()-> activity.checkOfflineDataAsync());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies only to accounts with the track function. If any of coarse, fine or background
     * location is missing, a confirm popup explains the need; confirming requests all three at
     * once.
     */
    private void checkPermissions(boolean isFirstTime) {
        if(GeoCodeUtils.hasTrackFunction(getApplicationContext())){
            boolean isIgnored = XXPermissions.isGranted(this, Permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            if(!XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_BACKGROUND_LOCATION)){
                ConfirmPopupView builder = new XPopup.Builder(this)
                        .asConfirm("提示", "检测到您包含轨迹功能，请将 定位权限 设置为 ”始终允许“ 并请参考《消息页面 权限设置》设置手机权限，以免影响正常使用", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                XXPermissions.with(asActivity()).permission(Permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION).interceptor( new PermissionInterceptor()).request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                        // A partial grant does nothing. Only when all three are
                                        // granted does it ask for the battery-optimisation
                                        // exemption and start the track service.
                                        if(allGranted){
                                            requestIgnoreBatteryOptimization(asActivity());
                                            GeoCodeUtils.startTrackService(getApplicationContext());
                                        }

                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                                    }
                                });
                            }
                        });
                builder.setConfirmText("确定");
                builder.setCancelText("稍后查看");
                builder.show();

            }


        }
        else{
            // Accounts without the track function always have the service stopped.
            GeoCodeUtils.stopTrackService(this.getApplicationContext());
        }



    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        unreadMsgText = (TextView) findViewById(com.hyphenate.easeui.R.id.unread_msg_number);
        unreadAddressText = (TextView) findViewById(R.id.unread_address_number);
        unreadWorkText = (TextView) findViewById(R.id.unread_work_number);
        tabButtons = new Button[4];
        tabButtons[1] = (Button) findViewById(R.id.btn_msg);
        tabButtons[0] = (Button) findViewById(R.id.btn_address_list);
        tabButtons[2] = (Button) findViewById(R.id.btn_work_list);
        tabButtons[3] = (Button) findViewById(R.id.btn_setting);
        // Tab 0 starts highlighted; updateTabs later moves the highlight to tab 1 when no stats
        // tab exists.
        tabButtons[0].setSelected(true);
        tabButtons[0].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.common_bottom_bar_selected_bg));
        statsLayout = findViewById(R.id.rl_shu_ju_tong_ji);
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badges unless the activity is both disabled and ready.
        if (!isDisabled || !isReady) {
            updateUnreadLabel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        // Runs before super.onStart on every start, including returns from the background.
        startTrackServiceIfNeeded();
        super.onStart();
    }

    /**
     * 开启追踪服务
     */
    private void startTrackServiceIfNeeded() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("functionConfig", MODE_PRIVATE);
        // Both defaults block the start when the keys are absent: "location_service_exit" defaults
        // to true and "function_lbs" to false.
        boolean isToutServiceNeedHold = sharedPreferences.getBoolean("location_service_exit", true);
        boolean isTrackNeedOn = sharedPreferences.getBoolean("function_lbs",false);
        // True when TrackService is already running, which prevents a second start.
        boolean inBlackList = CommonUtils.isServiceRunning(context, TrackService.class.getName());
        // The alarm is cancelled on every call, even when the method returns early below.
        TrackAlarmUtils.cancelTrackAlarm(getApplicationContext());

        // Example: service not running, "location_service_exit" false and "function_lbs" true
        // starts the service; any other combination returns.
        if(inBlackList || isToutServiceNeedHold || !isTrackNeedOn){
            return;
        }
        GeoCodeUtils.startTrackService(getApplicationContext());


    }


    @Override
    protected void onRestart() {
        super.onRestart();
        boolean readPhoneStatus = XXPermissions.isGranted(this, Manifest.permission.READ_PHONE_STATE);
        boolean doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(this, Manifest.permission.READ_PHONE_STATE);
        // The update check runs when READ_PHONE_STATE is granted or permanently denied. When the
        // permission can still be asked for, it is requested instead, and this restart skips the
        // update check.
        if(readPhoneStatus){
            checkUpdate(false);

        }else if(!doNotAskAgain){
            XXPermissions.with(this).permission(Manifest.permission.READ_PHONE_STATE).interceptor(new PermissionInterceptor()).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                }
            });
        } else {
            checkUpdate(false);
        }


        // Without a network connection neither the offline dialog nor the feature check runs.
        if(!HttpUtils.isNetworkAvailable(getHostContext())){
            return;
        }

        // The progress indicator shown here is hidden by verifyRemoteStatus on every path,
        // including exceptions.
        showProgress("正在验证数据...");
        showOfflineUploadDialog();
        MainActivity activity = this;
        ThreadUtils.ThreadPoolHolder.execute(()-> activity.verifyRemoteStatus());
    }

    /**
     * 远程启用数据检测
     */
    private void verifyRemoteStatus(){
        try {
            initLoginTask();
            TaskStateVo taskState = loginManager.execute(null, null);
            if (taskState.state == TaskHandler.TaskState.SUCCESS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((boolean) taskState.obj) {
                            if(workFragment!=null)
                            {
                                checkPermissions(false);
                                // Must run before initListeners, because initListeners calls
                                // updateTabs, which overwrites statsMode with the new value.
                                if(hasTabChanged()){
                                    initListeners();
                                }

                                workFragment.reload();
                            }
                        }
                        hideProgress();
                    }
                });
            } else {
                runOnUiThread(() -> hideProgress());
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> hideProgress());
        }
    }

    /**
     * 判断是否存在权限改变
     * @return
     */
    private boolean hasTabChanged(){
        // Derives the mode updateTabs would choose from the same two preference keys and compares
        // it with statsMode. Example: work flag true and department flag false gives 1, so a
        // previous mode of 3 returns true.
        boolean workUnlimited = preferences.getBoolean("function_wo_shu_ju_tong_ji ", false);
        boolean departmentUnlimited = preferences.getBoolean("function_bm_shu_ju_tong_ji", false);;

        // Default 3 covers neither flag being set.
        int newStatsMode = 3;
        if(workUnlimited && departmentUnlimited){
            newStatsMode = 0;
        } else
        if(!departmentUnlimited & workUnlimited){
            newStatsMode = 1;
        } else
        if(!workUnlimited & departmentUnlimited){
            newStatsMode = 2;
        }
        if(statsMode == newStatsMode){
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 根据权限初始化底部标签
     */
    private void updateTabs(){
        // 取消当前选项卡的选中状态
        tabButtons[currentTab].setSelected(false);
        // The old highlight is cleared first, because currentTab is reassigned below.
        tabButtons[currentTab].setTextColor(getResources().getColor(R.color.hui));

        boolean workUnlimited = preferences.getBoolean("function_wo_shu_ju_tong_ji ", false);
        boolean departmentUnlimited = preferences.getBoolean("function_bm_shu_ju_tong_ji", false);
        // The three branches cover every case where at least one flag is set; the separate check
        // below handles neither.
        if (departmentUnlimited && !workUnlimited) {
            statsFragment = DataAnalysisFragment.newInstance(2);
            statsMode = 2;
        } else if (workUnlimited && !departmentUnlimited) {
            statsFragment = DataAnalysisFragment.newInstance(1);
            statsMode = 1;
        } else if (departmentUnlimited && workUnlimited) {
            statsFragment = DataAnalysisFragment.newInstance(0);
            statsMode = 0;
        }

        if (!departmentUnlimited && !workUnlimited) {
            statsFragment = DataAnalysisFragment.newInstance(3);
            statsMode = 3;
        }

        // Conversation, work and settings fragments are created once and reused across rebuilds;
        // only the stats fragment is recreated on each call.
        if (imFragment == null) {
            imFragment = new ConversationFragment();
        }

        if (workFragment == null) {
            workFragment = new WorkFragment();
        }

        if (chatFragment == null) {
            chatFragment = new ConversationSettingsFragment();
        }
        //默认初始聊天页
        if (!(departmentUnlimited || workUnlimited)) {
            statsLayout.setVisibility(View.GONE);
            tabButtons[1].setSelected(true);
            tabButtons[1].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.common_bottom_bar_selected_bg));
            currentTab = 1;
            hasExtraTab = false;
            if(4==(fragments.size())){
                fragments.remove(0);
            }
        }
        // 默认初始数据分析页
        else {
            hasExtraTab = true;
            tabButtons[0].setSelected(true);
            tabButtons[0].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.common_bottom_bar_selected_bg));
            currentTab = 0;

        }

        // The size check replaces an existing stats entry at position 0 when all four pages are
        // present and inserts one otherwise. Because initListeners appends the other three
        // afterwards, the order becomes stats, conversation, work, settings.
        if(hasExtraTab){
            if(4==(fragments.size())){
                fragments.set(0,statsFragment);
            }
            else{
                fragments.add(0, statsFragment);
            }
            statsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        // Rebuilds the page list from scratch on every call, including the call from
        // verifyRemoteStatus after the stats mode changes.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        fragments.clear();

        updateTabs();

        fragments.add(imFragment);
        fragments.add(workFragment);
        fragments.add(chatFragment);

        // A new adapter each time, so the pager picks up a changed page count.
        tabAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        // Content and preferences must be set up here, before onInitFinished runs. When guidance
        // is pending, onInitFinished is deferred to the guidance result callback.
        setContentView(R.layout.activity_main);
        SharedPreferences setting = getSharedPreferences("functionConfig",MODE_PRIVATE );
        preferences = setting;
        if(!AppConfigManager.getInstance().isGuidanceNeeded()){
            onInitFinished();
        }

    }


    /**
     * button点击事件
     * @param view
     */
    public void onTabClicked(View view) {
        // Maps the button to a logical tab; an unknown id leaves selectedTab unchanged.
        int id = view.getId();
        if (id == R.id.btn_msg) {
            selectedTab = 1;
        } else if (id == R.id.btn_address_list) {
            selectedTab = 0;
        } else if (id == R.id.btn_work_list) {
            selectedTab = 2;
        } else if (id == R.id.btn_setting) {
            selectedTab = 3;
        }
        if (currentTab != selectedTab) {
            // The pager position is the tab index with the stats page, or one less without it.
            // Example: with no stats tab, btn_work_list gives tab 2 and page 1. setCurrentItem
            // fires onPageSelected, which re-enters this method with the same button; the nested
            // call finds the pager already on that page and applies the same highlight.
            if(hasExtraTab){
                viewPager.setCurrentItem(selectedTab);
            }
            else {
                viewPager.setCurrentItem(selectedTab - 1);
            }
        }

        tabButtons[currentTab].setSelected(false);
        tabButtons[currentTab].setTextColor(getResources().getColor(R.color.hui));
        tabButtons[selectedTab].setSelected(true);
        tabButtons[selectedTab].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.common_bottom_bar_selected_bg));
        currentTab = selectedTab;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts a swiped pager position back to a tab index. Example: with no stats tab,
        // position 0 becomes tab 1.
        if(!hasExtraTab){
            position++;
        }
        onTabClicked(tabButtons[position]);
    }

    /**
     * 离线数据提示框
     **/
    ConfirmPopupView offlineDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-checks the account each time the activity is reused with a new intent.
        super.onNewIntent(intent);
        // 检查账号是否被禁用
        checkDisabledAccount();

    }

    /**
     * Registers the current user id as the push alias with one fixed tag; the outcome arrives in
     * gotResult.
     */
    private void setupJPush() {
        // 推送的设置
        String name = BaseApplication.getInstance().getCurrentUserId();
        Set<String> sets = new LinkedHashSet<>();
        sets.add("jiuzhouxing_fenjiu");
		JPushInterface.resumePush(this.getApplicationContext());
		JPushInterface.setAliasAndTags( this.getApplicationContext(), name, sets, this);
    }


    /**
     * 销毁当前页面
     */
    @Override
    protected void onDestroy() {
        // Cleared before super so getInstance stops returning a dying activity.
        instance = null;
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back handling is left entirely to
        // IntentWrapper.onBackPressed.
        com.xdandroid.hellodaemon.IntentWrapper.onBackPressed(MainActivity.this);
    }

    public void requestIgnoreBatteryOptimization(Activity context) {
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // Acts only on API 23+ and only when the package is not already exempt. The
        // resolveActivity check skips devices without this settings screen, and any other
        // exception is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Built lazily once and reused on later restarts. It receives an editor on the same
     * "functionConfig" preferences that the tab logic reads, and a request keyed by the current
     * user id as "msid".
     */
    private void initLoginTask() {
        if (loginManager != null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        loginManager = new FunctionLoadTask();
        loginManager.setEditor(editor);
        loginManager.setContext(this.getApplicationContext());

        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        RequestVo vo = new RequestVo(getString(R.string.get_features), params, new FeatureCallback());
        loginManager.setRequest(vo);
    }

    /**
     * Order matters: the session is cleared and the account flagged as disabled before the login
     * screen starts with the message and showErrorDialog set; then this activity finishes.
     */
    private void logoutWithMessage(String title, String message) {
        isLoggingOut = true;
        BaseApplication.getInstance().clearSession();
        BaseApplication.getInstance().removeOnlineUser(null);
        isDisabled = true;
        Bundle b = new Bundle();
        b.putString("msg", message);
        b.putBoolean("showErrorDialog", true);
        BaseApplication.getInstance().startLoginActivity(context, b);
        hideProgressAndFinish();
    }

    /**
     * Asynchronous GET that identifies user, device, app version and platform. Result "ok" with
     * msg "disabled" forces logout with a lock notice; "bad_imei" logs out of IM and returns to
     * login with the server's message. Any other reply, and any failure, leaves the user signed
     * in.
     */
    private void checkDisabledAccount() {
        RequestParams params = new RequestParams();
        params.put("action", "disabled");// 调用账号是否被禁用的接口
        params.put("login", BaseApplication.getInstance().getCurrentUserId());// 用户登录ID
        params.put("imei",  CommonUtils.getDeviceId(getApplicationContext()));// 用户移动设备的ID
        params.put("version", CommonUtils.getVersionName(BaseApplication.getInstance()));// 当前App的版本号
        params.put("device", "android");
        HttpUtils.getAsyncClient().get("http://app.example:8089" + getString(R.string.check_disabled), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        String resultStr = null;
                        try {
                            resultStr = new String(responseBytes, "UTF-8");
                            try {
                                JSONObject result = new JSONObject(resultStr);
                                // A missing "result" or "msg" key throws JSONException, which is
                                // only logged, so no action is taken.
                                String tag = result.getString("result");
                                String msg = result.getString("msg");
                                if (tag.equals("ok") && msg.equals("disabled")) {
                                    logoutWithMessage("提示", "当前账户已经锁定！如有疑问请联系系统管理员！");
                                }
                                else if("bad_imei".equals(tag)){
                                    LogUtils.logObject("串号不一样，需要退出登录 checkDisabled");
                                    IMHelper.getInstance().logout(false, null);
                                    Bundle b = new Bundle();
                                    b.putString("msg", msg);
                                    b.putBoolean("showErrorDialog", true);
                                    BaseApplication.getInstance().clearSession();
                                    hideProgressAndFinish();
                                    BaseApplication.getInstance().startLoginActivity(context, b);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    }
                });
    }

    @Override
    public void gotResult(int code, String s, Set<String> set) {
        System.out.println("gotResult");
        String logs ;
        switch (code) {
            case 0:
                logs = "设置成功";
                LogUtils.logObject(logs);
                System.out.println("设置别名成功！"+s);
                break;
            case 6002://设置超时
                logs = "设置超时";
                // On timeout with a network connection, registration is retried after 1 × 60 ×
                // 1000 = 60000 ms and the method returns; without a network it is not retried.
                if(HttpUtils.isNetworkAvailable(this.getApplicationContext())){
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            setupJPush();
                        }
                    }, 1 * 60 * 1000);
                    LogUtils.logObject("设置超时，一分钟后重新设置");
                    return;
                }
                else{
                    LogUtils.logObject("没有网络");
                }
                break;
            default:
                logs = "其他异常" + Integer.toString(code);
                LogUtils.logObject(logs);
        }
    }
    /**
     * Cancel action of the offline-data dialog.
     */
    private static void doNothing() {

    }

    public int getUnreadMsgCount() {
        return 0;
    }

    public int getSystemUnreadCount() {
        return 0;
    }

    /**
     * Looks in LitePal for UploadOffDao rows with offType "2" and shows the dialog only if at
     * least one exists. The query runs on the calling thread.
     */
    private void showOfflineUploadDialog(){
        // 查询数据库中是否有离线保存的数据
        List<UploadOffDao> allWavs = LitePal.where("offType = ?", "2").find(UploadOffDao.class);
        if(allWavs!=null && !allWavs.isEmpty()){
            LogUtils.logObject("有"+allWavs.size()+"条数据");
            // Built once and reused, so each later call just shows the same dialog again. Tapping
            // outside or pressing back does not dismiss it; only its buttons do, and confirm opens
            // the offline task list.
            if(offlineDialog==null){
                MainActivity activity = this;
                offlineDialog = new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(Boolean.valueOf(false))
                        .asConfirm("提示", "您有离线数据未上传，是否查看？", ()-> activity.openOffTasks(), MainActivity::doNothing)
                        .setCancelText("取消")
                        .setConfirmText("查看");
            }
            offlineDialog.show();
        }
    }


    private void openOffTasks(){
        startActivity(new Intent(getHostContext(), OffTaskActivity.class));
    }
}
