/*
 * Lets the user build a list of own products, each with a rebate quantity, and returns it under
 * the "data" result key on submit. The list lives in a FanLiUploadVo shared with the adapter.
 * Every change is therefore made in place on data.getProductVos() and followed by
 * notifyDataSetChanged. Products are picked in KhdaSelectShanpinActivity under request code 1, and
 * tapping a row opens a number dialog. Entries that carry only a pid are completed from the local
 * product table or, when that table is empty, from the server.
 */
package com.ixlevel.work.khda;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.adapter.PromoProductAdapter;
import com.ixlevel.work.khda.domain.FanLiUploadVo;
import com.ixlevel.work.sale.db.ProductDao;
import com.ixlevel.work.sale.domain.ProductVo;
import com.ixlevel.work.sale.parser.ProductListRequest;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户建档：填写我品返利。添加按钮选择产品，点击产品填写数量，结果以 data 返回
 */
public class FanLiAddActvity extends ListViewLayoutActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the exact list the adapter shows and that result() returns, so edits must go through
     * this object and not a copy.
     */
    private FanLiUploadVo data;
    private PromoProductAdapter adapter;

    public FanLiAddActvity() {
        super("data");
    }

    @Override
    protected void initData() {
        titleView.setText("我品返利");
        data = (FanLiUploadVo) getIntent().getSerializableExtra("data");
        if (data == null) {
            // With no incoming data the screen starts from an empty upload object.
            data = new FanLiUploadVo();
        }
        adapter = new PromoProductAdapter(this, data.getProductVos());
        listView.setAdapter(adapter);
        // 编辑已有档案时只有产品 id 和数量，产品信息按 id 补全
        if (!data.getProductVos().isEmpty() && data.getProductVos().get(0).getProductName() == null) {
            List<ProductVo> products = new ProductDao(getApplicationContext()).findAll();
            // The cached product table is used whenever it has rows; only an empty table leads to
            // the server request.
            if (!products.isEmpty()) {
                fill(products);
            } else {
                RequestParams params = new RequestParams();
                // This request identifies the user under the key sjhm, not under login as
                // requestByLogin does.
                params.put("sjhm", BaseApplication.getInstance().getCurrentUserId());
                requestData(new RequestVo(getString(R.string.get_all_products), params, new ProductListRequest()),
                        new DataCallback() {
                            @Override
                            public void processData(Object result, int action) {
                                hideProgress();
                                fill((List<ProductVo>) result);
                            }
                        }, true, "正在加载数据...");
            }
        }
    }

    /**
     * Replaces each pid-only entry with the catalog product of the same pid, copying the old
     * quantity onto it first so the entered number survives. For example, an entry with pid 7 and
     * num 3 becomes catalog product 7 with num 3. Entries with no match stay unchanged, and a null
     * catalog leaves the whole list unchanged.
     */
    private void fill(List<ProductVo> products) {
        List<ProductVo> list = data.getProductVos();
        for (int i = 0; products != null && i < list.size(); i++) {
            for (ProductVo product : products) {
                if (TextUtils.equals(product.getPid(), list.get(i).getPid())) {
                    product.setNum(list.get(i).getNum());
                    list.set(i, product);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onAdd() {
        // The pids already listed go out as selectPids together with type 0 and otherType 4; the
        // picker's answer returns to onActivityResult under request code 1.
        ArrayList<String> pids = new ArrayList<>();
        for (ProductVo product : data.getProductVos()) {
            pids.add(product.getPid());
        }
        startActivityForResult(new Intent(this, KhdaSelectShanpinActivity.class).putExtra("type", 0)
                .putExtra("otherType", 4).putStringArrayListExtra("selectPids", pids), 1);
    }

    @Override
    protected Serializable result() {
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is the same instance held in data's list, so setting its number edits the
        // submitted result directly.
        final ProductVo product = (ProductVo) parent.getItemAtPosition(position);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(product.getNum()));
        new AlertDialog.Builder(this).setTitle(product.getProductName() + " 返利数量").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String number = input.getText().toString().trim();
                    // An empty field stores 0; the number input type limits typing to digits.
                    product.setNum(TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number));
                    adapter.notifyDataSetChanged();
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the picker opened in onAdd is handled here.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            List<ProductVo> selected = (List<ProductVo>) intent.getSerializableExtra("data");
            List<ProductVo> list = new ArrayList<>();
            // The selection becomes the new list. A product that was already listed keeps its old
            // object, so its entered quantity is kept, while newly selected products come in as
            // returned. Products left out of the selection are dropped.
            for (ProductVo product : selected) {
                for (ProductVo old : data.getProductVos()) {
                    if (TextUtils.equals(old.getPid(), product.getPid())) {
                        product = old;
                        break;
                    }
                }
                list.add(product);
            }
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // holds this same list instance.
            data.getProductVos().clear();
            data.getProductVos().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表中移除了某个产品（适配器已从列表删除）
     */
    public void onProductRemoved(String pid) {
    }
}
