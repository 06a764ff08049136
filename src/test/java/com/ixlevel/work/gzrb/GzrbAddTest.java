/*
 * Drives the daily-report feature in Robolectric against the stub server. The first test opens the
 * report list and adds a report through the add screen. It then reopens that report's row to edit
 * it, checking that an emptied span is refused and that the changed text is saved. The second test
 * feeds a gallery photo into the add screen and compares the picked file's bytes before and after.
 * opened builds whichever add screen the list last started for a result, and span waits for both
 * span rows before returning one row's summary box.
 */
package com.ixlevel.work.gzrb;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.gzrb.domain.GzRbVo;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * 工作日报: a report written in the app shows first in the list and opens for editing; every
 * span's summary is required, and an empty one sends nothing; a photo picked from the gallery is
 * added as a copy, leaving the picked file as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class GzrbAddTest {

	@Test
	public void writtenReportShowsInListAndIsEdited() throws Exception {
		GzRbMainActivity main = Robolectric.buildActivity(GzRbMainActivity.class,
				WorksbTestSupport.openFeature("工作日报")).setup().get();
		ListView list = main.findViewById(R.id.listview);
		// More than one item must be listed before adding, because every later check reads the
		// report at position 1.
		waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		main.findViewById(R.id.btn_add).performClick();
		GzrbAddActivity add = opened(main);
		span(add, 0).setText("拜访终端五家");
		span(add, 1).setText("整理订单");
		add.findViewById(R.id.btn_add).performClick();
		waitFor("the submit", add::isFinishing);
		// The add screen was started for a result, so the list reloads only when its
		// onActivityResult is called here by hand, with request code 0 and RESULT_OK.
		main.onActivityResult(0, Activity.RESULT_OK, null);
		// The listed report joins the two spans' summaries with a newline: "拜访终端五家" and "整理订单"
		// read back as "拜访终端五家\n整理订单".
		waitFor("the new report", () -> "拜访终端五家\n整理订单".equals(((GzRbVo) list.getItemAtPosition(1)).getSummary()));

		// Tapping the report at position 1 opens it in the add screen for editing, with its spans
		// filled in.
		list.performItemClick(null, 1, 1);
		GzrbAddActivity edit = opened(main);
		assertEquals("整理订单", span(edit, 1).getText().toString());
		span(edit, 1).setText("");
		// Snapshots the stub server's data as text, so the refused submit can be shown to have
		// sent nothing.
		String held = StubServer.ensureStarted().data.toString();
		edit.findViewById(R.id.btn_add).performClick();
		assertEquals("总结的内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(held, StubServer.ensureStarted().data.toString());
		// A second passes before the button is tapped again, so the next tap does not follow the
		// refused one at once.
		Thread.sleep(1000);
		span(edit, 1).setText("回款两笔");
		edit.findViewById(R.id.btn_add).performClick();
		waitFor("the update", edit::isFinishing);
		main.onActivityResult(0, Activity.RESULT_OK, null);
		waitFor("the edited report", () -> "拜访终端五家\n回款两笔".equals(((GzRbVo) list.getItemAtPosition(1)).getSummary()));
	}

	@Test
	public void galleryPhotoIsLeftAsItWas() throws Exception {
		GzRbMainActivity main = Robolectric.buildActivity(GzRbMainActivity.class,
				WorksbTestSupport.openFeature("工作日报")).setup().get();
		main.findViewById(R.id.btn_add).performClick();
		GzrbAddActivity add = opened(main);
		File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		byte[] before = Files.readAllBytes(picked.toPath());
		// Hands the add screen a picked file under request code 1, as a gallery result; the grid
		// must then hold exactly one photo while the picked file's bytes stay identical.
		add.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ExpandGridView photos = add.findViewById(R.id.egv_zj_img);
		waitFor("the photo", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
		assertArrayEquals(before, Files.readAllBytes(picked.toPath()));
	}

	private static GzrbAddActivity opened(GzRbMainActivity main) {
		return Robolectric.buildActivity(GzrbAddActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	/** The summary box of the span at this index, once the spans are shown. */
	private static EditText span(GzrbAddActivity add, int index) {
		LinearLayout spans = add.findViewById(R.id.ll_zj);
		// Both span rows must be in ll_zj before indexing; with fewer rows, getChildAt would
		// return null for index 1.
		waitFor("the spans", () -> spans.getChildCount() == 2);
		return spans.getChildAt(index).findViewById(R.id.et_content);
	}
}
