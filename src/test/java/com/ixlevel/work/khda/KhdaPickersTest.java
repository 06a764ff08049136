/*
 * Opens the add form as type 2 after a login with a location fix and exercises two of its pickers,
 * returning each picker's result to the form by hand. Picking the product picker's first row and
 * pressing its add button must leave one display product, both in the form's counter and in the
 * static selectedProducts list. The promo-item sub-form starts an item search and takes the picked
 * item back. It then asks for the item's number in an alert dialog and, on submit, returns one
 * item to the form.
 */
package com.ixlevel.work.khda;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The add form's pickers: display products (K11) and the promo-item sub-form with its item search (K13). */
@RunWith(RobolectricTestRunner.class)
public class KhdaPickersTest {
	private KhdaAddOrUpdateActivity form;

	@Before
	public void setUp() throws Exception {
		KhdaTestSupport.loggedInWithFix();
		form = Robolectric.buildActivity(KhdaAddOrUpdateActivity.class, new Intent().putExtra("type", 2)).setup().get();
	}

	@Test
	public void productPickerFillsTheDisplayProducts() {
		form.findViewById(R.id.ll_clcp).performClick();
		Intent opened = shadowOf(form).getNextStartedActivity();
		KhdaSelectShanpinActivity picker = Robolectric.buildActivity(KhdaSelectShanpinActivity.class, opened).setup().get();
		XListView rows = picker.findViewById(R.id.listview);
		waitFor("the products", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		picker.findViewById(R.id.btn_add).performClick();

		shadowOf(form).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("1", ((TextView) form.findViewById(R.id.tv_wpcl_msg_number)).getText().toString());
		// selectedProducts is static on KhdaAddOrUpdateActivity, so the pick is read straight from
		// the class.
		assertEquals("P001", KhdaAddOrUpdateActivity.selectedProducts.get(0).getPid());
	}

	@Test
	public void promoItemSubFormReturnsThePickedItemWithItsNumber() {
		form.findViewById(R.id.ll_da_jian_cu_xiao_pin).performClick();
		Intent opened = shadowOf(form).getNextStartedActivity();
		DaJianCuXiaoPinAddActivity subForm = Robolectric.buildActivity(DaJianCuXiaoPinAddActivity.class, opened).setup().get();
		subForm.findViewById(R.id.btn_add).performClick();
		Intent search = shadowOf(subForm).getNextStartedActivity();
		SearchDaJianCuXiaoPinActivity items = Robolectric.buildActivity(SearchDaJianCuXiaoPinActivity.class, search).setup().get();
		XListView rows = items.findViewById(R.id.listview);
		waitFor("the promo items", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);

		shadowOf(subForm).receiveResult(search, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
		// The number prompt is the latest AlertDialog and its view is an EditText, so 3 is typed
		// into it before the positive button is pressed.
		AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(number).getView()).setText("3");
		number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work that the positive button posted to the main looper before the sub-form is
		// submitted.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		subForm.findViewById(R.id.btn_submit).performClick();

		// The result code is given as RESULT_OK here rather than read from the sub-form.
		shadowOf(form).receiveResult(opened, Activity.RESULT_OK, shadowOf(subForm).getResultIntent());
		assertEquals("1", ((TextView) form.findViewById(R.id.tv_wp_da_jian_cu_xiao_pin_msg_number)).getText().toString());
	}
}
