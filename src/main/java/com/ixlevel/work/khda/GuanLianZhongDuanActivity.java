/*
 * Shows the details of one candidate terminal and submits a link between it and the customer
 * record; both objects arrive as intent extras from start. When the record's glzt equals "已关联",
 * the submit button posts to the change endpoint; otherwise it posts to the link endpoint. On the
 * link endpoint, a true data flag leads to a confirm popup, while false updates the record
 * locally, clears KhdaCache and finishes at once. Each successful path returns RESULT_OK for
 * request code 100, which GuanLianZhongDuanListActivity passes on to its own caller.
 */
package com.ixlevel.work.khda;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.KhdaCache;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.GuanLianZhongDuanVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class GuanLianZhongDuanActivity extends BaseActivity {

    private JTitleBar titleBar;
    private LinearLayout khmcLayout;
    private TextView khmcText;
    private LinearLayout khlxLayout;
    private TextView khlxText;
    private LinearLayout provinceLayout;
    private TextView provinceText;
    private LinearLayout cityLayout;
    private TextView cityText;
    private LinearLayout areaLayout;
    private TextView areaText;
    private LinearLayout addressLayout;
    private TextView addressText;
    private LinearLayout lxrLayout;
    private TextView lxrText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private TextView khbmText;
    private Button linkButton;

    /**
     * The terminal picked in the list; its khdaid_fxh is sent as the terminal id in both
     * submissions.
     */
    private GuanLianZhongDuanVo fxhData;
    /**
     * The customer record being linked; its khdaid and glzt decide what is sent and which endpoint
     * is used.
     */
    private FenJiuKhdaVo jzxData;

    /**
     * Request code 100 is the code GuanLianZhongDuanListActivity.onActivityResult checks before
     * closing itself with RESULT_OK.
     */
    public static void start(Activity activity, GuanLianZhongDuanVo fenXiaoHuoDong, FenJiuKhdaVo jzxData) {
        Intent intent = new Intent(activity, GuanLianZhongDuanActivity.class);
        intent.putExtra("fxhdata", fenXiaoHuoDong);
        intent.putExtra("jzxdata", jzxData);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void initData() {

        titleBar.setTitle("关联终端");

        fxhData = (GuanLianZhongDuanVo) getIntent().getSerializableExtra("fxhdata");
        jzxData = (FenJiuKhdaVo) getIntent().getSerializableExtra("jzxdata");

        // Both extras are required; if either is missing the screen shows a toast and closes.
        if (fxhData != null && jzxData != null) {
            // Status "已关联" switches to change-link mode. The button text and title change here,
            // and the click handler sends postGuanLianZhongDuanChange instead of
            // postGuanLianZhongDuan.
            if ("已关联".equals(jzxData.getGlzt())) {
                linkButton.setText("确认修改关联");
                titleBar.setTitle("修改关联终端");
            }
            khmcText.setText(fxhData.getKhmc());
            khlxText.setText(fxhData.getKhlxmc());
            provinceText.setText(fxhData.getProvince());
            cityText.setText(fxhData.getCity());
            areaText.setText(fxhData.getArea());
            addressText.setText(fxhData.getAddress());
            lxrText.setText(fxhData.getLxr());
            phoneText.setText(fxhData.getSjhm());
            // The code field shows khdaid_fxh, the same value both post calls send as the terminal
            // id.
            khbmText.setText(fxhData.getKhdaid_fxh());
        } else {
            ToastUtils.showText(getApplicationContext(), "对象未找到");
            hideProgressAndFinish();
        }
    }

    @Override
    protected void initListeners() {

        // The listener is set on the whole title bar, so a tap anywhere on it closes the screen
        // without a result.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.isFastClick returns false the tap is rejected with a toast and
                // nothing is sent.
                if (!CommonUtils.isFastClick()) {
                    ToastUtils.showText(getApplicationContext(), "请勿重复提交");
                    return;
                }
                if ("已关联".equals(jzxData.getGlzt())) {
                    // Arguments are the current user id, the record's khdaid and the terminal's
                    // khdaid_fxh. The response body is typed as Object and only isSuccess is
                    // checked.
                    KhdaHttpApi.postGuanLianZhongDuanChange(BaseApplication.getInstance().getCurrentUserId(), jzxData.getKhdaid(), fxhData.getKhdaid_fxh(), new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> baseResponse) {
                            if (baseResponse.isSuccess()) {
                                // The popup has an empty cancel label and an empty cancel
                                // listener. Only confirming sets the result and finishes;
                                // dismissing it leaves the screen open.
                                new XPopup.Builder(getHostContext())
                                    .asConfirm("提示", "提交成功！请等待管理审核！", "", "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // RESULT_OK here makes the list screen finish too and
                                            // pass RESULT_OK on.
                                            setResult(RESULT_OK);
                                            hideProgressAndFinish();
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, true)
                                    .show();
                            } else {
                                // A response that is not successful keeps the screen open so the
                                // user can submit again.
                                ToastUtils.showText(getApplicationContext(), "关联失败！");
                                hideProgress();
                            }
                        }
                        @Override
                        public void onFail(int i, String s) {
                            // The toast appends the failure code i; the message s is not shown.
                            ToastUtils.showText(getApplicationContext(), "关联失败！" + i);
                            hideProgress();
                        }
                    });
                } else {
                    KhdaHttpApi.postGuanLianZhongDuan(BaseApplication.getInstance().getCurrentUserId(),
                        jzxData.getKhdaid(), fxhData.getKhdaid_fxh(), new BaseResponseCallBack<Boolean>() {
                            @Override
                            public void onSuccess(BaseResponse<Boolean> booleanResponse) {
                                if (booleanResponse.isSuccess()) {
                                    // The data flag picks the outcome. True shows the same confirm
                                    // popup as a change request. False is handled below as a link
                                    // that is already in effect.
                                    if (booleanResponse.getData()) {
                                        new XPopup.Builder(getHostContext())
                                                .asConfirm("提示", "提交成功！请等待管理审核！", "", "确定", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        setResult(RESULT_OK);
                                                        hideProgressAndFinish();
                                                    }
                                                }, new OnCancelListener() {
                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                }, true)
                                                .show();
                                    } else {
                                        // The record is marked "已关联" and written to every stored
                                        // row whose khdaid matches. KhdaCache is then cleared so
                                        // later reads load again, and opening this record later
                                        // puts the detail screen in change mode.
                                        jzxData.setGlzt("已关联");
                                        jzxData.updateAll("khdaid=?", jzxData.getKhdaid());
                                        KhdaCache.getInstance().clear();
                                        ToastUtils.showText(getApplicationContext(), "关联成功！");
                                        // This path finishes immediately with RESULT_OK, with no
                                        // popup.
                                        setResult(RESULT_OK);
                                        hideProgressAndFinish();
                                    }
                                } else {
                                    ToastUtils.showText(getApplicationContext(), "关联失败！");
                                    hideProgress();
                                }
                            }
                            @Override
                            public void onFail(int i, String s) {
                                ToastUtils.showText(getApplicationContext(), "关联失败！" + i);
                                hideProgress();
                            }
                        });
                }
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        // The title bar id comes from the easeui R class imported above; the other ids and the
        // layout come from the app's own R class.
        khmcLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_khmc);
        khmcText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        khlxLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_khlx);
        khlxText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khlx);
        provinceLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_province);
        provinceText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_province);
        cityLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_city);
        cityText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_city);
        areaLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_area);
        areaText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_area);
        addressLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_address);
        addressText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_address);
        lxrLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_lxr);
        lxrText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_lxr);
        phoneLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_phone);
        phoneText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_phone);
        khbmText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khbm);
        linkButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_guan_lian);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.guan_lian_zhong_duan_detail_layout);
    }

    @Override
    public void onClick(View v) {

    }
}
