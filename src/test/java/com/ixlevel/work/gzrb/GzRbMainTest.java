/*
 * Walks from the subordinates list to one subordinate's daily reports. It clicks the user named
 * 李四, picks an entry from the feature dialog that opens, and builds GzRbMainActivity from the
 * Intent that pick started. It then checks the list header shows that name, the add button is
 * hidden, and exactly one report is listed.
 */
package com.ixlevel.work.gzrb;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.gzrb.domain.GzRbVo;
import com.ixlevel.work.subordinate_task.SubordinateTaskMainActivity;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 下属工作 → 工作日报记录: a subordinate's reports, under a header with their name, and no add button.
 */
@RunWith(RobolectricTestRunner.class)
public class GzRbMainTest {

	@Test
	public void subordinatesReportsAreListed() {
		SubordinateTaskMainActivity subordinates = Robolectric.buildActivity(SubordinateTaskMainActivity.class,
				WorksbTestSupport.openFeature("下属工作")).setup().get();
		ListView users = subordinates.findViewById(R.id.listview);
		// More than three rows are awaited because the list mixes User rows with rows of other
		// types, which is also why the loop tests instanceof before reading a name.
		waitFor("the subordinates", () -> users.getAdapter() != null && users.getAdapter().getCount() > 3);
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			if (users.getItemAtPosition(i) instanceof User && "李四".equals(((User) users.getItemAtPosition(i)).getName())) {
				users.performItemClick(null, i, i);
			}
		}
		// The user click opens a dialog whose relayout_addview holds the feature list as its first
		// child; position 3 is the entry whose Intent starts the report screen built below.
		ListView features = (ListView) ((ViewGroup) shownDialogWith(R.id.relayout_addview).findViewById(R.id.relayout_addview)).getChildAt(0);
		features.performItemClick(null, 3, 3);

		GzRbMainActivity main = Robolectric.buildActivity(GzRbMainActivity.class,
				shadowOf(subordinates).getNextStartedActivity()).setup().get();
		ListView list = main.findViewById(R.id.listview);
		// More than two rows covers the header rows plus at least one report.
		waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("李四", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.btn_add).getVisibility());
		// The wrapped adapter holds the single report; the other rows are headers, two of them
		// before it, so position 2 is that report.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("巡店4家", ((GzRbVo) list.getItemAtPosition(2)).getSummary());
	}
}
