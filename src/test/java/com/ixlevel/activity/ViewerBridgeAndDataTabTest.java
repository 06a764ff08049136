/*
 * Exercises three entry points outside the main tabs. The image viewer opened with a path list and
 * a start index closes on a single tap; the web page's script bridge dials a number and guards
 * sharing with a dialog that refuses an empty number; and the data tab's two pages list the user's
 * own and the department's visit times. Each test begins from freshProcess, and only the viewer
 * test records privacy consent first.
 */
package com.ixlevel.activity;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.jsinterface.JsInteration;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.widget.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The image viewer as the work screens open it, the web page bridge, and the data-analysis tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerBridgeAndDataTabTest {

	@Before
	public void setUp() {
		StartTestSupport.freshProcess();
	}

	@Test
	public void imageViewerOpensAtIndexAndATapClosesIt() {
		StartTestSupport.privacyAccepted();
		// The path list goes under imgs and the start position under extra_image, here the second
		// of two.
		Intent open = new Intent().putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")))
				.putExtra("extra_image", 1);
		ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, open).setup().get();
		ViewPager pager = viewer.findViewById(xin.lsxjh.baselibrary.R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// getChildAt(0) is the first page view the pager holds, which is enough for the tap check.
		PhotoView photo = pager.getChildAt(0).findViewById(R.id.imageView);
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point form a tap.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Advances the main looper clock by a second so delayed tap handling posted to it runs
		// before the finish check.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void bridgeDialsAndAsksForAPhoneNumberBeforeSharing() {
		CzscActivity page = Robolectric.buildActivity(CzscActivity.class,
				new Intent().putExtra("url", "http://app.example:8089/x.html").putExtra("title", "t")).setup().get();
		// The bridge object is constructed on the page activity and its methods called directly.
		JsInteration bridge = new JsInteration(page);
		bridge.call("0000-1000001");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent's data carries the number unchanged in its scheme-specific part.
		assertEquals("0000-1000001", dial.getData().getSchemeSpecificPart());

		bridge.btn_Click();
		// The sharing dialog is found by its confirm button id; confirming with the number field
		// left empty must toast the empty-number message.
		Dialog dialog = shownDialogWith(R.id.btn_confir);
		assertNotNull(dialog);
		dialog.findViewById(R.id.btn_confir).performClick();
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dataTabRanksOwnThenDepartmentVisitTimes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, JHLoginActivityTest.loginToMain()).setup().get();
		// R.id.viewpager is a different id from the main screen's R.id.viewPager and holds the
		// data tab's two pages.
		ViewPager pager = main.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.btn_my_data).isSelected());
		ListView mine = pager.getChildAt(0).findViewById(R.id.list);
		waitFor("my visit times", () -> mine.getAdapter() != null);
		// One row, for the signed-in user only.
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals("张三 25分钟", row(mine, 0));

		main.findViewById(R.id.btn_bm_data).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.btn_bm_data).isSelected());
		ListView dept = pager.getChildAt(1).findViewById(R.id.list);
		waitFor("the department's visit times", () -> dept.getAdapter() != null);
		assertEquals(2, dept.getAdapter().getCount());
		// Department rows are ranked by visit time, longest first: 70 minutes, shown as one hour
		// ten minutes, comes before 25.
		assertEquals("李四 1小时10分钟", row(dept, 0));
		assertEquals("张三 25分钟", row(dept, 1));
	}

	private static String row(ListView list, int position) {
		// Builds a fresh row view from the adapter rather than reading one on screen, and joins
		// the name and time texts with a space.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.tv_name)).getText() + " " + ((TextView) v.findViewById(R.id.tv_pm_msg)).getText();
	}
}
