/*
 * Tests the customer form's add and edit paths against the stub server's customer store. setUp
 * logs in and waits for the list with two customers. It taps add and builds the form from the
 * intent the list started, keeping that intent so the form's result can be handed back later. The
 * tests cover the empty-name message, an upload that the list then shows as a third customer, the
 * server's duplicate-name answer, deleting a stack row, a form with no usable city database, and
 * an edit started from a list row. fill drives every required field, using the door photo that
 * photo writes.
 */
package com.ixlevel.work.khda;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.StartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Adding a customer (K3): the form's checks, then the upload that the list shows. */
@RunWith(RobolectricTestRunner.class)
public class KhdaAddTest {
	/**
	 * The customer list screen; it starts the form and later receives the form's result.
	 */
	private KhdafenjiuMainActivity main;
	/**
	 * The intent the list started for the form; setUp keeps it so receiveResult can match the
	 * result to it and a second form can be built from it.
	 */
	private Intent opened;
	private KhdaAddOrUpdateActivity form;

	@Before
	public void setUp() throws Exception {
		KhdaTestSupport.loggedInWithFix();
		main = Robolectric.buildActivity(KhdafenjiuMainActivity.class).setup().get();
		// The list must show 2 customers before anything is added; a successful upload makes it 3.
		KhdaTestSupport.customerList(main, 2);
		main.findViewById(R.id.btn_add).performClick();
		opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		form = Robolectric.buildActivity(KhdaAddOrUpdateActivity.class, opened).setup().get();
	}

	@Test
	public void emptyNameShowsMessageAndSendsNothing() {
		form.findViewById(R.id.btn_add).performClick();
		waitFor("the check", () -> ShadowToast.getLatestToast() != null);
		// The toast must match this text exactly.
		assertEquals("\u5ba2\u6237\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01", ShadowToast.getTextOfLatestToast());
		// The server still holds 2 customers, so the failed check uploaded nothing.
		assertEquals(2, KhdaTestSupport.serverCustomers());
	}

	@Test
	public void filledFormUploadsAndTheListShowsTheCustomer() throws Exception {
		fill("新建烟酒店");
		form.findViewById(R.id.btn_add).performClick();
		waitFor("the upload", () -> KhdaTestSupport.serverCustomer("name", "新建烟酒店") != null);
		// The server stores the phone under the key moble_phone, spelt as it stands; the number
		// typed into sj_et must arrive unchanged.
		assertEquals("13912345678", KhdaTestSupport.serverCustomer("name", "新建烟酒店").get("moble_phone").getAsString());

		// Hands the form's result intent back to the list for the intent that opened the form; the
		// list then has to show 3 customers.
		org.robolectric.Shadows.shadowOf(main).receiveResult(opened, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).getResultIntent());
		KhdaTestSupport.customerList(main, 3);
	}

	@Test
	public void repeatedNameShowsTheServersAnswer() throws Exception {
		fill("汾阳老街烟酒店");
		form.findViewById(R.id.btn_add).performClick();
		// The server answers a name it already holds with this message, and its count stays at 2.
		waitFor("the answer", () -> "客户名称重复，请重新填写！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, KhdaTestSupport.serverCustomers());
	}

	/** A stack (地垛) row whose type is chosen is deleted again: the row goes and the form stays. */
	@Test
	public void deletingAStackRowWithItsTypeRemovesTheRow() {
		((RadioButton) form.findViewById(R.id.dd_right)).setChecked(true);
		// Checking dd_right makes the form add one stack row to ll_didui.
		android.view.ViewGroup rows = form.findViewById(R.id.ll_didui);
		waitFor("the stack row", () -> rows.getChildCount() == 1);
		Spinner type = rows.getChildAt(0).findViewById(R.id.ddlx_spinner);
		waitFor("the stack types", () -> type.getAdapter() != null && type.getAdapter().getCount() > 1);
		// Selects the entry after the first, so the row has a type chosen before it is deleted.
		type.setSelection(1);
		rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		// Deleting asks for confirmation first, and only the dialog's confirm button removes the
		// row.
		StartTestSupport.shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		// Runs the pending main-looper work so the removal is applied before the row count is
		// read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(0, rows.getChildCount());
	}

	/** The city database cannot be opened: the form still opens, its province list only the placeholder. */
	@Test
	public void formOpensWithoutTheCityDatabase() throws Exception {
		File db = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "city_v2.db");
		db.delete();
		// A directory now stands where the database file was, so opening it as a database fails.
		db.mkdir();
		// Clears the manager's cached instance, so the new form tries to open the database again
		// instead of reusing one opened during setUp.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.ixlevel.work.khda.db.CityDBManager.class, "instance", null);
		KhdaAddOrUpdateActivity second = Robolectric.buildActivity(KhdaAddOrUpdateActivity.class, opened).setup().get();
		// A count of 1 means the province spinner holds nothing beyond its placeholder.
		assertEquals(1, ((Spinner) second.findViewById(R.id.select_province_sp)).getAdapter().getCount());
	}

	/** Fills every required field of a customer without display data, as a user would. */
	private void fill(String name) throws Exception {
		Spinner type = form.findViewById(R.id.khlx_spinner);
		// Customer types arrive asynchronously, and more than one entry means they have loaded.
		waitFor("the customer types", () -> type.getAdapter() != null && type.getAdapter().getCount() > 1);
		type.setSelection(1);
		// a customer without display: the form's one display row is deleted
		android.view.ViewGroup rows = form.findViewById(R.id.ll_display_main);
		waitFor("the display row", () -> rows.getChildCount() == 1);
		rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		// The display row goes only after the confirm dialog is accepted.
		StartTestSupport.shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		((EditText) form.findViewById(R.id.khmc_et)).setText(name);
		((EditText) form.findViewById(R.id.lxr_et)).setText("赵六");
		((EditText) form.findViewById(R.id.sj_et)).setText("13912345678");
		((EditText) form.findViewById(R.id.addr_et)).setText("汾阳市北关街1号");
		((RadioButton) form.findViewById(R.id.hzzt_whz)).setChecked(true);
		((Spinner) form.findViewById(R.id.select_province_sp)).setSelection(2);
		// Taps the photo slot, then answers it with request code 105 and a path extra, as the
		// photo screen would.
		form.findViewById(R.id.iv_image).performClick();
		form.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
		// del_img becomes visible once the form has taken in the photo.
		waitFor("the door photo", () -> form.findViewById(R.id.del_img).getVisibility() == View.VISIBLE);
		// Request code 1 hands back a location as the lat and lng extras.
		form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("lat", 37.27).putExtra("lng", 111.78));
	}

	/** Editing (K4) from the list row's button: the loaded form sends the change to the server. */
	@Test
	public void editFromTheListUpdatesTheCustomer() {
		com.ixlevel.widget.XListView list = KhdaTestSupport.customerList(main, 2);
		// Skips the list's header views; the +1 picks the second customer row.
		int row = list.getHeaderViewsCount() + 1;
		list.getAdapter().getView(row, null, list).findViewById(R.id.btn_edit).performClick();
		KhdaAddOrUpdateActivity edit = Robolectric.buildActivity(KhdaAddOrUpdateActivity.class,
				org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		EditText mobile = edit.findViewById(R.id.sj_et);
		// 13800000002 is the loaded customer's mobile, so the form has finished loading when the
		// field shows it.
		waitFor("the loaded customer", () -> "13800000002".equals(mobile.getText().toString()));
		android.widget.Spinner area = edit.findViewById(R.id.select_area_sp);
		// the saved province, city and district are selected one after another (150 ms apart)
		waitFor("the saved district", () -> {
			// Each poll advances the main looper by 200 ms, more than the 150 ms between the
			// province, city and district selections, so each poll moves the chain on.
			org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
			return area.getSelectedItemPosition() > 0;
		});
		// the type is selected only when the types arrived before the customer; else the user picks it
		Spinner type = edit.findViewById(R.id.khlx_spinner);
		waitFor("the customer types", () -> type.getAdapter().getCount() > 1);
		type.setSelection(2);
		mobile.setText("13911112222");
		edit.findViewById(R.id.btn_add).performClick();
		// The server's customer 3002 is the one being edited, and its moble_phone must now hold
		// the new number.
		waitFor("the update", () -> "13911112222".equals(KhdaTestSupport.serverCustomer("id", "3002").get("moble_phone").getAsString()));
	}

	/**
	 * Writes a small 40×30 JPEG into the cache directory and returns its path, for the form's
	 * photo result.
	 */
	private static String photo() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "door.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return f.getPath();
	}
}
