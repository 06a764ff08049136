/*
 * Shows the outcome of either a shelf display check or a floor-stack display check for one
 * customer record, which is passed in the "data" extra. The "type" extra chooses which check is
 * shown. initListeners reads both extras, sets the title and calls the matching show method. That
 * method fills the message, state and detail rows only when the record says the display data
 * exists, and it shows "未知" for any empty detail through textOrUnknown.
 */
package com.ixlevel.work.khda;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

/**
 * @desc 陈列检查结果查看
 */
public class XinJianKeHuChenLieJieGuoActivity extends BaseActivity {

    private JTitleBar titleBar;
    private TextView msgView, stateView, resultView, remarkView, dateView;
    private LinearLayout stateLayout;

    private FenJiuKhdaVo khdaVo;
    private int checkType = 0; // 0表示货架陈列，1表示地堆陈列

    /**
     * Entry point for callers. The record is read back with getSerializableExtra and cast, so it
     * must travel as a Serializable extra.
     */
    public static void start(Context context, FenJiuKhdaVo data, int checkType) {
        Intent intent = new Intent(context, XinJianKeHuChenLieJieGuoActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", checkType);
        context.startActivity(intent);
    }

    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        msgView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_display_msg);
        stateView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_display_state);
        stateLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_display_state);
        resultView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_display_result);
        remarkView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_display_bz);
        dateView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_display_date);
    }

    @Override
    protected void initListeners() {
        khdaVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        // Without a record, only the toast is shown and the views keep their layout defaults.
        if (khdaVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        checkType = getIntent().getIntExtra("type", 0);
        // A type other than 0 or 1 sets no title and fills no rows.
        if (checkType == 0) {
            titleBar.setTitle("货架陈列检查结果");
            showHuoJiaCheck();
        } else if (checkType == 1) {
            titleBar.setTitle("地堆陈列检查结果");
            showDiDuiCheck();
        }
    }

    private void showDiDuiCheck() {
        String hasddcljc = khdaVo.getHasddcljc();
        // Only the exact string "true" enables the floor-stack section. Any other value, including
        // null, leaves the views untouched.
        if (!"true".equals(hasddcljc)) {
            return;
        }
        msgView.setText("地堆陈列检查：");
        msgView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
        String isjc = khdaVo.getIsjcdd();
        // An empty value or "未检查" counts as not checked. In that case only the state line is shown
        // and the detail rows are hidden.
        if (TextUtils.isEmpty(isjc) || "未检查".equals(isjc)) {
            stateView.setText("地堆陈列检查状态：未检查");
            stateLayout.setVisibility(View.GONE);
            return;
        }
        stateView.setText("地堆陈列检查状态：已检查");
        stateLayout.setVisibility(View.VISIBLE);
        String jcjgStr = khdaVo.getDdjcjgStr();
        jcjgStr = textOrUnknown(jcjgStr);
        resultView.setText("地堆陈列检查结果：" + jcjgStr);
        String jcbz = khdaVo.getDdjcbz();
        jcbz = textOrUnknown(jcbz);
        remarkView.setText("地堆陈列检查备注：" + jcbz);
        String jcsj = khdaVo.getDdjcsj();
        jcsj = textOrUnknown(jcsj);
        dateView.setText("地堆陈列检查时间：" + jcsj);
    }

    private void showHuoJiaCheck() {
        String hascldata = khdaVo.getHascldata();
        // The shelf section is gated on the exact text "有陈列数据", not on a boolean string like the
        // floor-stack section.
        if (!"有陈列数据".equals(hascldata)) {
            return;
        }
        msgView.setText("货架陈列检查：");
        msgView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
        String isjc = khdaVo.getIsjc();
        if (TextUtils.isEmpty(isjc) || "未检查".equals(isjc)) {
            stateView.setText("货架陈列检查状态：未检查");
            stateLayout.setVisibility(View.GONE);
            return;
        }
        stateView.setText("货架陈列检查状态：已检查");
        stateLayout.setVisibility(View.VISIBLE);
        String jcjgStr = khdaVo.getJcjgStr();
        jcjgStr = textOrUnknown(jcjgStr);
        resultView.setText("货架陈列检查结果：" + jcjgStr);
        String jcbz = khdaVo.getJcbz();
        jcbz = textOrUnknown(jcbz);
        remarkView.setText("货架陈列检查备注：" + jcbz);
        String jcsj = khdaVo.getJcsj();
        jcsj = textOrUnknown(jcsj);
        dateView.setText("货架陈列检查时间：" + jcsj);
    }

    /**
     * Maps null or empty to "未知" so no detail line ends blank. For example, a null check time is
     * shown as "货架陈列检查时间：未知".
     */
    private String textOrUnknown(String value) {
        if (TextUtils.isEmpty(value)) {
            return "未知";
        }
        return value;
    }

    @Override
    public void onClick(View v) {

    }

    private void onBackClicked(View v) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        // The title bar's left button simply closes the screen.
        titleBar.setLeftClickListener(v -> onBackClicked(v));
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.khda_chou_cha_jie_guo_activity);
    }
}
