/*
 * Opens a customer's visit history from a customer that carries only an id and a name, picks the
 * first visit, and builds the detail screen from the intent the history started. From the detail
 * it opens the sale-report list and the order screen the same way. It checks the first report row
 * and that the order's last row is its total.
 */
package com.ixlevel.work.khbf;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.KhbfXlsbMainActivity;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.sale.OrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A customer's visit history (as the customer list's row opens it), one visit's detail, and the
 * sale reports and order that the detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class KhbfVisitRecordTest {

	@Test
	public void historyOpensDetailAndItsReports() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		FenJiuKhdaVo customer = new FenJiuKhdaVo();
		customer.setKhdaid("3001");
		customer.setName("汾阳老街烟酒店");
		FenjiuKhbfMainActivity history = Robolectric.buildActivity(FenjiuKhbfMainActivity.class,
				new Intent().putExtra("data", customer)).setup().get();
		XListView list = history.findViewById(R.id.listview);
		// Waits until the adapter holds more than its header and footer views, that is at least
		// one visit row, before clicking the first of them.
		waitFor("the visits", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		FenjiuKhbfItemShowActivity detail = Robolectric.buildActivity(FenjiuKhbfItemShowActivity.class,
				shadowOf(history).getNextStartedActivity()).setup().get();
		TextView content = detail.findViewById(R.id.et_content);
		waitFor("the detail", () -> content.getText().length() > 0);
		assertEquals("检查陈列，补货两箱。", content.getText().toString());
		assertEquals("有", ((TextView) detail.findViewById(R.id.tv_cyhd_state)).getText().toString());

		detail.findViewById(R.id.ll_xlsb).performClick();
		KhbfXlsbMainActivity sales = Robolectric.buildActivity(KhbfXlsbMainActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView rows = sales.findViewById(R.id.listview);
		waitFor("the sale reports", () -> rows.getAdapter() != null);
		assertEquals("汾酒 42度 475ml：12", rows.getAdapter().getItem(0));

		detail.findViewById(R.id.ll_dd).performClick();
		OrdersActivity order = Robolectric.buildActivity(OrdersActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView lines = order.findViewById(R.id.listview);
		waitFor("the order", () -> lines.getAdapter() != null);
		// The order's total is its last adapter item, at index count minus one.
		assertEquals("合计：￥1560", lines.getAdapter().getItem(lines.getAdapter().getCount() - 1));
	}
}
