/*
 * Walks the shelf-receipt upload flow against the stub server, entered either from the receipt
 * list or from the customer's supplementary menu. Each test starts from loggedInWithFix with a
 * customer carrying only its khda id. Each next activity is built by hand from the intent the
 * previous screen started. The first test sets the period through the picker dialog and a photo
 * through onActivityResult, submits, then hands the result back to the list. The second test shows
 * that a refused period is discarded. find is public and is reused by the display test.
 */
package com.ixlevel.work.khda.v2;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.domain.BuChuanJiLuVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.KhdaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

/** Supplementary uploads (K12): a shelf receipt with its period and photo, then shown in the customer's list. */
@RunWith(RobolectricTestRunner.class)
public class KhdaSupplementTest {
	/**
	 * Rebuilt before each test; both tests pass it to their first screen as the data extra.
	 */
	private FenJiuKhdaVo customer;

	@Before
	public void setUp() throws Exception {
		KhdaTestSupport.loggedInWithFix();
		customer = new FenJiuKhdaVo();
		customer.setKhdaid("3001");
	}

	@Test
	public void receiptUploadShowsInTheList() throws Exception {
		HuoJiaShouJuListActivity list = Robolectric.buildActivity(HuoJiaShouJuListActivity.class,
				new Intent().putExtra("data", customer)).setup().get();
		XListView rows = list.findViewById(R.id.listview);
		// count() dereferences the adapter, so the test waits for one before counting.
		waitFor("the empty list", () -> rows.getAdapter() != null);
		assertEquals(0, count(rows));
		action(list, "添加").performClick();

		// Kept so receiveResult below can match the same request.
		Intent opened = shadowOf(list).getNextStartedActivity();
		HuoJiaShouJuBuChuanV2Activity upload = Robolectric.buildActivity(HuoJiaShouJuBuChuanV2Activity.class, opened).setup().get();
		action(upload, "提交").performClick();
		// Asserted without waiting: the refusal toast is raised inside the click itself.
		assertEquals("收据对应时间不能为空！", ShadowToast.getTextOfLatestToast());

		upload.findViewById(R.id.ll_clsj).performClick();
		// Confirming the picker with its default values sets a period, so the later submit gets
		// past this check.
		shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		// Request code 100 with a path extra delivers the photo as a picker's return would. The
		// wait below expects 2 grid cells for this single photo.
		upload.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
		android.widget.GridView photos = upload.findViewById(R.id.img_list_GV);
		waitFor("the uploaded photo", () -> photos.getAdapter().getCount() == 2);
		// The earlier submit tap stored a click time; without clearing it, this second tap would
		// fall inside the fast-click guard and be ignored.
		KhdaTestSupport.resetFastClick();
		action(upload, "提交").performClick();
		waitFor("the receipt", () -> upload.isFinishing());

		// RESULT_OK delivered for the original intent is what makes the list reload and show the
		// new receipt.
		shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
		waitFor("the receipt in the list", () -> count(rows) == 1);
		// The first data row sits just after the headers, so its position equals the header count.
		BuChuanJiLuVo row = (BuChuanJiLuVo) rows.getItemAtPosition(rows.getHeaderViewsCount());
		// Exactly one photo was attached, so getZpData holds one entry.
		assertEquals(1, row.getZpData().size());
	}

	/** From the customer's supplementary menu: a period whose end month is before its start is refused, and nothing is sent. */
	@Test
	public void endBeforeStartIsRefused() throws Exception {
		KhdaBuChongZiLiaoDisplathActivity menu = Robolectric.buildActivity(KhdaBuChongZiLiaoDisplathActivity.class,
				new Intent().putExtra("data", customer)).setup().get();
		menu.findViewById(R.id.btn_hjsj).performClick();
		HuoJiaShouJuListActivity list = Robolectric.buildActivity(HuoJiaShouJuListActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		action(list, "添加").performClick();
		HuoJiaShouJuBuChuanV2Activity upload = Robolectric.buildActivity(HuoJiaShouJuBuChuanV2Activity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();

		upload.findViewById(R.id.ll_clsj).performClick();
		// The picker is taken as the showing dialog that contains a confirm button.
		Dialog picker = shownDialogWith(R.id.btn_confir);
		// the start month turned to March as a user's turn of the wheel does, the end left at January
		ReflectionHelpers.callInstanceMethod(picker.findViewById(R.id.start_month), "setValueInternal",
				ClassParameter.from(int.class, 3), ClassParameter.from(boolean.class, true));
		picker.findViewById(R.id.btn_confir).performClick();
		assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());

		// the refused period is not kept, so the submit stops before sending anything
		action(upload, "提交").performClick();
		assertEquals("收据对应时间不能为空！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Data rows only. For example, 3 adapter items minus 1 header minus 1 footer gives 1 receipt.
	 * Requires the adapter to be set.
	 */
	private static int count(XListView list) {
		ListAdapter a = list.getAdapter();
		return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The title bar's text button with this text. */
	private static View action(Activity activity, String text) {
		// Only the title_bar subtree is searched, so views with the same text elsewhere on the
		// screen never match.
		return find(activity.findViewById(R.id.title_bar), text);
	}

	/**
	 * Depth-first, pre-order search. It returns the view itself if it is a TextView (Buttons
	 * included) whose text equals the string exactly. Otherwise it returns the first match among
	 * the children in index order, or null. contentEquals also compares spanned text.
	 */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Writes a real 40x30 JPEG at quality 80 into the cache dir, so code that decodes or uploads
	 * the path finds actual image data. Each call overwrites the same file.
	 */
	public static String photo() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return f.getPath();
	}
}
