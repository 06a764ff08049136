/*
 * Plain Serializable holder giving, for one type, city and execution month, the number of
 * spot-checked outlets that passed.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;

/**
 * 抽查合格网点数量
 */
public class ChouChaHeGeVo implements Serializable {

    private String cllxId; // 类型ID
    private String csid; // 城市ID
    /**
     * The count is kept as text, so callers must parse it before doing arithmetic.
     */
    private String hgzdsl; // 合格数量
    private String zxny; // 执行月

    public String getCllxId() {
        return cllxId;
    }

    public void setCllxId(String cllxId) {
        this.cllxId = cllxId;
    }

    public String getCsid() {
        return csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public String getZxny() {
        return zxny;
    }

    public void setZxny(String zxny) {
        this.zxny = zxny;
    }

    public String getHgzdsl() {
        return hgzdsl;
    }

    public void setHgzdsl(String hgzdsl) {
        this.hgzdsl = hgzdsl;
    }
}
