/*
 * Shows the detail of a market-plan spot check and, when opened for approval, lets the user
 * approve or reject it with a signature. Setup in initListeners runs three network loads in a
 * fixed chain: the plan detail from one of thirteen type-specific loaders, then the follow-up
 * record, then the approval progress. Each load starts only after the previous one succeeds. The
 * `type` code chooses every server path, and bindPlanDetail stores the plan in `planDetail` for
 * the record text that bindTrackRecord builds next. In approval mode a signature panel is appended
 * after the progress row. Its agree and reject buttons post the opinion, the signature file held
 * in `signPath` and the approval id, then finish with RESULT_OK.
 */
package com.ixlevel.work.hexiao;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.TemplateUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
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
 * 方案抽查详情
 **/
public class FangAnChouChaDetailActivity extends BaseActivity {
    /**
     * Comes from the "data" extra. Its gzjlbId keys the follow-up record and approval-progress
     * requests, and its faid keys the plan-detail request.
     */
    private ShiChangFangAnGenZongJiLuBiaoListItemVo followUpItemVo;
    /**
     * Plan category code from the "type" extra; the default is 0. Only 1000 to 1012 are mapped.
     * loadPlanDetail and the four URL builders switch on the same set, so a new category has to be
     * added to all five.
     */
    private int type;
    /**
     * Set only by bindPlanDetail when the server returns a non-null plan. bindTrackRecord needs it
     * for the plan number, and the load chain guarantees the plan request has finished first.
     */
    private YanXiDetailBean planDetail;
    /**
     * Read from the "isShenPi" extra and true only for launches through startFromApproval. It
     * decides whether the signature and decision panel is built after loading.
     */
    private boolean isApproval;
    /**
     * Present only in approval launches. pass and reject send its id as the record being decided.
     */
    private FangAnChouChaShenPiListItemVo approvalItem;

    /**
     * Opens the screen read-only: no "isShenPi" or "dataShenPi" extras are set, so isApproval
     * stays false and approvalItem stays null.
     */
    public static void startDetail(Context ctx, ShiChangFangAnGenZongJiLuBiaoListItemVo data, int type) {
        Intent i = new Intent(ctx, FangAnChouChaDetailActivity.class);
        i.putExtra("data", data);
        i.putExtra("type", type);
        ctx.startActivity(i);
    }

    /**
     * Builds a minimal list item holding only the two ids the loads need: gzjlbId from the
     * approval id and faid from the plan id. It starts the screen for a result with request code
     * 100, so the caller learns of a successful decision through RESULT_OK.
     */
    public static void startFromApproval(Activity ctx, FangAnChouChaShenPiListItemVo approvalData, int type) {
        ShiChangFangAnGenZongJiLuBiaoListItemVo detailData = new ShiChangFangAnGenZongJiLuBiaoListItemVo();
        detailData.setGzjlbId(approvalData.getId());
        detailData.setFaid(approvalData.getPlan_id());
        Intent intent = new Intent(ctx, FangAnChouChaDetailActivity.class);
        intent.putExtra("dataShenPi", approvalData);
        intent.putExtra("data", detailData);
        intent.putExtra("type", type);
        intent.putExtra("isShenPi", true);
        ctx.startActivityForResult(intent, 100);
    }

    /**
     * Reads every extra before any request, because the loaders and URL builders read the fields
     * set here. It then nests the three loads so each starts only in the success callback of the
     * one before.
     */
    @Override
    protected void initListeners() {
        followUpItemVo = (ShiChangFangAnGenZongJiLuBiaoListItemVo) getIntent().getSerializableExtra("data");
        approvalItem = (FangAnChouChaShenPiListItemVo) getIntent().getSerializableExtra("dataShenPi");
        type = getIntent().getIntExtra("type", 0);
        isApproval = getIntent().getBooleanExtra("isShenPi", false);

        // Without the list item there are no ids to request with, so the screen shows a message
        // and closes instead of issuing requests.
        if (followUpItemVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // On any failure in the chain, the progress indicator is hidden and the later loads never
        // start. Sections that depend on them stay as the layout left them. Each loader calls
        // showProgress with its own text and nothing hides it between steps.
        loadPlanDetail(new CompletionCallback<YanXiDetailBean>() {
            @Override
            public void onComplete(YanXiDetailBean data, boolean success) {
                if (!success) {
                    hideProgress();
                    return;
                }

                loadTrackRecords(new CompletionCallback<ShiChangFangAnGenZongJiLuBiaoListDetailVo>() {
                    @Override
                    public void onComplete(ShiChangFangAnGenZongJiLuBiaoListDetailVo data, boolean success) {
                        if (!success) {
                            hideProgress();
                            return;
                        }

                        // This last callback ignores its `result` flag. The indicator is hidden
                        // and, in approval mode, the decision panel is added even when the
                        // progress request failed.
                        loadApprovalProgress(new CompletionCallback<FangAnChouChaShenPiJinDuVo>() {
                            @Override
                            public void onComplete(FangAnChouChaShenPiJinDuVo data, boolean result) {
                                hideProgress();

                                // The panel is appended at the end of signLayout, while
                                // addProgressItem inserts its row at index 0. So the progress
                                // entry sits above the signing controls.
                                if (isApproval) {
                                    View secondLayout = createSignLayout();
                                    signLayout.addView(secondLayout);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Requests the approval progress for the record's gzjlbId from the type-specific path. On a
     * successful response it adds exactly one progress row. The callback always receives the
     * response data and flag, or null and false when the request itself fails, so the chain in
     * initListeners always continues.
     */
    private void loadApprovalProgress(final CompletionCallback<FangAnChouChaShenPiJinDuVo> callback) {
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgress(getApproveProgressUrl(), followUpItemVo.getGzjlbId(), new BaseResponseCallBack<FangAnChouChaShenPiJinDuVo>() {
            @Override
            public void onSuccess(BaseResponse<FangAnChouChaShenPiJinDuVo> response) {
                if (response.isSuccess()) {
                    FangAnChouChaShenPiJinDuVo progress = response.getData();
                    addProgressItem(progress);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Maps the category code to the relative path of its approval-progress page. Only the folder
     * segment varies: for example, 1005 gives the hotelfa folder and 1008 the Jdtmfa folder. Any
     * unmapped code returns an empty string rather than null.
     */
    private String getApproveProgressUrl() {
        String first = "";
        switch (type) {
            case 1003:
                first = "/Platform/fa/zyfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1000:
                first = "/Platform/fa/banquetsfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1001:
                first = "/Platform/fa/pjhfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1002:
                first = "/Platform/fa/meetingfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1004:
                first = "/Platform/fa/cxfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1005:
                first = "/Platform/fa/hotelfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1006:
                first = "/Platform/fa/publicRelationsfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1007:
                first = "/Platform/fa/salesfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1008:
                first = "/Platform/fa/Jdtmfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1009:
                first = "/Platform/fa/zdwl/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1010:
                first = "/Platform/fa/gzxp/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1011:
                first = "/Platform/fa/lyhdfa/mobilehx/Sendgzjlspjd.aspx";
                break;
            case 1012:
                first = "/Platform/fa/mtdzfa/mobilehx/Sendgzjlspjd.aspx";
                break;

        }

        return first;
    }

    /**
     * Inflates one progress row and fills it from a single progress object. It derives the status
     * label, icon, text and date visibility from the state, loads the approver avatar and shows
     * the first attached image as the approver's signature. The row is inserted at the top of
     * signLayout.
     */
    private void addProgressItem(FangAnChouChaShenPiJinDuVo progress) {
        View item = getLayoutInflater().inflate(R.layout.chou_cha_shen_pi_progress_layout, null);
        TextView contentTV = (TextView) item.findViewById(R.id.content_tv);
        TextView dateTV = (TextView) item.findViewById(R.id.tv_date);
        // The name view id comes from the easeui library's R class, not the app's own. Its id has
        // to match what the row layout declares.
        TextView nameTV = (TextView) item.findViewById(com.hyphenate.easeui.R.id.tv_name);
        ImageView avatarIV = (ImageView) item.findViewById(R.id.iv_avatar);
        ImageView qmIV = (ImageView) item.findViewById(R.id.iv_qm);

        // Only the first image is used. When the list is null or empty, qmImagePath keeps its
        // previous value, which starts as an empty string, and the signature view is then hidden.
        List<ImageVo> imgs = progress.getImgs();
        if (imgs != null && !imgs.isEmpty()) {
            qmImagePath = imgs.get(0).getImgPath();
        }

        // Shortens the server states to display labels: 已通过 becomes 批准 and 已拒绝 becomes 拒绝, while
        // 处理中 is kept as is. Any other state text passes through unchanged and falls into the
        // reject-style branch below.
        String state = progress.getState();
        if ("已通过".equals(state)) {
            state = "批准";
        } else if ("处理中".equals(state)) {
            state = "处理中";
        } else if ("已拒绝".equals(state)) {
            state = "拒绝";
        }

        // Three cases. Approved shows the remark with the approve icon and the time. Pending shows
        // 等待处理 with the progress icon and no date. Anything else shows the remark with the reject
        // icon and the time.
        Drawable txtLeftDrawable;
        String content;
        if ("批准".equals(state)) {
            content = "审批建议：" + progress.getRemark();
            txtLeftDrawable = context.getResources().getDrawable(R.drawable.pizhun_icon);
            dateTV.setText(progress.getTime() + "");
            dateTV.setVisibility(View.VISIBLE);
        } else if ("处理中".equals(state)) {
            content = "等待处理";
            txtLeftDrawable = context.getResources().getDrawable(R.drawable.progress_icon);
            // INVISIBLE rather than GONE keeps the date's space, so pending rows keep the same
            // layout as decided ones.
            dateTV.setVisibility(View.INVISIBLE);
        } else {
            content = "审批建议：" + progress.getRemark();
            txtLeftDrawable = context.getResources().getDrawable(R.drawable.bohuei_icon);
            dateTV.setText(progress.getTime() + "");
            dateTV.setVisibility(View.VISIBLE);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. Without this the icon would have empty bounds and not appear.
        txtLeftDrawable.setBounds(0, 0, txtLeftDrawable.getMinimumWidth(), txtLeftDrawable.getMinimumHeight());
        nameTV.setCompoundDrawables(txtLeftDrawable, null, null, null);
        contentTV.setText(content);
        // Shows the approver name, two spaces, then the label from above, for example name
        // followed by 批准.
        nameTV.setText(progress.getUserName() + "  " + state);

        String avatarLink = progress.getHead();
        if (!TextUtils.isEmpty(avatarLink)) {
            // The avatar uses its own options: memory and disk caching on and rounded corners with
            // radius 50. The shared imageOptions turns both caches off. The server host prefix is
            // joined directly to the relative avatar path.
            ImageLoader.getInstance().displayImage("http://host.example:8089" + avatarLink, avatarIV, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.noteice_icon)
                    .showImageForEmptyUri(R.drawable.noteice_icon)
                    .showImageOnFail(R.drawable.noteice_icon)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(50))
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build());
        } else {
            // A transparent resource clears the avatar view when there is no avatar path, instead
            // of leaving a placeholder.
            avatarIV.setImageResource(android.R.color.transparent);
        }

        if (TextUtils.isEmpty(qmImagePath)) {
            qmIV.setVisibility(View.GONE);
        } else {
            qmIV.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("http://host.example:8089" + qmImagePath, qmIV, imageOptions);
        }

        // Index 0 places the progress row above anything already in signLayout and above the
        // decision panel that is appended later.
        signLayout.addView(item, 0);
    }

    /**
     * Builds the approval panel in code: a vertical container with a 10dp top margin and a bold
     * 审批： heading, followed by the inflated signing form. It then preloads a signature file saved
     * for the current user if one exists.
     */
    private View createSignLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // dip2px turns 10dp into pixels for this screen density. The same value is used for the
        // margin and all four sides of the heading's padding.
        int padding = DensityUtil.dip2px(context, 10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        layout.setLayoutParams(lp);
        TextView title = new TextView(context);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(Color.BLACK);
        title.setText("审批：");
        layout.addView(title);

        // With attachToRoot true, the form is added to `layout` and inflate returns `layout`
        // itself. bindSignViews therefore searches the whole panel, which contains the form's
        // views.
        View qzView = getLayoutInflater().inflate(R.layout.qianzi_content_layout, layout, true);
        bindSignViews(qzView);

        // When a stored signature exists for this user, showing it and setting signPath lets the
        // approver decide without drawing a new one. When it does not exist, signPath stays unset
        // and a decision is refused until a signature is drawn.
        String defaultPath = CommonUtils.getSignaturePath(BaseApplication.getInstance().getCurrentUserId());
        File path = new File(defaultPath);
        if (path.exists()) {
            ImageLoader.getInstance().displayImage("file:///" + defaultPath, signImageView, imageOptions);
            signImageView.setVisibility(View.VISIBLE);
            signPath = defaultPath;
        }
        return layout;
    }

    /**
     * Views of the signing form, assigned only by bindSignViews. They stay null on read-only
     * launches because the panel is never built there.
     */
    EditText opinionEdit;
    ImageView signImageView;
    TextView opinionBtn;
    LinearLayout contentsLayout;
    Button agreeBtn;
    Button rejectBtn;
    LinearLayout buttonsLayout;

    /**
     * Looks up the signing form's views inside the given panel and attaches the three click
     * handlers: draw signature, approve and reject.
     */
    private void bindSignViews(View qzView) {
        opinionEdit = (EditText) qzView.findViewById(R.id.content_et);
        signImageView = (ImageView) qzView.findViewById(com.hyphenate.easeui.R.id.image);
        opinionBtn = (TextView) qzView.findViewById(R.id.btn_qianziyijian);
        contentsLayout = (LinearLayout) qzView.findViewById(R.id.ll_contents);
        agreeBtn = (Button) qzView.findViewById(R.id.btn_tongyi);
        rejectBtn = (Button) qzView.findViewById(R.id.btn_bohui);
        buttonsLayout = (LinearLayout) qzView.findViewById(R.id.ll_btns);

        opinionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current screen size into static fields of ShenPiShowActivity before
                // the drawing screen opens. The painter's result comes back to onActivityResult
                // under request code 1.
                WindowManager windowManager = getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                ShenPiShowActivity.screenWidth = metrics.widthPixels;
                ShenPiShowActivity.screenHeight = metrics.heightPixels;
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), 1);
            }
        });

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The approve action runs only when CommonUtils.isFastClick() returns true, and
                // the tap is dropped otherwise. The reject button uses the same check.
                if (!CommonUtils.isFastClick()) {
                    return;
                }
                pass();
            }
        });

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    return;
                }
                reject();
            }
        });
    }

    /**
     * Local file path of the signature to upload. It is set by a preloaded saved signature or by
     * the drawing screen's result, and pass and reject refuse to submit while it is null or empty.
     */
    private String signPath;
    /**
     * Relative server path of the first image in the progress entry, shown as the approver's
     * signature. An empty string means none, and the view is then hidden.
     */
    private String qmImagePath = "";

    /**
     * Sends a rejection to the type-specific reject path. It posts the current user id, the
     * trimmed opinion (which may be empty), the signature file and the approval item's id. Only
     * the signature is required; a missing one stops the call with a message before any progress
     * is shown.
     */
    private void reject() {
        String opinion = opinionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signPath)) {
            ToastUtils.showText(getApplicationContext(), "签名图片不能为空！");
            return;
        }

        showProgress("正在提交数据...");
        // Uses submitProposalFile, while pass uses submitProposal. The two share the same argument
        // order.
        MarketPlanApi.submitProposalFile(getRejectUrl(), BaseApplication.getInstance().getCurrentUserId(), opinion, new File(signPath), approvalItem.getId(), new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "审批成功！");
                    // RESULT_OK is set before finishing so a caller that opened this screen with
                    // request code 100 can react to the decision.
                    setResult(RESULT_OK);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "审批数据失败！" + response.getMsg());
                }

                // Also runs after a refused response, where it is what dismisses the progress
                // indicator, because that branch does not finish the screen.
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "审批数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * Approval counterpart of reject, with the same rules. It needs a signature but not an
     * opinion, posts the same fields to the type-specific pass path, and on success sets RESULT_OK
     * and closes.
     */
    private void pass() {
        String opinion = opinionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signPath)) {
            ToastUtils.showText(getApplicationContext(), "签名图片不能为空！");
            return;
        }

        showProgress("正在提交数据...");
        MarketPlanApi.submitProposal(getPassUrl(), BaseApplication.getInstance().getCurrentUserId(), opinion, new File(signPath), approvalItem.getId(), new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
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
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "审批数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * Maps the category code to its approve endpoint, using the same folder per code as
     * getApproveProgressUrl. An unmapped code yields an empty string.
     */
    private String getPassUrl() {
        String url = "";
        switch (type) {
            case 1003:
                url = "/Platform/fa/zyfa/mobilehx/Passgzjl.aspx";
                break;
            case 1000:
                url = "/Platform/fa/banquetsfa/mobilehx/Passgzjl.aspx";
                break;
            case 1001:
                url = "/Platform/fa/pjhfa/mobilehx/Passgzjl.aspx";
                break;
            case 1002:
                url = "/Platform/fa/meetingfa/mobilehx/Passgzjl.aspx";
                break;
            case 1004:
                url = "/Platform/fa/cxfa/mobilehx/Passgzjl.aspx";
                break;
            case 1005:
                url = "/Platform/fa/hotelfa/mobilehx/Passgzjl.aspx";
                break;
            case 1006:
                url = "/Platform/fa/publicRelationsfa/mobilehx/Passgzjl.aspx";
                break;
            case 1007:
                url = "/Platform/fa/salesfa/mobilehx/Passgzjl.aspx";
                break;
            case 1008:
                url = "/Platform/fa/Jdtmfa/mobilehx/Passgzjl.aspx";
                break;
            case 1009:
                url = "/Platform/fa/zdwl/mobilehx/Passgzjl.aspx";
                break;
            case 1010:
                url = "/Platform/fa/gzxp/mobilehx/Passgzjl.aspx";
                break;
            case 1011:
                url = "/Platform/fa/lyhdfa/mobilehx/Passgzjl.aspx";
                break;
            case 1012:
                url = "/Platform/fa/mtdzfa/mobilehx/Passgzjl.aspx";
                break;

        }

        return url;
    }

    /**
     * Maps the category code to its reject endpoint, with the same folders as the pass mapping. An
     * unmapped code yields an empty string.
     */
    private String getRejectUrl() {
        String url = "";
        switch (type) {
            case 1003:
                url = "/Platform/fa/zyfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1000:
                url = "/Platform/fa/banquetsfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1001:
                url = "/Platform/fa/pjhfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1002:
                url = "/Platform/fa/meetingfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1004:
                url = "/Platform/fa/cxfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1005:
                url = "/Platform/fa/hotelfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1006:
                url = "/Platform/fa/publicRelationsfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1007:
                url = "/Platform/fa/salesfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1008:
                url = "/Platform/fa/Jdtmfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1009:
                url = "/Platform/fa/zdwl/mobilehx/Rejectgzjl.aspx";
                break;
            case 1010:
                url = "/Platform/fa/gzxp/mobilehx/Rejectgzjl.aspx";
                break;
            case 1011:
                url = "/Platform/fa/lyhdfa/mobilehx/Rejectgzjl.aspx";
                break;
            case 1012:
                url = "/Platform/fa/mtdzfa/mobilehx/Rejectgzjl.aspx";
                break;
        }

        return url;
    }

    /**
     * Maps the category code to the follow-up-record detail page. Unlike the other three builders,
     * an unmapped code leaves the result null rather than empty.
     */
    private String getDetailUrl() {
        String url = null;
        switch (type) {
            case 1003:
                url = "/Platform/fa/zyfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1000:
                url = "/Platform/fa/banquetsfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1001:
                url = "/Platform/fa/pjhfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1002:
                url = "/Platform/fa/meetingfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1004:
                url = "/Platform/fa/cxfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1005:
                url = "/Platform/fa/hotelfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1006:
                url = "/Platform/fa/publicRelationsfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1007:
                url = "/Platform/fa/salesfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1008:
                url = "/Platform/fa/Jdtmfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1009:
                url = "/Platform/fa/zdwl/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1010:
                url = "/Platform/fa/gzxp/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1011:
                url = "/Platform/fa/lyhdfa/mobilehx/Sendgzjlxq.aspx";
                break;
            case 1012:
                url = "/Platform/fa/mtdzfa/mobilehx/Sendgzjlxq.aspx";
                break;

        }

        return url;
    }

    /**
     * Shared options for signature images: placeholder icons on loading, empty URI and failure, no
     * memory or disk caching, and RGB_565 bitmaps. Assigned in initLayout.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Handles only request code 1, the drawing screen. Cancelled or failed results are ignored, so
     * any earlier signature stays in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // The returned path replaces signPath before the emptiness check, so an empty
                // result also clears a preloaded signature path. The preview is refreshed only for
                // a non-empty path.
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signPath, signImageView, imageOptions);
                    signImageView.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * Fetches the follow-up records for the current user and the item's gzjlbId from the
     * type-specific detail page. Only the first record is shown. The callback carries just the
     * success flag, with null data, which is all the chain in initListeners reads.
     */
    private void loadTrackRecords(final CompletionCallback<ShiChangFangAnGenZongJiLuBiaoListDetailVo> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchMarketPlanFollowDetails(getDetailUrl(), BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getGzjlbId(), new BaseResponseCallBack<List<ShiChangFangAnGenZongJiLuBiaoListDetailVo>>() {
            @Override
            public void onSuccess(BaseResponse<List<ShiChangFangAnGenZongJiLuBiaoListDetailVo>> response) {
                if (response.isSuccess()) {
                    List<ShiChangFangAnGenZongJiLuBiaoListDetailVo> data = response.getData();
                    // An empty list gives null, and bindTrackRecord then clears the record text
                    // instead of failing on get(0).
                    ShiChangFangAnGenZongJiLuBiaoListDetailVo trackRecord = data.isEmpty() ? null : data.get(0);
                    bindTrackRecord(trackRecord);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(null, response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Views for the follow-up record: its rendered text, its state line and up to two signature
     * images.
     */
    private TextView trackContentView;
    private TextView trackStateView;
    private ImageView signImageView1;
    private ImageView signImageView2;

    /**
     * Builds the record paragraph from the plan and the first record: submit time, inspector name,
     * plan number, remark and suggested amount. It then shows the record state and up to two
     * signature images. If either the plan or the record is missing, only the text is cleared and
     * nothing else is touched.
     */
    private void bindTrackRecord(ShiChangFangAnGenZongJiLuBiaoListDetailVo trackRecord) {
        if (planDetail == null || trackRecord == null) {
            trackContentView.setText(null);
            return;
        }

        String beizhu = trackRecord.getRemark();
        String jianyiHeBaoPrice = trackRecord.getJianYiHeBaoPrice();
        String date = trackRecord.getSubTime();
        // The map keys must match the brace placeholders in the template below. Renaming one side
        // without the other would leave that placeholder unfilled.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("date", date);
        data.put("dudaoyuan", trackRecord.getUserName());
        data.put("fabh", planDetail.getFabh());
        data.put("beizhu", beizhu);
        data.put("jianYiHeBaoJinE", jianyiHeBaoPrice);
        String template = "{date}，督导员 {dudaoyuan} 根据《市场营销费用督导实施细则》，" +
                "对 {fabh} 方案资料检查。\n{beizhu}\n建议核报金额 {jianYiHeBaoJinE} 元。";
        String contents = TemplateUtil.render(template, data);
        trackContentView.setText(contents);
        trackStateView.setText("跟踪记录表状态：" + trackRecord.getState());

        // With no images the method returns early and leaves both signature views in their
        // layout-defined state.
        List<ImageVo> imgs = trackRecord.getImgs();
        if (imgs == null || imgs.isEmpty()) {
            return;
        }

        // The counter sends the first image to signImageView1 and the second to signImageView2. A
        // third or later image is passed over by the loop and never shown.
        int i = 0;
        for (ImageVo img : imgs) {
            if (i == 0) {
                ImageLoader.getInstance().displayImage("http://host.example:8089" + img.getImgPath(), signImageView1, imageOptions);
                signImageView1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                ImageLoader.getInstance().displayImage("http://host.example:8089" + img.getImgPath(), signImageView2, imageOptions);
                signImageView2.setVisibility(View.VISIBLE);
            }

            i++;
        }
    }

    /**
     * Runs the plan-detail loader for the category code. For an unmapped code no case matches, so
     * no request is made, the callback never fires and the rest of the load chain does not start.
     */
    private void loadPlanDetail(CompletionCallback<YanXiDetailBean> callback) {
        switch (type) {
            case 1003:
                loadZyDetail(callback);
                break;
            case 1000:
                loadBanquetDetail(callback);
                break;
            case 1001:
                loadPjhDetail(callback);
                break;
            case 1002:
                loadMeetingDetail(callback);
                break;
            case 1004:
                loadCxDetail(callback);
                break;
            case 1005:
                loadHotelDetail(callback);
                break;
            case 1006:
                loadPublicRelationsDetail(callback);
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
        }
    }

    /**
     * Loader for code 1012, using fetchDoorSignDetail with the current user id and the item's
     * faid. Like every loader below, it binds the plan before calling back, so planDetail is ready
     * when the follow-up record is rendered. A failed request reports null and false.
     */
    private void loadMtdzDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchDoorSignDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1011, using fetchRoadshowDetail. It follows the same bind-then-callback
     * contract as the other loaders.
     */
    private void loadLyhdDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchRoadshowDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1010, using fetchCoverApprovalDetail. A response flagged unsuccessful shows
     * the server message and still passes its data and flag to the callback.
     */
    private void loadGzxpDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchCoverApprovalDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1009, using fetchTerminalMaterialDetail with the same user id and faid
     * arguments as the other loaders.
     */
    private void loadZdwlDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchTerminalMaterialDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1008, using fetchBarcodeDetail. The progress text is set here, before the
     * request starts.
     */
    private void loadJdtmDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBarcodeDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1007, using fetchSalesDetail. bindPlanDetail ignores null data, so
     * planDetail keeps its previous value in that case.
     */
    private void loadSalesDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchSalesDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1006, using fetchPrDetail, with the same callback contract.
     */
    private void loadPublicRelationsDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchPrDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1005, using fetchHotelDetail, with the same callback contract.
     */
    private void loadHotelDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchHotelDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1004, using fetchPromoDetail, with the same callback contract.
     */
    private void loadCxDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchPromoDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1003, using fetchGiftDetail. Its failure message includes the error code
     * after a label, like the meeting, banquet and review loaders.
     */
    private void loadZyDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchGiftDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1002, using fetchMeetingDetail, with the same callback contract.
     */
    private void loadMeetingDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchMeetingDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1000, using fetchBanquetDetail. This is the only category whose plan also
     * fills the product row in bindPlanDetail.
     */
    private void loadBanquetDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Loader for code 1001, using fetchReviewDetail, with the same callback contract.
     */
    private void loadPjhDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchReviewDetail(BaseApplication.getInstance().getCurrentUserId(), followUpItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean detail = response.getData();
                    bindPlanDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }

                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + code);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * The title bar's back action hides any progress indicator and closes the screen. titleBar
     * must already be bound by initViews.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
    }

    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView deptView;
    private TextView dateTextView;
    private TextView planNoView;
    private TextView planNameView;
    private TextView planContentView;
    private TextView cityView;
    private TextView projectLeaderView;
    private TextView distributorTypeView;
    private TextView distributorNameView;
    private TextView investSubjectView;
    private TextView investModeView;
    private TextView dateView;
    private LinearLayout productsLayout;
    private TextView productNameView;
    private TextView productPriceView;
    private TextView productQuantityView;
    private TextView planAmountView;
    private LinearLayout followUpLayout;
    private LinearLayout signLayout;

    /**
     * Binds the activity layout's views to fields. The title bar and name view ids come from the
     * easeui library's R class, and the rest come from the app's own R.
     */
    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptView = (TextView) findViewById(R.id.tv_bm);
        dateTextView = (TextView) findViewById(R.id.date_tv);
        planNoView = (TextView) findViewById(R.id.tv_fah);
        planNameView = (TextView) findViewById(R.id.tv_famc);
        planContentView = (TextView) findViewById(R.id.tv_fanr);
        cityView = (TextView) findViewById(R.id.tv_address);
        projectLeaderView = (TextView) findViewById(R.id.tv_xmfzr);
        distributorTypeView = (TextView) findViewById(R.id.tv_jxslx);
        distributorNameView = (TextView) findViewById(R.id.tv_jxsmc);
        investSubjectView = (TextView) findViewById(R.id.tv_trkm);
        investModeView = (TextView) findViewById(R.id.tv_trfs);
        dateView = (TextView) findViewById(R.id.tv_date);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        productNameView = (TextView) findViewById(R.id.tv_spmc);
        productPriceView = (TextView) findViewById(R.id.tv_spdj);
        productQuantityView = (TextView) findViewById(R.id.tv_spsl);
        planAmountView = (TextView) findViewById(R.id.tv_faje);
        followUpLayout = (LinearLayout) findViewById(R.id.ll_gzjlb_view);
        trackContentView = (TextView) findViewById(R.id.tv_ddjlbnr);
        trackStateView = (TextView) findViewById(R.id.tv_gzjlb_state);
        signImageView1 = (ImageView) findViewById(R.id.iv_qm1);
        signImageView2 = (ImageView) findViewById(R.id.iv_qm2);
        signLayout = (LinearLayout) findViewById(R.id.ll_qm);
    }

    /**
     * Fills the plan section. The start and end dates have slashes replaced with dashes, are
     * parsed with the yyyy-MM-dd HH:mm:ss pattern and are shown in the 年月日 form. The labelled plan
     * fields are set next, and the product row is shown only for banquet plans. Null data is
     * ignored, leaving the section and planDetail unchanged.
     */
    private void bindPlanDetail(YanXiDetailBean detail) {
        if (detail == null) {
            return;
        }

        planDetail = detail;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        String startDate = detail.getFaksrq();
        String endDate = detail.getFajsrq();
        // Normalising slashes lets a server value such as yyyy/MM/dd HH:mm:ss parse with the dash
        // pattern. A value missing the time part throws ParseException.
        startDate = startDate.replaceAll("/", "-");
        endDate = endDate.replaceAll("/", "-");
        // A parse failure is only logged. The date line keeps its layout text while every other
        // field below is still filled.
        try {
            String sd = sdf2.format(sdf1.parse(startDate));
            String ed = sdf2.format(sdf1.parse(endDate));
            dateView.setText("活动时间：" + sd + "-" + ed);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        planNoView.setText("方案号：" + detail.getFabh());
        planNameView.setText("方案名称：" + detail.getFamc());
        planContentView.setText("方案内容：" + detail.getFanr());
        // Province and city names are joined with no separator between them.
        cityView.setText("城市：" + detail.getPname() + detail.getCname());
        projectLeaderView.setText("项目负责人：" + detail.getXmfzr());
        distributorTypeView.setText("经销商类型：" + detail.getJxslxmc());
        distributorNameView.setText("经销商名称：" + detail.getJxsmc());
        investSubjectView.setText("投入科目：" + detail.getTrkmmc());
        investModeView.setText("投入方式：" + detail.getTrfsmc());
        planAmountView.setText("费用总额（元）：" + detail.getFaje());

        // Code 1000 shows the product block with name and quantity. Every other code hides the
        // whole block.
        if (type == 1000) {
            productsLayout.setVisibility(View.VISIBLE);
            productNameView.setText(detail.getJypjmc());
            productQuantityView.setText(detail.getJypjcount());
        } else {
            productsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the content view and builds the shared imageOptions used for signature images. Any view
     * lookups and signature loads depend on both being in place.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.shi_chang_fang_an_chou_cha_detail_layout);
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
}
