/*
 * Shows, read-only, the photos and summary text recorded for one sales-incentive channel rebate
 * visit. The launching screen passes a serialized visit item in the "data" extra. initListeners
 * reads that item, and loadDetail requests the detail by current user id and the item's visit id;
 * bindData then fills four image grids and one text view. The grid and text fields must already be
 * assigned by initViews when a successful response is bound. Separately, initLayout registers this
 * activity with the shared location manager and starts a location fix, onLocation keeps the latest
 * fix, and onDestroy unregisters the activity.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang;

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
import com.ixlevel.work.shichangfangan.bean.XiaoShouFanLiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.luck.picture.lib.R;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class XiaoShouFanLiBaiFangDetailActivity extends BaseActivity implements LocationListener {

    /**标题栏*/
    private RelativeLayout titleBar;
    /**返回按钮*/
    private LinearLayout backBtn;
    private TextView backText,titleText;

    /**销量费用照片布局*/
    private LinearLayout salesLayout;
    /**签收费用照片布局、照片布局*/
    private LinearLayout signLayout,zpLayout;
    /**各照片网格视图*/
    private ExpandGridView salesGrid,signGrid,zpGrid,otherGrid;
    /**其他费用布局*/
    private LinearLayout otherLayout,bfzjLayout;
    private TextView bfzjText;
    /**
     * Visit passed in through the "data" extra; its getBfid() value keys the detail request.
     */
    private YanXiBaiFangItem item;
    /**
     * Latest fix delivered to onLocation; it stays null until the first callback arrives.
     */
    private Location location;

    /**
     * Read from the "isChouCha" extra, which only startForCheck sets to true; start leaves the
     * extra out, so the flag reads as false.
     */
    private boolean isChouCha=false;
    /**
     * Same launch as start, but it also puts isChouCha=true into the intent.
     */
    public static void startForCheck(Context context, YanXiBaiFangItem item){
        Intent intent=new Intent(context,XiaoShouFanLiBaiFangDetailActivity.class);
        intent.putExtra("data",item);
        intent.putExtra("isChouCha",true);
        context.startActivity(intent);
    }

    public static void start(Context context, YanXiBaiFangItem item){
        Intent intent=new Intent(context,XiaoShouFanLiBaiFangDetailActivity.class);
        intent.putExtra("data",item);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // The item arrives only through start or startForCheck; a launch without a Serializable
        // "data" extra ends in the null branch below.
        item=(YanXiBaiFangItem)getIntent().getSerializableExtra("data");
        isChouCha=getIntent().getBooleanExtra("isChouCha",false);
        // Without an item there is no visit id to request, so the screen shows a notice and closes
        // instead of loading.
        if(item==null){
            ToastUtils.showText(getApplicationContext(),"对象未找到！");
            hideProgressAndFinish();
            return;
        }
        loadDetail();
    }
    private void loadDetail() {
        // The detail is keyed by the current user id and the visit id; the result comes back
        // through the callback below.
        MarketPlanApi.fetchSalesVisitDetail(BaseApplication.getInstance().getCurrentUserId(),item.getBfid(),new BaseResponseCallBack<XiaoShouFanLiBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<XiaoShouFanLiBaiFangDetailVo> response) {
                // A delivered response can still report failure, so only a successful one is
                // bound; either way the progress indicator is hidden afterwards.
                if(response.isSuccess()){
                    bindData(response.getData());
                }else{
                    ToastUtils.showText(getApplicationContext(),"获取数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                // On a transport failure the notice shows only the numeric code, not the message.
                ToastUtils.showText(getApplicationContext(),"获取数据失败！code:" +code);
            }
        });
    }
    private void bindData(XiaoShouFanLiBaiFangDetailVo data){
        // Each grid gets a new ImageGridAdapter over its own photo list from the response, so
        // binding again replaces the photos rather than adding to them.
        otherGrid.setAdapter(new ImageGridAdapter(this,data.getSalesfabyqtzpsl_list()));
        salesGrid.setAdapter(new ImageGridAdapter(this,data.getSalesfabyslzpsl_list()));//赋值销量费用照片集合
        signGrid.setAdapter(new ImageGridAdapter(this,data.getSalesfabyqszpsl_list()));//赋值签收费用照片集合
        zpGrid.setAdapter(new ImageGridAdapter(this,data.getSalesfabyzpsl_list()));//赋值照片集合
        bfzjText.setText(data.getBfzj());
    }

    @Override
    protected void initViews() {
        /**标题栏*/
        titleBar=(RelativeLayout)findViewById(R.id.title);
        /**返回按钮*/
        backBtn=(LinearLayout)findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText=(TextView)findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText=(TextView)findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        otherLayout=(LinearLayout)findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid=(ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        bfzjLayout=(LinearLayout)findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        bfzjText=(TextView) findViewById(com.ixlevel.jiuheproject.R.id.et_content);

        /**销量费用照片布局*/
        salesLayout=(LinearLayout)findViewById(com.ixlevel.jiuheproject.R.id.ll_xiao_liang);
        /**签收费用照片布局*/
        signLayout=(LinearLayout)findViewById(com.ixlevel.jiuheproject.R.id.ll_qian_shou);
        /**照片布局*/
        zpLayout=(LinearLayout)findViewById(com.ixlevel.jiuheproject.R.id.ll_zp);
        /**销量费用照片布局网格视图*/
        salesGrid=(ExpandGridView)findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiao_liang);
        /**签收费用照片布局网格视图*/
        signGrid=(ExpandGridView)findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qian_shou);

        /**照片布局网格视图*/
        zpGrid=(ExpandGridView)findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        titleText.setText("销售激励渠道返利活动详情");

    }

    @Override
    protected void initLayout() {
        this.setContentView(com.ixlevel.jiuheproject.R.layout.xiao_shou_fan_li_bai_fang_detail_show_layout);
        // The location listener is added here and removed again in onDestroy, so the registration
        // lasts exactly as long as this activity.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLocation(Location location) {
        // Each callback overwrites the previously stored fix.
        this.location=location;
    }
}
