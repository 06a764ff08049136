/*
 * Fills two parts of a visit on their own screens and returns each to the visit form, passing the
 * child's result code and intent back by hand. The goods screen must report hasCh with the typed
 * note, after which the form shows the part as filled. The competitor search runs twice. The first
 * pick comes back and the form counts one; picking the same filtered item again is refused with a
 * dialog on the search screen itself.
 */
package com.ixlevel.work.khbf;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Parts of a visit filled on their own screens: the cross-region/fake goods form and the
 * competitor search, whose picks come back to the visit form; a competitor is picked only once.
 */
@RunWith(RobolectricTestRunner.class)
public class KhbfVisitPartsTest {

	@Test
	public void goodsFormAndCompetitorSearchReturnToTheVisit() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		FenJiuKhdaVo customer = new FenJiuKhdaVo();
		customer.setKhdaid("3001");
		customer.setLatitude(37.2615);
		customer.setLongitude(111.788);
		KhbfAddActivitya form = Robolectric.buildActivity(KhbfAddActivitya.class,
				new Intent().putExtra("data", customer)).setup().get();

		form.findViewById(R.id.ll_chjh).performClick();
		Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
		CuanHuoJiaHuoActivity goods = Robolectric.buildActivity(CuanHuoJiaHuoActivity.class, open).setup().get();
		goods.findViewById(R.id.rb_ych).performClick();
		((EditText) goods.findViewById(R.id.et_chbz)).setText("外区货");
		goods.findViewById(R.id.btn_add).performClick();
		Intent answer = shadowOf(goods).getResultIntent();
		assertTrue(answer.getBooleanExtra("hasCh", false));
		assertEquals("外区货", answer.getStringExtra("chContent"));
		shadowOf(form).receiveResult(open, shadowOf(goods).getResultCode(), answer);
		assertEquals("已填写", ((TextView) form.findViewById(R.id.tv_chjh_state)).getText().toString());

		// Each round starts a new search activity from a fresh click, so the second round sees the
		// form's state after the first pick.
		for (int round = 0; round < 2; round++) {
			form.findViewById(R.id.ll_jp).performClick();
			open = shadowOf(form).getNextStartedActivityForResult().intent;
			JPSearchProductActivity search = Robolectric.buildActivity(JPSearchProductActivity.class, open).setup().get();
			XListView list = search.findViewById(R.id.listview);
			waitFor("the competitors", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
			((EditText) search.findViewById(R.id.query)).setText("浓香");
			// Typing the query narrows the list to one data row plus headers and footers; the wait
			// makes sure the click below lands on that item.
			waitFor("the filter", () -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
			// Header views come first in the adapter, so position getHeaderViewsCount() is the
			// first data row.
			list.performItemClick(null, list.getHeaderViewsCount(), 0);
			if (round == 0) {
				shadowOf(form).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
				assertEquals("1个", ((TextView) form.findViewById(R.id.tv_jp_state)).getText().toString());
			} else {
				assertTrue(dialogShows("此商品已经选择了，请重新选择！"));
			}
		}
	}
}
