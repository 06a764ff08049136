/*
 * Drives the approval module from the work tab across its kinds. Each next activity is built by
 * hand from the intent the previous one started. openMenu builds the menu, and openKind taps the
 * row whose title matches and builds that kind's list. loaded waits for enough adapter rows, and
 * open taps a row and builds the given detail screen. The tests cover unread counts and how
 * opening a kind clears them, the pending and approved lists for trips and expenses, and a payment
 * row that opens a dialog instead of a screen.
 */
package com.ixlevel.work.shenpi;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.shenqing.ShenQingShenPiProgressActivity;
import com.ixlevel.work.shenqing.domain.ShenQingVo;
import com.ixlevel.work.shenqing.domain.StateInfo;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * 审批: the menu lists the granted approval kinds with their unread counts; each kind lists what
 * waits for me, opens its detail, and trips and expenses list what I already approved.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

	/** Opens 审批 from the work tab. */
	private static FenjiuShenPiMainActivity openMenu() {
		return Robolectric.buildActivity(FenjiuShenPiMainActivity.class, WorksbTestSupport.openFeature("审批")).setup().get();
	}

	/** Taps the menu row with this title. */
	private static FenjiuShenPiListActivity openKind(FenjiuShenPiMainActivity main, String title) {
		ListView menu = main.findViewById(R.id.listview);
		// Menu items are maps, and the first row whose title entry matches is tapped. If no row
		// matches, the test fails naming the title.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (title.equals(((Map<?, ?>) menu.getItemAtPosition(i)).get("title"))) {
				// A null view is passed, so the click is dispatched by position alone.
				menu.performItemClick(null, i, i);
				return Robolectric.buildActivity(FenjiuShenPiListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			}
		}
		throw new AssertionError("no menu row " + title);
	}

	/** The list's rows once loaded (XListView adds a header and a footer; a kind may add its own header). */
	private static ListView loaded(Activity activity, int minCount) {
		ListView list = activity.findViewById(R.id.listview);
		// minCount counts headers and footers. 3 means one data row between the list's header and
		// footer. 4 means one data row when the kind adds its own header.
		waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= minCount);
		return list;
	}

	private static Activity open(Activity from, ListView list, int position, Class<? extends Activity> type) {
		// Positions include the header, so position 1 is the first data row.
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void leaveApprovalClearsItsUnreadAndOpensTheApplicationsProgress() {
		Intent intent = WorksbTestSupport.openFeature("审批");
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(RuntimeEnvironment.getApplication());
		// The counts are stored before the menu is built, so its rows pick them up.
		unread.updateCount("push_unread_count_shen_qing_qing_jia", 2);
		unread.updateCount("push_unread_count_shen_pi", 3);
		FenjiuShenPiMainActivity main = Robolectric.buildActivity(FenjiuShenPiMainActivity.class, intent).setup().get();
		ListView menu = main.findViewById(R.id.listview);
		assertEquals(6, menu.getAdapter().getCount());
		// Row 0 carries the leave kind's count of 2, stored as a string.
		assertEquals("2", ((Map<?, ?>) menu.getItemAtPosition(0)).get("unread_number"));

		menu.performItemClick(null, 0, 0);
		// Opening the leave kind zeroes its own count and takes its 2 off the overall approval
		// count: 3 - 2 = 1.
		assertEquals(1, unread.getCount("push_unread_count_shen_pi"));
		assertEquals(0, unread.getCount("push_unread_count_shen_qing_qing_jia"));
		Activity leaves = Robolectric.buildActivity(FenjiuShenPiListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView rows = loaded(leaves, 3);
		// Position 1 is the first application after the list header.
		assertEquals("李四", ((ShenQingVo) rows.getItemAtPosition(1)).getProposer());

		Activity progress = open(leaves, rows, 1, ShenQingShenPiProgressActivity.class);
		ListView steps = progress.findViewById(R.id.listview);
		waitFor("the approval steps", () -> steps.getAdapter() != null);
		assertEquals("张三", ((StateInfo) steps.getAdapter().getItem(0)).getName());
		assertEquals("李四", ((TextView) progress.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("理由:", ((TextView) progress.findViewById(R.id.tv_liyou_ts)).getText().toString());
	}

	@Test
	public void approvedTripsAndExpensesOpenTheirDetails() {
		FenjiuShenPiMainActivity main = openMenu();
		FenjiuShenPiListActivity trips = openKind(main, "出差审批");
		// the pending trip, under the header that opens the approved ones
		ListView pending = loaded(trips, 4);
		// The approved-list entry is a view inside the pending list's own header, so it is found
		// by id within the list.
		pending.findViewById(R.id.rl_yishenpi).performClick();
		Activity approved = Robolectric.buildActivity(ChuChaiYiShenPiActivity.class, shadowOf(trips).getNextStartedActivity()).setup().get();
		// Approved lists carry only the list's header and footer, so 3 rows means one approved
		// trip, at position 1.
		Activity trip = open(approved, loaded(approved, 3), 1, ChuChaiDetailActivity.class);
		ListView signs = trip.findViewById(R.id.listview);
		waitFor("the sign-ins", () -> signs.getAdapter() != null);
		// Sign-in rows are checked through their string form, which must contain the seeded
		// address.
		assertTrue(String.valueOf(signs.getAdapter().getItem(0)).contains("大同示例路8号"));

		// The same menu activity is reused; openKind reads its next started intent, which is now
		// the expenses list.
		FenjiuShenPiListActivity expenses = openKind(main, "费用审批");
		loaded(expenses, 4).findViewById(R.id.rl_yishenpi).performClick();
		Activity approvedExpenses = Robolectric.buildActivity(FeiYongYiShenPiActivity.class, shadowOf(expenses).getNextStartedActivity()).setup().get();
		Activity expense = open(approvedExpenses, loaded(approvedExpenses, 3), 1, ShenPiFeiyongShowActivity.class);
		ListView steps = expense.findViewById(R.id.listview);
		waitFor("the detail", () -> steps.getAdapter() != null);
		// The detail text must include the seeded meal line with its amount.
		assertTrue(((TextView) expense.findViewById(R.id.tv_detail_worksb)).getText().toString().contains("餐费：￥300"));
		assertEquals("批准", ((StateInfo) steps.getAdapter().getItem(0)).getState());
	}

	@Test
	public void paymentRowShowsItsDetailInADialog() {
		FenjiuShenPiListActivity payments = openKind(openMenu(), "货款审批");
		ListView rows = loaded(payments, 3);
		// This kind shows the row's detail in a dialog on the same screen, so no activity is
		// built; the dialog is found by its title text.
		rows.performItemClick(null, 1, 1);
		waitFor("the detail dialog", () -> dialogShows("货款审批"));
	}
}
