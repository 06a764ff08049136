/*
 * Lists market-plan inspection items of one plan type, under a header with a keyword box, province
 * and city spinners and a find button. The fangAnType argument picks both the list URL and, on a
 * tap, the detail activity. loadData requests pages of 10 through MarketPlanApi: a refresh resets
 * paging and snapshots the filters, a load-more asks for the next page with the same snapshot, and
 * the callback replaces or appends adapter data before finishLoading ends every indicator.
 * Spinners are filled from CityDBManager, and choosing a province reloads the city spinner.
 */
package com.ixlevel.work.hexiao.approval;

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
import com.ixlevel.work.hexiao.adapter.InspectionListAdapter;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.cuxiao.CuXiaoDetailActivity;
import com.ixlevel.work.shichangfangan.gaizixiangpi.GaiZiXiangPiDetailActivity;
import com.ixlevel.work.shichangfangan.gongguanguanming.GongGuanGuanMingDetailActivity;
import com.ixlevel.work.shichangfangan.huiyi.HuiYiDetailActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.JinDianTiaoMaDetailActivity;
import com.ixlevel.work.shichangfangan.luyanhuodong.LuYanHuoDongDetailActivity;
import com.ixlevel.work.shichangfangan.maiduan.MaiDuanDetailActivity;
import com.ixlevel.work.shichangfangan.mentoudianzhao.MenTouDianZhaoDetailActivity;
import com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiDetailActivity;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.XiaoShouFanLiDetailActivity;
import com.ixlevel.work.shichangfangan.yanxi.YanXiDetailActivity;
import com.ixlevel.work.shichangfangan.zengyin.ZengYinDetailActivity;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.ZhongDuanWuLiaoDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class MarketInspectionListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Public and shared by all instances; this class only reads it, and when it is true onResume
     * reloads the first page with a progress dialog.
     */
    public static boolean needRefresh;

    private XListView listView;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private InspectionListAdapter listAdapter;
    private View headerView;
    private EditText queryEdit;
    private CityDBManager cityDbManager;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CityVo selectedProvince;
    private CityVo selectedCity;
    private Button findButton;
    /**
     * Page size sent with every request; page numbers start at 1, as loadData shows.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page requested, 0 before any load. A refresh sets it to 1, each load-more
     * adds one, and a failed request takes it back so the same page is asked for next time.
     */
    private int pageIndex = 0;
    // Keyword and filters of the current result set, taken when a refresh starts.
    private String queryKeyword;
    private String queryProvince;
    private String queryCity;
    /**
     * True from the start of a refresh until finishLoading; onRefresh ignores pulls while it is
     * set.
     */
    private boolean loading = false;
    // 方案类型（1000～1012），决定请求地址和详情页
    private int fangAnType = 0;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View rootView) {
        initViews(rootView);
        // The header is built here because processLogic and setListener use its spinners, edit box
        // and button, which would still be null otherwise.
        headerView = createHeaderView();
    }

    private void initViews(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.listview);
        rootView.findViewById(R.id.tv_msg).setVisibility(View.GONE);
    }

    @Override
    protected void processLogic() {
        // -1 when the argument is absent, which is outside 1000–1012, so getFangAnUrl returns null
        // and taps open nothing.
        fangAnType = getArguments().getInt("fangAnType", -1);
        cityDbManager = CityDBManager.getInstance(getContext());

        // Load-more stays off until a response says another page exists.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Added before setAdapter, the order older ListView versions require for headers.
        listView.addHeaderView(headerView);
        listAdapter = new InspectionListAdapter(getContext(), null);
        listView.setAdapter(listAdapter);

        // Only the province spinner is filled here; cities follow from its selection listener, and
        // processLogic itself requests no list data.
        loadProvinces();
    }

    public void loadProvinces() {
        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(getContext(), android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void loadCities(int provinceId) {
        // Cleared first so a city from the previous province is not sent as a filter after the
        // province changes.
        selectedCity = null;
        List<CityVo> cities = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(getContext(), android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            loadData(true, true);
        }
    }

    /**
     * 根据方案类型获取列表请求地址
     */
    private String getFangAnUrl() {
        // Must be kept in step with the switch in onItemClick, since each type needs both a list
        // URL and a detail screen; any other type gives null.
        switch (fangAnType) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Sendfalb.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Sendfalb.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Sendfalb.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Sendfalb.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Sendfalb.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Sendfalb.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Sendfalb.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Sendfalb.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Sendfalb.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Sendfalb.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Sendfalb.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Sendfalb.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Sendfalb.aspx";
        }
        return null;
    }

    /**
     * 加载数据
     *
     * @param flushing      是否刷新，true：刷新，false：加载更多
     * @param showProgress  是否显示进度条，true：显示，false：不显示
     */
    private void loadData(final boolean flushing, boolean showProgress) {
        // A refresh restarts from 0 and marks loading; the shared increment below then makes it
        // page 1. Example: after pages 1 and 2, a load-more sends 3, and if it fails pageIndex
        // returns to 2.
        if (flushing) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        // Read only on a refresh, so a load-more page uses the keyword and filters the first page
        // used, not the current box text.
        if (flushing) {
            queryKeyword = queryEdit.getText().toString().trim();
            // Ids travel as strings; with no selection the filter is null.
            queryProvince = selectedProvince != null ? selectedProvince.getId() + "" : null;
            queryCity = selectedCity != null ? selectedCity.getId() + "" : null;
        }
        String keyword = queryKeyword;
        String province = queryProvince;
        String city = queryCity;
        MarketPlanApi.fetchCheckItems(
                getFangAnUrl(),
                BaseApplication.getInstance().getCurrentUserId(),
                province,
                city,
                keyword,
                String.valueOf(pageSize),
                String.valueOf(pageIndex),
                new BaseResponseCallBack<List<ShiChangFangAnChouChaListItemVo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ShiChangFangAnChouChaListItemVo>> response) {
                        if (response.isSuccess()) {
                            // hasNext decides whether pull-to-load-more stays enabled for another
                            // page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (flushing) {
                                // setRecords turns null data into an empty list, while
                                // appendRecords ignores null or empty data.
                                listAdapter.setRecords(response.getData());
                            } else {
                                listAdapter.appendRecords(response.getData());
                            }
                        } else {
                            // Undoes the increment so the next load-more asks for the same page
                            // again.
                            pageIndex--;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getContext(), "获取数据失败" + code);
                        pageIndex--;
                        finishLoading();
                    }
                });
    }

    protected void finishLoading() {
        // Both indicators are stopped whichever one started the request, and the refresh time
        // label shows month, day, hour and minute.
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.du_dao_chou_cha_head_layout, null);
        queryEdit = headerView.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = headerView.findViewById(R.id.btn_find);
        provinceSpinner = headerView.findViewById(R.id.select_province_sp);
        citySpinner = headerView.findViewById(R.id.select_city_sp);
        return headerView;
    }

    @Override
    protected void setListener() {
        // Find always refreshes from page 1 with the current box text and spinner choices.
        findButton.setOnClickListener(v -> loadData(true, true));

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                CityVo city = (CityVo) adapterView.getItemAtPosition(position);
                selectedProvince = city;
                // Each province choice reloads the cities for that province's id.
                loadCities(city.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                CityVo city = (CityVo) adapterView.getItemAtPosition(position);
                selectedCity = city;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a network no request is made; finishLoading still stops the pull indicator and
        // clears loading.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        if (loading) {
            return;
        }
        loadData(true, true);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        // No progress dialog for a load-more; the existing filters and the next page number are
        // used.
        loadData(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShiChangFangAnChouChaListItemVo record = (ShiChangFangAnChouChaListItemVo) parent.getItemAtPosition(position);
        // getItemAtPosition counts header rows; a position that gives no record, such as the
        // header added without data, is ignored.
        if (record == null) {
            return;
        }
        // Each type opens its own detail activity with the plan id and the whole record; an
        // unlisted type does nothing.
        switch (fangAnType) {
            case 1000:
                YanXiDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1001:
                PinJianHuiDetailActivity.startForChouCha(getContext(), record.getFaid(), record);
                break;
            case 1002:
                HuiYiDetailActivity.startFromChouCha(getContext(), record.getFaid(), record);
                break;
            case 1003:
                ZengYinDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1004:
                CuXiaoDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1005:
                MaiDuanDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1006:
                GongGuanGuanMingDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1007:
                XiaoShouFanLiDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1008:
                JinDianTiaoMaDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1009:
                ZhongDuanWuLiaoDetailActivity.startForChouCha(getContext(), record.getFaid(), record);
                break;
            case 1010:
                GaiZiXiangPiDetailActivity.start(getContext(), record.getFaid(), record);
                break;
            case 1011:
                LuYanHuoDongDetailActivity.startChouCha(getContext(), record.getFaid(), record);
                break;
            case 1012:
                MenTouDianZhaoDetailActivity.startFromChouCha(getContext(), record.getFaid(), record);
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }
}
