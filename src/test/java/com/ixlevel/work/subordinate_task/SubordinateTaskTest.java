/*
 * Walks from the subordinates list to one person's track. The list is opened from the work tab,
 * the row whose User is 李四 is clicked, and the last entry of the menu dialog starts the track
 * screen with that person's id. The track screen is then built from that recorded intent: it first
 * lists a placeholder for a day without points, and after a date is picked it lists the track the
 * server gives for that day.
 */
package com.ixlevel.work.subordinate_task;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.location.TrackFindActivity;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 下属工作: the subordinates list, a person's menu of what to look at, and their track of a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SubordinateTaskTest {

	@Test
	public void subordinatesTrackOfADayIsListed() {
		Intent intent = WorksbTestSupport.openFeature("下属工作");
		SubordinateTaskMainActivity main = Robolectric.buildActivity(SubordinateTaskMainActivity.class, intent).setup().get();
		ListView users = main.findViewById(R.id.listview);
		// More than 3 rows, not just an adapter, shows the server's list has arrived before it is
		// searched.
		waitFor("the subordinates", () -> users.getAdapter() != null && users.getAdapter().getCount() > 3);
		// No break in the loop, so if the name appears twice the last matching row is used.
		int row = -1;
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			Object item = users.getItemAtPosition(i);
			if (item instanceof User && "李四".equals(((User) item).getName())) {
				row = i;
			}
		}
		users.performItemClick(null, row, row);
		Dialog menu = shownDialogWith(R.id.relayout_addview);
		// The menu's list is the first child of the dialog's container; it has five entries, and
		// index 4, the last, starts the track screen.
		ListView features = (ListView) ((ViewGroup) menu.findViewById(R.id.relayout_addview)).getChildAt(0);
		assertEquals(5, features.getAdapter().getCount());
		features.performItemClick(null, 4, 4);

		// The click only records the started intent, so the track screen is built by hand from it
		// and its userId extra is checked first.
		Intent track = shadowOf(main).getNextStartedActivity();
		assertEquals("13800000002", track.getStringExtra("userId"));
		TrackFindActivity activity = Robolectric.buildActivity(TrackFindActivity.class, track).setup().get();
		ListView points = activity.findViewById(R.id.listview);
		waitFor("today's track", () -> points.getAdapter() != null);
		assertEquals("当天没有轨迹", points.getAdapter().getItem(0));
		activity.findViewById(R.id.tv_detail_worksb).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so the 0 here is the first month.
		picker.updateDate(2026, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A non-null adapter already held the placeholder, so an exact count of 2 is what marks
		// the picked day's answer as shown.
		waitFor("the track", () -> points.getAdapter() != null && points.getAdapter().getCount() == 2);
		assertTrue(String.valueOf(points.getAdapter().getItem(1)).startsWith("11:30:00  太原示例超市"));
	}
}
