/*
 * Shows the detail of one gift-drink visit record. The launcher methods put the record, and
 * optionally a spot-check flag, into the Intent. initListeners reads them back and requests the
 * full detail from MarketPlanApi, keyed by the record's getBfid value. The callback then fills the
 * views that initViews looked up: photo grids, summary and gift count always, and the inspection
 * fields only when a check result is present. Separately, the activity registers with
 * LocationManager when its layout is set, unregisters in onDestroy and keeps the latest fix in a
 * field.
 */
package com.ixlevel.work.shichangfangan.zengyin.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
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
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.ZengYinBaiFangDetailVo;
import com.luck.picture.lib.R;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ZengYinBaiFangDetailActivity extends BaseActivity implements LocationListener {


    private RelativeLayout titleLayout;
    private LinearLayout backButton;
    private TextView backText;
    private TextView titleText;
    private LinearLayout otherLayout;
    private LinearLayout totalAmountLayout;
    private LinearLayout onSiteLayout;
    private LinearLayout packagingLayout;
    private LinearLayout checkDataLayout;

    /**
     * Latest fix delivered through onLocation; stays null until the first callback arrives.
     */
    private Location location;

    private ExpandGridView photoGrid, packagingPhotoGrid, otherPhotoGrid;

    private TextView contentText;
    private TextView giftCountText;
    private TextView resultText;
    private TextView giftCountCheckText;
    private TextView remarkText;

    private TextView tvDate;

    /**
     * Visit record passed in through the "data" extra; its getBfid value keys the detail request.
     */
    private YanXiBaiFangItem item;
    /**
     * Read from the "isChouCha" extra; false unless the screen was opened through
     * startWithSpotCheck.
     */
    private boolean spotCheck = false;


    /**
     * Puts the same "data" extra as start, plus "isChouCha" set to true.
     */
    public static void startWithSpotCheck(Context context, YanXiBaiFangItem bean) {
        Intent intent = new Intent(context, ZengYinBaiFangDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    public static void start(Context context, YanXiBaiFangItem bean) {
        Intent intent = new Intent(context, ZengYinBaiFangDetailActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // An absent extra yields null here, which the check below handles before any request is
        // made.
        this.item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        this.spotCheck = getIntent().getBooleanExtra("isChouCha", false);

        if (this.item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            // Ends the screen at once, since loadDetail dereferences item to build its request.
            hideProgressAndFinish();
            return;
        }

        loadDetail();
    }

    // Loads the detail of the current visit item.
    private void loadDetail() {
        showProgress("正在加载数据...");
        // The success path fills the view fields that initViews assigns, so those fields must
        // already be set by the time this callback runs.
        MarketPlanApi.fetchGiftVisitDetail(BaseApplication.getInstance().getCurrentUserId(),
                this.item.getBfid(),
                new BaseResponseCallBack<ZengYinBaiFangDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<ZengYinBaiFangDetailVo> response) {
                        if (response.isSuccess()) {
                            showDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        // Called on both outcomes so the dialog opened above is closed even when
                        // the server reports failure.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Only the numeric code is shown to the user; the message argument is not
                        // displayed.
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);
                        hideProgress();
                    }
                });
    }

    private void showDetail(ZengYinBaiFangDetailVo vo) {
        // Each grid gets its own adapter over one of the three photo lists in the response.
        otherPhotoGrid.setAdapter(new ImageGridAdapter(this, vo.getZyfabyqtzpsl_list()));
        packagingPhotoGrid.setAdapter(new ImageGridAdapter(this, vo.getZyfabyxpzpsl_list()));
        photoGrid.setAdapter(new ImageGridAdapter(this, vo.getZyfabyxcpsl_list()));

        contentText.setText(vo.getBfzj());
        // With a null count the label reads "赠酒数量：" rather than "赠酒数量：null".
        giftCountText.setText("赠酒数量："+nullToEmpty(vo.getZjsl()));

        String state = vo.getJcjg();


        // An absent or empty result, or the literal 未检查, is treated as not inspected. In that case
        // the count, remark and time lines are hidden and the result line reads "检查结果：未检查"; for
        // example, a null jcjg takes this branch.
        if(TextUtils.isEmpty(state)||"未检查".equals(state)){
            giftCountCheckText.setVisibility(View.GONE);
            remarkText.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            resultText.setText("检查结果：未检查");
        }else{
            // Any other value is shown as received, and each inspection field is prefixed by its
            // label, with null parts shown as empty.
            resultText.setText("检查结果："+state);
            giftCountCheckText.setText("赠酒数量："+nullToEmpty(vo.getJcry_zjsl()));
            remarkText.setText("备注："+nullToEmpty(vo.getJcbz()));
            tvDate.setText("检查时间："+nullToEmpty(vo.getJcsj()));
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        backButton = (LinearLayout) findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherPhotoGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        totalAmountLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        photoGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        onSiteLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xian_chang);
        packagingLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xiang_pi);
        packagingPhotoGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiang_pi);
        giftCountText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_bf_yjsl);

        checkDataLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_check_data);
        resultText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_result);
        giftCountCheckText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_yjsl);
        remarkText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_remark);
        tvDate=(TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_date);

        titleText.setText("赠饮活动详情");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.zeng_yin_bai_fang_detail_show_layout);
        // Paired with the removal in onDestroy so the manager stops calling back into a destroyed
        // activity.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initLayout.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

    /**
     * Guards the label concatenations, where Java would otherwise render a null value as the text
     * "null".
     */
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
