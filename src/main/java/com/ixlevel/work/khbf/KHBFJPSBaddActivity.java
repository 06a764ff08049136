/*
 * Supplies the competitor-report screen's title, intent key, request resource and parser to
 * KhbfRecordShowActivity, and turns each parsed record into one display line.
 */
package com.ixlevel.work.khbf;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenjiuJpsbJlVo;
import com.ixlevel.work.khbf.parser.FenjiuJpsbJlListParser;

import java.util.List;

/**
 * 竞品上报记录：一次拜访（khbfId）上报的竞品及其活动内容，只读（isShow）。
 */
public class KHBFJPSBaddActivity extends KhbfRecordShowActivity<List<FenjiuJpsbJlVo>> {

	public KHBFJPSBaddActivity() {
		super("竞品上报", "khbfId", R.string.get_khbf_jpsb);
	}

	@Override
	protected JsonParser newParser() {
		return new FenjiuJpsbJlListParser();
	}

	@Override
	protected void addRows(List<FenjiuJpsbJlVo> data, List<String> rows) {
		// Each record gives "name：content"; a null part prints as "null" through string
		// concatenation, and empty data adds no lines.
		for (FenjiuJpsbJlVo vo : data) {
			rows.add(vo.getJpmc() + "：" + vo.getHdnr());
		}
	}
}
