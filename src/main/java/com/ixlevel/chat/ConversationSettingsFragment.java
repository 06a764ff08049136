/*
 * Settings screen for the current user: it shows their name, department and avatar, offers on/off
 * switches for notification, sound, vibrate, speaker and attendance alarms, and links to other
 * screens, an invite SMS, cache clearing and logout. Views are bound and listeners attached in
 * onActivityCreated, unless the saved state carries the conflict flag that onSaveInstanceState
 * writes, in which case the fragment stays unbound. Each switch keeps its state in which of its
 * two images is visible, and every toggle stores the new value in the model from IMHelper's
 * getDemoModel. Logout clears local state first, then waits for the IM logout callback before
 * opening login.
 */
package com.ixlevel.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.activity.AboutActivity;
import com.ixlevel.activity.CzscActivity;
import com.ixlevel.activity.DownOffBaiduMapActivity;
import com.ixlevel.activity.HelpActivity;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.alarmClock.Alarm;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.ResetPasswordActivity;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khda.cache.KhdaCache;
import com.ixlevel.work.xxfk.XxFkMainActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ConversationSettingsFragment extends BaseFragment implements View.OnClickListener {
    /* 切换按钮添加 */
    private RelativeLayout notificationSwitchLayout, soundSwitchLayout, vibrateSwitchLayout, speakerSwitchLayout;
    /**
     * Each switch is a pair of images with exactly one visible; onClick reads the open image's
     * visibility as the switch's current value.
     */
    private ImageView notificationOpenImage, notificationCloseImage, soundOpenImage, soundCloseImage, vibrateOpenImage,
            vibrateCloseImage, speakerOpenImage, speakerCloseImage, reminderOpenImage, reminderCloseImage;
    /* 切换按钮添加 */
    private TextView textView1, textView2;
    private LinearLayout blackListLayout, changePwdLayout, mapDownLayout, checkUpdateLayout, aboutLayout, batteryLayout,
            czscLayout, shareLayout, privacyLayout, cancelAccountLayout, userLayout, diagnoseLayout, clearCacheLayout;
    private RelativeLayout attendanceReminderLayout;
    private boolean hidden = false;
    private Button logoutButton;
    /**
     * Kept as a field so the IM logout callback can cancel the dialog that logout showed.
     */
    private ProgressDialog progressDialog;

    /* 头像处理类 */
    private TextView nameText;
    private TextView deptText;
    private ImageView headImage;
    /**
     * Built in onCreateView and used by showUserInfo for every avatar load.
     */
    private DisplayImageOptions imageOptions;
    /* 头像处理类 */

    private User user;

    /**
     * The avatar options are built before inflating, so they exist by the time onActivityCreated
     * calls showUserInfo. RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, and
     * EXACTLY scales the decoded image down to the target size.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 初始化头像显示配置
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.url_image_loading)
                .showImageForEmptyUri(R.drawable.url_image_loading)
                .showImageOnFail(R.drawable.url_image_failed).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return inflater.inflate(R.layout.fragment_conversation_settings, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With the conflict flag set, the method returns before any view is bound or listener
        // attached, so every view field stays null; onResume checks deptText for this case.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;

        shareLayout = (LinearLayout) getView().findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        clearCacheLayout = (LinearLayout) getView().findViewById(R.id.ll_clearCache);
        clearCacheLayout.setOnClickListener(this);
        notificationSwitchLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_notification);
        soundSwitchLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_sound);
        vibrateSwitchLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_vibrate);
        speakerSwitchLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_speaker);

        notificationOpenImage = (ImageView) getView().findViewById(R.id.iv_switch_open_notification);
        notificationCloseImage = (ImageView) getView().findViewById(R.id.iv_switch_close_notification);
        soundOpenImage = (ImageView) getView().findViewById(R.id.iv_switch_open_sound);
        soundCloseImage = (ImageView) getView().findViewById(R.id.iv_switch_close_sound);
        vibrateOpenImage = (ImageView) getView().findViewById(R.id.iv_switch_open_vibrate);
        vibrateCloseImage = (ImageView) getView().findViewById(R.id.iv_switch_close_vibrate);
        speakerOpenImage = (ImageView) getView().findViewById(R.id.iv_switch_open_speaker);
        speakerCloseImage = (ImageView) getView().findViewById(R.id.iv_switch_close_speaker);
        privacyLayout = (LinearLayout) getView().findViewById(R.id.ll_privacy);
        cancelAccountLayout = (LinearLayout) getView().findViewById(R.id.ll_zhuxiao);
        logoutButton = (Button) getView().findViewById(R.id.btn_logout);
        checkUpdateLayout = (LinearLayout) getView().findViewById(R.id.check_update);
        attendanceReminderLayout = (RelativeLayout) getView().findViewById(R.id.rl_kqtx);
        reminderOpenImage = (ImageView) getView().findViewById(R.id.iv_kqtx_open_sound);
        reminderCloseImage = (ImageView) getView().findViewById(R.id.iv_kqtx_close);

        // 检查更新
        TextView update = (TextView) checkUpdateLayout.findViewById(R.id.tv_update);
        // The version name is inserted after the letter V, so a version name of 2.1 shows as V2.1
        // inside the label.
        update.setText(String.format("检查更新（当前版本 V%s）", CommonUtils.getVersionName(getActivity())));
        // 关于
        aboutLayout = (LinearLayout) getView().findViewById(R.id.ll_about);

        checkUpdateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        // With a non-empty current user id the button takes its label from the easeui string
        // resource; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUserId()))
            logoutButton.setText(getString(com.hyphenate.easeui.R.string.button_logout));
        // These two labels are shown and hidden together with the sound and vibrate rows.
        textView1 = (TextView) getView().findViewById(R.id.textview1);
        textView2 = (TextView) getView().findViewById(R.id.textview2);
        blackListLayout = (LinearLayout) getView().findViewById(R.id.ll_black_list);
        diagnoseLayout = (LinearLayout) getView().findViewById(R.id.ll_diagnose);
        czscLayout = (LinearLayout) getView().findViewById(R.id.ll_czsc);
        batteryLayout = (LinearLayout) getView().findViewById(R.id.ll_dcyh);

        czscLayout.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);
        notificationSwitchLayout.setOnClickListener(this);
        soundSwitchLayout.setOnClickListener(this);
        vibrateSwitchLayout.setOnClickListener(this);
        speakerSwitchLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        diagnoseLayout.setOnClickListener(this);
        attendanceReminderLayout.setOnClickListener(this);

        cancelAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener does nothing and the cancel button is hidden, so the popup
                // only informs and changes no state.
                ConfirmPopupView confirmPopup = new XPopup.Builder(getContext())
                        .asConfirm("提示", "本软件为企业内部使用，如需注销账号，请通过拨打客服热线 0000-0000000 根据企业要求进行注销", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        });
                confirmPopup.isHideCancel = true;
                confirmPopup.show();
            }
        });

        batteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is passed so the system request is started from it.
                requestIgnoreBatteryOptimization(getActivity());
            }
        });
        // The notification switch also governs the sound and vibrate rows and both labels: when it
        // is off they are removed with GONE, the same layout the notification toggle in onClick
        // produces.
        if (IMHelper.getInstance().getDemoModel().isVibrateAndPlayToneOn()) {
            notificationOpenImage.setVisibility(View.VISIBLE);
            notificationCloseImage.setVisibility(View.INVISIBLE);
        } else {
            notificationOpenImage.setVisibility(View.INVISIBLE);
            notificationCloseImage.setVisibility(View.VISIBLE);
            soundSwitchLayout.setVisibility(View.GONE);
            vibrateSwitchLayout.setVisibility(View.GONE);

            textView1.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);

        }
        // Sound, vibrate and speaker each show their own stored value, even while the notification
        // switch hides their rows.
        if (IMHelper.getInstance().getDemoModel().isPlayToneOn()) {
            soundOpenImage.setVisibility(View.VISIBLE);
            soundCloseImage.setVisibility(View.INVISIBLE);
        } else {
            soundOpenImage.setVisibility(View.INVISIBLE);
            soundCloseImage.setVisibility(View.VISIBLE);
        }
        if (IMHelper.getInstance().getDemoModel().isVibrateOn()) {
            vibrateOpenImage.setVisibility(View.VISIBLE);
            vibrateCloseImage.setVisibility(View.INVISIBLE);
        } else {
            vibrateOpenImage.setVisibility(View.INVISIBLE);
            vibrateCloseImage.setVisibility(View.VISIBLE);
        }
        if (IMHelper.getInstance().getDemoModel().isSpeakerOn()) {
            speakerOpenImage.setVisibility(View.VISIBLE);
            speakerCloseImage.setVisibility(View.INVISIBLE);
        } else {
            speakerOpenImage.setVisibility(View.INVISIBLE);
            speakerCloseImage.setVisibility(View.VISIBLE);
        }

        userLayout = (LinearLayout) getView().findViewById(R.id.ll_user);

        userLayout.setOnClickListener(this);

        // 修改密码、地图下载
        changePwdLayout = (LinearLayout) getView().findViewById(R.id.ll_change_pwd);
        mapDownLayout = (LinearLayout) getView().findViewById(R.id.ll_map_down);
        changePwdLayout.setOnClickListener(this);
        mapDownLayout.setOnClickListener(this);

        // The attendance reminder switch reflects the stored alarm flag, which the reminder case
        // in onClick keeps in step with the alarms themselves.
        if (IMHelper.getInstance().getDemoModel().isAlarmEnabled()) {
            reminderOpenImage.setVisibility(View.VISIBLE);
            reminderCloseImage.setVisibility(View.INVISIBLE);
        } else {
            reminderOpenImage.setVisibility(View.INVISIBLE);
            reminderCloseImage.setVisibility(View.VISIBLE);
        }

        // =======头像处理类===================================
        if (headImage == null) {
            headImage = (ImageView) getView().findViewById(R.id.head_iv);
        }
        if (nameText == null) {
            nameText = (TextView) getView().findViewById(R.id.name_tv);
        }
        if (deptText == null) {
            deptText = (TextView) getView().findViewById(R.id.tv_dept);
        }
        // Fills the header now; onResume fills it again on each resume.
        showUserInfo();
        // =======头像处理类===================================

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy page in CzscActivity, passing the page address and the title
                // as the url and title extras.
                Intent intent = new Intent(getContext(), CzscActivity.class);
                String url = "http://www.company.example/OA/Platform/App/privacy_policy.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
    }

    public void requestIgnoreBatteryOptimization(Activity activity) {
        // 忽略电池优化
        PowerManager pm = (PowerManager) getContext().getSystemService(getContext().POWER_SERVICE);

        // Battery optimization exemptions exist from API 23; on older releases this method does
        // nothing, not even a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
            // Only an app not yet exempt is sent to the system request; an exempt app gets a toast
            // instead.
            if (!hasIgnored) {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    // The intent is started only if some activity can handle it, and any exception
                    // is swallowed, so a failed request shows no message.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }

                } catch (Exception e) {

                }
            } else {
                ToastUtils.showText(getContext(), "已忽略电池优化");
            }
        }
    }

    // =======头像处理类===================================
    private void showUserInfo() {
        // The current user is fetched from BaseApplication only while the field is null; once
        // cached, later calls reuse that object and do not reload it.
        if (user == null)
            user = BaseApplication.getInstance().getCurrentUser();
        if (user != null) {
            // A null department or name shows as empty text rather than the word null.
            deptText.setText(user.getF_dept() != null ? user.getF_dept()
                    + "" : "");
            nameText.setText(user.getName() != null ? user.getName()
                    + "" : "");

            // The avatar is loaded only for a non-empty head path, which is appended to the fixed
            // server address to form the image URL.
            if (!TextUtils.isEmpty(user.getF_Head())) {
                String url = "http://app.company.example:8089" + user.getF_Head();

                headImage.setTag(url);
                ImageLoader.getInstance().displayImage(url, headImage, imageOptions);

            }
        } else {
            // With no user both texts are cleared, while the avatar keeps whatever it showed
            // before.
            deptText.setText(null);
            nameText.setText(null);
            user = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // deptText is null until onActivityCreated has bound the views, and stays null when setup
        // was skipped for a conflict, so the header is refreshed only once it exists.
        if (deptText != null)
            showUserInfo();
    }

    // =======头像处理类===================================

    @Override
    public void onClick(View v) {
        // One handler serves every view that registered this fragment as its listener; ids with no
        // case reach default and do nothing.
        switch (v.getId()) {
            case R.id.rl_kqtx://考勤提醒
                // The images swap at once, while enableAlarms updates the stored alarms later on
                // its own thread; the flag is saved right after starting that work.
                if (reminderOpenImage.getVisibility() == View.VISIBLE) {
                    reminderOpenImage.setVisibility(View.INVISIBLE);
                    reminderCloseImage.setVisibility(View.VISIBLE);
                    enableAlarms(false);
                    IMHelper.getInstance().getDemoModel().setAlarmEnabled(false);
                } else {
                    reminderOpenImage.setVisibility(View.VISIBLE);
                    reminderCloseImage.setVisibility(View.INVISIBLE);
                    enableAlarms(true);
                    IMHelper.getInstance().getDemoModel().setAlarmEnabled(true);
                }
                break;
            case R.id.ll_diagnose:
                startActivity(new Intent(getActivity(), XxFkMainActivity.class));
                break;
            case R.id.rl_switch_notification:
                // Turning notifications off also removes the sound and vibrate rows and both
                // labels; turning them on shows them again, but the sound and vibrate values
                // themselves are left unchanged.
                if (notificationOpenImage.getVisibility() == View.VISIBLE) {
                    notificationOpenImage.setVisibility(View.INVISIBLE);
                    notificationCloseImage.setVisibility(View.VISIBLE);
                    soundSwitchLayout.setVisibility(View.GONE);
                    vibrateSwitchLayout.setVisibility(View.GONE);

                    textView1.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    IMHelper.getInstance().getDemoModel().setVibrateAndPlayToneOn(false);
                } else {
                    notificationOpenImage.setVisibility(View.VISIBLE);
                    notificationCloseImage.setVisibility(View.INVISIBLE);
                    soundSwitchLayout.setVisibility(View.VISIBLE);
                    vibrateSwitchLayout.setVisibility(View.VISIBLE);

                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    IMHelper.getInstance().getDemoModel().setVibrateAndPlayToneOn(true);
                }
                break;
            case R.id.rl_switch_sound:
                // The sound, speaker and vibrate cases share one pattern: the visible image is the
                // old value, the images swap, and the opposite value is stored.
                if (soundOpenImage.getVisibility() == View.VISIBLE) {
                    soundOpenImage.setVisibility(View.INVISIBLE);
                    soundCloseImage.setVisibility(View.VISIBLE);
                    IMHelper.getInstance().getDemoModel().setPlayToneOn(false);
                } else {
                    soundOpenImage.setVisibility(View.VISIBLE);
                    soundCloseImage.setVisibility(View.INVISIBLE);
                    IMHelper.getInstance().getDemoModel().setPlayToneOn(true);
                }
                break;
            case R.id.rl_switch_speaker:
                if (speakerOpenImage.getVisibility() == View.VISIBLE) {
                    speakerOpenImage.setVisibility(View.INVISIBLE);
                    speakerCloseImage.setVisibility(View.VISIBLE);
                    IMHelper.getInstance().getDemoModel().setSpeakerOn(false);
                } else {
                    speakerOpenImage.setVisibility(View.VISIBLE);
                    speakerCloseImage.setVisibility(View.INVISIBLE);
                    IMHelper.getInstance().getDemoModel().setSpeakerOn(true);
                }
                break;
            case R.id.rl_switch_vibrate:
                if (vibrateOpenImage.getVisibility() == View.VISIBLE) {
                    vibrateOpenImage.setVisibility(View.INVISIBLE);
                    vibrateCloseImage.setVisibility(View.VISIBLE);
                    IMHelper.getInstance().getDemoModel().setVibrateOn(false);
                } else {
                    vibrateOpenImage.setVisibility(View.VISIBLE);
                    vibrateCloseImage.setVisibility(View.INVISIBLE);
                    IMHelper.getInstance().getDemoModel().setVibrateOn(true);
                }
                break;
            case R.id.ll_user: // 进入我的资料
                Intent intent = new Intent(getActivity(), UserShowActivity.class);
                // The profile screen is opened for the current user's id, passed as the user_id
                // extra.
                intent.putExtra("user_id", BaseApplication.getInstance().getCurrentUserId());
                startActivity(intent);
                break;
            case R.id.ll_change_pwd: // 修改密码
                Intent intentPwd = new Intent(getActivity(), ResetPasswordActivity.class);
                startActivity(intentPwd);
                break;
            case R.id.ll_map_down: // 地图下载
                Intent intentMapDown = new Intent(getActivity(),
                        DownOffBaiduMapActivity.class);
                // The isbind extra is passed as false.
                intentMapDown.putExtra("isbind", false);
                startActivity(intentMapDown);
                break;
            case R.id.ll_czsc: // 使用帮助
                Intent intentCzsc = new Intent(getActivity(),
                        HelpActivity.class);
                startActivity(intentCzsc);
                break;
            case R.id.btn_logout:
                logout();
                break;

            case R.id.check_update:// 检查更新
                getBaseActivity().checkUpdate(true);
                break;
            case R.id.ll_about: // 关于
                Intent aboutIntent = new Intent(getActivity(),
                        AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.ll_share:
                showInviteDialog();
                break;
            case R.id.ll_clearCache:
                // Only the success flag is checked and the Integer result is ignored; the toasts
                // use the application context, so they do not depend on the fragment still being
                // attached when the callback runs.
                KhbfCache.clearAsync(getActivity(), new CompletionCallback<Integer>() {
                    @Override
                    public void onComplete(Integer result, boolean isSuccess) {
                        if (isSuccess) {
                            ToastUtils.showText(BaseApplication.getInstance(), "清空成功！");
                        } else {
                            ToastUtils.showText(BaseApplication.getInstance(), "清空失败！");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showInviteDialog() {
        // The dialog's content is a full-width phone-number field created here.
        final EditText input = new EditText(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(layoutParams);
        input.setHint("请输入对方手机号码");
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        MyDialog dialog = new MyDialog(getActivity(), "推荐给同事", input, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
                // The input is trimmed first, so an entry of only spaces counts as empty and shows
                // the empty-number toast instead of sending.
                String phone = input.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showText(BaseApplication.getInstance(), "电话号码不能为空！");
                } else {
                    sendInviteSms(phone);
                }
            }
        });
        dialog.show();
    }

    private void sendInviteSms(String phone) {

        SmsManager manager = SmsManager.getDefault();
        // divideMessage splits the text into SMS-sized parts and sendMultipartTextMessage sends
        // them together; with null sent and delivery intents nothing reports back, so the success
        // toast appears as soon as the message is handed to SmsManager.
        manager.sendMultipartTextMessage(phone, null,
                manager.divideMessage("您的好友推荐您使用示例销售管理软件http://app.company.example:8089/Platform/App/app.apk"),
                null, null);
        ToastUtils.showText(BaseApplication.getInstance(), "发送成功！");
    }

    /**
     * 退出登录
     */
    void logout() {
        // 显示我的账号退出的进度条
        final Activity activity = getActivity();
        // The dialog cannot be dismissed by touching outside it, so it stays until the IM logout
        // callback cancels it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在退出登陆..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Local state is cleared synchronously before the IM logout starts: the app logout, the
        // session, the KhdaCache and the app caches, in that order.
        BaseApplication.getInstance().logout();
        BaseApplication.getInstance().clearSession();
        KhdaCache.getInstance(getContext()).reset();
        BaseApplication.getInstance().clearCaches();

        // The callback ignores both the result and the success flag, so login opens whether or not
        // the IM logout succeeded. The UI work goes through runOnUiThread, so it runs on the main
        // thread whichever thread delivers the callback, and it uses the activity captured at the
        // start of logout.
        IMHelper.getInstance().logout(false, new CompletionCallback() {
            @Override
            public void onComplete(Object result, boolean isSuccess) {
                // 回到主线程更新UI
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The isShowing check skips the cancel when the dialog is already gone.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        ((MainActivity) activity).finish();

                        BaseApplication.getInstance().startLoginActivity(activity, null);

                    }
                });
            }

        });
    }

    /*
     * 账号冲突时保存标记
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The host is cast to MainActivity; when its isDisabled flag is set, isConflict is stored,
        // and on recreation onActivityCreated then skips all setup.
        if ((((MainActivity) getActivity()).isDisabled)) {
            outState.putBoolean("isConflict", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void findViewByid(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    private void enableAlarms(final boolean enabled) {
        // The activity is captured before the thread starts, and the thread uses that reference
        // for the content resolver and for enabling.
        final Activity activity = getActivity();
        new Thread() {

            @Override
            public void run() {

                // Each of the alarms with ids 202, 203, 204 and 205 is looked up through the
                // content resolver and set to the requested state; an id with no stored alarm is
                // skipped. The lookups run on a new thread so the provider queries stay off the
                // main thread.
                Alarm alarm202 = Alarms.hashAlarm(activity.getContentResolver(), 202);
                if (alarm202 != null) {
                    Alarms.enableAlarm(activity, alarm202.id, enabled);
                }
                Alarm alarm203 = Alarms.hashAlarm(activity.getContentResolver(), 203);
                if (alarm203 != null) {
                    Alarms.enableAlarm(activity, alarm203.id, enabled);
                }
                Alarm alarm204 = Alarms.hashAlarm(activity.getContentResolver(), 204);
                if (alarm204 != null) {
                    Alarms.enableAlarm(activity, alarm204.id, enabled);
                }
                Alarm alarm205 = Alarms.hashAlarm(activity.getContentResolver(), 205);
                if (alarm205 != null) {
                    Alarms.enableAlarm(activity, alarm205.id, enabled);
                }

            }
        }.start();
    }
}
