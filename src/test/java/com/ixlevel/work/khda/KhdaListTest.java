/*
 * Builds the customer list activity after a login with a location fix, then checks its first
 * fragment, the customer list, and its second, the visit records. The list's first row must be the
 * nearest customer. A query must narrow the list to one row, and that row's click starts the
 * detail screen, which then loads the customer's name. The visit tab's single row must start the
 * visit detail with the visit's record as data.
 */
package com.ixlevel.work.khda;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.v2.KhDaListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer list (K1): loaded from the server, nearest first, searched by name; a row opens the detail (K5). */
@RunWith(RobolectricTestRunner.class)
public class KhdaListTest {

	@Before
	public void setUp() throws Exception {
		KhdaTestSupport.loggedInWithFix();
	}

	@Test
	public void listSortsByDistanceSearchesAndOpensDetail() {
		KhdafenjiuMainActivity main = Robolectric.buildActivity(KhdafenjiuMainActivity.class).setup().get();
		// The customer list is the first fragment in the activity's fragment manager, and its
		// query box lives in the fragment's view.
		KhDaListFragment fragment = (KhDaListFragment) main.getSupportFragmentManager().getFragments().get(0);
		XListView list = KhdaTestSupport.customerList(main, 2);
		assertEquals("汾阳老街烟酒店", ((FenJiuKhdaVo) list.getItemAtPosition(list.getHeaderViewsCount())).getName());

		((EditText) fragment.getView().findViewById(R.id.query)).setText("迎泽");
		waitFor("the search", () -> rows(list) == 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		Intent detail = shadowOf(main).getNextStartedActivity();
		KhDaShowActivity show = Robolectric.buildActivity(KhDaShowActivity.class, detail).setup().get();
		waitFor("the detail", () -> "太原迎泽超市".equals(((TextView) show.findViewById(R.id.khmc_et)).getText().toString()));
	}

	/** The visit-records tab (K2): the user's visits, a row opens the visit's detail. */
	@Test
	public void visitTabListsTheUsersVisitsAndOpensOne() {
		KhdafenjiuMainActivity main = Robolectric.buildActivity(KhdafenjiuMainActivity.class).setup().get();
		KhdaTestSupport.customerList(main, 2);
		main.findViewById(R.id.btn_bfjl).performClick();
		// Clicking the visit-records button makes the visit fragment the second fragment.
		FenjiuBfjlFragment fragment = (FenjiuBfjlFragment) main.getSupportFragmentManager().getFragments().get(1);
		XListView list = fragment.getView().findViewById(R.id.listview);
		waitFor("the visits", () -> rows(list) == 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(com.ixlevel.work.khbf.FenjiuKhbfItemShowActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5001", ((com.ixlevel.work.khbf.domain.FenjiuKhbfJlListVo) detail.getSerializableExtra("data")).getKhbfId());
	}

	/**
	 * Counts data rows only: for example, 4 adapter items with one header and one footer give 2.
	 * With no adapter it gives -1, which never equals an expected row count.
	 */
	private static int rows(XListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? -1 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
