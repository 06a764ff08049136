/*
 * Lists one customer's notes ten per page and keeps each fetched page in a local database keyed by
 * customer id and page number. Opening the screen and loading more read the next page from the
 * database first and ask the server only when it is missing. Pull-to-refresh always requests page
 * 1 and, on success, clears that customer's cache before saving the new page. pageIndex is the
 * last page shown: it is raised before each lookup or request and lowered again when nothing is
 * found or the request fails. Returning from KhsbAddActivity with RESULT_OK triggers a refresh.
 */
package com.ixlevel.work.khsb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.domain.KhDaVo;
import com.ixlevel.work.khsb.adapter.KhsbListAdapter;
import com.ixlevel.work.khsb.parser.KhsbDataParser;
import com.ixlevel.work.khsb.db.KhsbDao;
import com.ixlevel.work.khsb.domain.KhsbServierData;
import com.ixlevel.work.khsb.domain.KhsbVo;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 客户随笔列表
 */
public class KhSbMainActivity extends BaseActivity implements XListView.IXListViewListener {

    private Button addButton;
    private XListView listView;
    private TextView emptyView;
    private TextView titleView;

    /**
     * Read from the "data" extra; its id keys both the cache and the requests.
     */
    private KhDaVo customer;

    private KhsbListAdapter adapter;
    private List<KhsbVo> records;

    /**
     * Opened in initLayout and closed in onDestroy.
     */
    private KhsbDao dao;

    /**
     * 0 means no page is loaded yet; otherwise the number of the last page shown.
     */
    private int pageIndex = 0;
    /**
     * Set by onRefresh and cleared by parseAndShow and finishLoading; while set, further refreshes
     * are ignored.
     */
    private boolean refreshing = false;

    /***
     * 使用数据库保存历史数据
     */
    private void saveRecords(String cusId, String resultJson, int pageIndex) {
        // A page already stored is never overwritten, which is why a refresh clears the cache
        // before saving.
        if (!dao.hasPage(cusId, pageIndex)) {
            long result = dao.savePage(cusId, resultJson, pageIndex);
            System.out.println("保存成功" + result);
        }
    }

    private void clearCache(String cusId) {
        dao.deleteByCusId(cusId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 0 is the add screen; a saved note is shown by reloading from page 1.
            case 0:
                onRefresh();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent(context, KhsbAddActivity.class);
                intent.putExtra("data", customer);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Without a customer the screen only shows a toast. Otherwise page 1 is read from the
        // cache by raising pageIndex from 0 to 1, and on a miss it drops back to 0 and the server
        // is asked with a dialog.
        customer = (KhDaVo) getIntent().getSerializableExtra("data");
        if (customer == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        String json = dao.getPageJson(customer.getId(), (++pageIndex));
        if (!TextUtils.isEmpty(json)) {
            parseAndShow(json);
        } else {
            pageIndex--;
            requestPage(true, true);
        }
    }

    /**
     * Parses a cached page with the same parser as server replies. Load-more follows hasNext, and
     * the page creates, replaces or extends the list. A parse error is only printed, and the list
     * state is settled either way.
     */
    private void parseAndShow(String json) {
        KhsbDataParser parser = new KhsbDataParser();
        try {
            KhsbServierData serverData = parser.parse(json);
            List<KhsbVo> data = serverData.getData();
            if (serverData.isHasNext()) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            if (adapter == null) {
                records = data;
                adapter = new KhsbListAdapter(context, records);
                listView.setAdapter(adapter);
                // The page is already cached here, so hasPage makes this save a no-op.
                saveRecords(customer.getId(), serverData.getResult(), pageIndex);
            } else {
                if (refreshing) {
                    records = data;
                    adapter.setData(records);
                    clearCache(customer.getId());
                    saveRecords(customer.getId(), serverData.getResult(),
                            pageIndex);
                } else {
                    records.addAll(data);
                    adapter.notifyDataSetChanged();
                    saveRecords(customer.getId(), serverData.getResult(),
                            pageIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgress();
        // The empty view replaces the list when no records are held.
        if (records == null || records.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        refreshing = false;
    }

    /***
     * 从服务器获取下一页数据，resetPageIndex为true时从第一页开始
     */
    private void requestPage(boolean showloading, boolean resetPageIndex) {
        // Keeps the old index for rollback. For example, with 3 pages shown a refresh resets to 0
        // and asks for page 1, and a failure restores 3.
        final int previousPageIndex = pageIndex;
        if (resetPageIndex) {
            pageIndex = 0;
        }
        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("cusId", customer.getId());
        params.put("page", ++pageIndex);
        // Page size must match the ten-item pages kept in the cache.
        params.put("size", 10);
        RequestVo requestVo = new RequestVo(getString(R.string.get_khsb),
                params, new KhsbDataParser());
        requestData(requestVo, new DataCallback() {

            @Override
            public void processData(Object object, int method) {
                handleResult((KhsbServierData) object, method);
            }

            public void handleResult(KhsbServierData serverData, int id) {
                // Code 1 keeps the raised index; -3 (no data) lowers it again; any other code
                // restores the previous index and stops. For example, load-more from page 2 asks
                // for 3, and a -3 returns the index to 2.
                switch (id) {
                    case 1:
                        break;
                    case -3:
                        pageIndex--;
                        break;
                    default:
                        pageIndex = previousPageIndex;
                        finishLoading();
                        return;
                }
                if (serverData != null) {

                    List<KhsbVo> data = serverData.getData();
                    // An empty page leaves the list unchanged and only ends the loading state.
                    if (data == null || data.isEmpty()) {
                        finishLoading();
                        return;
                    }
                    if (serverData.isHasNext()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    if (adapter == null) {
                        records = data;
                        adapter = new KhsbListAdapter(context, records);
                        listView.setAdapter(adapter);
                        saveRecords(customer.getId(), serverData.getResult(),
                                pageIndex);
                    } else {
                        // A refresh replaces the list and clears the cache before saving page 1,
                        // so stale later pages are dropped.
                        if (resetPageIndex) {
                            records = data;
                            adapter.setData(records);
                            clearCache(customer.getId());
                            saveRecords(customer.getId(),
                                    serverData.getResult(), pageIndex);
                        } else {
                            records.addAll(data);
                            adapter.notifyDataSetChanged();
                            saveRecords(customer.getId(),
                                    serverData.getResult(), pageIndex);
                        }
                    }
                } else {
                    // A null result before anything is shown switches to the empty view.
                    if (adapter == null) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                finishLoading();
            }
        }, showloading, "正在加载数据...");
    }

    /**
     * Settles the empty view, hides progress, stops both animations, stamps the refresh time and
     * clears refreshing.
     */
    protected void finishLoading() {
        if (records == null || records.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        refreshing = false;
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initViews() {
        addButton = (Button) findViewById(R.id.btn_add);
        listView = (XListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.tv_msg);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khsb_main_layout);
        dao = new KhsbDao(getApplicationContext());
    }

    /**
     * Skipped while a refresh runs or without network; otherwise page 1 is requested without a
     * dialog, since the pull header already shows progress.
     */
    @Override
    public void onRefresh() {
        if (refreshing) {
            return;
        } else if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showResource(getApplicationContext(),
                    com.hyphenate.easeui.R.string.network_unavailable);
            return;
        } else {
            refreshing = true;
            requestPage(false, true);
        }
    }

    @Override
    public void onLoadMore() {
        // Raises pageIndex to look up the next cached page; on a hit the page is shown after 500
        // ms on the main thread.
        final String json = dao.getPageJson(customer.getId(), (++pageIndex));
        if (!TextUtils.isEmpty(json)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    parseAndShow(json);
                }
            }, 500);
        } else {
            // Undoes the raise, because requestPage raises pageIndex itself before asking the
            // server.
            pageIndex--;
            requestPage(false, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database helper.
        dao.close();
    }
}
