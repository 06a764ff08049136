/*
 * Shows one market-plan spot-check follow-up record together with the plan it belongs to and that
 * record's approval progress. When opened for approval, it also lets the current user sign the
 * record and approve or reject it. The integer type extra, 1000 to 1012, chooses which plan-detail
 * API is called and which server path each of the four URL builders returns. Loading runs as a
 * chain: plan detail, then record detail, then approval progress, then the signing panel in
 * approval mode. planDetail is shared state that the record rendering reads, and signPath is
 * shared by the signature preload, the drawing screen's result and the two submit methods.
 */
package com.ixlevel.work.hexiao.pinjianhui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.TemplateUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.hexiao.vo.PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListDetailVo;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListItemVo;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiJinDuVo;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiListItemVo;
import com.ixlevel.work.shichangfangan.bean.YanXiDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 审批、跟踪
 */
public class PinJianHuiFangAnChouChaDetailActivity extends BaseActivity {
    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView deptText;
    private TextView dateText;
    private TextView planNoText;
    private TextView planNameText;
    private TextView planContentText;
    private TextView cityText;
    private TextView projectLeaderText;
    private TextView distributorText;
    private TextView secondSubjectText;
    private TextView activityTimeText;
    private LinearLayout productsLayout;
    private TextView productNameText;
    private TextView productPriceText;
    private TextView productCountText;
    private TextView totalAmountText;
    private LinearLayout recordLayout;
    private TextView recordContentText;//跟踪记录表内容
    private TextView recordStateText;//跟踪记录表状态
    private ImageView signImage1;//跟踪记录表图片1
    private ImageView signImage2;//跟踪记录表图片2
    private LinearLayout signLayout;
    private TextView tableCountText;
    private TextView mealLabelText;
    private TextView sessionText;
    private LinearLayout supplementLayout;
    private ExpandGridView verifyGrid;
    private ExpandGridView reportGrid;
    private ExpandGridView expenseGrid;
    private ExpandGridView otherGrid;
    /**
     * Carries the only two ids this screen reads: getFaid selects the plan detail, and getGzjlbId
     * selects the record detail and the approval progress. It must be non-null, or the screen
     * finishes right after reading its extras.
     */
    private ShiChangFangAnGenZongJiLuBiaoListItemVo recordItem;
    /**
     * Set only when the screen is launched through startForResult. Its id is what approve and
     * reject send, and those buttons only exist in that mode.
     */
    private FangAnChouChaShenPiListItemVo approvalItem;
    /**
     * Assigned by bindPlanDetail and read later by setupGridAdapters and bindRecordDetail. While
     * it is null, the record text is cleared instead of rendered.
     */
    private YanXiDetailBean planDetail;
    /**
     * Shared options for the signature and record images, built once in initLayout, with caching
     * off both in memory and on disk.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Local file path of the signature to submit. It is filled either from an already saved
     * signature in createSignLayout or from the drawing screen's result. Approve and reject refuse
     * to submit while it is empty.
     */
    private String signPath;
    /**
     * These four lists are taken straight from planDetail by setupGridAdapters, and each is handed
     * to its own grid adapter.
     */
    private List<ImageVo> verifyItems;
    private List<ImageVo> reportItems;
    private List<ImageVo> expenseItems;
    private List<ImageVo> otherItems;
    /**
     * 签字
     */
    ImageView signImage;// 本人签名
    /**
     * The fields from here to contentEdit are bound by bindSignViews. They stay null unless the
     * signing panel was built, which happens only in approval mode.
     */
    TextView opinionView;
    LinearLayout contentsLayout;
    Button agreeButton;// 同意
    Button rejectButton;// 驳回
    LinearLayout buttonsLayout;
    EditText contentEdit;
    private final int version = 1;

    /**
     * 营销方案类型
     */
    private int type = 0;
    /**
     * 是否为审批模式
     */
    private boolean isShenPi = false;
    /**
     * 审批进度的第一张图片路径
     */
    private String firstImgPath = "";

    /**
     * Opens the screen read-only: isShenPi stays false, so no signing panel is added and
     * approvalItem stays null.
     */
    public static void start(Context context, ShiChangFangAnGenZongJiLuBiaoListItemVo recordItem, int type) {
        Intent intent = new Intent(context, PinJianHuiFangAnChouChaDetailActivity.class);
        intent.putExtra("data", recordItem);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Approval entry point. It wraps the approval item's id as the record id and its plan_id as
     * the plan id, because those are the only two record fields this screen reads. The screen is
     * started with request code 100 and sets RESULT_OK only after a successful approve or reject.
     */
    public static void startForResult(Activity context, FangAnChouChaShenPiListItemVo approvalItem, int type) {
        ShiChangFangAnGenZongJiLuBiaoListItemVo recordItem = new ShiChangFangAnGenZongJiLuBiaoListItemVo();
        recordItem.setGzjlbId(approvalItem.getId());
        recordItem.setFaid(approvalItem.getPlan_id());
        Intent intent = new Intent(context, PinJianHuiFangAnChouChaDetailActivity.class);
        intent.putExtra("dataShenPi", approvalItem);
        intent.putExtra("data", recordItem);
        intent.putExtra("type", type);
        intent.putExtra("isShenPi", true);
        context.startActivityForResult(intent, 100);
    }

    /**
     * Only the content view and the shared image options are set up here; views are looked up in
     * initViews.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.pin_jian_hui_shi_chang_fang_an_chou_cha_detail_layout);
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888. EXACTLY scales the
        // decoded bitmap to the target view's size.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Reads the launch extras and starts the nested load chain; nothing is requested until the
     * record item is known to be present.
     */
    @Override
    protected void initListeners() {
        recordItem = (ShiChangFangAnGenZongJiLuBiaoListItemVo) getIntent().getSerializableExtra("data");
        approvalItem = (FangAnChouChaShenPiListItemVo) getIntent().getSerializableExtra("dataShenPi");
        type = getIntent().getIntExtra("type", 0);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        // Without a record item there are no ids to query, so the screen shows a toast and closes
        // before any request is made.
        if (recordItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        //加载方案详情
        loadPlanDetail(new CompletionCallback() {
            @Override
            public void onComplete(Object object, boolean succeed) {
                handleResult((YanXiDetailBean) object, succeed);
            }

            public void handleResult(YanXiDetailBean registration, boolean succeed) {
                // A failed plan load only hides the progress dialog. The screen stays open with
                // whatever was bound, and neither the record nor the progress is requested.
                if (!succeed) {
                    hideProgress();
                    return;
                }
                //加载跟踪记录表详情
                loadRecordDetail(new CompletionCallback() {
                    @Override
                    public void onComplete(Object object, boolean succeed) {
                        // The object passed here is always null, because loadRecordDetail never
                        // forwards its data; only the succeed flag decides whether the chain
                        // continues.
                        handleResult((ShiChangFangAnGenZongJiLuBiaoListDetailVo) object, succeed);
                    }

                    public void handleResult(ShiChangFangAnGenZongJiLuBiaoListDetailVo detail, boolean succeed) {
                        if (!succeed) {
                            hideProgress();
                            return;
                        }
                        //加载审核进度
                        loadApprovalProgress(new CompletionCallback() {
                            @Override
                            public void onComplete(Object object, boolean succeed) {
                                handleResult((FangAnChouChaShenPiJinDuVo) object, succeed);
                            }

                            public void handleResult(FangAnChouChaShenPiJinDuVo vo, boolean succeed) {
                                // The final stage ignores succeed, so the signing panel is built
                                // even when the progress failed to load. When progress did load,
                                // its entry was inserted at index 0, which places the panel below
                                // it.
                                hideProgress();
                                if (isShenPi) {
                                    View view = createSignLayout();
                                    signLayout.addView(view);
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * 加载审核进度
     *
     * @param callback
     */
    private void loadApprovalProgress(CompletionCallback<FangAnChouChaShenPiJinDuVo> callback) {
        // Approval progress is looked up by the record id, not the plan id. A server-side failure
        // shows the returned message, and a transport failure shows only the error code.
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgress(getApproveProgressUrl(), recordItem.getGzjlbId(),
                new BaseResponseCallBack<FangAnChouChaShenPiJinDuVo>() {
                    @Override
                    public void onSuccess(BaseResponse<FangAnChouChaShenPiJinDuVo> response) {
                        if (response.isSuccess()) {
                            // The progress entry is added before the callback fires, which is what
                            // lets the signing panel appended in the final stage sit underneath
                            // it.
                            FangAnChouChaShenPiJinDuVo data = response.getData();
                            addApprovalProgressView(data);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            callback.onComplete(response.getData(), response.isSuccess());
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);

                        }
                    }
                });
    }

    /**
     * 审核进度接口地址
     *
     * @return
     */
    private String getApproveProgressUrl() {
        // Maps the plan type to its approval-progress page. The same thirteen codes, 1000 to 1012,
        // also drive getDetailUrl, getPassUrl, getRejectUrl and loadPlanDetail, so a new type has
        // to be added in all five places. An unknown type gives an empty path.
        switch (type) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Sendgzjlspjd.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Sendgzjlspjd.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Sendgzjlspjd.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Sendgzjlspjd.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Sendgzjlspjd.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Sendgzjlspjd.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Sendgzjlspjd.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Sendgzjlspjd.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Sendgzjlspjd.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Sendgzjlspjd.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Sendgzjlspjd.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Sendgzjlspjd.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Sendgzjlspjd.aspx";
            default:
                return "";
        }
    }

    @Override
    protected void initViews() {
        // The title bar and name view ids come from the easeui library's R class, not from this
        // app's R.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptText = (TextView) findViewById(R.id.tv_bm);
        dateText = (TextView) findViewById(R.id.date_tv);
        planNoText = (TextView) findViewById(R.id.tv_fah);
        planNameText = (TextView) findViewById(R.id.tv_famc);
        planContentText = (TextView) findViewById(R.id.tv_fanr);
        cityText = (TextView) findViewById(R.id.tv_address);
        projectLeaderText = (TextView) findViewById(R.id.tv_xmfzr);
        distributorText = (TextView) findViewById(R.id.tv_jxsmc);
        secondSubjectText = (TextView) findViewById(R.id.tv_trkm);
        activityTimeText = (TextView) findViewById(R.id.tv_date);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        productNameText = (TextView) findViewById(R.id.tv_spmc);
        productPriceText = (TextView) findViewById(R.id.tv_spdj);
        productCountText = (TextView) findViewById(R.id.tv_spsl);
        totalAmountText = (TextView) findViewById(R.id.tv_faje);
        recordLayout = (LinearLayout) findViewById(R.id.ll_gzjlb_view);
        recordContentText = (TextView) findViewById(R.id.tv_ddjlbnr);
        recordStateText = (TextView) findViewById(R.id.tv_gzjlb_state);
        signImage1 = (ImageView) findViewById(R.id.iv_qm1);
        signImage2 = (ImageView) findViewById(R.id.iv_qm2);
        signLayout = (LinearLayout) findViewById(R.id.ll_qm);
        tableCountText = (TextView) findViewById(R.id.tv_zhuo_shu);
        mealLabelText = (TextView) findViewById(R.id.tv_can_biao);
        sessionText = (TextView) findViewById(R.id.tv_chang_ci);
        supplementLayout = (LinearLayout) findViewById(R.id.ll_bu_chuan);
        verifyGrid = (ExpandGridView) findViewById(R.id.img_list_GV_xiao_hui);
        reportGrid = (ExpandGridView) findViewById(R.id.img_list_GV_bao_gao_dan);
        expenseGrid = (ExpandGridView) findViewById(R.id.img_list_GV_fei_yong_ming_xi);
        otherGrid = (ExpandGridView) findViewById(R.id.img_list_GV_other);
    }

    @Override
    protected void initData() {
        // The back arrow hides any progress dialog and closes without calling setResult, so a
        // caller waiting on request code 100 receives the default cancelled result.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
    }

    /**
     * 申请信息
     */
    private void bindPlanDetail(YanXiDetailBean result) {
        // A null plan leaves every field as laid out and planDetail still null, so the later
        // bindRecordDetail clears the record text.
        if (result == null) {
            return;
        }
        planDetail = result;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
        // Server dates may use slashes. Replacing them with dashes lets the single yyyy-MM-dd
        // HH:mm:ss parser read both forms, and the range is then shown as two 年月日 dates joined by
        // a dash.
        String startTime = result.getFaksrq();
        String endTime = result.getFajsrq();
        startTime = startTime.replaceAll("/", "-");
        endTime = endTime.replaceAll("/", "-");
        try {
            startTime = format1.format(format.parse(startTime));
            endTime = format1.format(format.parse(endTime));
            activityTimeText.setText("活动时间：" + startTime + "-" + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //拼接城市
        StringBuilder city = new StringBuilder();
        // The region shows the province alone when the city name equals it, and otherwise the
        // province followed by the city. For province A and city A it shows A; for province A and
        // city B it shows AB.
        String provinceName = result.getPname();
        String cityName = result.getCname();
        city.append(provinceName);
        if (!provinceName.equals(cityName)) {
            city.append(cityName);
        }
        planNoText.setText("方案号：" + result.getFabh());
        planNameText.setText("方案名称：" + result.getFamc());
        planContentText.setText("方案内容：" + result.getFanr());

        cityText.setText("城市：" + city);
        projectLeaderText.setText("项目负责人：" + result.getXmfzr());
        distributorText.setText("经销商名称：" + result.getJxsmc());
        secondSubjectText.setText("二级科目：" + result.getTrkmmc());
        totalAmountText.setText("费用总额（元）：" + result.getAmount());
        tableCountText.setText("桌次：" + result.getTabletimes());
        mealLabelText.setText("餐标：" + result.getMeallabel());
        sessionText.setText("场次：" + result.getSession());
        // Only type 1001 shows the row with a single product name, price and count; every other
        // type hides that row.
        if (type == 1001) {
            productsLayout.setVisibility(View.VISIBLE);
            productNameText.setText(result.getProductname());
            productPriceText.setText(result.getPrice());
            productCountText.setText(result.getNumber());
        } else {
            productsLayout.setVisibility(View.GONE);
        }
        // The second-level subject chooses which quantity lines appear. 免品活动 shows only sessions,
        // and 后置开瓶品鉴 shows none of the three. Every other subject, including an empty one, shows
        // tables and meal label but hides sessions.
        String second = result.getTrkmmc();
        if ("免品活动".equals(second)) {//免品活动
            tableCountText.setVisibility(View.GONE);
            mealLabelText.setVisibility(View.GONE);
            sessionText.setVisibility(View.VISIBLE);
        } else if ("后置开瓶品鉴".equals(second)) {//后置开瓶品鉴
            tableCountText.setVisibility(View.GONE);
            mealLabelText.setVisibility(View.GONE);
            sessionText.setVisibility(View.GONE);
        } else {
            tableCountText.setVisibility(View.VISIBLE);
            mealLabelText.setVisibility(View.VISIBLE);
            sessionText.setVisibility(View.GONE);
        }
        // This call must come after the planDetail assignment above, because setupGridAdapters
        // reads the image lists from it.
        setupGridAdapters();
    }

    /**
     * 设置适配器
     */
    private void setupGridAdapters() {
        verifyItems = planDetail.getPjhfaxhzpsl_list();
        reportItems = planDetail.getPjhfabzzpsl_list();
        expenseItems = planDetail.getPjhfafymxzpsl_list();
        otherItems = planDetail.getPjhfaqtzlzpsl_list();
        // The supplementary section is made visible whenever a plan was bound, without checking
        // whether any of the four lists contains images.
        supplementLayout.setVisibility(View.VISIBLE);
        verifyGrid.setAdapter(new ImageGridAdapter(this, verifyItems));
        reportGrid.setAdapter(new ImageGridAdapter(this, reportItems));
        expenseGrid.setAdapter(new ImageGridAdapter(this, expenseItems));
        otherGrid.setAdapter(new ImageGridAdapter(this, otherItems));
    }

    /**
     * 加载方案详情
     */
    private void loadPlanDetail(CompletionCallback<YanXiDetailBean> callback) {
        // Dispatches to one of thirteen loaders that differ only in which MarketPlanApi call they
        // make. For a type outside 1000 to 1012 nothing is requested and the callback is never
        // called, so the record and progress loads never start.
        switch (type) {
            case 1000:
                loadBanquetDetail(callback);
                break;
            case 1001:
                loadPinJianHuiDetail(callback);
                break;
            case 1002:
                loadMeetingDetail(callback);
                break;
            case 1003:
                loadZyDetail(callback);
                break;
            case 1004:
                loadPromoDetail(callback);
                break;
            case 1005:
                loadHotelDetail(callback);
                break;
            case 1006:
                loadPrDetail(callback);
                break;
            case 1007:
                loadSalesDetail(callback);
                break;
            case 1008:
                loadJdtmDetail(callback);
                break;
            case 1009:
                loadZdwlDetail(callback);
                break;
            case 1010:
                loadGzxpDetail(callback);
                break;
            case 1011:
                loadLyhdDetail(callback);
                break;
            case 1012:
                loadMtdzDetail(callback);
                break;
            default:
                break;
        }
    }


    /**
     * mtdzfa 方案详情
     */
    private void loadMtdzDetail(CompletionCallback<YanXiDetailBean> callback) {
        // Every plan-detail loader has this shape. It shows progress, fetches by current user id
        // and plan id, and binds the plan on success or toasts the server message otherwise. It
        // then reports the response's data and success flag to the callback, while a transport
        // failure reports null and false.
        showProgress("正在加载数据...");
        MarketPlanApi.fetchDoorSignDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            // The callback receives the data even when isSuccess is false, paired
                            // with false, so the caller stops on the flag rather than on null
                            // data.
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * lyhdfa 方案详情
     */
    private void loadLyhdDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        // Same flow as loadMtdzDetail, but with the roadshow detail call.
        MarketPlanApi.fetchRoadshowDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);

                        }
                    }
                });
    }

    /**
     * gzxp 方案详情
     */
    private void loadGzxpDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        // Same flow as loadMtdzDetail, but with the cover approval detail call.
        MarketPlanApi.fetchCoverApprovalDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);

                        }
                    }
                });
    }

    /**
     * zdwl 方案详情
     */
    private void loadZdwlDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchTerminalMaterialDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);

                        }
                    }
                });
    }

    /**
     * Jdtmfa 方案详情
     */
    private void loadJdtmDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        // Same flow as loadMtdzDetail, but with the barcode detail call.
        MarketPlanApi.fetchBarcodeDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);

                        }
                    }
                });
    }

    /**
     * salesfa 方案详情
     */
    private void loadSalesDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchSalesDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }

                    }
                });
    }

    /**
     * publicRelationsfa 方案详情
     */
    private void loadPrDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchPrDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * hotelfa 方案详情
     */
    private void loadHotelDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchHotelDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * cxfa 方案详情
     */
    private void loadPromoDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchPromoDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * zyfa 方案详情
     */
    private void loadZyDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchGiftDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        // This loader and the three below it prefix the error code with code： in
                        // the failure toast; the loaders above show the bare number.
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * meetingfa 方案详情
     */
    private void loadMeetingDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchMeetingDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * banquetsfa 方案详情
     */
    private void loadBanquetDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * pjhfa 方案详情
     */
    private void loadPinJianHuiDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        // The type 1001 loader; its plan is the only one whose product row is shown by
        // bindPlanDetail.
        MarketPlanApi.fetchReviewDetail(BaseApplication.getInstance().getCurrentUserId(), recordItem.getFaid(),
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            bindPlanDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(response.getData(), succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * 加载跟踪记录表详情
     */
    private void loadRecordDetail(CompletionCallback<ShiChangFangAnGenZongJiLuBiaoListDetailVo> callback) {
        // The record endpoint returns a list, and only its first entry is rendered; an empty list
        // clears the record text through bindRecordDetail(null). The callback is always given null
        // as its object and only carries the success flag.
        showProgress("正在加载数据...");
        MarketPlanApi.fetchReviewFollowRecords(getDetailUrl(), BaseApplication.getInstance().getCurrentUserId(), recordItem.getGzjlbId(),
                new BaseResponseCallBack<List<PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo>> response) {
                        if (response.isSuccess()) {
                            List<PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo> result = response.getData();
                            bindRecordDetail(result.isEmpty() ? null : result.get(0));
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            final boolean succeed = response.isSuccess();
                            callback.onComplete(null, succeed);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + errorNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * 跟踪记录表详情接口
     */
    private String getDetailUrl() {
        // Uses the same type codes as getApproveProgressUrl but maps to the record-detail pages.
        // Here an unknown type gives null rather than an empty string.
        switch (type) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Sendgzjlxq.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Sendgzjlxq.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Sendgzjlxq.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Sendgzjlxq.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Sendgzjlxq.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Sendgzjlxq.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Sendgzjlxq.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Sendgzjlxq.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Sendgzjlxq.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Sendgzjlxq.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Sendgzjlxq.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Sendgzjlxq.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Sendgzjlxq.aspx";
            default:
                return null;
        }
    }

    /**
     * 跟踪记录表信息
     */
    private void bindRecordDetail(PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo exam) {
        // Needs both the record and the plan, because the text mixes plan fields with record
        // counts. If either is missing, the text is cleared and the state line and images are left
        // untouched.
        if (planDetail == null || exam == null) {
            recordContentText.setText(null);
            return;
        }
        final StringBuilder districtBuilder = new StringBuilder();
        String provinceName = planDetail.getPname();
        String cityName = planDetail.getCname();
        districtBuilder.append(provinceName);
        if (!provinceName.equals(cityName)) {
            districtBuilder.append(cityName);
        }
        String remark = exam.getRemark();//内容
        String hjsum = exam.getHbje();//建议核报金额
        final String reportDate = exam.getSubTime();
        // The template below refers to these entries by key inside braces, for example {famc} for
        // the plan name and {quyu} for the region built above.
        Map values = new HashMap<>();
        values.put("date", reportDate);
        values.put("dudaoyuan", exam.getUserName());
        values.put("quyu", districtBuilder.toString());
        values.put("famc", planDetail.getFamc());
        values.put("yusuanChangCi", exam.getYjcs());
        values.put("erJiKeMu", planDetail.getTrkmmc());
        values.put("chanPin", planDetail.getProductname());
        values.put("jzxHeGeChangCi", exam.getZxcs());
        values.put("heGeChangCi", exam.getHgcs());
        values.put("jianYiHeBaoJinE", hjsum);
        values.put("heJianYuanYin", exam.getHjreason());
        values.put("yusuanYongJiuShuLiang", exam.getYjyjsl());
        values.put("heGeYongJiuShuLiang", exam.getHgyjsl());
        values.put("yusuanZhuoCi", exam.getYjzs());
        values.put("heGeZhuoCi", exam.getHgzs());
        values.put("fangAnYuSuan", planDetail.getAmount());
        values.put("jzxHeGeZhuoCi", exam.getXthgzs());
        values.put("jzxHeGeCanFei", exam.getXthgcf());
        values.put("jzxHeGeYongJiuShuLiang", exam.getXthgyjsl());
        values.put("heGeCanFei", exam.getHgcf());
        // The rendered text has four blank-line-separated paragraphs. They cover the inspector,
        // region, plan and budget; uploaded versus passed counts for tables, meal fees and
        // bottles; the suggested reported amount; and the reduction reason.
        String template = "{date} ，督导员 {dudaoyuan} 根据《市场营销费用督导实施细则》要求 ，对 {quyu} 区域（{famc}）以现场检查的形式进行抽查 ，方案预算 {fangAnYuSuan} 元。\n\n" +
                "品鉴分类：{erJiKeMu} , 用酒产品：{chanPin} ,上传系统合格 {jzxHeGeZhuoCi} 桌，{heGeZhuoCi} 桌合格；上传系统合格 {jzxHeGeCanFei} 餐费，{heGeCanFei} 餐费合格；上传系统合格 {jzxHeGeYongJiuShuLiang} 瓶（盒），{heGeYongJiuShuLiang} 瓶（盒）合格\n\n" +
                "建议核报金额：{jianYiHeBaoJinE} 元。\n\n" +
                "核减原因：{heJianYuanYin}";
        String content = TemplateUtil.render(template, values);
        recordContentText.setText(content);

        recordStateText.setText("跟踪记录表状态：" + exam.getState());

        // Only the first two record images are shown, in signImage1 and signImage2; with three
        // images the third is skipped. Image paths are relative and get a fixed server prefix.
        List<ImageVo> datas = exam.getImgs();
        if (datas != null && !datas.isEmpty()) {
            int i = 0;
            for (ImageVo vo : datas) {
                if (i == 0) {
                    ImageLoader.getInstance().displayImage("http://app.example:8089" + vo.getImgPath(), signImage1, imageOptions);
                    signImage1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ImageLoader.getInstance().displayImage("http://app.example:8089" + vo.getImgPath(), signImage2, imageOptions);
                    signImage2.setVisibility(View.VISIBLE);
                }
                i++;
            }
        }
    }

    /**
     * 上传审核进度布局
     *
     * @param datas
     */
    private void addApprovalProgressView(FangAnChouChaShenPiJinDuVo datas) {
        // Builds one progress entry from the layout and inserts it at the top of signLayout, above
        // anything added later such as the signing panel.
        View item = getLayoutInflater().inflate(R.layout.chou_cha_shen_pi_progress_layout, null);
        TextView reviewContentText = (TextView) item.findViewById(R.id.content_tv);
        TextView dateText = (TextView) item.findViewById(R.id.tv_date);
        TextView nameText = (TextView) item.findViewById(com.hyphenate.easeui.R.id.tv_name);
        ImageView avatarImage = (ImageView) item.findViewById(R.id.iv_avatar);
        ImageView signImage = (ImageView) item.findViewById(R.id.iv_qm);
        // firstImgPath is only overwritten when images exist. Otherwise it keeps its previous
        // value, the empty string on first use, and the signature view below is hidden.
        List<ImageVo> imgs = datas.getImgs();
        if (imgs != null && !imgs.isEmpty()) {
            //第一张图片路径
            firstImgPath = imgs.get(0).getImgPath();
        }
        // Server states become display words: 已通过 turns into 批准, 已拒绝 into 拒绝, and 处理中 stays as it
        // is. Any other state keeps its raw text and falls into the last branch, which shows the
        // reject icon with the remark and time.
        String reviewContent = datas.getState();
        if ("已通过".equals(reviewContent)) {
            reviewContent = "批准";
        } else if ("处理中".equals(reviewContent)) {
            reviewContent = "处理中";
        } else if ("已拒绝".equals(reviewContent)) {
            reviewContent = "拒绝";
        }
        // A pending entry hides the date with INVISIBLE, which keeps its space in the row, and
        // shows a waiting text instead of the remark.
        Drawable drawable;
        if ("批准".equals(reviewContent)) {//同意
            drawable = context.getResources().getDrawable(R.drawable.pizhun_icon);
            reviewContentText.setText("审批建议：" + datas.getRemark());
            dateText.setText(datas.getTime() + "");
            dateText.setVisibility(View.VISIBLE);
        } else if ("处理中".equals(reviewContent)) {
            reviewContentText.setText("等待处理");
            dateText.setVisibility(View.INVISIBLE);
            drawable = context.getResources().getDrawable(R.drawable.progress_icon);
        } else {//拒绝
            reviewContentText.setText("审批建议：" + datas.getRemark());
            dateText.setText(datas.getTime() + "");
            drawable = context.getResources().getDrawable(R.drawable.bohuei_icon);
            dateText.setVisibility(View.VISIBLE);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The status icon sits to the left of the approver's name, which is followed by two spaces
        // and the display word, for example a name then 批准.
        nameText.setCompoundDrawables(drawable, null, null, null);
        nameText.setText(datas.getUserName() + "  " + reviewContent);
        // Avatars get their own options: cached in memory and on disk and drawn with rounded
        // corners of radius 50, unlike the uncached shared imageOptions. A missing avatar path
        // shows a transparent colour instead.
        String avatarUrl = datas.getHead();
        if (!TextUtils.isEmpty(avatarUrl)) {
            String imageUrl = "http://app.example:8089" + avatarUrl;
            ImageLoader.getInstance().displayImage(imageUrl, avatarImage,
                    new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noteice_icon)
                            .showImageForEmptyUri(R.drawable.noteice_icon).showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                            .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50)).considerExifParams(true)
                            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build());
        } else {
            avatarImage.setImageResource(android.R.color.transparent);
        }
        //签名图片
        if (TextUtils.isEmpty(firstImgPath)) {
            signImage.setVisibility(View.GONE);
        } else {
            signImage.setVisibility(View.VISIBLE);
            //加载签名图片
            ImageLoader.getInstance().displayImage("http://app.example:8089" + firstImgPath, signImage, imageOptions);
        }
        signLayout.addView(item, 0);
    }

    /**
     * 创建审批签字布局
     */
    private View createSignLayout() {
        // Builds the approval panel in code: a vertical container with a 10 dp top margin, a bold
        // 审批： header padded on all sides by the same 10 dp, then the inflated signing content.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int margin = DensityUtil.dip2px(context, 10.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        linearLayout.setLayoutParams(layoutParams);
        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 设置字体为粗体
        textView.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        textView.setPadding(margin, margin, margin, margin);
        textView.setTextColor(Color.BLACK);
        textView.setText("审批：");
        linearLayout.addView(textView);
        // With attachToRoot set to true, inflate adds the content to linearLayout and returns
        // linearLayout itself, so bindSignViews searches the whole panel.
        View contentLayout = getLayoutInflater().inflate(R.layout.qianzi_content_layout, linearLayout, true);
        bindSignViews(contentLayout);
        // If a signature file already exists for the current user, it is displayed and becomes
        // signPath, so approve or reject can go ahead without drawing a new one.
        String path = CommonUtils.getSignaturePath(BaseApplication.getInstance().getCurrentUserId());
        File file = new File(path);
        if (file.exists()) {
            //加载签名图片
            ImageLoader.getInstance().displayImage("file:///" + path, signImage, imageOptions);
            signImage.setVisibility(View.VISIBLE);
            signPath = path;
        }
        return linearLayout;
    }

    /**
     * 签字
     */
    private void bindSignViews(View rootView) {
        // Binds the signing views and their listeners; this has to run before approve or reject,
        // because both read contentEdit and signImage.
        contentEdit = (EditText) rootView.findViewById(R.id.content_et);
        signImage = (ImageView) rootView.findViewById(com.hyphenate.easeui.R.id.image);
        opinionView = (TextView) rootView.findViewById(R.id.btn_qianziyijian);
        contentsLayout = (LinearLayout) rootView.findViewById(R.id.ll_contents);
        agreeButton = (Button) rootView.findViewById(R.id.btn_tongyi);
        rejectButton = (Button) rootView.findViewById(R.id.btn_bohui);
        buttonsLayout = (LinearLayout) rootView.findViewById(R.id.ll_btns);
        // Stores the screen size in static fields of ShenPiShowActivity, then opens the drawing
        // screen with request code 0x01. The saved file path comes back in onActivityResult.
        opinionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                ShenPiShowActivity.screenWidth = displayMetrics.widthPixels;
                ShenPiShowActivity.screenHeight = displayMetrics.heightPixels;
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), 0x01);
            }
        });

        // Both buttons go ahead only when CommonUtils.isFastClick returns true; otherwise the
        // click is dropped.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick())
                    return;
                passRecord();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick())
                    return;
                // rejectRecord is the reject path: it posts to getRejectUrl through submitProposalFile.
                rejectRecord();
            }
        });
    }

    /**
     * 跟踪记录表审批不通过
     */
    private void rejectRecord() {
        // The remark is trimmed and may be empty; the signature path is the only required input.
        // The current user id, the remark, the signature file and approvalItem's id are sent
        // together.
        final String remark = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signPath)) {
            ToastUtils.showText(getApplicationContext(), "签名图片不能为空！");
            return;
        }
        showProgress("正在提交数据...");
        MarketPlanApi.submitProposalFile(getRejectUrl(), BaseApplication.getInstance().getCurrentUserId(),
                remark, new File(signPath), approvalItem.getId(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // On success, RESULT_OK tells a caller that used startForResult that the
                        // record changed. On a server-side failure the screen stays open, so the
                        // user can retry.
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            setResult(RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "审批数据失败！code:" + errorNo);
                        hideProgress();
                    }
                });
    }

    /**
     * 跟踪记录表审批通过
     */
    private void passRecord() {
        // The remark is trimmed and may be empty; only a non-empty signPath is required before
        // anything is sent.
        final String remark = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signPath)) {
            ToastUtils.showText(getApplicationContext(), "签名图片不能为空！");
            return;
        }
        showProgress("正在提交数据...");
        // The approve path posts to getPassUrl through submitProposal. Apart from that it mirrors
        // rejectRecord, including the signature check.
        MarketPlanApi.submitProposal(getPassUrl(), BaseApplication.getInstance().getCurrentUserId(),
                remark, new File(signPath), approvalItem.getId(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Besides rejectRecord, this is the only place that sets RESULT_OK, so the
                        // caller can tell a completed decision from a plain back navigation.
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            setResult(RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        ToastUtils.showText(getApplicationContext(), "审批数据失败！code:" + errorNo);
                        hideProgress();
                    }
                });
    }

    /**
     * 跟踪记录表审批通过接口
     */
    private String getPassUrl() {
        // Approve pages per type, kept in step with the other three URL builders; an unknown type
        // gives an empty path.
        switch (type) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Passgzjl.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Passgzjl.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Passgzjl.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Passgzjl.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Passgzjl.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Passgzjl.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Passgzjl.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Passgzjl.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Passgzjl.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Passgzjl.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Passgzjl.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Passgzjl.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Passgzjl.aspx";
            default:
                return "";
        }
    }

    /**
     * 跟踪记录表审批驳回接口
     */
    private String getRejectUrl() {
        // Reject pages per type, using the same thirteen codes; an unknown type gives an empty
        // path.
        switch (type) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Rejectgzjl.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Rejectgzjl.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Rejectgzjl.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Rejectgzjl.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Rejectgzjl.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Rejectgzjl.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Rejectgzjl.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Rejectgzjl.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Rejectgzjl.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Rejectgzjl.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Rejectgzjl.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Rejectgzjl.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Rejectgzjl.aspx";
            default:
                return "";
        }
    }

    /**
     * Overrides the base type's click handler with an empty body; the signing buttons use their
     * own listeners set in bindSignViews.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Only RESULT_OK results are handled, so cancelling the drawing screen keeps any signature
     * that was already loaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x01:
                // The drawing screen returns the saved file path under the path extra. An empty
                // value still replaces signPath, after which approve and reject ask for a
                // signature again.
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signPath, signImage, imageOptions);
                    signImage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
