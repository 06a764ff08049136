/*
 * A screen that takes a customer record from the "data" extra and shows four buttons, each opening
 * a list screen for that same customer. launch is the entry point because it stores the record
 * under the key that initData reads. If the record is missing, the screen shows a toast and
 * closes.
 */
package com.ixlevel.work.khda.v2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

/**
 * 补充资料：选择货架/地堆的协议或收据补传记录
 */
public class KhdaBuChongZiLiaoDisplathActivity extends BaseActivity {

    private JTitleBar titleBar;
    private FenJiuKhdaVo vo;

    public static void launch(Context context, FenJiuKhdaVo vo) {
        Intent intent = new Intent(context, KhdaBuChongZiLiaoDisplathActivity.class);
        // The key "data" must match the one read back in initData.
        intent.putExtra("data", vo);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khda_bu_chong_zi_liao_dispatch_layout);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("补充资料");
    }

    @Override
    protected void initData() {
        vo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        // Without a record there is no customer to pass on, so the screen shows a toast and calls
        // hideProgressAndFinish.
        if (vo == null) {
            ToastUtils.showText(getApplicationContext(), "客户未找到！");
            hideProgressAndFinish();
        }
    }

    @Override
    protected void initListeners() {
        // The title bar's left button only finishes this screen.
        titleBar.setLeftClickListener(v -> finish());
        // The activity itself is registered as the click listener, so every button goes through
        // onClick, which dispatches by view id.
        findViewById(R.id.btn_hjxy).setOnClickListener(this);
        findViewById(R.id.btn_ddxy).setOnClickListener(this);
        findViewById(R.id.btn_hjsj).setOnClickListener(this);
        findViewById(R.id.btn_ddsj).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one list screen, and every screen receives the same vo.
        int id = v.getId();
        if (id == R.id.btn_hjxy) {
            HuoJiaXieYiListActivity.start(this, vo);
        } else if (id == R.id.btn_ddxy) {
            DiDuiXieYiListActivity.start(this, vo);
        } else if (id == R.id.btn_hjsj) {
            HuoJiaShouJuListActivity.start(this, vo);
        } else if (id == R.id.btn_ddsj) {
            DiDuiShouJuListActivity.start(this, vo);
        }
    }
}
