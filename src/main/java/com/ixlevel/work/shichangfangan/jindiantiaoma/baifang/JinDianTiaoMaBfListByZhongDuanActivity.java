/*
 * Pages through the barcode visit records of one terminal in an XListView and opens the detail
 * screen for a tapped record. The launch intent must carry both a YanXiShenQingItemBean and a
 * JinDianTiaoMaZhongDuanBean; each request sends the terminal's zdid. loadData moves the page
 * counter, asks MarketPlanApi for 10 rows, then replaces or appends adapter rows. Both of its
 * callbacks end in finishLoading, which switches between the list and the empty message.
 * Pull-to-refresh and load-more on the list lead back into loadData.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.JinDianTiaoMaRecordAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 拜访条码列表页面
 */
public class JinDianTiaoMaBfListByZhongDuanActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Hidden in initViews; the btn_add branch in onClick takes no action.
     */
    private Button addButton;
    private XListView listView;
    private TextView emptyView;

    /**
     * Required together with zhongDuanBean; if either extra is missing, no adapter is created and
     * nothing loads.
     */
    private YanXiShenQingItemBean shenQingBean;
    private JinDianTiaoMaZhongDuanBean zhongDuanBean;

    private JinDianTiaoMaRecordAdapter adapter;

    /**
     * Last requested page; a reset sets it to 0, so the first request afterwards asks for page 1.
     */
    private int page = 0;
    /**
     * Set by every loadData call and cleared in finishLoading; only onRefresh checks it.
     */
    private boolean loading = false;

    public static void start(Context context, YanXiShenQingItemBean comBean,JinDianTiaoMaZhongDuanBean zhongDuanBean) {
        Intent intent = new Intent(context, JinDianTiaoMaBfListByZhongDuanActivity.class);
        intent.putExtra("data", comBean);
        intent.putExtra("jinDianData", zhongDuanBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                break;
        }
    }

    @Override
    protected void initListeners() {
        shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        zhongDuanBean = (JinDianTiaoMaZhongDuanBean) getIntent().getSerializableExtra("jinDianData");
        // Returns without finishing, so the screen stays open with an empty list and no request
        // sent.
        if (shenQingBean == null
                || zhongDuanBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        // Starts with no items, so if the first load fails finishLoading finds the adapter empty
        // and shows the message view.
        adapter = new JinDianTiaoMaRecordAdapter(null,this);
        adapter.setShowUserInfo(true);
        adapter.setCustomerNameMode(true);
        listView.setAdapter(adapter);

        // The first load resets to page 1 and shows the progress dialog.
        loadData(true, true);
    }

    /**
     * Argument order is showLoading, then refresh. Example: with page at 3, a refresh sets it to 0
     * and then 1, while a load-more sends page 4.
     */
    private void loadData(boolean showLoading, final boolean refresh) {
        loading = true;
        if (refresh) {
            page = 0;
        }
        page++;
        if (showLoading) {
            this.showProgress("正在加载数据...");
        }
        //获取拜访法方案列表根据 客户的id zdid
        MarketPlanApi.fetchBarcodeVisitList(
                BaseApplication.getInstance().getCurrentUserId(),
                zhongDuanBean.getZdid(), "10", page + "",
                new BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>>() {
                    @Override
                    public void onSuccess(final BaseResponse<List<JinDianTiaoMaBaiFangListBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more stays enabled only while the server reports another page.
                            listView.setPullLoadEnable(response.isHasNext());
                            List<JinDianTiaoMaBaiFangListBean> data = response.getData();
                            // A refresh replaces every row; a load-more appends the new page after
                            // the existing ones.
                            if (refresh) {
                                adapter.setItems(data);
                            } else {
                                adapter.appendItems(data);
                            }
                        } else {
                            // Undoes the increment from loadData, so the next load-more asks for
                            // the same page again. After a failed refresh page ends at 0, so the
                            // next load-more asks for page 1. No toast is shown on this path.
                            page--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int statusCode, String error) {
                        page--;
                        finishLoading();
                    }
                });
    }

    /**
     * Runs after every response. The empty check reads the adapter after it has been updated, so a
     * failed first load shows the message view.
     */
    protected void finishLoading() {
        if (adapter == null || adapter.isEmpty()) {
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
        loading = false;
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initViews() {
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khbf_find_activity_layout);
    }

    @Override
    public void onRefresh() {
        // A pull while a request is running is ignored; that request's finishLoading stops the
        // refresh indicator.
        if (loading) {
            return;
        }
        loadData(false, true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page without resetting the counter or showing the dialog.
        loadData(false, false);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        JinDianTiaoMaBaiFangListBean visitBean = (JinDianTiaoMaBaiFangListBean) parent
                .getItemAtPosition(position);
        // A null item is skipped, and nothing opens.
        if (visitBean == null) {
            return;
        }

        // Opens the detail in list mode, so the tapped record's bfid drives the detail request.
        JinDianTiaoMaBaiFangDetailActivity.startFromList(getHostContext(), visitBean);
    }
}
