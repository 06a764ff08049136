/*
 * Shows a read-only detail screen for one display record passed in the "data" extra. It fills in
 * the display time, two photo grids, and one block of rows for each display type. initLayout sets
 * the layout, initViews binds views, and initListeners reads the extra and fills everything
 * through showDetail. initData and onClick are left empty.
 */
package com.ixlevel.work.khbf;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.khbf.domain.FenjiuBfjlShowItemVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.List;

public class ClggDetailActivity extends BaseActivity {

    private FenjiuBfjlShowItemVo item;
    /**
     * The container that gets one vertical block per display type, built in code.
     */
    private LinearLayout displayLayout;
    private TextView hzjslView;
    private TextView gpjslView;
    private TextView hzjzgslView;
    private TextView bfzgslView;
    private LinearLayout clsjLayout;
    private TextView clsjView;
    private ExpandGridView showGrid;
    private LinearLayout typeLayout;
    private ExpandGridView xyGrid;
    private LinearLayout xyzpLayout;
    private LinearLayout cllxLayout;
    private TextView cllxView;
    private LinearLayout mtLayout;
    private TextView mtdView;
    private LinearLayout mtzzsjLayout;
    private TextView mtzzsjView;

    /**
     * Relies on bindViews having bound the views already, because showDetail writes to
     * them straight away.
     */
    @Override
    protected void initListeners() {
        // A missing or absent extra shows a toast and closes the screen. The return stops
        // showDetail from running with a null record.
        item = (FenjiuBfjlShowItemVo) getIntent().getSerializableExtra("data");
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            finish();
            return;
        }
        showDetail(item);
    }

    /**
     * The steps run in a fixed order: time, photo grid, agreement photo grid, then display blocks.
     * A null display list returns early, leaving the earlier parts already filled.
     */
    private void showDetail(FenjiuBfjlShowItemVo item) {
        // Null or empty text shows 未知 instead of a blank field.
        clsjView.setText(orUnknown(item.getClsjShow()));
        List<ImageVo> vos = getPhotoList(item);
        ImageGridAdapter adapter = new ImageGridAdapter(this, vos);
        showGrid.setAdapter(adapter);
        // The agreement photo section is always made visible, even when its list is empty.
        xyzpLayout.setVisibility(View.VISIBLE);
        List<ImageVo> vos_clzp = item.getXyzp();
        ImageGridAdapter adapter_clzp = new ImageGridAdapter(this, vos_clzp);
        xyGrid.setAdapter(adapter_clzp);
        List<FenJiuKhdaVo.DisplayListInfo> list = item.getDisplay();
        if(list == null){
            return;
        }
        // Each type becomes a vertical block with a 10dp bottom margin, converted to pixels by
        // DensityUtil. The block holds a title row and then one row per detail.
        for (FenJiuKhdaVo.DisplayListInfo info : list) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param1.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10));
            layout.setLayoutParams(param1);
            layout.addView(createDetailRow("陈列类型名称", info.getText()));
            List<FenJiuKhdaVo.DisplayDetailInfo> datas = info.getData();
            // A type whose detail list is null is skipped entirely, including its title row,
            // because continue runs before the block is added to displayLayout.
            if(datas == null){
                continue;
            }
            for (FenJiuKhdaVo.DisplayDetailInfo vo : datas) {
                layout.addView(createDetailRow(vo.getText(), vo.getNum()));
            }
            displayLayout.addView(layout);
        }
    }

    /**
     * Inflates one name/value row with no parent and adds a full-width colon to the name. For
     * example, ("A", "3") shows "A：" and "3".
     */
    private View createDetailRow(String name, String msg) {
        View root = getLayoutInflater().inflate(R.layout.display_list_item_detail_show_layout, null);
        ((TextView) root.findViewById(R.id.tv_name)).setText(name + "：");
        ((TextView) root.findViewById(R.id.tv_msg)).setText(msg);
        return root;
    }

    private String orUnknown(String text) {
        if (TextUtils.isEmpty(text)) {
            return "未知";
        }
        return text;
    }

    /**
     * Returns the record's display photo list as-is for the first grid.
     */
    private List<ImageVo> getPhotoList(FenjiuBfjlShowItemVo item) {
        return item.getClzp();
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.clgg_detail_show_layout);

    }

    @Override
    protected void initData() {

    }

    private void bindViews() {
        typeLayout = (LinearLayout) findViewById(R.id.ll_cllx_show);
        mtLayout = (LinearLayout) findViewById(R.id.ll_show_mt);
        mtdView = (TextView) findViewById(R.id.tv_show_mtd);
        mtzzsjLayout = (LinearLayout) findViewById(R.id.ll_show_mtzzsj);
        mtzzsjView = (TextView) findViewById(R.id.tv_show_mtzzsj);
        cllxLayout = (LinearLayout) findViewById(R.id.ll_show_cllx);
        cllxView = (TextView) findViewById(R.id.tv_show_cllx_msg);
        clsjLayout = (LinearLayout) findViewById(R.id.ll_show_clsj);
        clsjView = (TextView) findViewById(R.id.tv_show_clsj);
        hzjslView = (TextView) findViewById(R.id.tv_show_hzjsl);
        gpjslView = (TextView) findViewById(R.id.tv_show_gpjsl);
        hzjzgslView = (TextView) findViewById(R.id.tv_show_hzjzgsl);
        bfzgslView = (TextView) findViewById(R.id.tv_show_bfzgsl);

        showGrid = (ExpandGridView) findViewById(R.id.img_show_list_GV);
        xyGrid = (ExpandGridView) findViewById(R.id.img_list_GV_clxy);
        displayLayout = (LinearLayout) findViewById(R.id.ll_display_main_show);

        xyzpLayout = (LinearLayout) findViewById(R.id.ll_xyzp);

        // The two mt rows are always hidden on this screen. Nothing here shows them again.
        mtLayout.setVisibility(View.GONE);
        mtzzsjLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }
}
