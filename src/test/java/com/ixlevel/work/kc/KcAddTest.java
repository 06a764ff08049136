/*
 * Enters terminal stock from the work tab. It opens the customer list, starts KcAddActivity from
 * the first customer, and checks the submit is refused while no product is picked and while the
 * picked product has no count. The count is then typed into the product's dialog, and the submit
 * succeeds. withHint searches a view tree for the count field by its hint.
 */
package com.ixlevel.work.kc;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.sale.domain.ProductVo;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Terminal stock from the work tab: pick a customer, enter a product's count, and the new record
 * shows in the customer's stock list; nothing is sent without a product or a count.
 */
@RunWith(RobolectricTestRunner.class)
public class KcAddTest {

	@Test
	public void entersStockForACustomer() {
		Intent open = WorksbTestSupport.openFeature("终端库存");
		KcMainActivity main = Robolectric.buildActivity(KcMainActivity.class, open).setup().get();
		ListView customers = main.findViewById(R.id.listview);
		// An adapter is enough here; the first row is then taken as the customer to open.
		waitFor("the customers", () -> customers.getAdapter() != null);
		customers.performItemClick(null, 0, 0);

		KcAddActivity add = Robolectric.buildActivity(KcAddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView records = add.findViewById(R.id.lv_kc);
		waitFor("the stock records", () -> records.getAdapter() != null);
		// The customer starts with one stock record, so success later shows as two rows.
		assertEquals(1, records.getAdapter().getCount());

		add.findViewById(R.id.btn_submit).performClick();
		// With no product picked, the submit is refused at once with no request.
		assertEquals("请添加产品！", ShadowToast.getTextOfLatestToast());

		ProductVo product = new ProductVo();
		product.setPid("P001");
		ArrayList<ProductVo> picked = new ArrayList<ProductVo>();
		picked.add(product);
		add.findViewById(R.id.btn_add).performClick();
		// The picker's result hands back a list with a single product, P001, under "data"; it has
		// no count yet, so the next submit names it in its refusal.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", picked));
		add.findViewById(R.id.btn_submit).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("的库存数量不能为空！"));

		ListView products = add.findViewById(R.id.lv_product);
		products.performItemClick(null, 0, 0);
		// Tapping the product row opens a dialog with btn_confir; shownDialogWith finds that
		// dialog among the shown ones.
		Dialog dialog = shownDialogWith(R.id.btn_confir);
		((EditText) withHint(dialog.getWindow().getDecorView(), "库存数量")).setText("3");
		dialog.findViewById(R.id.btn_confir).performClick();
		add.findViewById(R.id.btn_submit).performClick();
		// The new record makes two rows: the seeded one plus the one just sent.
		waitFor("the new record", () -> records.getAdapter().getCount() == 2);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
	}

	private static View withHint(View v, String hint) {
		// A depth-first search that returns the first TextView (EditText included) whose hint
		// equals the text, or null. A missing hint becomes "null" through String.valueOf, so only
		// a hint of exactly "null" would match it.
		if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withHint(((ViewGroup) v).getChildAt(i), hint);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
