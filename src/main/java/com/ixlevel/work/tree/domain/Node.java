/*
 * One tree row: its id and pId, the wrapped data item in object, and flags for department, check,
 * hidden check box and open state. TreeHelper sets the parent and children links, and root, leaf,
 * level and isParentExpand are all worked out from them.
 */
package com.ixlevel.work.tree.domain;

import com.ixlevel.jiuheproject.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点。id 为 0 表示未选择；object 为对应的数据项（如 UsersNode）
 */
public class Node implements Serializable {

    private int id;
    private int pId;
    private String name;
    private Object object;
    private boolean isNode; // 部门等可展开的节点
    private boolean isChecked;
    private boolean isHideChecked;
    private boolean isExpand;
    /**
     * Parent and children are transient, so a node restored by Java serialization has no parent
     * and an empty child list, and reads as a root leaf.
     */
    private transient Node parent;
    private transient List<Node> children;

    public Node() {
    }

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isNode() {
        return isNode;
    }

    public void setNode(boolean node) {
        isNode = node;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHideChecked() {
        return isHideChecked;
    }

    public void setHideChecked(boolean hideChecked) {
        isHideChecked = hideChecked;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时同时收起所有子节点
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
        // The cascade keeps deeper rows hidden: visibility checks only the direct parent, so
        // without it a grandchild of a closed node would stay visible under an open child. Opening
        // a node does not open its children.
        if (!expand) {
            for (Node child : getChildren()) {
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        // Created on first use, so nodes that never get children, and deserialized ones, return an
        // empty list rather than null.
        if (children == null) {
            children = new ArrayList<Node>();
        }
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return getChildren().isEmpty();
    }

    public boolean isParentExpand() {
        return parent == null || parent.isExpand();
    }

    /** 层级，根为 0 */
    public int getLevel() {
        // Walks up through the parents: a root is 0, its child 1, its grandchild 2, at one step
        // per level.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** 展开/收起图标 */
    public int getIcon() {
        return isExpand ? R.drawable.tree_ex_sharedwork : R.drawable.tree_ec_sharedwork;
    }
}
