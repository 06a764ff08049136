/*
 * Extends the shared BaseResponse with one boolean flag read from the "isallow" key. When that key
 * is absent, Gson leaves the flag false.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import xin.lsxjh.baselibrary.response.BaseResponse;

public class GenZongJiIsAllowResponse extends BaseResponse<Object>{
    private boolean isallow;

    public boolean isIsallow() {
        return isallow;
    }

    public void setIsallow(boolean isallow) {
        this.isallow = isallow;
    }
}
