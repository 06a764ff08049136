/*
 * Shows the current user's registered plans (方案) as a paged pull-to-refresh list and lets the user
 * submit an execution for a plan over a range of months. Loading goes through loadData, which
 * tracks the page number in the shared page field and either replaces or appends the adapter's
 * rows. The list, pull gestures, the title bar's add action and the return from the add screen all
 * lead back to loadData, and finishLoading resets the indicators after every outcome. An adapter
 * action opens a month-range dialog whose choice submitExecute posts to the server, and a reported
 * success reloads the first page.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.widget.ZhiXingDialog;
import com.ixlevel.work.fangandengji.adapter.FadjDetailAdapter;
import com.ixlevel.work.fangandengji.domain.DadjListVo;
import com.ixlevel.work.fangandengji.domain.FadjDetail;
import com.ixlevel.work.fangandengji.parser.DadjListParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xjh.location.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 方案登记Activity
 */
@Deprecated
public class FangAnDengJiMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener, FadjDetailAdapter.OnActionListener {
    private JTitleBar titleBar;
    private XListView listView;
    private FadjDetailAdapter adapter;
    /**
     * Last page number requested, 0 before any load. loadData increments it before sending and
     * decrements it on any failure, so the next load-more asks for the same page again.
     */
    private int page = 0;

    @Override
    protected void initListeners() {
        adapter = new FadjDetailAdapter(null, this);
        adapter.setOnActionListener(this);
        listView.setAdapter(adapter);

        loadData(true, true);
    }

    /**
     * Worked example: a refresh resets page to 0 and then increments it, so it requests page 1.
     * After pages 1 to 3 have loaded, a load-more requests page 4. If that request fails, page
     * returns to 3. Every page asks for 10 rows.
     */
    private void loadData(boolean showProgress, final boolean isRefreshing) {
        if (isRefreshing) {
            page = 0;
        }
        page++;
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("page", page);
        params.put("size", 10);
        // The parser turns the response into a DadjListVo, which requestData hands to the callback
        // together with a result code.
        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/SendFa.aspx", params, DadjListParser.getInstance());
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object data, int resultCode) {
                DadjListVo vo = (DadjListVo) data;
                // Result code -4 shows the phone-not-registered message and -2 shows a generic
                // failure. Both undo the page increment.
                if (resultCode == -4) {
                    page--;
                    ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                    finishLoading();
                } else if (resultCode == -2) {
                    page--;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                    finishLoading();
                } else {
                    // A null result rolls the page back and stops the refresh and load-more
                    // indicators.
                    if (vo == null) {
                        page--;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        finishLoading();
                    } else {
                        List<FadjDetail> details = vo.getData();
                        // Pull-to-load-more stays enabled only while the server reports that
                        // another page exists.
                        listView.setPullLoadEnable(vo.isHasNext());
                        // A refresh replaces the rows and a load-more appends to them.
                        if (isRefreshing) {
                            adapter.setDetails(details);
                        } else {
                            adapter.addDetails(details);
                        }
                        finishLoading();
                    }
                }
            }
        }, showProgress, "正在加载数据...");
    }

    /**
     * Shared by every outcome. It stops both the refresh and the load-more indicators because the
     * caller doesn't track which gesture started the load.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        firstLoad = false;
    }

    @Override
    protected void initData() {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        // The add screen is started with request code 1. onActivityResult reloads the first page
        // only when that screen returns RESULT_OK.
        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(context, AddFangAnDengJiActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        listView.setOnItemClickListener(this);
    }

    boolean firstLoad = true;

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) this.findViewById(R.id.title_bar);
        listView = (XListView) this.findViewById(com.ixlevel.jiuheproject.R.id.listView);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.fangandengji_main_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 1) {
            loadData(true, true);
        }
    }

    @Override
    public void onRefresh() {
        // Without a network no request is sent, but the gesture's indicator is still stopped so it
        // doesn't keep spinning. onLoadMore does the same for load-more.
        if (HttpUtils.isNetworkAvailable(context)) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (HttpUtils.isNetworkAvailable(context)) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is resolved through the parent rather than the adapter. It is passed to the
        // detail screen as the "data" extra, so FadjDetail must be storable in an Intent.
        Object item = parent.getItemAtPosition(position);
        FadjDetail detail = (FadjDetail) item;

        Intent intent = new Intent(this, FangAnDengJiDetail.class);
        intent.putExtra("data", detail);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Minimum gap in milliseconds between accepted adapter actions.
     */
    private final long clickInterval = 2000;
    private long lastClickTime = 0;

    /**
     * 防止重复点击
     */
    private boolean isDoubleClick() {
        long timeMillis = System.currentTimeMillis();
        return timeMillis - lastClickTime < clickInterval;
    }

    @Override
    public void onAction(final FadjDetail detail, final int index) {
        if (isDoubleClick()) {
            return;
        }
        // The time is recorded before the plan is validated, so even a tap that is rejected below
        // starts a new 2-second window.
        lastClickTime = System.currentTimeMillis();

        if (detail == null || TextUtils.isEmpty(detail.getFaid())) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        // Both calendars start at the current time and keep it if parsing throws a ParseException.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        String hdksny = detail.getHdksny();//活动开始月
        String hdjsny = detail.getHdjsny();//活动结束月
        final String zxny = detail.getZxny();//执行月
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM");
        try {
            // The input format is year-month. A stored execution month of month N opens the dialog
            // at month N+1. A December value rolls into January of the next year because
            // Calendar.add carries the year.
            if (!TextUtils.isEmpty(zxny)) {//已经执行过，则以执行月+1作为初始值
                Date date = inputFormat.parse(zxny);
                startCalendar.setTime(date);
                startCalendar.add(Calendar.MONTH, 1);
            } else {//没有执行过，则以开始月作为起始值
                Date date = inputFormat.parse(hdksny);
                startCalendar.setTime(date);
            }
            Date date = inputFormat.parse(hdjsny);
            endCalendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ZhiXingDialog dialog = new ZhiXingDialog(this);
        dialog.setData(startCalendar, endCalendar);
        dialog.setListener(new ZhiXingDialog.SelectListener() {
            @Override
            public void onExecute(boolean isAll, Calendar startCalendar, Calendar endCalendar) {
                // The whole-range flag is sent only when the plan has never been executed and the
                // user picked "all". In every other case the chosen start and end months are sent
                // explicitly.
                if (!TextUtils.isEmpty(zxny) || !isAll) {
                    submitExecute(false, startCalendar, endCalendar, detail, index);
                } else {
                    submitExecute(true, startCalendar, endCalendar, detail, index);
                }

                // These formatted month strings are used only for the two log lines below.
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月");
                String s = outputFormat.format(startCalendar.getTime());
                String s1 = outputFormat.format(endCalendar.getTime());
                Log.e("FangAnDengJiMainActivit", "onExecute() called with: isAll = [" + isAll + "], startCalendar = [" + s + "], endCalendar = [" + s1 + "]");
                LogUtils.logObject("onExecute() called with: isAll = [" + isAll + "], startCalendar = [" + s + "], endCalendar = [" + s1 + "]");
            }
        });
        dialog.show();
    }

    /**
     * Posts the user and plan id. When isAll is false it also adds ksny and jsny as year-month
     * strings; when isAll is true the range parameters are left out. Unlike loadData, this uses
     * the async client directly with a full URL, so the progress dialog is driven by the handler
     * callbacks below.
     */
    private void submitExecute(boolean isAll, Calendar startCalendar, Calendar endCalendar, FadjDetail detail, int index) {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detail.getFaid());
        if (!isAll) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM");
            String startDate = inputFormat.format(startCalendar.getTime());
            String endDate = inputFormat.format(endCalendar.getTime());
            params.put("ksny", startDate);
            params.put("jsny", endDate);
        }
        String url = "http://server.example:8089/Platform/dudao/mobile/Fazx.aspx";

        HttpUtils.getAsyncClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a "result" key counts as a failure, and the raw body is
                    // shown.
                    if (!jsonObject.has("result")) {
                        ToastUtils.showText(getApplicationContext(), "执行失败：" + result);
                        return;
                    }
                    String success = jsonObject.getString("result");
                    // Only the literal "success" reloads the first page. Any other value shows the
                    // server's "msg" field.
                    if ("success".equals(success)) {
                        ToastUtils.showText(getApplicationContext(), "执行成功！");
                        loadData(true, true);
                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.showText(getApplicationContext(), "执行失败：" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showText(getApplicationContext(), "执行失败：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP-level failures show only the status code.
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code：" + statusCode);
            }
        });
    }
}
