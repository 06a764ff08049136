/*
 * Adds three update fields to the shared BaseResponse envelope.
 */
package com.ixlevel.domain;

import xin.lsxjh.baselibrary.response.BaseResponse;

/**
 * The app-config answer: state and msg as in every envelope, plus the newest version code, the
 * APK path on the server and whether the upgrade is forced ("true"/"false").
 */
public class UpdateInfo extends BaseResponse<Object> {

    private String newVersionCode;
    private String appPath;
    /**
     * Kept as text, so callers compare it with "true" rather than read a boolean.
     */
    private String forceUpgrade;

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getForceUpgrade() {
        return forceUpgrade;
    }
}
