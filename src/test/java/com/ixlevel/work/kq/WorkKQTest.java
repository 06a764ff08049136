/*
 * Opens the attendance module through its work-tab feature and drives a clock-in end to end.
 * Location permissions are granted before the main screen is built. The add screen waits for the
 * rule to relabel its send button, and a send without a location is refused. A location is then
 * delivered straight to onLocation. Once its address resolves, the send goes through a confirm
 * dialog, and the record appears after the main screen is told the add screen succeeded.
 */
package com.ixlevel.work.kq;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 考勤: the module opens from its feature; the clock-in screen loads the rule, refuses a submit
 * without a location, and with one posts the clock-in, which then shows in the records.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkKQTest {

	@Test
	public void clockInFromFeatureShowsInRecords() {
		Intent intent = WorksbTestSupport.openFeature("考勤");
		// Granted before setup, so the screens find the permissions already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ActivityController<WorkKQMainActivity> mainController = Robolectric.buildActivity(WorkKQMainActivity.class, intent).setup();
		WorkKQMainActivity main = mainController.get();
		main.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		WorkKQAddActivityV2 kq = Robolectric.buildActivity(WorkKQAddActivityV2.class, add).setup().get();
		Button send = kq.findViewById(R.id.btn_send);
		// The send button takes its sign-in label only once the rule has loaded.
		waitFor("the rule", () -> "上班签到".contentEquals(send.getText()));

		// No location has been delivered yet, so this tap hits the location check.
		send.performClick();
		assertEquals("获取位置失败,请手动刷新确认位置后提交！", ShadowToast.getTextOfLatestToast());

		Location location = new Location("gps");
		location.setLatitude(39.9090);
		location.setLongitude(116.3975);
		// Calls the screen's location callback directly, with fixed coordinates, instead of going
		// through a provider.
		kq.onLocation(location);
		TextView address = kq.findViewById(R.id.tv_addr);
		// The address view's tag is set once the location resolves, and the second send waits on
		// that.
		waitFor("the address", () -> address.getTag() != null);
		send.performClick();
		Dialog confirm = shownDialogWith(R.id.btn_confir);
		confirm.findViewById(R.id.btn_confir).performClick();
		waitFor("the clock-in", kq::isFinishing);
		assertEquals("考勤成功！", ShadowToast.getTextOfLatestToast());

		// Delivers request code 1 with RESULT_OK, as the add screen's return would, so the main
		// screen reloads its records.
		main.onActivityResult(1, android.app.Activity.RESULT_OK, null);
		ListView list = main.findViewById(R.id.listview);
		// Any row beyond the headers and footers counts as the new record.
		waitFor("the record", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
	}
}
