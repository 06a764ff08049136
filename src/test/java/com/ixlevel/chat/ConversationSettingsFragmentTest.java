/*
 * Tests the settings tab of the main screen after login: notification switches kept in the IM
 * helper's model and restored by a new screen, the share dialog's empty-number check, the own
 * profile and its edit validation, the offline map download gated by network type, and rows that
 * open screens, clear the cache and turn the attendance reminders off. setUp resets the process,
 * logs in, builds the main screen and selects the settings tab before each test.
 */
package com.ixlevel.chat;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.StartTestSupport.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.AboutActivity;
import com.ixlevel.activity.CzscActivity;
import com.ixlevel.activity.DownOffBaiduMapActivity;
import com.ixlevel.activity.HelpActivity;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.adapter.CityListAdapter;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.ResetPasswordActivity;
import com.ixlevel.work.xxfk.XxFkMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings tab: the message switches, sharing, the own profile and the offline map download.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsFragmentTest {
	private MainActivity main;

	@Before
	public void setUp() {
		StartTestSupport.freshProcess();
		main = Robolectric.buildActivity(MainActivity.class, JHLoginActivityTest.loginToMain()).setup().get();
		main.findViewById(R.id.btn_setting).performClick();
	}

	@Test
	public void notificationSwitchIsKeptAndHidesSoundRows() {
		// The notification switch starts on; one click turns it off and hides the sound row.
		assertTrue(IMHelper.getInstance().getDemoModel().isVibrateAndPlayToneOn());
		main.findViewById(R.id.rl_switch_notification).performClick();
		assertFalse(IMHelper.getInstance().getDemoModel().isVibrateAndPlayToneOn());
		assertEquals(View.GONE, main.findViewById(R.id.rl_switch_sound).getVisibility());
		main.findViewById(R.id.rl_switch_speaker).performClick();
		// The speaker switch is separate and is likewise off after one click.
		assertFalse(IMHelper.getInstance().getDemoModel().isSpeakerOn());

		// a new settings screen shows the stored state (opened as the signed-in start does: logging
		// in again would leave its sync thread running into the next test)
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		again.findViewById(R.id.btn_setting).performClick();
		// The closed icon shown and the vibrate row hidden prove the stored state was read back.
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_close_notification).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.rl_switch_vibrate).getVisibility());
	}

	@Test
	public void shareNeedsAPhoneNumber() {
		main.findViewById(R.id.ll_share).performClick();
		Dialog dialog = shownDialogWith(R.id.btn_confir);
		assertNotNull(dialog);
		dialog.findViewById(R.id.btn_confir).performClick();
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownProfileShowsTheSignedInUser() {
		main.findViewById(R.id.ll_user).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("13800000001", next.getStringExtra("user_id"));
		UserShowActivity profile = Robolectric.buildActivity(UserShowActivity.class, next).setup().get();
		assertEquals("张三", ((TextView) profile.findViewById(R.id.name_tv)).getText().toString());
		// The department name comes from the signed-in user's record.
		assertEquals("销售一部", ((TextView) profile.findViewById(R.id.bm_tv)).getText().toString());

		// editing: the three fields emptied are refused before anything is sent
		profile.findViewById(R.id.btn_update).performClick();
		// Edit mode reveals the input fields.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.et_email).getVisibility());
		for (int id : new int[]{R.id.et_telephone, R.id.et_email, R.id.et_qq}) {
			((EditText) profile.findViewById(id)).setText("");
		}
		// Submitting with all three emptied gives the fill-everything-in toast.
		profile.findViewById(R.id.btn_send).performClick();
		assertEquals("请填写完成后提交数据！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineMapAsksOnMobileDataAndDownloadsOnWifi() {
		main.findViewById(R.id.ll_map_down).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		DownOffBaiduMapActivity map = Robolectric.buildActivity(DownOffBaiduMapActivity.class, next).setup().get();
		ExpandableListView cities = map.findViewById(R.id.local_map_city_list);
		waitFor("the city list", () -> cities.getExpandableListAdapter() != null);
		CityListAdapter adapter = (CityListAdapter) cities.getExpandableListAdapter();
		// Finds the first group record whose childCities is null, so a click there acts on a
		// single city; the group index also serves as list position.
		int city = 0;
		while (adapter.getGroupRecord(city).childCities != null) {
			city++;
		}
		ConnectivityManager cm = (ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network must bring up the confirmation about downloading over mobile
		// data.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Both position and id are the group index.
		cities.performItemClick(null, city, city);
		assertTrue(dialogShows("当前网络环境为数据流量，建议在WIFI环境下下载，确定下载吗？"));

		// With no active network, the check-connection toast appears instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		cities.performItemClick(null, city, city);
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		int cityId = adapter.getGroupRecord(city).cityID;
		// On Wi-Fi the download starts without asking, and the offline map reports the city as
		// downloading.
		cities.performItemClick(null, city, city);
		assertEquals(MKOLUpdateElement.DOWNLOADING, new MKOfflineMap().getUpdateInfo(cityId).status);
		ListView downloads = map.findViewById(R.id.local_map_download_list);
		// The downloads page fills later and must list the one city.
		waitFor("the downloads page", () -> downloads.getAdapter() != null && downloads.getAdapter().getCount() == 1);

		// Pause-all and start-all move the status between suspended and downloading.
		map.findViewById(R.id.local_map_download_list_pause_all_text).performClick();
		assertEquals(MKOLUpdateElement.SUSPENDED, new MKOfflineMap().getUpdateInfo(cityId).status);
		map.findViewById(R.id.local_map_download_list_start_all_text).performClick();
		assertEquals(MKOLUpdateElement.DOWNLOADING, new MKOfflineMap().getUpdateInfo(cityId).status);
		// A fresh instance still sees the city's entry, so it is removed at the end.
		new MKOfflineMap().remove(cityId);
	}

	@Test
	public void rowsOpenTheirScreensClearTheCacheAndSwitchTheReminders() {
		// Each pair is a row id and the activity class it must start; the rows are clicked one
		// after another on the same main screen.
		Object[][] rows = {{R.id.ll_change_pwd, ResetPasswordActivity.class}, {R.id.ll_czsc, HelpActivity.class},
				{R.id.ll_about, AboutActivity.class}, {R.id.ll_privacy, CzscActivity.class}, {R.id.ll_diagnose, XxFkMainActivity.class}};
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.ll_clearCache).performClick();
		// Clearing finishes later, so the success toast is polled.
		waitFor("the cache cleared", () -> "清空成功！".equals(ShadowToast.getTextOfLatestToast()));

		// the attendance reminder switched off disables the reminders the login set
		assertTrue(Alarms.hashAlarm(main.getContentResolver(), 202).enabled);
		// The model flag turns off at once; alarms 202 and 205 are disabled later, hence the wait.
		main.findViewById(R.id.rl_kqtx).performClick();
		assertFalse(IMHelper.getInstance().getDemoModel().isAlarmEnabled());
		waitFor("the reminders off", () -> !Alarms.hashAlarm(main.getContentResolver(), 202).enabled
				&& !Alarms.hashAlarm(main.getContentResolver(), 205).enabled);
	}
}
