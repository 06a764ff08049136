/*
 * Shows the display details of one visit record passed as the "data" extra. These are two image
 * grids followed by one inflated row for each DiDuiInfo entry, giving its type name, count, date
 * range and product count. Tapping a row's product area opens KhdaSelectShanpinActivity in display
 * mode with that entry's product ids. start is the entry point that puts the record into the
 * intent.
 */
package com.ixlevel.work.khbf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khbf.domain.FenjiuBfjlShowItemVo;
import com.ixlevel.work.khda.KhdaSelectShanpinActivity;
import com.ixlevel.work.khda.adapter.RecordViewHolder;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.ArrayList;
import java.util.List;

public class KhbfDiDuiDetailActivity extends BaseActivity {

    private JTitleBar titleBar;
    private LinearLayout container;
    private FenjiuBfjlShowItemVo showItem;
    private ExpandGridView imageGrid, xyImageGrid;

    /**
     * Stores the item under "data", the key that initListeners reads back.
     */
    public static void start(Context from, FenjiuBfjlShowItemVo showItem) {
        Intent intent = new Intent(from, KhbfDiDuiDetailActivity.class);
        intent.putExtra("data", showItem);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The title bar id comes from the easeui R class; the grids and container come from the app's
     * R class.
     */
    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        imageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_dd_list_GV);
        xyImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_dd_xy_list_GV);
        container = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_di_dui_content);
    }

    @Override
    protected void initListeners() {
        // Without an item the activity shows a toast and closes before touching any view.
        this.showItem = (FenjiuBfjlShowItemVo) getIntent().getSerializableExtra("data");
        if (showItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        final List<FenJiuKhdaVo.DiDuiInfo> ddData = showItem.getDdData();
        List<ImageVo> ddzp = this.showItem.getDdzp();
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, ddzp);
        imageGrid.setAdapter(imageGridAdapter);

        if (this.showItem == null){
            return;
        }
        List<ImageVo> ddxyzp = this.showItem.getDdxyzp();
        ImageGridAdapter xyImageGridAdapter = new ImageGridAdapter(this, ddxyzp);
        xyImageGrid.setAdapter(xyImageGridAdapter);

        // With no entries, only the two image grids are filled.
        if (ddData == null) {
            return;
        }

        // Captured so that the row lambdas can call the private openProductSelect.
        KhbfDiDuiDetailActivity activity = this;
        for (final FenJiuKhdaVo.DiDuiInfo info : ddData) {
            final View root = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.di_dui_detail_layout, container, false);
            RecordViewHolder holder = new RecordViewHolder(root);
            holder.getTypeText().setText(info.getDdjxlName());
            holder.getNumberText().setText(info.getDdxs());
            holder.getDateText().setText(info.getDdksrq() + "到" + info.getDdjsrq());
            // Shows 0 when the entry has no product id list.
            holder.getProductNumberText().setText("" + (info.getPids() == null ? 0 : info.getPids().size()));
            holder.getProductNumberText().setVisibility(View.VISIBLE);
            holder.getProductLayout().setOnClickListener(v -> {
                activity.openProductSelect(info, v);
            });
            container.addView(root);
        }



    }

    /**
     * Opens the product screen with type 0, otherType 7 and isShow true. The ids are copied into
     * an ArrayList because putStringArrayListExtra takes only that type. The extra is left out
     * when the list is null.
     */
    private void openProductSelect(FenJiuKhdaVo.DiDuiInfo info, View v) {
        Intent intent = new Intent(context, KhdaSelectShanpinActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("otherType", 7);
        intent.putExtra("isShow", true);
        List<String> pids = info.getPids();
        if (pids != null) {
            intent.putStringArrayListExtra("showPids", new ArrayList<String>(pids));
        }
        startActivity(intent);
    }


    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        KhbfDiDuiDetailActivity activity = this;
        // The title bar's left button closes the screen.
        titleBar.setLeftClickListener(view -> {
            activity.onBackClick(view);
        });
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.khbf_di_dui_huo_dong_detail_layout);
    }
}
