/*
 * Builds the department and user tree: getSortedNodes wraps UsersNode items in Node objects, links
 * them by pId and flattens them depth-first with the chosen levels opened. filterVisibleNode then
 * picks the rows to show from that flat list, and the two check methods spread a check mark down
 * to descendants and back up to ancestors.
 */
package com.ixlevel.work.tree;

import com.ixlevel.work.tree.domain.Node;
import com.ixlevel.work.tree.domain.UsersNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 把数据项整理成树，并处理节点的勾选
 */
public class TreeHelper {

    /**
     * 数据项转为节点，按父子关系排好序（父节点在前，子节点紧随其后）
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel, boolean isShowCheckBox) {
        List<Node> nodes = convertDatas2Nodes(datas, isShowCheckBox);
        List<Node> result = new ArrayList<Node>();
        // Only parentless nodes start a walk and every other node is reached through its parent,
        // so each node appears once, right after its parent, with siblings in input order.
        for (Node node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    /** 可见的节点：根节点及父节点已展开的节点 */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }

    private static <T> List<Node> convertDatas2Nodes(List<T> datas, boolean isShowCheckBox) {
        List<Node> nodes = new ArrayList<Node>();
        if (datas == null) {
            return nodes;
        }
        for (T data : datas) {
            // Every item must be a UsersNode; any other type makes this cast throw
            // ClassCastException.
            UsersNode item = (UsersNode) data;
            Node node = new Node(item.getId(), item.getpId(), item.getName());
            node.setObject(item);
            node.setNode(item.isNode());
            // The check box is hidden only for departments, and only when check boxes are turned
            // off.
            node.setHideChecked(!isShowCheckBox && item.isNode());
            nodes.add(node);
        }
        // Every pair is compared, so linking costs n squared; a node whose pId matches no id stays
        // parentless and becomes a root.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        return nodes;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // Roots enter at level 1, so a defaultExpandLevel of 1 opens only roots, 2 opens roots and
        // their children, and 0 opens nothing.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /** 勾选节点及其全部子节点 */
    public static void setNodeChecked(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node child : node.getChildren()) {
            setNodeChecked(child, checked);
        }
    }

    /**
     * 根据子节点更新上级：子节点全部勾选时父节点勾选，否则取消，逐级向上
     */
    public static void setParentNodeChecked(Node node) {
        Node parent = node.getParent();
        while (parent != null) {
            boolean allChecked = true;
            // Example: a parent with children A and B; checking only A leaves the parent
            // unchecked, checking B as well checks it, and the loop then re-tests the grandparent.
            for (Node child : parent.getChildren()) {
                if (!child.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            parent.setChecked(allChecked);
            parent = parent.getParent();
        }
    }
}
