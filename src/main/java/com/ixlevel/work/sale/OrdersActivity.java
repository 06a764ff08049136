/*
 * Shows a visit's orders as plain text rows, while KhbfRecordShowActivity does the loading through
 * FenjiuKhbfDDParser.
 */
package com.ixlevel.work.sale;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.KhbfRecordShowActivity;
import com.ixlevel.work.khbf.domain.FenjiuKhbfDDVo;
import com.ixlevel.work.khbf.parser.FenjiuKhbfDDParser;

import java.util.List;

/**
 * 拜访订单：一次拜访下的订单（orderId），只读（isShow）。
 */
public class OrdersActivity extends KhbfRecordShowActivity<FenjiuKhbfDDVo> {

	public OrdersActivity() {
		super("订单", "orderId", R.string.get_khbf_order);
	}

	@Override
	protected JsonParser newParser() {
		return new FenjiuKhbfDDParser();
	}

	@Override
	protected void addRows(FenjiuKhbfDDVo vo, List<String> rows) {
		rows.add("订单编号：" + vo.getOrderId());
		rows.add("下单时间：" + vo.getOrderTime());
		if (vo.getItems() != null) {
			for (FenjiuKhbfDDVo.Item item : vo.getItems()) {
				rows.add(item.getCpmc() + " × " + item.getSl() + "  ￥" + item.getJe());
			}
		}
		rows.add("合计：￥" + vo.getZje());
	}
}
