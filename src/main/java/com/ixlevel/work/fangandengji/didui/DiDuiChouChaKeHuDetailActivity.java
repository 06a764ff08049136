/*
 * Shows the details of one spot-checked customer's floor-stack display, opened through start with
 * the list item and a plan id as intent extras. initListeners fills the header fields from that
 * list item and then sends loadDetail's request. showDetail fills the contact rows, four image
 * grids and one block per display entry when the response arrives. The history button reuses the
 * same list item to open the customer's visit records. Every view field is set by findViews, so
 * initViews must run before initListeners or initData touches a view.
 */
package com.ixlevel.work.fangandengji.didui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaKeHuListVo;
import com.ixlevel.work.fangandengji.domain.v2.KeHuChouChaDetailVo;
import com.ixlevel.work.khbf.FenjiuKhbfMainActivity;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 地堆陈列的抽查的客户详情
 */
public class DiDuiChouChaKeHuDetailActivity extends BaseActivity {


    private JTitleBar titleBar;
    private TextView customerNameText, addressText;
    private TextView contactText, phoneText, salesmanText;
    private TextView vehicleTypeText, vehicleTimeText, vehicleCountText;
    private LinearLayout displayContainer;
    private ExpandGridView xyImageGrid, clImageGrid, mtImageGrid, sjImageGrid;
    private Button historyButton;
    /**
     * The list-row object handed in through the "data" extra; it supplies the header text, the ids
     * for the detail request and the history button's customer.
     */
    private ChouChaKeHuListVo customerItem;
    private String faId;

    /**
     * The extra keys "data" and "faid" must match the ones read back in initListeners; the item
     * travels as a Serializable, so the receiver gets a deserialized copy.
     */
    public static void start(Context context, String faId, ChouChaKeHuListVo customerItem) {
        Intent intent = new Intent(context, DiDuiChouChaKeHuDetailActivity.class);
        intent.putExtra("data", customerItem);
        intent.putExtra("faid", faId);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        this.customerItem = (ChouChaKeHuListVo) getIntent().getSerializableExtra("data");
        faId = getIntent().getStringExtra("faid");
        // Without the item there are no ids to request with, so the screen shows a toast, closes
        // itself and returns before any request is sent.
        if (this.customerItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        customerNameText.setText(toHtml(String.format("客户名称：<font color='#999999'>%s</font>", customerItem.getKhmc())));
        addressText.setText(toHtml(String.format("地址：<font color='#999999'>%s</font>", customerItem.getAddress())));
        vehicleTimeText.setText(toHtml(String.format("陈列时间：<font color='#999999'>%s</font>", customerItem.getClsjShow2())));
        vehicleCountText.setText(toHtml(String.format("陈列数量：<font color='#999999'>%s</font>", customerItem.getClsl())));
        // The count row is filled and then hidden, so it never shows even though it holds a value.
        vehicleCountText.setVisibility(View.GONE);
        // The progress dialog opened here is closed in both of loadDetail's callbacks, on success
        // and on failure.
        showProgress("正在加载数据...");
        loadDetail();
    }

    private void loadDetail() {
        String clid = customerItem.getClid();
        String bfjl = customerItem.getBfjlcljcId();
        // The request uses the current user id, the display id and inspection record id taken from
        // the list item, and the plan id from the intent.
        FangAnDengJiApi.getDdDetail(BaseApplication.getInstance().getCurrentUserId(), clid, bfjl, faId,
                new BaseResponseCallBack<KeHuChouChaDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<KeHuChouChaDetailVo> response) {
                        // A reply that arrives but reports failure shows the server message; the
                        // views keep only the header text set earlier.
                        if (response.isSuccess()) {
                            showDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int statusCode, String failString) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + statusCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Fills the contact rows, binds the four image grids and then builds the display blocks; when
     * the display list is null it returns after the grids are bound.
     */
    private void showDetail(KeHuChouChaDetailVo data) {
        contactText.setText(toHtml(String.format("联系人：<font color='#999999'>%s</font>", data.getContact())));
        phoneText.setText(toHtml(String.format("联系电话：<font color='#999999'>%s</font>", data.getMobilePhone())));
        phoneText.setText(toHtml(String.format("联系电话：<font color='#999999'>%s</font>", data.getMobilePhone())));
        salesmanText.setText(toHtml(String.format("业务员：<font color='#999999'>%s</font>", data.getUserName())));

        ImageGridAdapter clAdapter = new ImageGridAdapter(context, data.getClzp());
        ImageGridAdapter xyAdapter = new ImageGridAdapter(context, data.getXyzp());
        clImageGrid.setAdapter(clAdapter);
        xyImageGrid.setAdapter(xyAdapter);
        // The third grid is not a single server list; it is built from three separate path and
        // thumbnail pairs by buildImageList.
        List<ImageVo> mt = buildImageList(data);
        ImageGridAdapter mtAdapter = new ImageGridAdapter(context, mt);
        mtImageGrid.setAdapter(mtAdapter);
        ImageGridAdapter sjAdapter = new ImageGridAdapter(context, data.getSjzp());
        sjImageGrid.setAdapter(sjAdapter);


        List<FenJiuKhdaVo.DisplayListInfo> displayListInfos = data.getDisplay();
        // The grids above are already bound, so a null display list only skips the per-entry
        // blocks.
        if (displayListInfos == null) return;
        // Each entry becomes a vertical block of four label and value rows with a 10dp bottom
        // margin, appended to displayContainer after any views already in it.
        for (FenJiuKhdaVo.DisplayListInfo node : displayListInfos) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10.0F));
            linearLayout.setLayoutParams(params);
            linearLayout.addView(createDetailRow("地堆陈列类型名称", node.getText()));
            linearLayout.addView(createDetailRow("地堆陈列时间", node.getDdsjShow()));
            linearLayout.addView(createDetailRow("地堆产品", node.getDdcpStr()));
            linearLayout.addView(createDetailRow("地堆箱数", node.getDdxs()));
            displayContainer.addView(linearLayout);
        }
    }

    /**
     * Inflates one label and value row with no parent, so the caller must add it to a container;
     * the label gets a full-width colon appended, for example "地堆箱数" becomes "地堆箱数：".
     */
    private View createDetailRow(String name, String msg) {
        View rootView = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.display_list_item_detail_show_layout, null);
        TextView nameText = rootView.findViewById(R.id.tv_name);
        TextView msgText = rootView.findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
        nameText.setText(name + "：");
        msgText.setText(msg);
        return rootView;
    }

    /**
     * Keeps the order 1, 2, 3 and drops incomplete pairs, so the list has between zero and three
     * images; for example, if only p2 is empty the result is [image 1, image 3].
     */
    private List<ImageVo> buildImageList(KeHuChouChaDetailVo data) {
        List<ImageVo> result = new ArrayList<>();
        String p1 = data.getP1();
        String p2 = data.getP2();
        String p3 = data.getP3();
        String slt1 = data.getSlt1();
        String slt2 = data.getSlt2();
        String slt3 = data.getSlt3();
        ImageVo vo1 = buildImage(p1, slt1);
        ImageVo vo2 = buildImage(p2, slt2);
        ImageVo vo3 = buildImage(p3, slt3);
        if (vo1 != null) {
            result.add(vo1);
        }
        if (vo2 != null) {
            result.add(vo2);
        }
        if (vo3 != null) {
            result.add(vo3);
        }

        return result;
    }

    /**
     * An image is built only when both the full path and the thumbnail are non-empty; if either is
     * null or empty, null is returned and the caller skips it.
     */
    private ImageVo buildImage(String p1, String slt1) {
        if (TextUtils.isEmpty(p1) || TextUtils.isEmpty(slt1)) {
            return null;
        }
        ImageVo vo = new ImageVo();
        vo.setImgPath(p1);
        vo.setSlt(slt1);
        return vo;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen gets a fresh value object holding only the customer archive
                // id and the customer name from the list item.
                FenJiuKhdaVo vo = new FenJiuKhdaVo();
                vo.setKhdaid(customerItem.getKhdaid());
                vo.setName(customerItem.getKhmc());
                FenjiuKhbfMainActivity.start(getHostContext(), vo);
            }
        });
    }

    @Override
    protected void initViews() {
        findViews();
    }

    private void findViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        customerNameText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        addressText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_address);
        contactText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_lxr);
        phoneText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_lxdh);
        salesmanText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_ywy);
        vehicleTypeText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_cllx);
        vehicleTimeText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_clsj);
        vehicleCountText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_clsl);
        displayContainer = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_display);
        xyImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.xy_img_list_GV);
        clImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.cl_img_list_GV);
        mtImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.mt_img_list_GV);
        sjImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.sj_img_list_GV);
        this.historyButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_history);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.chou_cha_ke_hu_detail_layout);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * From API 24 the flags-taking fromHtml is used with legacy mode; older devices use the
     * one-argument form, which is the only one they have, so the font color tags render on both.
     */
    public CharSequence toHtml(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(str);
        }
    }
}
