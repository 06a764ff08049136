/*
 * Tests the notices feature: reading received notices, the title check, and sending a notice to
 * one chosen member. It also runs two checks on the send screen's draft, which is seeded in the
 * sp_noteice preferences before that screen is built. The send screen is built from the intent the
 * main screen started for a result. After the send screen finishes, the main screen's
 * onActivityResult is called by hand so the sent list reloads. firstNotice skips adapter items
 * that are not notices and returns null while none are shown, so waitFor can poll it.
 */
package com.ixlevel.work.noteice;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.noteice.domain.NoteiceMessageVo;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 公告: the notices sent to me show from the feature; a notice needs a title, and one sent shows
 * under "我发送的"; a cancelled file pick leaves no attachment shown, and a recreated screen shows
 * the draft's photos once.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteiceTest {

	@Test
	public void readNoticesThenSendOne() {
		Intent intent = WorksbTestSupport.openFeature("公告");
		NoteiceMainActivity main = Robolectric.buildActivity(NoteiceMainActivity.class, intent).setup().get();
		// Received notices are in allNoticeFragment's list; the sent ones are in
		// managedNoticeFragment's.
		ListView received = main.allNoticeFragment.getView().findViewById(R.id.listview);
		waitFor("the notices", () -> received.getAdapter() != null && firstNotice(received) != null);
		assertEquals("月度例会", firstNotice(received).getTitle());

		main.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		NoteiceSendActivity send = Robolectric.buildActivity(NoteiceSendActivity.class, add).setup().get();
		send.findViewById(R.id.save).performClick();
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.title_et)).setText("周报提醒");
		((EditText) send.findViewById(R.id.content_et)).setText("请于周五前提交周报");
		// Request code 2 carries the chosen recipients in the newmembers extra, here a single
		// phone number.
		send.onActivityResult(2, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra("newmembers", new ArrayList<String>(Arrays.asList("13800000002"))));
		send.findViewById(R.id.save).performClick();
		waitFor("the send", send::isFinishing);
		// The send screen finishes with RESULT_OK, which is what the main screen's handler is then
		// called with.
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		// Request code 100 with RESULT_OK makes the main screen reload, so the sent list shows the
		// new notice.
		main.onActivityResult(100, Activity.RESULT_OK, null);
		ListView sent = main.managedNoticeFragment.getView().findViewById(R.id.listview);
		waitFor("the sent notice", () -> firstNotice(sent) != null);
		assertEquals("周报提醒", firstNotice(sent).getTitle());
	}

	@Test
	public void cancelledFilePickerShowsNoAttachment() {
		WorksbTestSupport.openFeature("公告");
		// The draft's file path is stored before the screen is built, so the screen opens showing
		// only the file's name.
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_noteice", Context.MODE_PRIVATE).edit()
				.putString("sp_file", "/sdcard/Download/报价单.pdf").commit();
		NoteiceSendActivity send = Robolectric.buildActivity(NoteiceSendActivity.class).setup().get();
		TextView file = send.findViewById(R.id.file_text);
		assertEquals("附件名称：报价单.pdf", file.getText().toString());
		// A cancelled pick must clear the shown attachment back to "添加附件".
		send.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals("添加附件", file.getText().toString());
	}

	@Test
	public void draftPhotosStayOnceWhenTheScreenIsRecreated() {
		WorksbTestSupport.openFeature("公告");
		// Two draft photos stored as one comma-separated string.
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_noteice", Context.MODE_PRIVATE).edit()
				.putString("sp_photos", "/sdcard/DCIM/a.jpg,/sdcard/DCIM/b.jpg").commit();
		ActivityController<NoteiceSendActivity> send = Robolectric.buildActivity(NoteiceSendActivity.class).setup();
		int shown = ((ExpandGridView) send.get().findViewById(R.id.img_list_GV)).getAdapter().getCount();
		// Recreating the screen builds it again from the same draft; the count must not change, so
		// the photos are not added twice.
		send.recreate();
		assertEquals(shown, ((ExpandGridView) send.get().findViewById(R.id.img_list_GV)).getAdapter().getCount());
	}

	private static NoteiceMessageVo firstNotice(ListView list) {
		// The loop stops when there is no adapter and returns the first NoteiceMessageVo; it
		// returns null if there is none.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NoteiceMessageVo) {
				return (NoteiceMessageVo) item;
			}
		}
		return null;
	}
}
