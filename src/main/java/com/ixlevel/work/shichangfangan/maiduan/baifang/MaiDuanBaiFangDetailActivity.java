/*
 * Shows one visit record handed over in the launching Intent. The record is read from the extras,
 * the current user id and the record's getBfid() are sent to MarketPlanApi.fetchHotelVisitDetail,
 * and on success four image grids and one text view are filled from the returned detail. Two
 * static starters build the Intent and differ only in the "isChouCha" extra. While the activity is
 * alive it is registered with the LocationManager singleton and keeps the latest location it is
 * given. A progress dialog is shown before the request and hidden in both the success and failure
 * callbacks.
 */
package com.ixlevel.work.shichangfangan.maiduan.baifang;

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
import com.ixlevel.work.shichangfangan.bean.MaiDuanBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.luck.picture.lib.R;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class MaiDuanBaiFangDetailActivity extends BaseActivity implements LocationListener {
    private RelativeLayout titleLayout;
    private LinearLayout backButton;
    private TextView backText;
    private TextView titleText;

    private LinearLayout xieYiLayout;
    private ExpandGridView xieYiGrid;
    private LinearLayout heTongLayout;
    private ExpandGridView heTongGrid;
    private LinearLayout zpLayout;
    private ExpandGridView zpGrid;

    private LinearLayout otherLayout;
    private ExpandGridView otherGrid;
    private LinearLayout bfzjLayout;
    private TextView bfzjText;

    private YanXiBaiFangItem item;
    private Location location;
    private boolean isChouCha = false;

    /**
     * Sets "isChouCha" to true. The record travels under the key "data" and is read back with
     * getSerializableExtra, so both starters and initListeners must keep using that same key.
     */
    public static void start(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, MaiDuanBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    /**
     * Leaves out the flag, so initListeners reads the default value false.
     * MaiDuanHuoDongJiLuActivity uses this starter when a row is tapped.
     */
    public static void startNormal(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, MaiDuanBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // If the extra is missing or is not this type, this is null or the cast fails. A missing
        // extra takes the finish branch below.
        item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        // Without a record there is no id to request, so the activity shows a toast and closes
        // instead of calling loadDetail.
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        loadDetail();
    }

    /**
     * Shows progress and then fetches asynchronously. The grids stay empty until onSuccess hands a
     * successful body to showDetail.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchHotelVisitDetail(BaseApplication.getInstance().getCurrentUserId(), item.getBfid(),
                new BaseResponseCallBack<MaiDuanBaiFangDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<MaiDuanBaiFangDetailVo> response) {
                        // A reply can arrive but still carry a server-side failure. That case
                        // shows the server message, while a transport failure goes to onFail with
                        // only the code.
                        if (response.isSuccess()) {
                            showDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        // Hidden on both branches so the dialog never outlives the request.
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
     * Builds a fresh ImageGridAdapter for each of the four grids. Calling this again therefore
     * replaces everything shown instead of appending to it.
     */
    private void showDetail(MaiDuanBaiFangDetailVo data) {
        // 照片
        zpGrid.setAdapter(new ImageGridAdapter(this, data.getHotelfabyzpsl_list()));
        // 协议
        xieYiGrid.setAdapter(new ImageGridAdapter(this, data.getHotelfabyfyzpsl_list()));
        // 合同
        heTongGrid.setAdapter(new ImageGridAdapter(this, data.getHotelfabywlzpsl_list()));
        // 其他照片
        otherGrid.setAdapter(new ImageGridAdapter(this, data.getHotelfabyqtzpsl_list()));
        // 总结
        bfzjText.setText(data.getBfzj());
    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);

        // These ids come from other modules' R classes. Each id has to exist in the layout set in
        // initLayout, or findViewById returns null and the later setAdapter call throws.
        backButton = (LinearLayout) findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_back);

        titleText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);

        // 其他照片
        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        bfzjText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.et_content);

        // 协议
        xieYiLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xie_yi);
        xieYiGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xie_yi);
        // 合同
        heTongLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_he_tong);
        heTongGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_he_tong);
        // 照片
        zpLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_zp);
        zpGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_zp);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mai_duan_bai_fang_detail_show_layout);
        // Paired with removeListener in onDestroy. Without that pair, the application-wide manager
        // would keep a reference to a destroyed activity.
        LocationManager.getInstance(getApplicationContext()).addListener(this);

        // Called after addListener, so a location delivered through the manager is not missed by
        // this activity.
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLocation(Location location) {
        // Overwrites the previous value on each callback, so only the most recent fix is kept.
        this.location = location;
    }

    @Override
    public void onClick(View v) {
    }
}
