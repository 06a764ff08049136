/*
 * Shows a paged list of plans that FangAnDengJiApi.getFyhcFaList returns, filtered by a keyword
 * and by province and city spinners filled from CityDBManager. The header view is built in
 * findViewByid, so setListener can wire the find button and both spinners, and processLogic then
 * attaches the list and fills the province spinner. Choosing a province reloads the city spinner,
 * and each choice is kept in selectedProvince or selectedCity. The find button and pull-to-refresh
 * start again at page one and take a snapshot of the keyword and filters, which load-more pages
 * reuse. Tapping a row opens FangAnDengJiDetailActivity02 by its faid.
 */
package com.ixlevel.work.fangandengji.list;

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
import com.ixlevel.work.fangandengji.FangAnDengJiDetailActivity02;
import com.ixlevel.work.fangandengji.adapter.ChouChaAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaListItemVo;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaResponseVo;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Description: 抽查方案列表
 */

public class ChouChaListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private XListView listView;
    private ChouChaAdapter adapter;
    /**
     * Created in findViewByid, before setListener and processLogic read its children.
     */
    private View headerView;
    // 搜索框相关
    private EditText queryEdit;
    private Button findButton;

    private Spinner provinceSpinner;
    private Spinner citySpinner;

    private CityDBManager cityDbManager;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    /**
     * The latest spinner choices; they reach a request only when a refresh copies them into the
     * query fields.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;

    private final int pageSize = 10;
    /**
     * Number of the last page requested, counting from 1; 0 before any request.
     */
    private int pageIndex = 0;
    // Keyword and filters of the current result set, taken when a refresh starts.
    private String queryKeyword;
    private String queryProvinceId;
    private String queryCityId;
    // 网络加载是否还没完成
    private boolean loading = false;

    private void initListView(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        view.findViewById(R.id.tv_msg).setVisibility(View.GONE);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        initListView(view);
        // Must run here so that queryEdit, findButton and both spinners are set before setListener
        // uses them.
        headerView = createHeaderView();
    }

    @Override
    protected void processLogic() {
        // Needed before loadProvinces below, which reads from it.
        cityDbManager = CityDBManager.getInstance(getContext());
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.addHeaderView(headerView);

        adapter = new ChouChaAdapter(getContext(), null);
        listView.setAdapter(adapter);

        // No list request is made here; the first page comes from the find button or a
        // pull-to-refresh.
        loadProvinces();
    }

    public void loadProvinces() {
        List<CityVo> provinces = cityDbManager.getProvinces();
        // Each call builds a new adapter around the province list from the database.
        provinceAdapter = new CityAdapter(getContext(), android.R.layout.simple_spinner_item, provinces);
        // The province selection handler set in setListener loads the matching cities for whatever
        // row this spinner reports.
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void loadCities(int provinceId) {
        // Cleared first so a city from the previous province is never sent with the new one; it is
        // set again only when the city spinner reports a choice.
        selectedCity = null;
        // provinceId is the int id of the chosen province CityVo.
        List<CityVo> cities = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(getContext(), android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private void loadData(final boolean refresh, boolean showProgress) {
        if (refresh) {
            pageIndex = 0;
            // Only a refresh sets loading, so onRefresh ignores pulls until finishLoading clears
            // it.
            loading = true;
        }
        // A refresh always asks for page 1; a load-more asks for the page after the last one, so 2
        // becomes 3.
        pageIndex++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }

        // Read only on a refresh, so a load-more page uses the keyword and filters the first page
        // used, not the current box text.
        if (refresh) {
            queryKeyword = queryEdit.getText().toString().trim();
            // Ids are sent as strings, so id 11 becomes "11"; the value is null when nothing was
            // chosen in that spinner.
            queryProvinceId = selectedProvince != null ? selectedProvince.getId() + "" : null;
            queryCityId = selectedCity != null ? selectedCity.getId() + "" : null;
        }
        String keyword = queryKeyword;
        String provinceId = queryProvinceId;
        String cityId = queryCityId;
        FangAnDengJiApi.getFyhcFaList(BaseApplication.getInstance().getCurrentUserId(),
                provinceId, cityId, keyword, pageIndex, pageSize,
                new BaseResponseCallBack<ChouChaResponseVo>() {
            @Override
            public void onSuccess(BaseResponse<ChouChaResponseVo> response) {
                if (response.isSuccess() && response.getData() != null) {
                    ChouChaResponseVo data = response.getData();
                    // Load-more is enabled only while the server reports more pages.
                    listView.setPullLoadEnable(data.isHasNext());
                    if (refresh) {
                        // A refresh replaces the rows; a load-more adds them after the rows
                        // already shown.
                        adapter.setItems(data.getData());
                    } else {
                        adapter.appendItems(data.getData());
                    }
                } else {
                    // Undoes the increment so the next load-more asks for the same page again; for
                    // example, a failed page 3 leaves pageIndex at 2.
                    pageIndex--;
                    ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(getContext(), "获取数据失败" + code);
                // Same step-back as for an unsuccessful response.
                pageIndex--;
                finishLoading();
            }
        });
    }

    /**
     * Shared end of every load: it hides the dialog, stops both pull indicators, stamps the
     * refresh time as month-day hour:minute and clears loading.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.du_dao_chou_cha_head_layout, null);

        queryEdit = view.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = view.findViewById(R.id.btn_find);
        provinceSpinner = view.findViewById(R.id.select_province_sp);
        citySpinner = view.findViewById(R.id.select_city_sp);
        return view;
    }

    @Override
    protected void setListener() {
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts again at page 1 and takes a new snapshot of the box text and both
                // spinners.
                loadData(true, true);
            }
        });
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen province becomes the filter for the next refresh, and its id picks
                // the cities for the city spinner.
                CityVo cityVo = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = cityVo;
                loadCities(cityVo.getId());
            }
            // Keeps the last province when nothing is selected.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo cityVo = (CityVo) parent.getItemAtPosition(position);
                // Only stored; it takes effect at the next refresh.
                selectedCity = cityVo;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    public void onRefresh() {
        // With no network no request is made, but finishLoading still collapses the pull header
        // and clears loading.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // loading starts false in this class, so a pull is accepted even before any request has
        // been made.
        if (loading) {
            return;
        }
        loadData(true, true);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Only the footer is stopped; pageIndex is untouched because no request was made.
            listView.stopLoadMore();
            return;
        }
        loadData(false,false);
    }

    /**
     * Clicks routed to the fragment itself are ignored in this list.
     */
    @Override
    public void onClick(View view) {}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChouChaListItemVo faItem = (ChouChaListItemVo) adapterView.getItemAtPosition(position);
        // Null when the tapped row carries no item, as with the header row.
        if (faItem == null) {
            return;
        }
        // Only the faid of the row is passed on to the detail screen.
        FangAnDengJiDetailActivity02.startChouCha(getContext(), faItem.getFaid());
    }
}
