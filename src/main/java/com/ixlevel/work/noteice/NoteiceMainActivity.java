/*
 * Shows received and managed notices in a ViewPager of NoteiceListFragment pages, keeps two tab
 * buttons in step with the current page, and opens NoteiceSendActivity to send a new notice.
 * initLayout must run before initData and onDestroy, which use the unread-config instance and
 * receiver it creates. initViews must run before initListeners, which uses the views it finds.
 * Both lists refresh on certain push broadcasts and after a successful send. System notifications
 * whose ids are stored under the preference key push_unread_count_noteiceclear_notifaction are
 * cancelled when the screen opens and each time that key changes.
 */
package com.ixlevel.work.noteice;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.domain.FeaturesVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知主界面
 */
public class NoteiceMainActivity extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private Button addButton;
    private Button meSendButton;// 我发送的
    private Button sendToMeButton;// 发送给我的
    private ViewPager viewPager;
    public NoteiceListFragment allNoticeFragment;
    public NoteiceListFragment managedNoticeFragment;
    private List<Fragment> fragments;
    private List<FeaturesVo> features;
    private LinearLayout viewPagerLayout;
    private WorkUnreadCinfigUtils unreadConfigUtils;
    private PushRefreshReceiver pushReceiver;

    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration from initData and the receiver registration from
        // initLayout.
        unreadConfigUtils.unregisterListener(this);
        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
        }
    };

    public void back(View view) {
        hideProgressAndFinish();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks move the pager and set the selected state. PageChangeListener does the same
        // for swipes, so exactly one of the two buttons stays selected.
        switch (v.getId()) {
            case R.id.btn_send_to_me:
                viewPager.setCurrentItem(0);
                sendToMeButton.setSelected(true);
                meSendButton.setSelected(false);
                break;

            case R.id.btn_me_send:
                viewPager.setCurrentItem(1);
                sendToMeButton.setSelected(false);
                meSendButton.setSelected(true);
                break;

            case R.id.btn_add:
                Intent intent = new Intent(context, NoteiceSendActivity.class);
                intent.putExtra("type", "noteice");
                // Request code 100 is matched in onActivityResult, where a RESULT_OK result shows
                // page 1 and refreshes the lists.
                startActivityForResult(intent, 100);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        fragments = new ArrayList<Fragment>();
        List<FeaturesVo> listFeatures = BaseApplication.getInstance()
                .getFeatures();
        // Uses the children of the first top-level feature named 公告 as this user's notice
        // sub-features.
        for (FeaturesVo vo : listFeatures) {
            if (vo.getFeature().equals("公告")) {
                features = vo.getChildren();
                break;
            }
        }

        // Page 0 is always the list built with 1. The list built with 2 becomes page 1 only when a
        // 管理公告 sub-feature exists. Without it, the tab strip and add button are hidden, so only
        // one page can be reached.
        allNoticeFragment = NoteiceListFragment.newInstance(1);
        fragments.add(allNoticeFragment);
        boolean isIncludeManage = false;
        for (FeaturesVo fea : features) {
            if (fea.getFeature().equals("管理公告")) {
                isIncludeManage = true;
                break;
            }
        }
        if (isIncludeManage) {
            managedNoticeFragment = NoteiceListFragment.newInstance(2);
            fragments.add(managedNoticeFragment);
        } else {
            viewPagerLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
                fragments));// 绑定适配器件
        // ViewPager treats an offscreen limit below 1 as 1, so the neighbouring page is still kept
        // alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(0);
        sendToMeButton.setSelected(true);
        // Opening the screen clears the notice unread counter and removes any shown notice
        // notifications.
        WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey(
                "push_unread_count_noteice");
        cancelNotifications();
    }

    public void refreshAllLists() {
    	// fragments is null until initListeners runs. Every element is a NoteiceListFragment, so
    	// the cast holds.
    	if (fragments!=null) {
    		for (Fragment fragment : fragments) {
    			((NoteiceListFragment) fragment).onRefresh();
    		}
		}
    }

    private void cancelNotifications() {
        // The value holds comma-separated notification ids, for example "3,7" cancels ids 3 and 7.
        // A missing or empty value does nothing.
        String notificationIds = unreadConfigUtils
                .getStringValue("push_unread_count_noteiceclear_notifaction");
        if (!TextUtils.isEmpty(notificationIds)) {
            String[] split = notificationIds.split(",");
            if (split != null) {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                for (int i = 0; i < split.length; i++) {
                    notificationManager.cancel(Integer.parseInt(split[i]));
                }
            }
        }
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        meSendButton.setOnClickListener(this);
        sendToMeButton.setOnClickListener(this);

        // Lets onSharedPreferenceChanged react when the stored notification ids change. onDestroy
        // removes it again.
        unreadConfigUtils.registerListener(this);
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
    protected void initViews() {
        viewPagerLayout = (LinearLayout) findViewById(R.id.ll_viewpager);
        addButton = (Button) findViewById(R.id.btn_add);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        sendToMeButton = (Button) findViewById(R.id.btn_send_to_me);
        meSendButton = (Button) findViewById(R.id.btn_me_send);
        sendToMeButton.setSelected(true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.noteice_main_layout);
        unreadConfigUtils = WorkUnreadCinfigUtils
                .getInstance(getApplicationContext());
        pushReceiver = new PushRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlevel.unread_message_work_action");
        // Priority only orders this receiver among receivers of an ordered broadcast for the same
        // action.
        filter.setPriority(10);
        registerReceiver(pushReceiver, filter);
    }

    private class PushRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            JSONObject jsonObject;
            // Only an extra that parses as JSON and either has the key kqsj or is exactly "{}"
            // triggers a refresh. Malformed JSON is logged and ignored.
            String extraString = bundle.getString("cn.jpush.android.EXTRA");
            if (extraString == null) {
                return;
            }
            try {
                jsonObject = new JSONObject(extraString);
                if (jsonObject.has("kqsj") || "{}".equals(extraString)) {
                    // A closing activity skips the refresh. managedNoticeFragment stays null when
                    // there is a single page.
                    if (isFinishing()) {
                        return;
                    }

                    allNoticeFragment.onRefresh();
                    if (managedNoticeFragment != null) {
                        managedNoticeFragment.onRefresh();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 处理事件监听
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    sendToMeButton.setSelected(true);
                    meSendButton.setSelected(false);
                    break;

                case 1:
                    sendToMeButton.setSelected(false);
                    meSendButton.setSelected(true);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the send screen, started with code 100, switches to page 1
        // and refreshes both lists.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                viewPager.setCurrentItem(1);
                refreshAllLists();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Only changes to the notification-id key matter. The cancel runs one second later on a
        // Handler bound to the calling thread's looper.
        if ("push_unread_count_noteiceclear_notifaction".equals(key)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelNotifications();
                }
            }, 1000);
        }
    }
}
