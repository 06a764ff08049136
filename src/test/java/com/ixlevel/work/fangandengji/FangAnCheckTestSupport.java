/*
 * Collects steps shared by the plan-registration and spot-check tests. Screens are built with
 * Robolectric from the intents their predecessors started, and each started intent is consumed and
 * type-checked on the way. List helpers turn data-row indexes into adapter positions by adding the
 * list's header count, and count rows without headers or footers. The signed-approval flow reads
 * and then re-checks a record object held by the stub server, and it resets a screen's repeat-tap
 * guard between the two approve taps.
 */
package com.ixlevel.work.fangandengji;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixlevel.StartTestSupport;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.task.WorksbTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Shared steps of the plan-registration, spot-check (费用核查) and 地堆 tests: a logged-in fresh
 * process, a hub opened from its work-tab cell, the screens a screen starts, list rows read past
 * XListView's own header and footer, and the signed approval of a tracking record.
 */
public final class FangAnCheckTestSupport {
	private FangAnCheckTestSupport() {
	}

	/**
	 * Every test that uses this resets to a fresh process and then logs in to the main screen, in
	 * that order.
	 */
	public static void freshLogin() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
	}

	/** Logs in, taps the work-tab cell with this title and sets up the hub that it starts. */
	public static <T extends Activity> T openHub(String title, Class<T> hub) {
		Intent intent = WorksbTestSupport.openFeature(title);
		// Asserts that the cell started the expected hub before building it, so a wrong cell fails
		// here and not deeper in the test.
		assertEquals(hub.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(hub, intent).setup().get();
	}

	/** Sets up a screen from a copy of this intent (the original stays the request's key). */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The copy is retargeted to the given class, so the started intent itself stays unchanged
		// for a later receiveResult to match.
		return Robolectric.buildActivity(type, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Sets up the screen that from started last, which must be of this type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each screen start can be taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	public static void tapTitleAction(Activity screen, String text) {
		// The search is limited to the title bar, so a body button with the same text is never
		// tapped.
		View action = find(screen.findViewById(R.id.title_bar), text);
		assertNotNull("no title action " + text, action);
		action.performClick();
	}

	public static int rows(ListView list) {
		// Headers and footers are adapter items too, so they are subtracted; for example, eight
		// items with one header and one footer give six rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list under root, once it shows this many rows. */
	public static ListView listed(View root, int count) {
		ListView list = root.findViewById(R.id.listview);
		waitFor(count + " rows", () -> list.getAdapter() != null && rows(list) == count);
		return list;
	}

	public static void clickRow(ListView list, int row) {
		// Row 0 is the first data row, so the header count is added to get its adapter position;
		// the id is passed the same value.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(null, position, position);
	}

	/** The list header holding the view with this id. */
	public static View inHeader(ListView list, int id) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			// For header positions the adapter returns the header view itself, so the view found
			// here is the one on screen.
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		// A missing header view fails the test at once instead of returning null.
		throw new AssertionError("no header view " + id);
	}

	/** Clears a screen's repeat-tap guard, as if its interval had passed. */
	public static void allowTap(Object screen, String field) throws Exception {
		// getDeclaredField looks only at the screen's own class, so the guard field must be
		// declared there and not in a superclass.
		Field f = screen.getClass().getDeclaredField(field);
		f.setAccessible(true);
		// Zero is stored as a long, so the field must be a long timestamp of the last tap.
		f.set(screen, 0L);
	}

	/**
	 * A review hub lists the one seeded record waiting for approval (held in the server's list
	 * records) and opens it: approving without a signature is refused and changes nothing; with
	 * one, the server marks the record passed.
	 */
	public static void approveTheWaitingRecord(FragmentActivity hub, Class<? extends Activity> detail, String records,
			String summaryText) throws Exception {
		// The hub's first fragment holds the list, which must show exactly one waiting record.
		ListView list = listed(hub.getSupportFragmentManager().getFragments().get(0).getView(), 1);
		clickRow(list, 0);
		Activity record = next(hub, detail);
		TextView summary = record.findViewById(R.id.tv_ddjlbnr);
		waitFor("the record", () -> summary.getText().toString().contains(summaryText));

		find(record.getWindow().getDecorView(), "同意").performClick();
		// Without a signature the approval is refused on the spot.
		assertEquals("签字不能为空！", ShadowToast.getTextOfLatestToast());
		// This is the server's live record object, so reading its state again later shows what the
		// approval did.
		JsonObject held = StubServer.ensureStarted().list(records).get(0).getAsJsonObject();
		assertEquals("处理中", held.get("state").getAsString());

		// An empty file is enough, because the record screen only needs a path to a signature
		// image.
		File sign = new File(record.getFilesDir(), "sign.png");
		new FileOutputStream(sign).close();
		record.findViewById(R.id.btn_qianziyijian).performClick();
		// The signing screen's request is answered with the image path under the "path" extra.
		shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("path", sign.getPath()));
		// The earlier refused tap set the repeat-tap guard; clearing it lets the second approve
		// tap through.
		allowTap(record, "lastClickTime");
		find(record.getWindow().getDecorView(), "同意").performClick();
		waitFor("the decision", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The same held object now reads passed, so the server updated the record in place.
		assertEquals("已通过", held.get("state").getAsString());
	}
}
