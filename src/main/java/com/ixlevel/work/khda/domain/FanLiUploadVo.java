/*
 * Holds our products with their rebate quantities. convert builds it from saved id and amount
 * records, and the other product fields stay empty for the entry page to complete.
 */
package com.ixlevel.work.khda.domain;

import android.text.TextUtils;

import com.ixlevel.work.sale.domain.ProductVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我品返利填写结果：产品及返利数量
 */
public class FanLiUploadVo implements Serializable {

    private List<ProductVo> productVos = new ArrayList<>();

    public List<ProductVo> getProductVos() {
        return productVos;
    }

    public void setProductVos(List<ProductVo> productVos) {
        this.productVos = productVos;
    }

    /**
     * 由客户档案中保存的 产品id/数量 生成，产品名称由填写页面按 id 补全
     */
    public static FanLiUploadVo convert(List<FenJiuKhdaVo.ProductData> datas) {
        FanLiUploadVo vo = new FanLiUploadVo();
        // datas must not be null. Each record becomes a new ProductVo carrying only its pid and,
        // when present, its quantity.
        for (FenJiuKhdaVo.ProductData data : datas) {
            ProductVo product = new ProductVo();
            product.setPid(data.id);
            // An empty or null amount leaves num unset. Otherwise the text is parsed as a float
            // and truncated toward zero, so "12.7" gives 12 and "-1.5" gives -1. Text that is not
            // a number throws NumberFormatException.
            if (!TextUtils.isEmpty(data.amount)) {
                product.setNum((int) Float.valueOf(data.amount).floatValue());
            }
            vo.productVos.add(product);
        }
        return vo;
    }
}
