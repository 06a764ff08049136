/*
 * Puts a list of ChouChaKeHuListVo rows in the shared list-response base and adds three more
 * String values, read from same-named keys of the same JSON object. Any of the three that is
 * absent from the payload stays null.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

public class ChouChaKeHuResponse extends BaseResponseListData<List<ChouChaKeHuListVo>> implements Serializable {
    private String yxzgs;
    private String yxzds;
    private String yszbzdsl;

    public String getYxzgs() {
        return yxzgs;
    }

    public void setYxzgs(String yxzgs) {
        this.yxzgs = yxzgs;
    }

    public String getYxzds() {
        return yxzds;
    }

    public void setYxzds(String yxzds) {
        this.yxzds = yxzds;
    }

    public String getYszbzdsl() {
        return yszbzdsl;
    }

    public void setYszbzdsl(String yszbzdsl) {
        this.yszbzdsl = yszbzdsl;
    }
}
