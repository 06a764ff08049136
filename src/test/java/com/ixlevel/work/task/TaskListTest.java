/*
 * Covers the task module's status pages. One test opens 任务 from the work tab, checks that
 * TaskMainActivity is the target, waits for the pending list, reads the one task row between
 * XListView's header and footer and opens its detail screen from the recorded intent. The other
 * makes every request to the task endpoint answer nodata while counting the pending-task requests,
 * then keeps pulling the pending page until a second such request is seen.
 */
package com.ixlevel.work.task;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.task.domain.TaskItemStateVo;
import com.ixlevel.work.task.fragment.TaskStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务: the status pages list the tasks sent to me by their status, and a task opens in full; a page
 * answered with no data still reloads on a pull.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

	@Test
	public void pendingPageListsMyTaskAndOpensIt() {
		Intent intent = WorksbTestSupport.openFeature("任务");
		assertEquals(TaskMainActivity.class.getName(), intent.getComponent().getClassName());
		TaskMainActivity main = Robolectric.buildActivity(TaskMainActivity.class, intent).setup().get();
		ListView list = main.findViewById(R.id.listview);
		// More than 2 because the adapter counts the header and footer; a third item means a row
		// arrived.
		waitFor("the pending tasks", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// XListView adds a header and a footer around the rows: only the pending task is listed
		int row = 1;
		TaskItemStateVo task = (TaskItemStateVo) list.getItemAtPosition(row);
		assertEquals("走访示例超市", task.getTitle());
		// Exactly 3: header, the single pending task and footer.
		assertEquals(3, list.getAdapter().getCount());

		list.performItemClick(null, row, row);
		// The click only records the intent; the detail screen is built from it by hand.
		Intent show = shadowOf(main).getNextStartedActivity();
		TaskItemShowActivity detail = Robolectric.buildActivity(TaskItemShowActivity.class, show).setup().get();
		String text = ((TextView) detail.findViewById(R.id.tv_task_detail_worksb)).getText().toString();
		assertTrue(text, text.contains("本周内完成走访并拍照") && text.contains("李四"));
	}

	@Test
	public void pendingPageAnsweredWithNoDataStillReloadsOnAPull() {
		Intent intent = WorksbTestSupport.openFeature("任务");
		AtomicInteger asked = new AtomicInteger();
		// Every action on this path answers nodata, but only getPendingTask requests are counted,
		// so loads by other status pages do not move the count.
		StubServer.ensureStarted().on("/Platform/Task/mobile/Task.ashx", r -> {
			if ("getPendingTask".equals(r.param("action"))) {
				asked.incrementAndGet();
			}
			return "nodata";
		});
		TaskMainActivity main = Robolectric.buildActivity(TaskMainActivity.class, intent).setup().get();
		// the first status page added is the pending one
		TaskStatusFragment pending = (TaskStatusFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TaskStatusFragment).findFirst().get();
		// once the empty answer is in, a pull asks the server again
		waitFor("a second request", () -> {
			// Each poll pulls again; the first load counts as 1, so the wait ends once a pull
			// after the empty answer reaches the server.
			pending.onRefresh();
			return asked.get() > 1;
		});
	}
}
