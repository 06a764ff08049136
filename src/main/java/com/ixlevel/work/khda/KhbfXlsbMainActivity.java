/*
 * Supplies KhbfRecordShowActivity with the title, key, endpoint, parser and row format for the
 * sales quantities reported in one visit.
 */
package com.ixlevel.work.khda;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.KhbfRecordShowActivity;
import com.ixlevel.work.khbf.domain.FenjiuBfjl_XlsbVo;
import com.ixlevel.work.khbf.parser.FenjiuBfjlXlsbListParser;

import java.util.List;

/**
 * 销量上报记录：一次拜访（khbfId）上报的各产品销量，只读（isShow）。
 */
public class KhbfXlsbMainActivity extends KhbfRecordShowActivity<List<FenjiuBfjl_XlsbVo>> {

	public KhbfXlsbMainActivity() {
		// The base class receives the title, the key string "khbfId" and the request URL resource.
		super("销量上报", "khbfId", R.string.get_khbf_xlsb);
	}

	@Override
	protected JsonParser newParser() {
		return new FenjiuBfjlXlsbListParser();
	}

	@Override
	protected void addRows(List<FenjiuBfjl_XlsbVo> data, List<String> rows) {
		// Each record becomes one text row: product name, a full-width colon, then the quantity.
		// For example, quantity 12 gives the name followed by "：12".
		for (FenjiuBfjl_XlsbVo vo : data) {
			rows.add(vo.getCpmc() + "：" + vo.getXl());
		}
	}
}
