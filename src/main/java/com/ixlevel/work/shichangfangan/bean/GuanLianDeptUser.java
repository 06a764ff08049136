/*
 * One node of a department tree. A node lists the users directly under it, and child holds nested
 * nodes of the same type. Walking every user therefore needs recursion or an explicit stack over
 * child.
 */
package com.ixlevel.work.shichangfangan.bean;


import java.io.Serializable;
import java.util.List;

/**
 * 关联部门及其人员（部门树的一个节点）
 */
public class GuanLianDeptUser implements Serializable {

    private String id;
    private String dept;
    private List<User> users;
    /**
     * child may be null or empty at a leaf, so traversal must handle both.
     */
    private List<GuanLianDeptUser> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<GuanLianDeptUser> getChild() {
        return child;
    }

    public void setChild(List<GuanLianDeptUser> child) {
        this.child = child;
    }

    /**
     * 部门下的一个人员
     */
    public static class User implements Serializable {

        /**
         * login and name are plain strings with no checks, and either may be null.
         */
        private String login;
        private String name;

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
