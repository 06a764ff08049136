/*
 * Lists collected records through PagedListActivity, which receives the layout, add screen,
 * request string, key "msid" and item class from the constructor; the code here only fills two
 * text lines per record.
 */
package com.ixlevel.work.xxcj;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixlevel.base.PagedListActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.xxcj.domain.XxcjVo;

/**
 * 信息采集: the records a user collected (own, or a subordinate's with "username" and "xsgz"),
 * 10 a page; the add button opens XxCjAddActivity for one's own.
 */
public class XxCjMainActivity extends PagedListActivity<XxcjVo> {

	public XxCjMainActivity() {
		super(R.layout.xxcj_main_worksb, XxCjAddActivity.class, R.string.xxcj_yan_zheng_v2, "msid", XxcjVo.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a started screen, whatever its result code, reloads the list.
		load(true);
	}

	@Override
	protected void bind(XxcjVo vo, TextView line1, TextView line2) {
		// A type name, when present, goes in brackets before the content, so type A with content B
		// gives 【A】B, and no type gives just B.
		line1.setText((TextUtils.isEmpty(vo.getTypeName()) ? "" : "【" + vo.getTypeName() + "】") + vo.getContent());
		line2.setText(vo.getLocTime() + "  " + vo.getAddress());
	}
}
