/*
 * Shows a submitted promotion visit read-only. The start methods put the visit item into the
 * "data" extra, and startSpotCheck also sets a spot-check flag. initListeners reads both extras
 * and fetches the detail from the server by the item's bfid. showDetail then fills the visit-photo
 * grid, the other-photo grid and the remark. The screen also registers for location updates while
 * it lives and keeps the latest fix.
 */
package com.ixlevel.work.shichangfangan.cuxiao.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.CuXiaoBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.luck.picture.lib.R;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class CuXiaoBaiFangDetailActivity extends BaseActivity implements LocationListener {

    private RelativeLayout titleLayout;
    private LinearLayout backLayout;
    private TextView backText;
    private TextView titleText;
    private LinearLayout xianChangLayout;
    private ExpandGridView xianChangGrid;
    private LinearLayout otherLayout;
    private ExpandGridView otherGrid;
    private LinearLayout remarkLayout;
    private TextView remarkText;
    //数据
    private YanXiBaiFangItem item;


    /**
     * Opens the detail screen for a visit item passed as the "data" extra.
     */
    public static void start(Context context, YanXiBaiFangItem clientItem) {
        Intent intent = new Intent(context, CuXiaoBaiFangDetailActivity.class);
        intent.putExtra("data", clientItem);
        context.startActivity(intent);
    }

    /**
     * 抽查
     */
    public static void startSpotCheck(Context context, YanXiBaiFangItem clientItem) {
        // Same as start but also sets isChouCha to true, which initListeners reads into spotCheck.
        Intent intent = new Intent(context, CuXiaoBaiFangDetailActivity.class);
        intent.putExtra("data", clientItem);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }



    @Override
    protected void initViews() {
        titleLayout = findViewById(R.id.title);
        backLayout = findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText = findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        xianChangLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_xian_chang);
        xianChangGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xian_chang);
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        remarkLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        remarkText = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        titleText.setText("促销活动详情");
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the item and the spot-check flag; a missing item finishes the screen before any
     * request is made.
     */
    @Override
    protected void initListeners() {
        item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        spotCheck = getIntent().getBooleanExtra("isChouCha", false);
        if (null == item) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        loadDetail();

    }

    /**
     * Set from the isChouCha extra, and false when that extra is absent.
     */
    private boolean spotCheck = false;//是否是抽查

    /**
     * 加载拜访详情
     */
    private void loadDetail() {
        // Requests the detail by the item's bfid for the current user; progress closes on success,
        // server error and failure alike.
        showProgress("正在加载数据...");
        MarketPlanApi.fetchPromoVisitDetail(BaseApplication.getInstance().getCurrentUserId(), item.getBfid(), new BaseResponseCallBack<CuXiaoBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<CuXiaoBaiFangDetailVo> response) {
                if (response.isSuccess()) {
                    //显示数据
                    showDetail(response.getData());
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * Builds new adapters for the visit photos and other photos, and shows the visit summary as
     * plain text.
     */
    private void showDetail(CuXiaoBaiFangDetailVo data) {
        xianChangGrid.setAdapter(new ImageGridAdapter(this, data.getXianChangImages()));
        otherGrid.setAdapter(new ImageGridAdapter(this, data.getOtherImages()));
        remarkText.setText(data.getBfzj());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the layout, registers for location updates and starts a fix.
     */
    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_bai_fang_detail_show_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(asActivity());
    }

    /**
     * Unregisters the listener added in initLayout so the manager stops calling this activity once
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private Location location;

    /**
     * Stores the latest fix in location.
     */
    @Override
    public void onLocation(Location location) {
        this.location = location;
    }


}
