/*
 * Shows the details behind one row chosen in the daily report list. initData reads the row object
 * and the date and type strings from the intent, then fills the header and the three count labels
 * straight from the row. It then requests the name lists for that date and type; only code 1
 * stores the response and fills the three message fields through showPersonLists. If the row extra
 * is missing, the screen shows a toast and closes before any request.
 */
package com.ixlevel.work.subordinate_task;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.subordinate_task.parser.KqBbItemRequest;
import com.ixlevel.work.subordinate_task.domain.KqBbItemVo;
import com.ixlevel.work.subordinate_task.domain.KqBbVo;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KqBbItemShowActivity extends BaseActivity {

	private TextView tvKqlx, tvDate, tvSjkqry, tvSjkqryMsg, tvQqrs, tvQqrsMsg;
	private TextView tvCdztrs, tvCdztrsMsg;

	private String queryDate, queryType;
	private KqBbVo kqBbData;
	private KqBbItemVo itemData;

	@Override
	protected void initViews() {

		tvKqlx = (TextView) findViewById(R.id.tv_kqlx);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvSjkqry = (TextView) findViewById(R.id.tv_sjkqry);
		tvSjkqryMsg = (TextView) findViewById(R.id.tv_sjkqry_msg);
		tvQqrs = (TextView) findViewById(R.id.tv_qqrs);
		tvQqrsMsg = (TextView) findViewById(R.id.tv_qqrs_msg);
		tvCdztrs = (TextView) findViewById(R.id.tv_cdztrs);
		tvCdztrsMsg = (TextView) findViewById(R.id.tv_cdztrs_msg);
	}

	@Override
	protected void initData() {

		// The early return keeps every later line from touching a null kqBbData.
		kqBbData = (KqBbVo) getIntent().getSerializableExtra("data");
		if (kqBbData == null) {

			ToastUtils.showText(getApplicationContext(), "对象未找到！");
			hideProgressAndFinish();
			return;
		}
		queryDate = getIntent().getStringExtra("date");
		queryType = getIntent().getStringExtra("type");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// If queryDate does not parse as yyyy-MM-dd, the header shows the current date, while the
		// request below still sends queryDate unchanged.
		Date queryDateD = new Date();
		try {
			queryDateD = sdf.parse(queryDate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		tvDate.setText(DateUtils.formatDate(queryDateD));
		tvKqlx.setText(queryType);

		tvSjkqry.setText(String.format("实际考勤人员（%d人）：",
				kqBbData.getPersonCount_real()));
		tvQqrs.setText(String.format("缺勤人员（%d人）：",
				kqBbData.getPersonCount_queQin()));
		// The third row's label depends on which marker string the type contains, but both
		// branches show the same getPersonCount_wrong value. If neither marker is present, the
		// layout's own text stays.
		if (!TextUtils.isEmpty(queryType) && queryType.contains("签到")) {

			tvCdztrs.setText(String.format("迟到人员（%d人）",
					kqBbData.getPersonCount_wrong()));
		} else if (!TextUtils.isEmpty(queryType) && queryType.contains("签退")) {

			tvCdztrs.setText(String.format("早退人员（%d人）：",
					kqBbData.getPersonCount_wrong()));
		}

		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("kqrq", queryDate);
		params.put("kqlx", queryType);

		requestData(new RequestVo(getString(R.string.getkqbbxx), params,
				new KqBbItemRequest()), new DataCallback() {

			@Override
			public void processData(Object data, int code) {

				this.handleResult((KqBbItemVo) data, code);
			}

			public void handleResult(KqBbItemVo result, int code) {

				switch (code) {

				case 1:

					itemData = result;
					showPersonLists();
					break;

				case -2:

					ToastUtils.showText(getApplicationContext(), "获取数据失败！");
					break;

				case -3:

					ToastUtils.showText(getApplicationContext(), "获取数据成功，但数据为空！");
					break;

				case -4:

					ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
					break;
				}
				// Runs for every code, so the progress indicator always stops, even when nothing
				// was shown.
				hideProgress();
			}
		}, false, "正在加载数据...");
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initLayout() {

		setContentView(R.layout.kqbb_item_show_activity);
	}

	@Override
	public void onClick(View v) {

	}

	private void showPersonLists() {

		if (itemData != null) {

			// The server strings are rendered as HTML, so any markup in them formats the names
			// instead of appearing literally.
			tvSjkqryMsg.setText(Html.fromHtml(itemData.getPersonsReal()));
			tvQqrsMsg.setText(Html.fromHtml(itemData.getPersonsQueQin()));
			tvCdztrsMsg.setText(Html.fromHtml(itemData.getPersonsWrong()));
		}
	}
}
