package com.ixlevel.work.fangandengji;

import android.view.View;
import android.widget.ListView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.stubserver.FangAnCheckRoutes;
import com.ixlevel.stubserver.StubServer;

import java.lang.reflect.Field;

/**
 * Shared steps of the spot-check (费用核查) and 地堆 tests: a logged-in fresh process, and list
 * rows read past XListView's own header and footer.
 */
public final class FangAnCheckTestSupport {
	private FangAnCheckTestSupport() {
	}

	public static void freshLogin() {
		StartTestSupport.freshProcess();
		// FangAnCheckRoutes' paths, until StubServer.routes() lists it
		new FangAnCheckRoutes().register(StubServer.ensureStarted());
		JHLoginActivityTest.loginToMain();
	}

	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static void clickRow(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(null, position, position);
	}

	/** The list header holding the view with this id. */
	public static View inHeader(ListView list, int id) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no header view " + id);
	}

	/** Clears a screen's repeat-tap guard, as if its interval had passed. */
	public static void allowTap(Object screen, String field) throws Exception {
		Field f = screen.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(screen, 0L);
	}
}
