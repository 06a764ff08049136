/*
 * Holds one share entry and filters lists of entries by the group their fxsm code maps to.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FangAnShareUserInfo implements Serializable {
    private String fxsm;
    private String fxLogionName;

    public static final int TYPE_BQY = 0;
    public static final int TYPE_GLQY = 1;


    public String getFxLogionName() {
        return fxLogionName;
    }

    public void setFxLogionName(String fxLogionName) {
        this.fxLogionName = fxLogionName;
    }

    public String getFxsm() {
        return fxsm;
    }

    public void setFxsm(String fxsm) {
        this.fxsm = fxsm;
    }

    /**
     * Always returns a new list, empty for null or empty input. For users with fxsm "cpbm", "dpbm"
     * and null, qy = TYPE_BQY keeps only the first, while qy = -1 keeps the users whose code is
     * empty or unknown. The list's elements must be non-null.
     */
    public static List<FangAnShareUserInfo> getUsersByqy(List<FangAnShareUserInfo> users, int qy) {
        List<FangAnShareUserInfo> result=new ArrayList<>();
        if (users==null||users.isEmpty())
            return result;
        for (FangAnShareUserInfo user : users) {
            if (getType(user.getFxsm())==qy){
                result.add(user);
            }
        }
        return result;
    }

    /**
     * Matches exactly and case-sensitively: "cpbm" gives 0 and "dpbm" gives 1. Null, empty and any
     * other text give -1.
     */
    private static  int getType(String type) {
        int result=-1;
        if (StringUtils.isEmpty(type))
            return -1;
        if ("cpbm".equals(type)) {
            result=TYPE_BQY;
        }else if ("dpbm".equals(type)) {
            result=TYPE_GLQY;
        }
        return result;
    }
}
