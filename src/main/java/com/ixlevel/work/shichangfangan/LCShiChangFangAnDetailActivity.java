/*
 * Shows the details of one market plan received in the intent extra "data", and on submit returns
 * that same bean as a RESULT_OK result before finishing. start opens this screen with request code
 * 10000, the code that LCShiChangFangAnSearchActivity checks before passing the result on to its
 * own caller. initListeners reads the extra and fills the text views, so the views must already be
 * found by initViews when it runs. If the extra is missing, the screen shows a toast and closes
 * without setting a result.
 */
package com.ixlevel.work.shichangfangan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;

public class LCShiChangFangAnDetailActivity extends BaseActivity {
    private JTitleBar titleBar;
    private TextView tvPlanNo;
    private TextView tvPlanName;
    private TextView tvPlanContent;
    private TextView tvActivityTime;
    private TextView tvActivityArea;
    private TextView tvProductSeries;
    private TextView tvChannelType;
    private TextView tvCreator;
    private TextView tvBillDate;
    private TextView tvExpenseItem;
    private TextView tvExpenseAmount;
    private TextView tvUndertakingUnit;
    private Button submitButton;
    /**
     * The bean read from the intent, shown unchanged and returned unchanged on submit.
     */
    private LangChaoSeachShiChangFangAnBean selectedBean;

    @Override
    protected void initData() {
        // Back only finishes, so no result is set and the caller's RESULT_OK check ignores it.
        titleBar.setLeftClickListener(this::onBackClick);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the "data" key that start writes, so the search screen can forward this
                // intent unchanged to its caller.
                Intent intent = new Intent();
                intent.putExtra("data", selectedBean);
                setResult(Activity.RESULT_OK, intent);
                hideProgressAndFinish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // A missing extra gives null, which leads to the toast and finish below.
        selectedBean = (LangChaoSeachShiChangFangAnBean) getIntent().getSerializableExtra("data");
        if (selectedBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
        } else {
            showDetail(selectedBean);
        }
    }

    /**
     * Each line is a label prefix plus the getter value; a null value shows as the text "null"
     * because of string concatenation.
     */
    private void showDetail(LangChaoSeachShiChangFangAnBean selectedBean) {
        tvPlanNo.setText("方案号：" + selectedBean.getRoywsq_bh());
        tvPlanName.setText("方案名称：" + selectedBean.getRoywsq_gxm5());
        tvPlanContent.setText("方案内容：" + selectedBean.getRoywsq_zy());

        // Joins start and end as "A至B"; for example rq3 "A" and rq4 "B" show as "活动时间：A至B".
        String time = selectedBean.getRoywsq_rq3() + "至" + selectedBean.getRoywsq_rq4();
        tvActivityTime.setText("活动时间：" + time);
        tvActivityArea.setText("活动区域："+ selectedBean.getRoywsq_xm2());
        tvProductSeries.setText("产品系列："+ selectedBean.getRoywsq_nm1());
        tvChannelType.setText("渠道类型：" + selectedBean.getRoywsq_nm10());
        tvCreator.setText("制单人：" + selectedBean.getRoywsq_user());
        tvBillDate.setText("单据日期：" + selectedBean.getRoywsq_rq());
        tvExpenseItem.setText("费用项目：" + selectedBean.getRoywsq_fyxm());
        tvExpenseAmount.setText("费用金额：" + selectedBean.getRoywsq_sqje());
        tvUndertakingUnit.setText("承办单位：" + selectedBean.getRoywsq_gxm2name());
    }

    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        // The title bar id comes from the easeui R class, while every other view uses the app's R
        // class.
        titleBar = findViewById(R.id.title_bar);
        tvPlanNo = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        tvPlanName = findViewById(com.ixlevel.jiuheproject.R.id.tv_famc);
        tvPlanContent = findViewById(com.ixlevel.jiuheproject.R.id.tv_fanr);
        tvActivityTime = findViewById(com.ixlevel.jiuheproject.R.id.tv_fa_shi_jian);
        tvActivityArea = findViewById(com.ixlevel.jiuheproject.R.id.tv_fa_qu_yu);
        tvProductSeries = findViewById(com.ixlevel.jiuheproject.R.id.tv_fa_chan_pin);
        tvChannelType = findViewById(com.ixlevel.jiuheproject.R.id.tv_qu_dao);
        tvCreator = findViewById(com.ixlevel.jiuheproject.R.id.tv_zhi_dan_ren);
        tvBillDate = findViewById(com.ixlevel.jiuheproject.R.id.tv_dan_ju_ri_qi);
        tvExpenseItem = findViewById(com.ixlevel.jiuheproject.R.id.tv_fei_yong_xiang_mu);
        tvExpenseAmount = findViewById(com.ixlevel.jiuheproject.R.id.tv_fei_yong_jin_e);
        submitButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_submit);
        tvUndertakingUnit = findViewById(com.ixlevel.jiuheproject.R.id.tv_jxs);
    }

    @Override
    protected void initLayout() {
        // Sets the layout that the findViewById calls in initViews depend on.
        setContentView(com.ixlevel.jiuheproject.R.layout.lang_chao_shi_chang_fang_an_detail_layout);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Request code 10000 matches the check in LCShiChangFangAnSearchActivity.onActivityResult.
     */
    public static void start(Activity activity, LangChaoSeachShiChangFangAnBean item) {
        Intent intent = new Intent(activity, LCShiChangFangAnDetailActivity.class);
        intent.putExtra("data", item);
        activity.startActivityForResult(intent, 10000);
    }
}
