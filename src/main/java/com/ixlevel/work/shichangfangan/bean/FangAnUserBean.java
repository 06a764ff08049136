/*
 * One person in a people search result, with login name, name, department and userHend as plain
 * strings. The setters do no checks, so any field can be null.
 */
package com.ixlevel.work.shichangfangan.bean;


import java.io.Serializable;

/**
 * 分享方案时可选的人员（人员搜索结果的一行）
 */
public class FangAnUserBean implements Serializable {

    private String userLoginName;
    private String userName;
    private String userDep;
    private String userHend;

    /**
     * userLoginName is the only field here that looks like a key; the others are display text.
     */
    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDep() {
        return userDep;
    }

    public void setUserDep(String userDep) {
        this.userDep = userDep;
    }

    public String getUserHend() {
        return userHend;
    }

    public void setUserHend(String userHend) {
        this.userHend = userHend;
    }
}
