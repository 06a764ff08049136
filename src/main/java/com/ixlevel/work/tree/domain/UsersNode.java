/*
 * One entry of the department and user tree as handed to TreeHelper, which copies id, pId and name
 * into a Node and keeps this item as that node's object.
 */
package com.ixlevel.work.tree.domain;

import java.io.Serializable;

/**
 * 部门/用户树的数据项：部门（isNode 为 true）或用户
 */
public class UsersNode implements Serializable {

    private int id;
    private int pId;
    private String name;
    /**
     * True marks a department; TreeHelper also hides its check box when check boxes are off.
     */
    private boolean isNode;
    private int deptID;
    private String nick;
    private String userName; // 登录名

    public UsersNode(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isNode() {
        return isNode;
    }

    public void setNode(boolean node) {
        isNode = node;
    }

    public void setDeptID(int deptID) {
        this.deptID = deptID;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
