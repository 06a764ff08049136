/*
 * Exercises the offline upload queue. Two records marked for manual upload are saved with LitePal,
 * and after login the main screen shows a dialog offering to view them. The queue screen lists the
 * records, uploads them and deletes them. The records differ only in their dataId. One tap on a
 * row starts an upload, and a second tap during it is refused with a toast. The row leaves the
 * list once its upload ends. Delete mode then selects all and removes the remaining row from both
 * the list and the database.
 */
package com.ixlevel.work.offtask;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 离线任务: records saved for manual upload make the main screen offer the queue; the queue lists them,
 * a tap sends one (a second tap meanwhile is refused), after which it leaves the list, and delete
 * mode removes the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class OffTaskTest {

	@Test
	public void queuedRecordOpensFromMainAndUploadsOnTap() {
		StartTestSupport.freshProcess();
		// The records are saved after login and before the main screen is built, so the screen
		// finds them when it starts.
		Intent toMain = JHLoginActivityTest.loginToMain();
		for (int i = 0; i < 2; i++) {
			UploadOffDao dao = new UploadOffDao();
			// The url is taken from the app's string resource, so the stub server recognises the
			// request.
			dao.setUrl(BaseApplication.getInstance().getString(R.string.xxcj_yan_zheng_v2));
			dao.setParamsJson("{\"msid\":\"13800000001\",\"content\":\"离线的采集\",\"dataId\":\"off-" + i + "\"}");
			dao.setType(61);
			dao.setOffType(UploadOffDao.MANUAL_UPLOAD);
			dao.save();
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		// The prompt is found by its button text in any showing dialog, because the test holds no
		// reference to it.
		waitFor("the offline prompt", () -> textIn("查看") != null);
		textIn("查看").performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(OffTaskActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<OffTaskActivity> controller = Robolectric.buildActivity(OffTaskActivity.class, open).setup();
		OffTaskActivity offTask = controller.get();
		ListView list = offTask.findViewById(R.id.listview);
		// Both saved records are listed; row 0 is read from the laid-out list.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("上传类型：信息采集", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		// Two taps on the same row, back to back: the first starts the upload and the second
		// arrives while it runs, getting the refusal toast checked next.
		list.performItemClick(row, 0, 0);
		list.performItemClick(row, 0, 0);
		assertEquals("已经在上传...", ShadowToast.getTextOfLatestToast());
		// The count drops from 2 to 1 when the upload completes, after which the success toast is
		// the latest.
		waitFor("the upload", () -> list.getAdapter().getCount() == 1);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());

		// delete mode: select all, delete
		offTask.findViewById(R.id.btn_delete).performClick();
		ViewGroup actions = offTask.findViewById(R.id.ll_action_bar);
		// Tapped by position, so reordering the bar's children would break these two steps.
		actions.getChildAt(0).performClick();
		actions.getChildAt(1).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Checks the database as well as the list, so removal from the adapter alone would not
		// pass.
		assertEquals(0, LitePal.where("offType = ?", "2").count(UploadOffDao.class));
		controller.destroy(); // leaves the bus
	}

	/** The view showing this text in a showing dialog, or null. */
	private static View textIn(String text) {
		// getShownDialogs also returns dialogs shown earlier and since dismissed, hence the
		// isShowing filter.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
