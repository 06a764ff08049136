/*
 * Loads one barcode-visit record by its bfid and displays it. The launch intent carries either a
 * list bean, or in spot-check mode a YanXiBaiFangItem whose bfid is copied into a new list bean.
 * initListeners resolves that bean and calls loadDetail, which requests the detail for the current
 * user's id and hands a successful result to showDetail. showDetail fills the three photo grids,
 * the quantity and price lines and the bfzj text. Separately, the activity registers with
 * LocationManager when its layout is set, keeps the latest fix in location, and unregisters in
 * onDestroy.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.luck.picture.lib.R;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.LocationManager;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 进店条码拜访详情查看
 */
public class JinDianTiaoMaBaiFangDetailActivity extends BaseActivity implements LocationListener {

    private RelativeLayout titleBar;
    private LinearLayout backButton;
    private TextView backText;
    private TextView titleText;

    private TextView quantityText;
    private TextView priceText;

    private LinearLayout otherLayout;
    private LinearLayout chenLieLayout;
    private LinearLayout menTouLayout;
    private ExpandGridView otherGrid;
    private ExpandGridView chenLieGrid;
    private ExpandGridView menTouGrid;
    private LinearLayout bfzjLayout;
    private TextView bfzjText;

    /**
     * Only its bfid is read in this class; in spot-check mode it is a fresh bean holding nothing
     * but that id.
     */
    private JinDianTiaoMaBaiFangListBean listBean;
    private boolean chouCha = false;// 是否为抽查
    /**
     * Latest fix passed to onLocation; null until the first callback arrives.
     */
    private Location location;

    /**
     * Both starters use the "data" key, so the isChouCha flag set here is what tells initListeners
     * to cast the extra to YanXiBaiFangItem rather than to the list bean.
     */
    public static void startChouCha(Context context, YanXiBaiFangItem visitBean) {
        Intent intent = new Intent(context, JinDianTiaoMaBaiFangDetailActivity.class);
        intent.putExtra("data", visitBean);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    /**
     * No isChouCha extra is added, so getBooleanExtra falls back to false and "data" is read as a
     * JinDianTiaoMaBaiFangListBean.
     */
    public static void startFromList(Context context, JinDianTiaoMaBaiFangListBean visitBean) {
        Intent intent = new Intent(context, JinDianTiaoMaBaiFangDetailActivity.class);
        intent.putExtra("data", visitBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initListeners() {
        chouCha = getIntent().getBooleanExtra("isChouCha", false);
        if (chouCha) {
            YanXiBaiFangItem visitBean = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
            if (visitBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                // Closes the screen at once so loadDetail is never reached without a bean to take
                // the bfid from.
                hideProgressAndFinish();
                return;
            }
            // Only bfid is copied because loadDetail sends nothing else from listBean.
            listBean = new JinDianTiaoMaBaiFangListBean();
            listBean.setBfid(visitBean.getBfid());
        } else {
            listBean = (JinDianTiaoMaBaiFangListBean) getIntent().getSerializableExtra("data");
        }
        // In the spot-check branch listBean was just created, so this check can only fail in the
        // list branch, when the "data" extra is missing.
        if (listBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // showDetail writes into view fields bound in initViews, so those must be set before this
        // request's response arrives.
        loadDetail();
    }

    private void loadDetail() {
        showProgress("正在加载数据...");
        // The request carries the current user's id and the record's bfid; the result comes back
        // through the callback below.
        MarketPlanApi.fetchBarcodeVisitDetail(
                BaseApplication.getInstance().getCurrentUserId(), listBean.getBfid(),
                new BaseResponseCallBack<JinDianTiaoMaBaiFangDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<JinDianTiaoMaBaiFangDetailVo> response) {
                        // A delivered response can still report failure; then the server message
                        // is appended to the toast and the fields keep their layout defaults.
                        if (response.isSuccess()) {
                            showDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(),
                                    "获取数据失败！"
                                            + response.getMsg());
                        }
                        // Called on both branches here and again in onFail, so the dialog opened
                        // by loadDetail is closed whichever way the request ends.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int statusCode, String error) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + statusCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Each grid gets its own ImageGridAdapter over one photo list from the detail. Quantity and
     * price are joined to their labels by string concatenation, so a null reference value would
     * appear as the text null.
     */
    private void showDetail(JinDianTiaoMaBaiFangDetailVo detailVo) {
        otherGrid.setAdapter(new ImageGridAdapter(this, detailVo.getJdtmfabyqtzp_list()));
        chenLieGrid.setAdapter(new ImageGridAdapter(this, detailVo.getJdtmfabyclzp_list()));
        menTouGrid.setAdapter(new ImageGridAdapter(this, detailVo.getJdtmfabymtzp_list()));
        quantityText.setText("进店条码数量：" + detailVo.getQuantity());
        priceText.setText("进店条码单价：" + detailVo.getPrice());
        bfzjText.setText(detailVo.getBfzj());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // The unqualified R is the picture library's. Ids from this app's own layouts are
        // qualified with com.ixlevel.jiuheproject.R and must stay so.
        titleBar = (RelativeLayout) findViewById(R.id.title);
        // The back-button ids resolve through the easeui library's R class, not through this app's
        // R.
        backButton = (LinearLayout) findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);

        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        bfzjText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.et_content);

        chenLieLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_chen_lie);
        menTouLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_men_tou);
        chenLieGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_chen_lie);
        menTouGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_men_tou);

        quantityText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_number);
        priceText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_price);

        titleText.setText("进店条码活动详情");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.jin_dian_tiao_ma_bai_fang_detail_show_layout);
        // Paired with removeListener in onDestroy, so location callbacks stop once the activity is
        // destroyed.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLocation(Location locationClient) {
        // Replaced on every callback, so only the most recent fix is kept.
        location = locationClient;
    }

}
