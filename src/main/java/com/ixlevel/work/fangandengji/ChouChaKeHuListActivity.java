/*
 * Shows a paged, pull-to-refresh list of customers sampled under one plan, with filters for
 * customer name and month range. Each row opens ChouChaKeHuDetailActivity for that customer. Every
 * load goes through loadData: it moves pageNo, calls FangAnDengJiApi.getClListByCustomer with the
 * current filters, updates the terminal and cabinet counters, then either replaces or extends the
 * adapter's data. Every load ends in finishLoading, which resets the progress and list state. The
 * month picker is seeded from the plan's date-range extra, and its choice becomes
 * startDate/endDate for the next request.
 */
package com.ixlevel.work.fangandengji;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ChouChaSelDateDialog;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.list.ChouChaKeHuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaKeHuListVo;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaKeHuResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ChouChaKeHuListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private EditText queryEdit;
    private Button findButton;
    private LinearLayout dateLayout;
    private TextView dateText;
    /**
     * 有效总柜数
     */
    private TextView validCabinetText;
    /**
     * 有效终端数
     */
    private TextView validTerminalText;

    /**
     * Number of the last page requested. It is 0 before any load, so the first request asks for
     * page 1.
     */
    private int pageNo = 0;
    private final int pageSize = 10;
    /**
     * True from the start of a refreshing load until finishLoading runs; onRefresh ignores pulls
     * while it is set.
     */
    private boolean refreshing = false;
    private String faId = null;
    /**
     * The plan's date-range text from the "hdsj" extra. It is only used to work out the initial
     * months of the picker.
     */
    private String dateRange = null;
    private ChouChaKeHuAdapter adapter;
    /**
     * startDate and endDate stay null until a range is picked, and they are sent to the server as
     * they are.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.dudao_yishenpi_layout);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    /**
     * The "ID" and "hdsj" keys are the ones initListeners reads; if either is empty, the screen
     * closes straight away.
     */
    public static void start(Context context, String faId, String hdsj) {
        Intent starter = new Intent(context, ChouChaKeHuListActivity.class);
        starter.putExtra("ID", faId);
        starter.putExtra("hdsj", hdsj);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        faId = getIntent().getStringExtra("ID");
        dateRange = getIntent().getStringExtra("hdsj");
        // Both extras are required: faId selects the data, and dateRange is split below without
        // further checks.
        if (TextUtils.isEmpty(faId) || TextUtils.isEmpty(dateRange)) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The header must be created and bound before loadData runs, because loadData reads
        // queryEdit.
        View headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        adapter = new ChouChaKeHuAdapter(context, null);
        listView.setAdapter(adapter);
        // Load-more stays off until a response reports a next page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The first load runs with the name filter empty and no date range.
        loadData(true, true);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always restarts from page 1 with the current text of queryEdit.
                loadData(true, true);
            }
        });
        final Calendar startCal = Calendar.getInstance();
        final Calendar endCal = Calendar.getInstance();
        // Turns the range text into two yyyy-MM strings. For example, "2020年1月-2020年12月" splits
        // into "2020年1月" and "2020年12月", which become "2020-1-" and "2020-12-". Parsing reads the
        // leading year and month, giving January 2020 and December 2020.
        dateRange = dateRange.replaceAll("/", "-");
        String[] split = dateRange.split("-");
        String start = split[0];
        String end = split[1];
        start = start.replaceAll("年", "-").replaceAll("月", "-");
        end = end.replaceAll("年", "-").replaceAll("月", "-");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        try {
            Date date1 = dateFormat.parse(start);
            Date date2 = dateFormat.parse(end);
            startCal.setTime(date1);
            endCal.setTime(date2);
        } catch (ParseException e) {
            // If either side cannot be parsed, the calendar that has not been set yet keeps the
            // current date, so the picker opens on today's month.
            e.printStackTrace();
        }
        final ChouChaSelDateDialog dialog = new ChouChaSelDateDialog(getHostContext());
        dialog.setListener(new ChouChaSelDateDialog.OnSelectDateListener() {
            @Override
            public void onDate(int startYear, int startMonth, int endYear, int endMonth) {
                Log.d("ChouChaKeHuListActivity", "onDate() called with: startYear = [" + startYear + "], startMonth = [" + startMonth + "], endYear = [" + endYear + "], endMonth = [" + endMonth + "]");
                // The picker's months are 1-based here, matching the parameters of firstDayOf and
                // lastDayOf. For example, a pick of 2021/3 to 2021/5 gives "2021-03-01 00:00:00"
                // and "2021-05-31 23:59:59".
                startDate = firstDayOf(startYear, startMonth);
                endDate = lastDayOf(endYear, endMonth);
                String displayDate = String.format("%d年%d月-%d年%d月", startYear, startMonth, endYear, endMonth);
                dateText.setText(displayDate);
                loadData(true, true);
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is reset to the plan's range on every opening, not to the previous
                // choice.
                dialog.setData(startCal, endCal);
                dialog.setBtnAllText("全部");
                dialog.setBtnConfirText("确定");
                dialog.show();
            }
        });
    }

    /**
     * Binds the search box, date row, counters and search button from the list header. These
     * fields are null until this method runs.
     */
    private View createSearchHeader() {
        View view = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.chou_cha_ke_hu_header_layout, null);
        queryEdit = (EditText) view.findViewById(R.id.query);
        dateLayout = (LinearLayout) view.findViewById(com.ixlevel.jiuheproject.R.id.ll_date);
        dateText = (TextView) view.findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
        queryEdit.setHint("请输入客户名称");

        findButton = (Button) view.findViewById(com.ixlevel.jiuheproject.R.id.btn_find);
        validTerminalText = (TextView) view.findViewById(com.ixlevel.jiuheproject.R.id.tv_yxzds);
        validCabinetText = (TextView) view.findViewById(com.ixlevel.jiuheproject.R.id.tv_yxzgs);
        return view;
    }

    /**
     * Every call shows only the page it requests. If refresh is true, the page count restarts and
     * the adapter's data is replaced; otherwise the next page is appended. The progress flag only
     * decides whether the dialog shows.
     */
    private void loadData(final boolean refresh, boolean progress) {
        if (refresh) {
            pageNo = 0;
            refreshing = refresh;
        }
        // After a refresh pageNo becomes 1; each load-more raises it by one.
        pageNo++;
        if (progress) {
            showProgress("正在加载数据...");
        }
        // The filter text is read on every call, so a load-more uses whatever is in the box now,
        // even if it differs from the text of the earlier pages.
        String query = queryEdit.getText().toString().trim();
        FangAnDengJiApi.getClListByCustomer(BaseApplication.getInstance().getCurrentUserId(),
                faId,
                query,
                this.startDate,
                this.endDate,
                pageNo,
                pageSize,
                new BaseResponseCallBack<ChouChaKeHuResponse>() {
                    @Override
                    public void onSuccess(BaseResponse<ChouChaKeHuResponse> response) {
                        if (response.isSuccess()) {
                            List<ChouChaKeHuListVo> list;
                            ChouChaKeHuResponse data = response.getData();
                            String yszbzdsl;
                            boolean hasMore;
                            String yxZds;
                            String yxZgs;
                            // A successful reply with no body is treated as an empty page with
                            // zero counts; the null list then goes to setData or appendData.
                            if (data == null) {
                                list = null;
                                hasMore = false;
                                yszbzdsl = null;
                                yxZds = "0";
                                yxZgs = "0";
                            } else {
                                hasMore = data.isHasNext();
                                yxZds = data.getYxzds();
                                yxZgs = data.getYxzgs();
                                yszbzdsl = data.getYszbzdsl();
                                list = data.getData();
                            }
                            // Load-more is enabled only while the server reports a next page.
                            listView.setPullLoadEnable(hasMore);
                            // The extra count is shown in a red span only when yszbzdsl is
                            // non-empty. For example, yxZds "12" with yszbzdsl "3" shows
                            // "有效终端数(12)(3)".
                            if (TextUtils.isEmpty(yszbzdsl)) {
                                Spanned displayText = Html.fromHtml(String.format("有效终端数(%s)", yxZds));
                                validTerminalText.setText(displayText);

                            } else {
                                Spanned displayText = Html.fromHtml(String.format("有效终端数(%s)<span style='color:red'>(%s)</span>", yxZds, yszbzdsl));
                                validTerminalText.setText(displayText);

                            }
                            validCabinetText.setText(String.format("有效总柜数(%s)", yxZgs));
                            if (refresh) {
                                adapter.setData(list);
                            } else {
                                adapter.appendData(list);
                            }
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败：" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Undoes the increment made before the request, so the next load-more asks
                        // for the same page again.
                        pageNo--;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    /**
     * Called after every finished request, success or failure. It resets the progress dialog, both
     * pull states, the "last refreshed" time and the refreshing flag.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        refreshing = false;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("客户列表");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Prevents a second refresh while one is still in flight.
        if (refreshing) {
            return;
        }
        // Refreshes from a pull do not show the progress dialog; the header animation shows the
        // loading instead.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(true, false);
        } else {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network the load-more footer is stopped here, because finishLoading will not
        // run.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getItemAtPosition counts the header views added to the list, so the raw click
        // position can be used directly.
        ChouChaKeHuListVo vo = (ChouChaKeHuListVo) parent.getItemAtPosition(position);
        ChouChaKeHuDetailActivity.start(getHostContext(), faId, vo);
    }

    /**
     * month is 1-based. For example, (2021, 2) gives "2021-02-01 00:00:00". Only the date part of
     * the calendar is formatted, so the current time of day does not matter.
     */
    private String firstDayOf(int year, int month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);//calendar从0-11算起
        cal.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
        String firstDay = format.format(cal.getTime());
        System.out.println("-----1------firstDay:" + firstDay);
        return firstDay + " 00:00:00";
    }

    /**
     * Returns the last day of the given 1-based month followed by 23:59:59, so the range includes
     * the whole final day.
     */
    private String lastDayOf(int year, int month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);//calendar从0-11算起
        // 先设为1号，避免当天日期超出目标月天数时滚动到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // getActualMaximum accounts for month length and leap years. For example, for (2024, 2) it
        // gives 29, and the result is "2024-02-29 23:59:59".
        int day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);//本月总共多少天，like：31
        cal.set(Calendar.DAY_OF_MONTH, day);
        String last = format.format(cal.getTime());
        System.out.println("===============last:" + last);
        return last + " 23:59:59";
    }
}
