/*
 * Read-only sales-report row holding a product name and a volume, both kept as strings.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 销量上报记录（FenjiuBfjlXlsbListParser 的解析目标）
 */
public class FenjiuBfjl_XlsbVo implements Serializable {
    private String cpmc; // 产品名称
    private String xl; // 销量

    public String getCpmc() {
        return cpmc;
    }

    public String getXl() {
        return xl;
    }
}
