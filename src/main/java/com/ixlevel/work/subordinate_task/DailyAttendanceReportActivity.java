/*
 * Shows one day's report rows for the current user, fetched from the server for the date held in
 * calendar. calendar is the only store of the queried date: initData sets it to today and loads,
 * the date popup changes it and updates only the label, and the search button or a pull-to-refresh
 * then reloads for it. loadAttendance sends the user id and the date, and its callback either
 * swaps in a new adapter or shows a toast for a known error code. finishLoading then resets the
 * list header and isLoading. Tapping a row opens KqBbItemShowActivity for that row.
 */
package com.ixlevel.work.subordinate_task;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.DatePicker;
import com.ixlevel.widget.DatePickerPop;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.subordinate_task.adapter.KqBbAdapter;
import com.ixlevel.work.subordinate_task.parser.KqBbRequest;
import com.ixlevel.work.subordinate_task.domain.KqBbVo;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DailyAttendanceReportActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private Button searchButton;
	private TextView dateText;
	private XListView listView;

	private Calendar calendar;
	private DatePickerPop datePicker;
	private KqBbAdapter kqBbAdapter;

	/**
	 * Checked only by onRefresh. loadAttendance sets it and finishLoading clears it, so a
	 * pull-to-refresh during a running request is dropped. The search button and initData reload
	 * without checking it.
	 */
	private boolean isLoading = false;

	@Override
	protected void initData() {

		// loadAttendance formats calendar, so calendar must be created before the first load.
		calendar = Calendar.getInstance();
		dateText.setText(DateUtils.formatDate(calendar.getTime()));
		loadAttendance();
	}

	@Override
	protected void initListeners() {

		searchButton.setOnClickListener(this);
		dateText.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Results arrive as one unpaged list, so only pull-to-refresh is enabled and onLoadMore
		// does nothing.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	protected void initViews() {

		searchButton = (Button) findViewById(R.id.search);
		dateText = (TextView) findViewById(R.id.tv_select_date);

		listView = (XListView) findViewById(R.id.listview);
	}

	@Override
	protected void initLayout() {

		setContentView(R.layout.activity_daily_attendance_report);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search:

			loadAttendance();
			break;
		case R.id.tv_select_date:

			showDatePicker(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		KqBbVo item = (KqBbVo) parent.getItemAtPosition(position);
		if (item != null) {

			// The row's date and type go as separate string extras, and the whole row goes as a
			// serializable extra; the detail screen reads all three.
			Intent intent = new Intent(this.context, KqBbItemShowActivity.class);
			intent.putExtra("date", item.getKqrq());
			intent.putExtra("type", item.getKqlx());
			intent.putExtra("data", item);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {

		if (!isLoading) {

			if (HttpUtils.isNetworkAvailable(getApplicationContext())) {

				loadAttendance();
			} else {

				ToastUtils.showResource(getApplicationContext(),
						com.hyphenate.easeui.R.string.network_unavailable);
			}
		}
	}

	@Override
	public void onLoadMore() {
	}

	private void showDatePicker(View view) {

		// Covers the popup being opened before initData has created calendar.
		if (calendar == null) {

			calendar = Calendar.getInstance();
		}

		// The popup is built once and reused. Later opens only reset its time from calendar, and
		// the listener keeps writing into the same calendar object.
		if (datePicker == null) {

			datePicker = new DatePickerPop(context, calendar.getTimeInMillis(),
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int month, int day) {

							// Picking a date changes only calendar and the label. No request is
							// sent until search is pressed or the list is pulled to refresh.
							calendar.set(Calendar.YEAR, year);
							calendar.set(Calendar.MONTH, month);
							calendar.set(Calendar.DAY_OF_MONTH, day);
							dateText.setText(DateUtils.formatDate(calendar.getTime()));
						}
					}, new DatePickerPop.DatePopCallBack() {

						@Override
						public void selected(boolean open) {

							// popup closed: restore the normal look
							setDateHighlight(dateText, false);
						}
					});
			datePicker.showAsDropDown(view);
		} else {

			datePicker.setTime(calendar.getTimeInMillis());
			datePicker.showAsDropDown(view);
		}
		// The label is highlighted while the popup is open; the popup's close callback above turns
		// the highlight off through setDateHighlight(false).
		setDateHighlight(dateText, true);
	}

	private void setDateHighlight(TextView textView, boolean highlight) {

		if (highlight) {

			textView.setTextColor(getResources().getColor(R.color.blue));
			Drawable drawable = getResources().getDrawable(
					R.drawable.title_bar_an_sj);
			// setCompoundDrawables uses the drawable's own bounds, so without setBounds the arrow
			// would have zero size and not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
		} else {

			textView.setTextColor(getResources().getColor(
					com.hyphenate.easeui.R.color.btn_login_pressed));
			Drawable drawable = getResources().getDrawable(
					R.drawable.sort_arrow_down_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	private void loadAttendance() {

		isLoading = true;

		// The server gets the date as a zero-padded year-month-day string, which is independent of
		// the label's DateUtils format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(calendar.getTime());
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("kqrq", dateStr);
		// The request shows a progress dialog with this message, and the inner DataCallback
		// receives the parsed list and a result code.
		requestData(new RequestVo(getString(R.string.getkqbb), params, new KqBbRequest()),
				new DataCallback() {

					@Override
					public void processData(Object data, int code) {

						this.handleResult((List<KqBbVo>) data, code);
					}

					public void handleResult(List<KqBbVo> list, int code) {

						// On code 1 a new adapter replaces any earlier one, so the list always
						// holds only the latest day. Codes other than these four show nothing.
						switch (code) {

						case 1:

							kqBbAdapter = new KqBbAdapter(context, list);
							listView.setAdapter(kqBbAdapter);
							break;

						case -2:

							ToastUtils.showText(getApplicationContext(), "获取数据失败！");
							break;

						case -3:

							ToastUtils.showText(getApplicationContext(), "该日期没有考勤记录！");
							break;

						case -4:

							ToastUtils.showText(getApplicationContext(), "您的手机没有注册！");
							break;
						}
						// Runs for every code, so the progress dialog and refresh header always
						// stop and isLoading is always cleared.
						finishLoading();
					}
				}, true, "正在加载数据 ...");
	}

	private void finishLoading() {

		hideProgress();
		listView.stopRefresh();
		listView.stopLoadMore();
		// The header shows when this load finished, in MM-dd HH:mm form.
		listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
		isLoading = false;
	}
}
