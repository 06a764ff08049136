/*
 * Shows a paged list from the server for the current user, filtered by a typed inner code plus a
 * province and a city spinner, and opens a row's detail screen on tap. The filter widgets live in
 * a list header built in findViewByid, so the listeners in setListener depend on that header
 * already existing. processLogic fills the province spinner from the local city database, and each
 * province choice refills the city spinner. Search, pull-to-refresh and load-more all go through
 * loadData, which shares pageIndex and loading with stopLoading; stopLoading resets the dialog and
 * list indicators after every response.
 */
package com.ixlevel.work.fangandengji.didui.approval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.ChouChaAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.didui.FangAnDengJiDiDuiDetailActivity;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaListItemVo;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaResponseVo;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 目的：地堆-方案登记-抽查-抽查记录
 */
public class ChouChaFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    // 头部视图
    private View headView;
    private EditText searchEdit;
    private Button findButton;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private XListView listView;
    private ChouChaAdapter listAdapter;
    private CityDBManager cityDbManager;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    // 一次请求的条目总数
    private final int pageSize = 10;
    // 当前页码
    private int pageIndex = 0;
    // 加载状态
    private boolean loading = false;
    /**
     * Last province reported by provinceSpinner. It stays null until a selection arrives, and
     * while it is null loadData sends null as the province code.
     */
    private CityVo selectedProvince;
    /**
     * Cleared by loadCities on every province change, so a city from the previous province is not
     * sent with the new one.
     */
    private CityVo selectedCity;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Reuses the generic list layout; the filters are attached later as a list header, not as
        // part of this layout.
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        bindViews(view);
        // Must be built here, before setListener, because setListener attaches listeners to the
        // button and spinners that createHeadView looks up.
        headView = createHeadView();
    }

    @Override
    protected void setListener() {
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button always restarts from page one with the progress dialog, using
                // whichever province, city and text are set at that moment.
                loadData(true, true);
            }
        });
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items in the province adapter are CityVo, so the row is cast back and its id
                // becomes the parent id for the city query.
                CityVo province = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = province;
                loadCities(province.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo city = (CityVo) parent.getItemAtPosition(position);
                selectedCity = city;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void processLogic() {
        cityDbManager = CityDBManager.getInstance(getContext());
        // The load-more footer stays off until a response reports another page through isHasNext.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.addHeaderView(headView);
        // The adapter starts empty, and processLogic does not call loadData, so no rows appear
        // until the user searches or pulls to refresh.
        listAdapter = new ChouChaAdapter(getContext(), null);
        listView.setAdapter(listAdapter);
        loadProvinces();
    }


    @Override
    public void onClick(View view) {
    }

    public void loadProvinces() {
        // Provinces come from the local database through CityDBManager, not from the server.
        List<CityVo> list = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(getContext(), android.R.layout.simple_spinner_item, list);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void loadCities(int parentId) {
        // Cleared before the city list is replaced; it is set again only when the city spinner
        // reports a selection from the new list.
        selectedCity = null;
        List<CityVo> list = cityDbManager.getCities(parentId);
        // A fresh adapter is built on each province change instead of updating the old one.
        cityAdapter = new CityAdapter(getContext(), android.R.layout.simple_spinner_item, list);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }


    @Override
    public void onRefresh() {
        // Without a network the pull is ended at once; stopLoading also clears the loading flag.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // loading错误
            stopLoading();
            return;
        }
        // A pull while a reload is still outstanding is ignored; that request's own stopLoading
        // later closes the refresh header.
        if (loading) {
            return;
        }
        loadData(true, true);
    }

    @Override
    public void onLoadMore() {
        // Offline load-more only stops the footer, because load-more never sets the loading flag
        // or shows the dialog.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows added without a data object give null here, so taps on the filter header do
        // nothing.
        ChouChaListItemVo item = (ChouChaListItemVo) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        // Only the faid of the row is passed to the detail screen.
        FangAnDengJiDiDuiDetailActivity.startChouCha(getContext(), item.getFaid());
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean reload, boolean showDialog) {
        // A reload sets the page to 0 and the increment below makes it 1. A load-more only
        // advances: after pages 1 and 2 are shown, the next call asks for page 3.
        if (reload) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        String innerCode = searchEdit.getText().toString().trim();
        // Ids are sent as decimal strings; with no selection, null is sent for that filter.
        String provinceCode = selectedProvince != null ? (selectedProvince.getId() + "") : null;
        String cityCode = selectedCity != null ? (selectedCity.getId() + "") : null;
        FangAnDengJiApi.getFyhcDdFaList(BaseApplication.getInstance().getCurrentUserId(),
                provinceCode, cityCode, innerCode, pageIndex, pageSize, new BaseResponseCallBack<ChouChaResponseVo>() {
                    @Override
                    public void onSuccess(BaseResponse<ChouChaResponseVo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            ChouChaResponseVo data = response.getData();
                            // hasNext decides whether the footer may request another page.
                            listView.setPullLoadEnable(data.isHasNext());
                            if (reload) {
                                // A reload replaces the adapter's rows, while load-more appends to
                                // them.
                                listAdapter.setItems(data.getData());
                            } else {
                                listAdapter.appendItems(data.getData());
                            }
                        } else {
                            // Undoes the increment so the next load-more asks for the same page
                            // again; a failed request for page 3 leaves pageIndex at 2.
                            pageIndex--;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        // Runs on both the success and the error branch, so the indicators and
                        // flag are reset either way.
                        stopLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getContext(), "获取数据失败" + errorCode);
                        // Same rollback as a rejected response: the next try repeats the failed
                        // page.
                        pageIndex--;
                        stopLoading();
                    }
                });
    }

    /**
     * 停止刷新和加载
     */
    protected void stopLoading() {
        // Both refresh and load-more are stopped because either gesture may have started the
        // request.
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        // Clearing the flag lets onRefresh start a new reload.
        loading = false;
    }


    private View createHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.du_dao_chou_cha_head_layout, null);
        // The search box id comes from the easeui library's resources, not from this app's R.
        searchEdit = headView.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = headView.findViewById(R.id.btn_find);
        provinceSpinner = headView.findViewById(R.id.select_province_sp);
        citySpinner = headView.findViewById(R.id.select_city_sp);
        return headView;
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        // The layout's message view is hidden, and nothing in this class shows it again.
        view.findViewById(R.id.tv_msg).setVisibility(View.GONE);
    }
}
