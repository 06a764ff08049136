/*
 * Shows a paged list of activity records for one plan item, with the plan category given by an
 * integer type code from 1000 to 1012 in the Intent. The type code picks the screen title, the
 * server path that is queried and the detail screen opened when a row is tapped. Pages of ten rows
 * are fetched through MarketPlanApi using the current user id and the item's faid. A refresh
 * restarts at page 1 and replaces the adapter's rows, while a pull-up load appends the next page.
 * pageIndex and loading are shared by loadData, its callbacks and the pull listeners, and
 * finishLoading resets the list indicators after every attempt.
 */
package com.ixlevel.work.hexiao;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.YanXiBaiFangAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cuxiao.baifang.CuXiaoBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.gaizixiangpi.baifang.GaiZiXiangPiBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.gongguanguanming.baifang.GongGuanGuanMingBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.huiyi.baifang.HuiYiBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianTiaoMaBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.luyanhuodong.baifang.LuYanHuoDongBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.maiduan.baifang.MaiDuanBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.mentoudianzhao.baifang.MenTouDianZhaoBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.pinjianhui.baifang.PinJianHuiBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang.XiaoShouFanLiBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.YanXiBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.zengyin.baifang.ZengYinBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.baifang.ZhongDuanWuLiaoBaiFangDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 方案活动记录
 */
public class FangAnHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    /**
     * Plan item taken from the "data" extra; its faid scopes every page request.
     */
    private YanXiShenQingItemBean item;

    private YanXiBaiFangAdapter adapter;
    /**
     * Category code from the "type" extra. A value outside 1000–1012 sets no title, requests an
     * empty path, and makes row taps do nothing.
     */
    private int type;
    private final int pageSize = 10;
    /**
     * Number of the last page requested. It starts at 0, and loadData increments it before each
     * request, so the first page sent is 1.
     */
    private int pageIndex = 0;
    /**
     * Set true only when a refresh starts and cleared by finishLoading. The pull handlers check it
     * before starting a new request.
     */
    private boolean loading = false;

    /**
     * The type passed here must be one of the codes handled in the switches below, or the screen
     * has no title, no endpoint and no detail navigation.
     */
    public static void start(Context context, YanXiShenQingItemBean item, int type) {
        Intent intent = new Intent(context, FangAnHuoDongJiLuActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {

        // Extras are read before anything else because every later step depends on item and type.
        item = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");

        type = getIntent().getIntExtra("type", 0);

        // A missing item closes the screen before any request, since loadData dereferences
        // item.getFaid().
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        setTitleForType();

        // The adapter starts with no rows. Rows arrive only through setItems or appendItems in the
        // loadData callback.
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(false);

        listView.setAdapter(adapter);

        // The first load resets to page 1 and shows the blocking progress dialog.
        loadData(true, true);
    }

    /**
     * Codes without a case leave whatever title the layout already set.
     */
    private void setTitleForType() {
        switch (type) {
            case 1000:
                titleBar.setTitle("事宴推广活动记录");
                break;
            case 1001:
                titleBar.setTitle("品鉴会活动记录");
                break;
            case 1002:
                titleBar.setTitle("会议活动记录");
                break;
            case 1003:
                titleBar.setTitle("赠饮活动记录");
                break;
            case 1004:
                titleBar.setTitle("促销活动记录");
                break;
            case 1005:
                titleBar.setTitle("酒店餐饮店买断活动记录");
                break;
            case 1006:
                titleBar.setTitle("公关冠名活动记录");
                break;
            case 1007:
                titleBar.setTitle("销售激励渠道返利活动记录");
                break;
            case 1008:
                titleBar.setTitle("进店条码活动记录");
                break;
            case 1009:
                titleBar.setTitle("终端物料活动记录");
                break;
            case 1010:
                titleBar.setTitle("盖子箱皮活动记录");
                break;
            case 1011:
                titleBar.setTitle("路演活动记录");
                break;
            case 1012:
                titleBar.setTitle("门头店招活动记录");
                break;
        }
    }

    /**
     * Each category uses the same endpoint name under its own folder. The path is relative, and an
     * unknown type yields an empty string.
     */
    private String getRequestUrl() {
        switch (type) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Sendhdlbbyfaid.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Sendhdlbbyfaid.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Sendhdlbbyfaid.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Sendhdlbbyfaid.aspx";
        }
        return "";
    }


    /**
     * For a refresh, pageIndex is reset to 0 and then incremented to 1. For a load-more after
     * pages 1 and 2 are shown, pageIndex goes from 2 to 3, so the request asks for the third page
     * of ten.
     */
    private void loadData(final boolean refresh, boolean showDialog) {
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }

        pageIndex++;
        if (showDialog) {
            showProgress("正在加载数据...");
        }

        // Page size and page number are sent as strings, for example "10" and "3".
        MarketPlanApi.fetchVisitItems(getRequestUrl(), BaseApplication.getInstance().getCurrentUserId(),
                item.getFaid(), "" + pageSize, "" + pageIndex, new BaseResponseCallBack<List<YanXiBaiFangItem>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                        if (response.isSuccess()) {
                            // The server's hasNext flag decides whether pull-up loading stays
                            // offered after this page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setItems(response.getData());
                            }else {
                                adapter.appendItems(response.getData());
                            }
                        }else {
                            // Rolls back the increment so the next attempt asks for the same page.
                            // For example, a rejected request for page 3 leaves pageIndex at 2.
                            pageIndex--;
                            ToastUtils.showText(getApplicationContext(),
                                    "获取数据失败！" + response.getMsg());
                        }

                        // Called on every path so that the dialog, the list indicators and the
                        // loading flag are cleared whatever the response.
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The same rollback as above, for a transport failure; the toast shows
                        // only the numeric code.
                        pageIndex--;
                        ToastUtils.showText(getApplicationContext(),
                                "获取数据失败！" + code);

                        finishLoading();
                    }
                });
    }

    /**
     * Stops both the refresh header and the load-more footer, because either one may have started
     * the request. It stamps the refresh time as "MM-dd HH:mm" and releases the loading flag.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));

        loading = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> {
            hideProgressAndFinish();
        });

        listView.setXListViewListener(this);
        // Pull-up loading stays off until a successful response reports that more pages exist.
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener((parent, view, position, id) -> {

            // This local variable is the tapped row and shadows the plan item field.
            YanXiBaiFangItem item = (YanXiBaiFangItem) parent.getItemAtPosition(position);

            if (item == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                return;
            }

            // Each type code opens its own category's detail screen for the tapped row. The entry
            // method differs from screen to screen, and an unknown code does nothing.
            switch (type) {
                case 1000:
                    YanXiBaiFangDetailActivity.startChouCha(getHostContext(), item);
                    break;
                case 1001:
                    PinJianHuiBaiFangDetailActivity.startChouCha(getHostContext(), item);
                    break;
                case 1002:
                    HuiYiBaiFangDetailActivity.startChouCha(getHostContext(), item);
                    break;
                case 1003:
                    ZengYinBaiFangDetailActivity.startWithSpotCheck(getHostContext(), item);
                    break;
                case 1004:
                    CuXiaoBaiFangDetailActivity.startSpotCheck(getHostContext(), item);
                    break;
                case 1005:
                    MaiDuanBaiFangDetailActivity.start(getHostContext(), item);
                    break;
                case 1006:
                    GongGuanGuanMingBaiFangDetailActivity.start(getHostContext(), item);
                    break;
                case 1007:
                    XiaoShouFanLiBaiFangDetailActivity.startForCheck(getHostContext(), item);
                    break;
                case 1008:
                    JinDianTiaoMaBaiFangDetailActivity.startChouCha(getHostContext(), item);
                    break;
                case 1009:
                    ZhongDuanWuLiaoBaiFangDetailActivity.startFromItem(getHostContext(), item);
                    break;
                case 1010:
                    GaiZiXiangPiBaiFangDetailActivity.startChouCha(getHostContext(), item);
                    break;
                case 1011:
                    LuYanHuoDongBaiFangDetailActivity.openForCheck(getHostContext(), item);
                    break;
                case 1012:
                    MenTouDianZhaoBaiFangDetailActivity.startChouCha(getHostContext(), item);
                    break;
            }
        });
    }

    @Override
    protected void initViews() {
        // The title bar id comes from the easeui resources, while the list id and layout come from
        // the project's own R class.
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // While a refresh is running, a new pull gesture is simply ended and no second request is
        // sent.
        if (loading) {
            finishLoading();
            return;
        }

        // Without a network connection the gesture is ended with a toast, and pageIndex is left
        // unchanged.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);

            finishLoading();
            return;
        }

        // Pull-to-refresh shows no dialog, because the list header already shows progress.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoading();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);

            finishLoading();
            return;
        }

        // Requests the next page and appends it to the rows already shown.
        loadData(false, false);
    }

}
