/*
 * Starts the customer-notes list directly, with a customer in its data extra, and checks the
 * seeded first note. It then adds a note through the add screen and checks that the note becomes
 * the first row once the list gets the add screen's result. Unlike the khda tests, login is set up
 * by hand: fresh process, privacy accepted and a current user id.
 */
package com.ixlevel.work.khsb;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.domain.KhDaVo;
import com.ixlevel.work.khsb.domain.KhsbVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 客户随笔: a customer's notes list (nothing in the app opens it yet, so it starts with its "data"
 * extra); a note needs content, and one sent heads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class KhSbTest {

	@Test
	public void notesListAndAddOne() {
		StartTestSupport.freshProcess();
		StartTestSupport.privacyAccepted();
		BaseApplication.getInstance().setCurrentUserId("13800000001");
		KhDaVo customer = new KhDaVo();
		customer.setId("1");
		customer.setName("百货商店");
		KhSbMainActivity main = Robolectric.buildActivity(KhSbMainActivity.class,
				new Intent().putExtra("data", customer)).setup().get();
		ListView list = main.findViewById(R.id.listview);
		// Waits for a KhsbVo row rather than just an adapter, because first() skips items of other
		// types.
		waitFor("the notes", () -> first(list) != null);
		assertEquals("客户希望下周补货", first(list).getContent());

		main.findViewById(R.id.btn_add).performClick();
		// The list started the add screen for a result. The same intent is reused below so that
		// receiveResult pairs with that request.
		Intent addIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		KhsbAddActivity add = Robolectric.buildActivity(KhsbAddActivity.class, addIntent).setup().get();
		// The title is built from the customer name passed in the extra, so this shows the
		// customer reached the add screen.
		assertEquals("百货商店的客户随笔", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
		add.findViewById(R.id.btn_submit).performClick();
		// The empty submit is refused with a toast at once, before anything is sent.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.content_tv)).setText("店主要求增加陈列");
		add.findViewById(R.id.btn_submit).performClick();
		waitFor("the send", add::isFinishing);

		// Forwards whatever result code the add screen set, rather than a fixed one.
		shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		waitFor("the new note", () -> "店主要求增加陈列".equals(first(list).getContent()));
		assertEquals("张三", first(list).getName());
	}

	/**
	 * Returns the first adapter item that is a KhsbVo. Returns null while the adapter is unset or
	 * holds none.
	 */
	private static KhsbVo first(ListView list) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof KhsbVo) {
				return (KhsbVo) list.getAdapter().getItem(i);
			}
		}
		return null;
	}
}
