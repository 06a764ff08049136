/*
 * Shows the details of one sampled customer's display check. The screen is opened through start,
 * which passes a list item and a plan id as intent extras. The customer name, address, display
 * time and display count are filled at once from that item. The remaining fields are filled from a
 * detail request to FangAnDengJiApi.getClDetail, which uses the current user id, three ids taken
 * from the item and the plan id. A successful answer fills the contact fields and four image
 * grids, and adds one block of rows per display entry. The history button opens the customer visit
 * screen for the same customer.
 */
package com.ixlevel.work.fangandengji;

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

public class ChouChaKeHuDetailActivity extends BaseActivity {

    private JTitleBar titleBar;
    /**
     * 客户名称
     */
    private TextView customerNameText;
    /**
     * 地址
     */
    private TextView addressText;
    /**
     * 联系人
     */
    private TextView contactText;
    /**
     * 联系电话
     */
    private TextView phoneText;
    /**
     * 业务员
     */
    private TextView salesmanText;
    /**
     * 陈列类型
     */
    private TextView visitTypeText;
    /**
     * 陈列时间
     */
    private TextView visitTimeText;
    /**
     * 陈列数量
     */
    private TextView visitCountText;
    /**
     * //展示容器
     */
    private LinearLayout displayLayout;
    /**
     * //形象照片
     */
    private ExpandGridView xyImageGrid;
    /**
     * //陈列照片
     */
    private ExpandGridView clImageGrid;
    /**
     * Filled by buildImageList from up to three full-size/thumbnail path pairs, not from a
     * ready-made list.
     */
    private ExpandGridView mtImageGrid;
    private ExpandGridView sjImageGrid;
    /**
     * //历史记录按钮
     */
    private Button historyButton;
    /**
     * Set from the "data" extra; loadDetail and the history button both read it, so it must be
     * non-null once setup passes.
     */
    private ChouChaKeHuListVo listVo;
    /**
     * Plan id from the "faid" extra; it is only forwarded to the detail request and may be null.
     */
    private String faId;

    /**
     * The keys "data" and "faid" must match the ones read in initListeners; vo must be
     * Serializable because it is read back with getSerializableExtra and cast.
     */
    public static void start(Context context, String faId, ChouChaKeHuListVo vo) {
        Intent starter = new Intent(context, ChouChaKeHuDetailActivity.class);
        starter.putExtra("data", vo);
        starter.putExtra("faid", faId);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        // Relies on bindViews having already run, because the text views are written right after
        // the extras are read.
        listVo = (ChouChaKeHuListVo) getIntent().getSerializableExtra("data");
        faId = getIntent().getStringExtra("faid");
        // With no list item there is nothing to show and no ids to request with, so the screen
        // closes instead of loading.
        if (listVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // Each label is HTML so that only the value shows in grey. The value goes in through %s
        // unescaped, so a null value prints as "null" and any markup in it is interpreted.
        customerNameText.setText(toHtml(String.format("客户名称：<font color='#999999'>%s</font>",
                listVo.getKhmc())));
        addressText.setText(toHtml(String.format("地址：<font color='#999999'>%s</font>",
                listVo.getAddress())));
        visitTimeText.setText(toHtml(String.format("陈列时间：<font color='#999999'>%s</font>",
                listVo.getClsjShow2())));
        visitCountText.setText(toHtml(String.format("陈列数量：<font color='#999999'>%s</font>",
                listVo.getClsl())));
        // This progress is hidden in both callbacks of loadDetail.
        showProgress("正在加载数据...");

        // The contact, phone, salesman, images and display rows stay empty until this request
        // answers.
        loadDetail();
    }

    /**
     * The clid, bfjlcljcId and cllxjb values from the list item, together with faId, select which
     * check record the server returns.
     */
    private void loadDetail() {
        String clid = listVo.getClid();
        String bfjlcljcId = listVo.getBfjlcljcId();
        String cllxjb = listVo.getCllxjb();
        FangAnDengJiApi.getClDetail(BaseApplication.getInstance().getCurrentUserId(),
                clid,
                bfjlcljcId,
                cllxjb,
                faId, new BaseResponseCallBack<KeHuChouChaDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<KeHuChouChaDetailVo> response) {
                        // A reply can arrive without error but still be marked unsuccessful; in
                        // that case only the server message is shown and the fields stay empty.
                        if (response.isSuccess()) {
                            showDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The failure toast shows only the numeric code, not msg.
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Fills the fields from the detail object and adds display rows to displayLayout. Nothing is
     * cleared first, so each call adds more rows below the existing ones.
     */
    private void showDetail(KeHuChouChaDetailVo response) {
        contactText.setText(toHtml(String.format("联系人：<font color='#999999'>%s</font>",
                response.getContact())));
        phoneText.setText(toHtml(String.format("联系电话：<font color='#999999'>%s</font>",
                response.getMobilePhone())));
        phoneText.setText(toHtml(String.format("联系电话：<font color='#999999'>%s</font>",
                response.getMobilePhone())));
        salesmanText.setText(toHtml(String.format("业务员：<font color='#999999'>%s</font>",
                response.getUserName())));

        // The display (cl) and image (xy) photo lists are handed to the adapters exactly as the
        // server sent them.
        ImageGridAdapter clImageAdapter = new ImageGridAdapter(context, response.getClzp());
        ImageGridAdapter xyImageAdapter = new ImageGridAdapter(context, response.getXyzp());
        clImageGrid.setAdapter(clImageAdapter);
        xyImageGrid.setAdapter(xyImageAdapter);
        List<ImageVo> mtList = buildImageList(response);
        ImageGridAdapter mtAdapter = new ImageGridAdapter(context, mtList);
        mtImageGrid.setAdapter(mtAdapter);

        ImageGridAdapter sjAdapter = new ImageGridAdapter(context, response.getSjzp());
        sjImageGrid.setAdapter(sjAdapter);

        //动态插入陈列数据
        List<FenJiuKhdaVo.DisplayListInfo> display = response.getDisplay();
        // Without display data the photo grids still show, but no display rows are added.
        if (display == null) {
            return;
        }
        // Each entry becomes a vertical block. Its first row is the display type name, followed by
        // one row per detail item showing name and quantity.
        for (FenJiuKhdaVo.DisplayListInfo info : display) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 10dp bottom margin separates consecutive blocks; dip2px converts it to pixels
            // for the device density.
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10.0F));
            layout.setLayoutParams(layoutParams);

            layout.addView(createDisplayItem("陈列类型名称", info.getText()));
            List<FenJiuKhdaVo.DisplayDetailInfo> list = info.getData();
            // An entry whose detail list is null is passed over before its block is attached, so
            // even its type-name row does not appear.
            if (list == null) {
                continue;
            }
            for (FenJiuKhdaVo.DisplayDetailInfo item : list) {
                layout.addView(createDisplayItem(item.getText(), item.getNum()));
            }
            displayLayout.addView(layout);
        }
    }

    /**
     * Inflates one label/value row and appends a full-width colon to the title. For example,
     * ("陈列类型名称", "3") shows "陈列类型名称：" next to "3". Because the row is inflated with no parent, the
     * layout parameters of its XML root are not applied.
     */
    private View createDisplayItem(String title, String count) {
        View itemView = getLayoutInflater()
                .inflate(com.ixlevel.jiuheproject.R.layout.display_list_item_detail_show_layout, null);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
        TextView msgText = (TextView) itemView.findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
        nameText.setText(title + "：");
        msgText.setText(count);
        return itemView;
    }

    /**
     * Pairs p1 with slt1, p2 with slt2 and p3 with slt3, keeping that order and dropping
     * incomplete pairs. For example, if p2 is empty, the list holds only image1 and image3.
     */
    private List<ImageVo> buildImageList(KeHuChouChaDetailVo vo) {
        List<ImageVo> list = new ArrayList<>();
        String p1 = vo.getP1();
        String p2 = vo.getP2();
        String p3 = vo.getP3();
        String slt1 = vo.getSlt1();
        String slt2 = vo.getSlt2();
        String slt3 = vo.getSlt3();
        ImageVo image1 = buildImage(p1, slt1);
        ImageVo image2 = buildImage(p2, slt2);
        ImageVo image3 = buildImage(p3, slt3);
        if (image1 != null) {
            list.add(image1);
        }
        if (image2 != null) {
            list.add(image2);
        }
        if (image3 != null) {
            list.add(image3);
        }
        return list;
    }

    /**
     * Returns null unless both the full path and the thumbnail are non-empty, which is how
     * buildImageList filters out half-filled slots.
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

    /**
     * On API 24 and above the mode flag is required; older versions only have the one-argument
     * form, which gives the same legacy parsing.
     */
    public CharSequence toHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    @Override
    protected void initData() {
        // The back arrow closes through hideProgressAndFinish, so a progress still showing from
        // loadDetail is dismissed too.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        // Builds a minimal customer record holding only the archive id and name, which is all this
        // screen passes to the visit history screen.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FenJiuKhdaVo vo = new FenJiuKhdaVo();
                vo.setKhdaid(listVo.getKhdaid());
                vo.setName(listVo.getKhmc());
                FenjiuKhbfMainActivity.start(getHostContext(), vo);
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    /**
     * Every view used in this class is bound here. The display rows are added later into
     * displayLayout.
     */
    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        customerNameText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        addressText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_address);
        contactText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_lxr);
        phoneText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_lxdh);
        salesmanText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_ywy);
        visitTypeText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_cllx);
        visitTimeText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_clsj);
        visitCountText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_clsl);
        //展示容器
        displayLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_display);
        //形象照片
        xyImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.xy_img_list_GV);
        //陈列照片
        clImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.cl_img_list_GV);
        mtImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.mt_img_list_GV);
        sjImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.sj_img_list_GV);
        //历史记录按钮
        historyButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_history);
    }

    @Override
    protected void initLayout() {
        // The layout must contain every id looked up in bindViews, or the casts and later calls
        // fail.
        setContentView(com.ixlevel.jiuheproject.R.layout.chou_cha_ke_hu_detail_layout);
    }

    @Override
    public void onClick(View v) {

    }
}
