/*
 * Reuses the product selection screen. Its launch helper pre-selects the given products by pid and
 * starts the screen for a result.
 */
package com.ixlevel.work.khda.v2;

import android.app.Activity;
import android.content.Intent;

import com.ixlevel.work.khda.KhdaSelectShanpinActivity;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.ArrayList;

/**
 * 地堆陈列的产品选择（产品选择页面 type 0、otherType 7），已选产品预先选中，结果以 data 返回
 */
public class ProductLinkageActivity extends KhdaSelectShanpinActivity {

    public static void launch(Activity activity, int requestCode, ArrayList<ProductVo> products) {
        // Only pids travel in the Intent, not the product objects. A null product list sends an
        // empty pid list.
        ArrayList<String> pids = new ArrayList<>();
        if (products != null) {
            for (ProductVo product : products) {
                pids.add(product.getPid());
            }
        }
        Intent intent = new Intent(activity, ProductLinkageActivity.class);
        // These extras configure the inherited selection screen, and selectPids marks which
        // products start out selected.
        intent.putExtra("type", 0);
        intent.putExtra("otherType", 7);
        intent.putStringArrayListExtra("selectPids", pids);
        activity.startActivityForResult(intent, requestCode);
    }
}
