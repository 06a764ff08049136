/*
 * Shows one approval record received in the launching intent: the proposer, the plan detail
 * fetched by its id, and the approval progress list, with an optional signing area for approving
 * or rejecting it. The ListView is assembled from stacked header views (head, optional sign,
 * state) above a progress adapter, and the header widgets are cached in fields so later network
 * callbacks can fill them. Data flows from initListeners through loadDetail into bindDetail, which
 * then triggers loadProgress and bindProgress. The signing flow shares attachmentPath, filled by
 * the paint screen result, and lastClickTime, which throttles the agree and reject submissions.
 */
package com.ixlevel.work.fangandengji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiProgressAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiProgressVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.ProductSummaryHolder;
import com.ixlevel.work.fangandengji.parser.ShenPiProgressParser;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Screen-level state lives in fields because the header views are inflated once and then written
 * to from several asynchronous callbacks.
 */
public class DuDaoDetailActivity extends BaseActivity {

    private JTitleBar titleBar;

    private ListView listView;

    /**
     * Record passed in the "data" extra; its ids (faid, appId, approver, gdlcId) key every request
     * this screen makes, so it must be non-null before any load starts.
     */
    private DuDaoShenPiVo duDaoVo;

    private View headView;
    /**
     * Rounded options for the proposer avatar; photoOptions is the square variant used for the
     * signature preview.
     */
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions photoOptions;

    ImageView avatarImage;
    TextView nameText;
    TextView deptText;
    TextView dateText;
    TextView contentMsgText;
    TextView fahText;
    TextView falxText;
    TextView famcText;
    TextView fanrText;
    TextView csText;
    TextView jxsText;
    TextView hdsjText;
    LinearLayout contentLayout;

    TextView resultMsgText;
    LinearLayout resultLayout;

    TextView xmfzrText;
    TextView hdysText;
    TextView fajeText;
    TextView zxfajeText;

    private View signView;
    EditText contentEdit;
    ImageView signImage;
    TextView signOpinionView;
    LinearLayout contentsLayout;
    Button agreeButton;
    Button rejectButton;
    LinearLayout buttonsLayout;

    Button stateButton;

    /**
     * Local file path of the drawn signature returned by the paint screen; empty until a signature
     * is drawn, and when set it is attached as the "file" part of both submissions.
     */
    private String attachmentPath;

    /**
     * Starts with no items and is filled only when the progress request succeeds.
     */
    private DuDaoShenPiProgressAdapter progressAdapter;

    /**
     * Minimum gap in milliseconds between accepted agree or reject taps; lastClickTime is shared,
     * so one button's tap also blocks the other for the same window.
     */
    private final long clickInterval = 2000;
    private long lastClickTime = 0;

    /**
     * Both flags come from intent extras with these defaults; the sign header is shown only when
     * both are false.
     */
    private boolean isApproved = true;
    private boolean isApplication = false;

    @Override
    public void onClick(View v) {

    }

    /**
     * Reads the intent, builds the list headers and starts the first load; it relies on listView
     * already having been found in initViews.
     */
    @Override
    protected void initListeners() {
        isApproved = getIntent().getBooleanExtra("yiShenPi", true);
        isApplication = getIntent().getBooleanExtra("isShenQing", false);

        // A missing record closes the screen at once, because every request below dereferences
        // duDaoVo.
        duDaoVo = (DuDaoShenPiVo) getIntent().getSerializableExtra("data");
        if (duDaoVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            DuDaoDetailActivity.this.finish();
            return;
        }

        // Headers are added before setAdapter, which older ListView versions require; their order
        // fixes the on-screen order of head, sign and state.
        View headView = createHeadView();
        listView.addHeaderView(headView);

        if (!isApplication && !isApproved) {
            View signView = createSignView();
            listView.addHeaderView(signView);
        }

        View stateView = createStateView();
        listView.addHeaderView(stateView);

        // The adapter is created empty and receives items later from bindProgress.
        progressAdapter = new DuDaoShenPiProgressAdapter(context, null);
        listView.setAdapter(progressAdapter);

        bindProposer(duDaoVo);

        // The completion result is not used here; loadDetail itself binds the data and chains on
        // to the progress request.
        loadDetail(new CompletionCallback() {
            @Override
            public void onComplete(Object result, boolean success) {

            }
        });
    }

    private View createStateView() {
        View result = getLayoutInflater().inflate(R.layout.shenpi_state_layout, null);

        findStateViews(result);

        return result;
    }

    /**
     * Keeps the inflated view in signView and wires the signing buttons through findSignViews.
     */
    private View createSignView() {
        signView = getLayoutInflater().inflate(R.layout.qianzi_content_layout, null);

        findSignViews(signView);

        return signView;
    }

    /**
     * In application mode the proposer shown is the logged-in user, otherwise the person stored in
     * the record; the date always comes from the record.
     */
    private void bindProposer(DuDaoShenPiVo vo) {
        String head;
        String name;
        String dept;
        if (isApplication) {
            User user = BaseApplication.getInstance().getCurrentUser();
            // Without a current user nothing is bound at all, including the date.
            if (user == null) {
                return;
            }
            head = user.getF_Head();
            name = user.getName();
            dept = user.getF_dept();
        } else {
            head = vo.getHead();
            name = vo.getProposer();
            dept = vo.getDept();
        }

        // The stored head value is a server-relative path, so it is only loaded when non-empty and
        // is then prefixed with the fixed server base.
        if (!TextUtils.isEmpty(head)) {
            ImageLoader.getInstance().displayImage("http://server.example:8089" + head, avatarImage, avatarOptions);
        }
        nameText.setText(name);
        deptText.setText(dept);
        dateText.setText(vo.getFadjsj());
    }

    /**
     * Shows a progress dialog, requests the plan detail for the current user and the record's
     * faid, binds it on success, and reports the outcome to the optional callback as (data, true)
     * or (null, false).
     */
    private void loadDetail(final CompletionCallback completionCallback) {
        showProgress("正在加载详细信息...");
        FangAnDengJiApi.getFaDetail(BaseApplication.getInstance().getCurrentUserId(), duDaoVo.getFaid(), new BaseResponseCallBack<FangAnDengJiListVo>() {
            @Override
            public void onSuccess(BaseResponse<FangAnDengJiListVo> response) {
                // A delivered response can still carry a failure flag; in that case nothing is
                // bound and the callback receives a failure.
                if (response.isSuccess()) {
                    FangAnDengJiListVo data = response.getData();
                    bindDetail(data);

                    if (completionCallback != null) {
                        completionCallback.onComplete(data, true);
                    }
                } else {
                    if (completionCallback != null) {
                        completionCallback.onComplete(null, false);
                    }
                }
                hideProgress();
            }

            // Transport or server error: shows a toast with the error code and still hides the
            // progress dialog so the screen is not left blocked.
            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + errCode);
                if (completionCallback != null) {
                    completionCallback.onComplete(null, false);
                }
                hideProgress();
            }
        });

    }

    /**
     * Fills the head view's plan fields as label plus grey HTML value, then appends one inflated
     * row per famx entry into contentLayout and finally starts the progress request.
     */
    private void bindDetail(FangAnDengJiListVo vo) {
        fahText.setText(toHtmlText(String.format("方案号：<font color='#999999'>%s</font>", textOrUnknown(vo.getFah()))));
        // The falx row is always hidden on this screen, whatever the detail contains.
        falxText.setVisibility(View.GONE);
        famcText.setText(toHtmlText(String.format("方案名称：<font color='#999999'>%s</font>", textOrUnknown(vo.getFamc()))));
        fanrText.setText(toHtmlText(String.format("方案内容：<font color='#999999'>%s</font>", textOrUnknown(vo.getFanr()))));
        csText.setText(toHtmlText(String.format("城市：<font color='#999999'>%s</font>", textOrUnknown(vo.getCityName()))));
        jxsText.setText(toHtmlText(String.format("经销商：<font color='#999999'>%s</font>", textOrUnknown(vo.getJxsmc()))));
        hdsjText.setText(toHtmlText(String.format("陈列时间：<font color='#999999'>%s</font>", textOrUnknown(vo.getHdsjShow()))));
        // The section titles reuse fah; an empty fah yields the unknown placeholder followed by
        // the suffix.
        contentMsgText.setText(textOrUnknown(vo.getFah()) + "号方案详细内容");
        resultMsgText.setText(textOrUnknown(vo.getFah()) + "号方案执行结果");
        xmfzrText.setText(toHtmlText(String.format("项目负责人：<font color='#999999'>%s</font>", textOrUnknown(vo.getXmfzr()))));
        hdysText.setText(toHtmlText(String.format("活动月数：<font color='#999999'>%s</font>", textOrUnknown(vo.getHdys()))));
        fajeText.setText(toHtmlText(String.format("方案金额：<font color='#999999'>%s</font>", textOrUnknown(vo.getFaje()))));
        zxfajeText.setText(toHtmlText(String.format("执行方案金额：<font color='#999999'>%s</font>", textOrUnknown(vo.getZx_faje()))));

        List<FangAnDengJiListVo.FamxDataBean> famxData = vo.getFamxData();
        // With no famx list the method returns here, so loadProgress is reached only when the list
        // is non-null, even if it is empty.
        if (famxData == null) {
            return;
        }

        int index = 0;
        for (FangAnDengJiListVo.FamxDataBean item : famxData) {
            View itemView;
            // Only the first row is inflated with no parent; the others use contentLayout as the
            // parent for layout parameters without attaching, since addView below attaches every
            // row.
            if (index == 0) {
                itemView = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_display_item_layout, null, false);
            } else {
                itemView = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_display_item_layout, contentLayout, false);
            }
            ProductSummaryHolder holder = new ProductSummaryHolder(itemView);

            holder.getTypeText().setText(toHtmlText(String.format("陈列类型：<font color='#999999'>%s</font>", textOrUnknown(item.getCllxName()))));
            holder.getProductNameText().setText(toHtmlText(String.format("陈列产品：<font color='#999999'>%s</font>", textOrUnknown(item.getClcp()))));
            holder.getNumText().setText(toHtmlText(String.format("陈列柜数：<font color='#999999'>%s</font>", textOrUnknown(item.getClgs()))));
            holder.getPriceText().setText(toHtmlText(String.format("柜月费用：<font color='#999999'>%s</font>", textOrUnknown(item.getGyfy()))));
            holder.getAllPriceText().setText(toHtmlText(String.format("金额：<font color='#999999'>%s</font>", textOrUnknown(item.getJe()))));
            holder.getKhxlText().setText(toHtmlText(String.format("考核销量：<font color='#999999'>%s</font>", textOrUnknown(item.getKhxl()))));
            holder.getZxclgsText().setText(toHtmlText(String.format("执行陈列柜数：<font color='#999999'>%s</font>", textOrUnknown(item.getZx_clgs()))));
            holder.getZxjeText().setText(toHtmlText(String.format("执行金额：<font color='#999999'>%s</font>", textOrUnknown(item.getZxje()))));

            contentLayout.addView(itemView);

            index++;
        }

        loadProgress();
    }

    /**
     * Posts the progress query with the record's appId and approver to the approval endpoint;
     * ShenPiProgressParser turns the reply into a DuDaoShenPiProgressVo delivered with a result
     * code.
     */
    private void loadProgress() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "hx_apprval_state_data");
        requestParams.put("msid", BaseApplication.getInstance().getCurrentUserId());
        requestParams.put("id", duDaoVo.getAppId());
        requestParams.put("approver", duDaoVo.getApprover());

        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/DdhxMobile_v2.ashx", requestParams, ShenPiProgressParser.getInstance());
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object object, int requestCode) {
                handleProgressResult((DuDaoShenPiProgressVo) object, requestCode);
            }

            // Code 1 and code -3 both go on to bind the result; -4 and -2 show a specific toast
            // and stop, and any other code stops silently, each hiding the progress dialog.
            private void handleProgressResult(DuDaoShenPiProgressVo object, int requestCode) {

                if (requestCode != 1) {
                    switch (requestCode) {
                        case -4:
                            ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");

                            hideProgress();
                            return;
                        case -3:
                            break;
                        case -2:
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！");

                            hideProgress();
                            return;
                        default:
                            hideProgress();
                            return;
                    }
                }

                // A missing parsed object skips binding and leaves the adapter empty.
                if (object == null) {
                    return;
                }

                bindProgress(object);
                hideProgress();
            }

        }, true, "正在加载详细进度...");
    }

    /**
     * Colours the state button by the process state text: red style for rejected, the default
     * selector for in progress, green for approved; any other text keeps the current background
     * but is still shown.
     */
    private void bindProgress(DuDaoShenPiProgressVo object) {
        String processState = object.getProcessState();
        if (processState.equals("拒绝")) {
            stateButton.setBackgroundResource(R.drawable.btn_red_style);
        } else if (processState.equals("进行中")) {
            stateButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
        } else if (processState.equals("批准")) {
            stateButton.setBackgroundResource(R.drawable.btn_lv_style);
        }
        stateButton.setText(processState);

        // Replaces the adapter items with the state entries, one list row per approval step.
        List<DuDaoShenPiProgressVo.StateInfoBean> stateInfo = object.getStateInfo();
        progressAdapter.setItems(stateInfo);
    }

    /**
     * Maps null or empty to the unknown placeholder so every label shows a value; for example an
     * empty fah renders as the placeholder after the label.
     */
    private String textOrUnknown(String text) {
        if (TextUtils.isEmpty(text)) {
            return "未知";
        }
        return text;
    }

    /**
     * From API 24 the flagged overload is used with legacy mode; older devices fall back to the
     * single-argument form, which is why the deprecation warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public CharSequence toHtmlText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }


    /**
     * Stores the head view in the field and caches its child widgets for later binding by
     * bindProposer and bindDetail.
     */
    private View createHeadView() {
        headView = getLayoutInflater().inflate(R.layout.dudao_detail_head_layout, null);

        findHeadViews(headView);

        return headView;
    }

    /**
     * The title bar's left action runs back on the tapped view.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }

    @Override
    protected void initViews() {
        findFirstViews();
    }


    private void findFirstViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);

        listView = (ListView) findViewById(R.id.listview);
    }

    /**
     * Sets the content layout and builds the image options once, before any header view needs
     * them.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.dudao_detail_layout);

        // Both options share the same placeholder for loading, empty and failed images, cache in
        // memory and on disk and decode as RGB_565; only the avatar set rounds corners with a
        // radius of 50.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50))
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Mixes this app's ids with the library's R ids; every id must exist in the head layout or the
     * later setText calls fail.
     */
    private void findHeadViews(View view) {
        avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
        nameText = (TextView) view.findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptText = (TextView) view.findViewById(R.id.tv_bm);
        dateText = (TextView) view.findViewById(R.id.date_tv);
        contentMsgText = (TextView) view.findViewById(R.id.tv_content_msg);

        fahText = (TextView) view.findViewById(R.id.tv_fah);
        falxText = (TextView) view.findViewById(R.id.tv_falx);
        famcText = (TextView) view.findViewById(R.id.tv_famc);
        fanrText = (TextView) view.findViewById(R.id.tv_fanr);
        csText = (TextView) view.findViewById(R.id.tv_cs);
        jxsText = (TextView) view.findViewById(R.id.tv_jxs);
        hdsjText = (TextView) view.findViewById(R.id.tv_hdsj);
        contentLayout = (LinearLayout) view.findViewById(R.id.fl_content);

        xmfzrText = (TextView) view.findViewById(R.id.tv_xmfzr);
        hdysText = (TextView) view.findViewById(R.id.tv_hdys);
        fajeText = (TextView) view.findViewById(R.id.tv_faje);
        zxfajeText = (TextView) view.findViewById(R.id.tv_zxfaje);

        resultMsgText = (TextView) view.findViewById(R.id.tv_result_msg);
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_zxjg);
    }

    /**
     * Caches the sign widgets and wires three actions: opening the paint screen, agreeing and
     * rejecting.
     */
    private void findSignViews(View view) {
        contentEdit = view.findViewById(R.id.content_et);
        signImage = view.findViewById(com.hyphenate.easeui.R.id.image);
        signOpinionView = view.findViewById(R.id.btn_qianziyijian);
        contentsLayout = view.findViewById(R.id.ll_contents);
        agreeButton = view.findViewById(R.id.btn_tongyi);
        rejectButton = view.findViewById(R.id.btn_bohui);
        buttonsLayout = view.findViewById(R.id.ll_btns);

        // Records the screen size in static fields of ShenPiShowActivity before opening the paint
        // screen under request code 100, whose result is handled in onActivityResult.
        signOpinionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                //获取屏幕信息
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;
                //显示手写板
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), 100);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Throttle example: a tap at 10000 ms sets lastClickTime, a tap at 11500 ms is
                // ignored (1500 < 2000), a tap at 12100 ms passes; the initial value 0 always lets
                // the first tap through.
                if (isTooFrequent()) {
                    return;
                }
                // The time is recorded before submitting, so even a tap rejected by validation
                // starts the 2-second window.
                lastClickTime = System.currentTimeMillis();

                submitAgree();
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTooFrequent()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                submitReject();
            }
        });
    }

    private boolean isTooFrequent() {
        return System.currentTimeMillis() - lastClickTime < clickInterval;
    }

    /**
     * Sends the advice text as "offer" together with sqid and gdlcId under the pass action, plus
     * the signature file when one exists; an empty trimmed advice stops with a toast and no
     * request.
     */
    private void submitAgree() {
        String advice = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            ToastUtils.showText(getApplicationContext(), "审批建议不能为空！");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("action", "hx_gdlc_pass");
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("sqid", duDaoVo.getAppId());
        params.put("offer", advice);
        params.put("gdlcId", duDaoVo.getGdlcId());

        // When a signature path is set but the file is no longer on disk, the method returns and
        // nothing is sent.
        if (!TextUtils.isEmpty(attachmentPath)) {
            File file = new File(attachmentPath);
            if (!file.exists()) {
                return;
            }
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // onStart and onFinish bracket the request with the progress dialog, so it is hidden on
        // both success and failure.
        HttpUtils.getAsyncClient().post("http://server.example:8089/Platform/dudao/mobile/DdhxMobile_v2.ashx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply is expected to be JSON with a "result" field; only the exact value
                    // "success" counts as accepted.
                    String res = new String(responseBody, "UTF-8");

                    if (TextUtils.isEmpty(res)) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！");
                        return;
                    }

                    JSONObject resp = new JSONObject(res);
                    boolean result = "success".equals(resp.getString("result"));

                    // On success the screen returns RESULT_OK to its caller and closes; otherwise
                    // the server's "msg" is shown.
                    if (result) {
                        ToastUtils.showText(getApplicationContext(), "审批成功！");
                        setResult(RESULT_OK);
                        hideProgressAndFinish();
                    } else {
                        String msg = resp.getString("msg");
                        ToastUtils.showText(getApplicationContext(), msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Non-2xx status or network error: only the status code is reported, with 0 when no
            // response arrived.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "提交失败！" + statusCode);
            }
        });
    }

    /**
     * Same flow as submitAgree, but sends the text as "objection" with "id" under the reject
     * action; an empty trimmed text stops with a toast.
     */
    private void submitReject() {
        String suggestion = contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(suggestion)) {
            ToastUtils.showText(getApplicationContext(), "意见不能为空！");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("action", "hx_reject");
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("id", duDaoVo.getAppId());
        params.put("objection", suggestion);
        params.put("gdlcId", duDaoVo.getGdlcId());

        // As in submitAgree, a stored path whose file is missing ends the method without a
        // request.
        if (!TextUtils.isEmpty(attachmentPath)) {
            File file = new File(attachmentPath);
            if (!file.exists()) {
                return;
            }
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        HttpUtils.getAsyncClient().post("http://server.example:8089/Platform/dudao/mobile/DdhxMobile_v2.ashx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "UTF-8");

                    if (TextUtils.isEmpty(res)) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！");
                        return;
                    }

                    // Uses the same "result"/"msg" reply format as the agree submission, with the
                    // same finish-on-success behaviour.
                    JSONObject resp = new JSONObject(res);
                    boolean result = "success".equals(resp.getString("result"));

                    if (result) {
                        ToastUtils.showText(getApplicationContext(), "审批成功！");
                        setResult(RESULT_OK);
                        hideProgressAndFinish();
                    } else {
                        String msg = resp.getString("msg");
                        ToastUtils.showText(getApplicationContext(), msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "提交失败！" + statusCode);
            }
        });
    }

    /**
     * Handles only request code 100 with RESULT_OK: stores the returned "path" extra as the
     * signature attachment and previews it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                if (data == null) {
                    return;
                }
                // A later signature replaces the earlier path, so only the most recent drawing is
                // sent.
                attachmentPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(attachmentPath)) {
                    // The stored path is absolute, so prefixing it with the file scheme gives the
                    // image loader a local URI; the preview becomes visible only once a path is
                    // present.
                    ImageLoader.getInstance().displayImage("file:///" + attachmentPath, signImage, photoOptions);

                    signImage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The state header holds only the button whose colour and text bindProgress sets from the
     * process state.
     */
    private void findStateViews(View view) {
        stateButton = view.findViewById(com.hyphenate.easeui.R.id.btn_send);
    }

}
