/*
 * Dispatch screen for the display checks of one customer record. It opens a shelf screen with
 * request 2 or a floor-stack screen with request 3, loads a message from KhdaHttpApi.sendHxbz, and
 * passes results back to its own caller. An "autoType" extra of 2 or 3 opens the matching screen
 * right away. After a shelf result without "delDisplay", it asks the user to recheck the products
 * and opens product selection with request 9. That result is handed to the static selectListener,
 * which is cleared when the screen is destroyed.
 */
package com.ixlevel.work.khbf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khda.KhdaSelectShanpinActivity;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.luck.picture.lib.R;

import java.util.ArrayList;
import java.util.Arrays;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ClggDispatchActivity extends BaseActivity {

    private RelativeLayout mLayout;
    private TextView titleTV;
    private Button mAdd;//功能按钮
    private LinearLayout hjclLayout;
    private LinearLayout ddclLayout;
    private TextView msgView;
    private TextView hjclStateView;
    private TextView ddclStateView;
    private TextView xyMsgView;
    private ExpandGridView xyGrid;

    private FenJiuKhdaVo khda;
    /**
     * 0 by default. Only 2 and 3 trigger an automatic open.
     */
    private int autoType = 0;

    /**
     * Receives the Intent returned by product selection (request 9).
     */
    public interface OnSelectListener {
        void onSelect(Intent data);
    }

    /**
     * Static, so it is shared by all instances and outlives any one of them. It must be set before
     * the request 9 result arrives.
     */
    private static OnSelectListener selectListener;

    public static void setSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @Override
    protected void initListeners() {
        // khda may be null if the extra is absent. It is passed on to child screens as-is.
        khda = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        autoType = getIntent().getIntExtra("autoType", 0);
        // callOnClick runs the listener installed in initData. It opens a screen only if initData
        // has already set that listener.
        if (2 == autoType) {
            hjclLayout.callOnClick();
        } else if (3 == autoType) {
            ddclLayout.callOnClick();
        }
        // Both callbacks hide the progress indicator, so it is cleared whether the request
        // succeeds or fails.
        showProgress("正在加载数据...");
        KhdaHttpApi.sendHxbz(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                // On success the returned text fills msgView. Otherwise a toast shows the server
                // message, or the error code in onFail.
                if (baseResponse.isSuccess()) {
                    msgView.setText(baseResponse.getData());
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + baseResponse.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errorCode, String error) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                hideProgress();
            }
        });
    }

    @Override
    protected void initData() {
        hjclLayout.setOnClickListener(v -> openHuoJia(v));
        ddclLayout.setOnClickListener(v -> openDiDui(v));
    }

    /**
     * Request code 2 is handled by case 2 in onActivityResult.
     */
    private void openHuoJia(View v) {
        Intent intent = new Intent(this, HuoJiaClggActivity.class);
        intent.putExtra("data", khda);
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 3 is handled by case 3 in onActivityResult.
     */
    private void openDiDui(View v) {
        Intent intent = new Intent(this, DiDuiHuoDongActivity.class);
        intent.putExtra("data", khda);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.clgg_dispatch_layout);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Pre-selected ids come from the comma-separated string cached by KhbfCache when it is
     * non-empty. For example, "a,b" gives ["a", "b"]. Otherwise they come from khda.getPids, and
     * that path needs khda to be non-null.
     */
    private void openProductSelect() {
        ArrayList<String> pids = new ArrayList<String>();
        String first = KhbfCache.getCpggContent(getApplicationContext());
        if (TextUtils.isEmpty(first)) {
            if (khda.getPids() != null) {
                pids.addAll(khda.getPids());
            }
        } else {
            pids.addAll(Arrays.asList(first.split(",")));
        }
        Intent intent = new Intent(context, KhdaSelectShanpinActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("otherType", 6);
        intent.putExtra("canEmpty", true);
        intent.putStringArrayListExtra("selectPids", pids);
        startActivityForResult(intent, 9);
    }

    /**
     * The dialog cannot be cancelled, so the user has to go through it. Its callback starts
     * product selection.
     */
    private void showReselectDialog() {
        TextView debugTV_View = new TextView(context);
        debugTV_View.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        debugTV_View.setText("烦请查看货架陈列产品是否需要更改");
        debugTV_View.setTextSize(20);
        MyDialog debugDialog = new MyDialog(context, "提示", debugTV_View, false, () -> reselectProducts());
        debugDialog.setCancelable(false);
        debugDialog.show();
    }

    private void reselectProducts() {
        openProductSelect();
    }

    private void bindViews() {
        mLayout = (RelativeLayout) findViewById(R.id.title);
        titleTV = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.title_tv);
        mAdd = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_add);
        hjclStateView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_hjcl_state);
        ddclStateView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_ddcl_state);
        xyMsgView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_xy_msg);
        xyGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_xy_list_GV);
        hjclLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_hjcl);
        ddclLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_ddcl);
        msgView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so setResult is not called for them.
        if (RESULT_OK != resultCode) {
            return;
        }
        boolean delDisplay;
        switch (requestCode) {
            case 2:
                // With RESULT_OK, request 2 expects a non-null data Intent.
                delDisplay = data.getBooleanExtra("delDisplay", false);
                if (!delDisplay) {
                    showReselectDialog();
                }
                // Requests 2 and 3 return the Intent this screen was started with. Request 9
                // passes the selection screen's data straight through.
                setResult(RESULT_OK, getIntent());
                break;
            case 3:
                setResult(RESULT_OK, getIntent());
                break;
            case 9:
                setResult(RESULT_OK, data);
                if (selectListener != null) {
                    selectListener.onSelect(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener so it does not outlive this screen. This also clears a
        // listener set for another instance.
        super.onDestroy();
        selectListener = null;
    }
}
