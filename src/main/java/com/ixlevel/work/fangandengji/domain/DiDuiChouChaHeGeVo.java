/*
 * Plain Serializable holder pairing a scheme id with the number of spot-checked points that
 * passed, both kept as strings.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;

/**
 * 方案抽查合格点位数量
 */
public class DiDuiChouChaHeGeVo implements Serializable {

    private String fdid; // 方案ID
    private String hgzdsl; // 合格数量

    public String getFdid() {
        return fdid;
    }

    public void setFdid(String fdid) {
        this.fdid = fdid;
    }

    public String getHgzdsl() {
        return hgzdsl;
    }

    public void setHgzdsl(String hgzdsl) {
        this.hgzdsl = hgzdsl;
    }
}
