/*
 * Opens the subordinate-visit lookup screen for one person after a fresh login and checks that
 * exactly one visit row arrives; the intent extras are the ones the subordinate-work screen
 * passes.
 */
package com.ixlevel.work.khbf;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixlevel.StartTestSupport;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A subordinate's visits, opened as the subordinate-work screen's 客户拜访 entry opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class KhBfFindTest {

	@Test
	public void listsThePersonsVisits() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		Intent open = new Intent().putExtra("type", 1).putExtra("username", "13800000001")
				.putExtra("name", "张三").putExtra("xsgz", true);
		KhBfFindActivity find = Robolectric.buildActivity(KhBfFindActivity.class, open).setup().get();
		XListView list = find.findViewById(R.id.listview);
		// The adapter's count includes the list's header and footer views, so data has arrived
		// only when it exceeds their sum; the assertion then subtracts them to count visit rows
		// alone.
		waitFor("the visits", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
