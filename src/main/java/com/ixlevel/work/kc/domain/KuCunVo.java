/*
 * Read-only stock record of one product at a terminal, with every value held as a string and no
 * setters, so its fields are only filled reflectively.
 */
package com.ixlevel.work.kc.domain;

import java.io.Serializable;

/**
 * 终端库存：一条产品库存记录（KuCunListParser / KuCunAdapter）
 */
public class KuCunVo implements Serializable {

    private String productName;
    private String spec;
    private String description;
    private String price;
    private String amount;
    private String remark;
    private String gatherTime;

    public String getProductName() {
        return productName;
    }

    public String getSpec() {
        return spec;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getGatherTime() {
        return gatherTime;
    }
}
