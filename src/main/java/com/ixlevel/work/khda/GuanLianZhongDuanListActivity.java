/*
 * Shows a paged, searchable list of terminals that can be linked to the customer record passed in,
 * with four query fields in a list header. The first load sends the record's khdaid and allows
 * empty fields. Later searches from the title bar action or pull-to-refresh need at least one
 * field and send no khdaid. Load-more pages reuse the query of the last clearing load, kept in the
 * last* fields, and pageIndex counts pages already requested. Tapping a row opens
 * GuanLianZhongDuanActivity; a RESULT_OK from it closes this list with RESULT_OK as well.
 */
package com.ixlevel.work.khda;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.work.khda.adapter.GuanLianAdapter;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.GuanLianZhongDuanVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class GuanLianZhongDuanListActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private GuanLianAdapter listAdapter;
    private FenJiuKhdaVo data;

    private EditText fxhbhEdit;
    private EditText zdmcEdit;
    private EditText lxrEdit;
    private EditText phoneEdit;

    /**
     * Page size is sent as the string "10".
     */
    private final String PAGE_SIZE = "10";
    /**
     * Number of the last page requested. It is raised before each request, so the first page asked
     * for is 1.
     */
    private int pageIndex = 0;
    /**
     * Set only by clearing loads and reset in finishLoading. onRefresh checks it; onLoadMore does
     * not.
     */
    private boolean loading = false;
    /**
     * A value of 2 only changes the title; the extra defaults to 1.
     */
    private int type;
    // Query of the last clearing load; load-more pages reuse it.
    private String lastFxhbh;
    private String lastZdmc;
    private String lastLxr;
    private String lastPhone;
    /**
     * Whether the last clearing load was the initial one. It decides whether load-more pages still
     * send the record's khdaid.
     */
    private boolean lastFirstStart;

    public static void start(Activity activity, FenJiuKhdaVo fenJiuKhdaVo, int type) {
        Intent intent = new Intent(activity, GuanLianZhongDuanListActivity.class);
        intent.putExtra("data", fenJiuKhdaVo);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void initData() {
        data = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type", 1);
        if (data == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        if (2 == type) {
            titleBar.setTitle("修改关联终端");
        }
        View headerView = createHeaderView();
        // The adapter starts with no data; the first successful response fills it through setData.
        listAdapter = new GuanLianAdapter(this, null);
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);
        // Load-more stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        // Initial load: empty fields are allowed, khdaid is sent and the progress dialog is shown.
        loadData(true, true, true);
    }

    @Override
    protected void initListeners() {
        titleBar.addAction(new JTitleBar.TextAction("查询") {
            @Override
            public void performAction(View view) {
                // Search runs a clearing load from the fields, without khdaid, and shows the
                // progress dialog.
                loadData(false, true, true);
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent rather than listAdapter, so the list view
                // resolves the position with the header row counted.
                GuanLianZhongDuanVo vo = (GuanLianZhongDuanVo)parent.getItemAtPosition(position);
                GuanLianZhongDuanActivity.start(GuanLianZhongDuanListActivity.this, vo, data);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = (XListView) findViewById(R.id.listview);
        titleBar.setTitle("关联终端");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The header is inflated with no parent. Its four fields are kept so loadData can read them
     * for each clearing load.
     */
    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.guan_lian_zhong_duan_search_layout, null);
        fxhbhEdit = (EditText) view.findViewById(R.id.query_fxhbh);
        zdmcEdit = (EditText) view.findViewById(R.id.query_zdmc);
        lxrEdit = (EditText) view.findViewById(R.id.query_lxr);
        phoneEdit = (EditText) view.findViewById(R.id.query_phone);
        return view;
    }

    /**
     * clearAdapter chooses between a new query read from the fields and the stored last query.
     * isRefreshing only controls the progress dialog; isFirstStart allows empty fields and adds
     * khdaid.
     */
    private void loadData(boolean isFirstStart, boolean clearAdapter, boolean isRefreshing) {
        String fxhbh = clearAdapter ? fxhbhEdit.getText().toString().trim() : lastFxhbh;
        String zdmc = clearAdapter ? zdmcEdit.getText().toString().trim() : lastZdmc;
        String lxr = clearAdapter ? lxrEdit.getText().toString().trim() : lastLxr;
        String phone = clearAdapter ? phoneEdit.getText().toString().trim() : lastPhone;
        // Only clearing loads after the initial one are checked. If all four fields are empty, the
        // toast shows and finishLoading stops the indicators without a request.
        if (!isFirstStart && clearAdapter && TextUtils.isEmpty(fxhbh) && TextUtils.isEmpty(zdmc)
                && TextUtils.isEmpty(lxr) && TextUtils.isEmpty(phone)) {
            ToastUtils.showText(getApplicationContext(), "请输入查询条件！");
            finishLoading();
        } else {
            // A clearing load resets paging and saves its query so that later load-more calls
            // repeat it.
            if (clearAdapter) {
                loading = true;
                pageIndex = 0;
                lastFxhbh = fxhbh;
                lastZdmc = zdmc;
                lastLxr = lxr;
                lastPhone = phone;
                lastFirstStart = isFirstStart;
            }
            if (isRefreshing) {
                showProgress("正在加载数据...");
            }
            // For example, the initial load moves pageIndex from 0 to 1 and a load-more asks for
            // 2. If that request fails, onFail puts it back to 1.
            pageIndex++;
            // After a search, lastFirstStart is false, so its load-more pages are also sent
            // without khdaid.
            String khdaid = (clearAdapter ? isFirstStart : lastFirstStart) ? data.getKhdaid() : null;
            KhdaHttpApi.fetchGuanLianZhongDuanList(BaseApplication.getInstance().getCurrentUserId(), PAGE_SIZE, pageIndex + "",
                khdaid, lxr, phone, zdmc, fxhbh, new BaseResponseCallBack<BaseResponseListData<List<GuanLianZhongDuanVo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseResponseListData<List<GuanLianZhongDuanVo>>> response) {
                        if (response.isSuccess()) {
                            BaseResponseListData<List<GuanLianZhongDuanVo>> listData = response.getData();
                            List<GuanLianZhongDuanVo> dataList = listData.getData();
                            // Clearing loads replace the rows; load-more appends the next page.
                            if (clearAdapter) {
                                listAdapter.setData(dataList);
                            } else {
                                listAdapter.addData(dataList);
                            }
                            // Pull-up loading is turned on only while the server reports more
                            // pages.
                            listView.setPullLoadEnable(listData.isHasNext());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        finishLoading();
                    }
                    @Override
                    public void onFail(int i, String s) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + i);
                        // On a transport failure the page number is stepped back, so the next
                        // load-more asks for the same page again.
                        pageIndex--;
                        finishLoading();
                    }
            });
        }
    }

    /**
     * Called on every outcome, including the empty-query case, to stop the dialog and both list
     * indicators and to clear loading.
     */
    public void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh is ignored while a clearing load is in flight.
        if (loading) {
            return;
        }
        boolean isNetWorkAvailable = HttpUtils.isNetworkAvailable(getApplicationContext());
        if (isNetWorkAvailable) {
            // A pull-to-refresh is a clearing load from the current fields without the dialog.
            // With all fields empty it shows the query toast rather than reloading the initial
            // list.
            loadData(false, true, false);
        } else {
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
        }
    }

    @Override
    public void onLoadMore() {
        boolean isNetWorkAvailable = HttpUtils.isNetworkAvailable(getApplicationContext());
        if (isNetWorkAvailable) {
            loadData(false, false, false);
        } else {
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 100 is the detail screen started by GuanLianZhongDuanActivity.start. Its RESULT_OK
        // is passed to this screen's caller, and the list closes.
        switch (requestCode) {
            case 100:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            default:
                break;
        }
    }
}
