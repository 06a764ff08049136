/*
 * A product with its catalog fields, plus num and contentBz, which product_data does not store.
 */
package com.ixlevel.work.sale.domain;

import java.io.Serializable;

/**
 * 产品
 */
public class ProductVo implements Serializable {

    /**
     * Only pid, num and contentBz have setters; Gson fills the other fields by reflection, as
     * ProductDao and ProductListRequest both do.
     */
    private String pid; // 产品编号
    private String productName; // 产品名称
    private String spec; // 规格
    private String unit; // 单位
    private String description; // 描述
    /**
     * Kept as text, and ProductDao stores it as given.
     */
    private String price; // 价格
    private int num; // 数量
    private String contentBz; // 备注

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProductName() {
        return productName;
    }

    public String getSpec() {
        return spec;
    }

    public String getUnit() {
        return unit;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getContentBz() {
        return contentBz;
    }

    public void setContentBz(String contentBz) {
        this.contentBz = contentBz;
    }
}
