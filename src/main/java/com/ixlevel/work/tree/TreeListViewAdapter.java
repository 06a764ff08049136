/*
 * Backs a ListView with a tree: mAllNodes comes from TreeHelper, and mNodes, the rows shown, is
 * rebuilt from it whenever an expand state changes. Tapping a row toggles that node and then tells
 * the listener; tapping a row's check view changes check marks, redraws and hands the listener
 * every checked node. Subclasses build each row in getConvertView, and getView indents it and
 * wires its check view.
 */
package com.ixlevel.work.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.tree.domain.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：点击行展开/收起并通知监听；行内勾选框（id_treeNode_check）切换勾选。
 * 子类用 getConvertView 绑定每一行。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    /**
     * Callbacks for a row tap and for a check change, the latter with all checked nodes, hidden
     * ones included.
     */
    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);

        void onCheckChange(Node node, int position, List<Node> allChecked);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 全部节点 */
    protected List<Node> mAllNodes;
    /** 可见节点 */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /** 勾选时是否同时勾选子节点 */
    private boolean relevanceChild = true;

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
                               int defaultExpandLevel, boolean isShowCheckBox)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel, isShowCheckBox);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are shifted to index mNodes; taps on
                // headers or footers fall outside that range and are ignored.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index < 0 || index >= mNodes.size()) {
                    return;
                }
                // The toggle runs before the listener, so mNodes.get(index) reads the rebuilt
                // list; it is still the tapped node, because opening or closing only adds or
                // removes rows after it.
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(index), index);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    public void setRelevanceChild(boolean relevanceChild) {
        this.relevanceChild = relevanceChild;
    }

    public List<Node> getAllNode() {
        return mAllNodes;
    }

    /** 节点状态已在外部修改后刷新 */
    public void updateNodes(List<Node> nodes) {
        mAllNodes = nodes;
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        // A leaf has nothing to open, so tapping it changes no state and causes no redraw.
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    /** 通知监听勾选变化 */
    public void onCheckChange(Node node, int position, List<Node> allChecked) {
        if (onTreeNodeClickListener != null) {
            onTreeNodeClickListener.onCheckChange(node, position, allChecked);
        }
    }

    /**
     * Scans all nodes, not only visible ones, so checked children inside closed branches are
     * included.
     */
    private List<Node> getCheckedNodes() {
        List<Node> checked = new ArrayList<Node>();
        for (Node n : mAllNodes) {
            if (n.isChecked()) {
                checked.add(n);
            }
        }
        return checked;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Node node = mNodes.get(position);
        // getConvertView builds or reuses the row; the padding set next replaces any left padding
        // from its layout, 30 pixels per level, so a root's grandchild starts at 60.
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        View checkView = convertView.findViewById(R.id.id_treeNode_check);
        // Rows without an id_treeNode_check view get no check handling; the click listener is set
        // again on every bind, so a recycled row acts on its current node.
        if (checkView != null) {
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !node.isChecked();
                    // With relevanceChild the whole subtree takes the new state and the ancestors
                    // are re-evaluated; otherwise only this node changes.
                    if (relevanceChild) {
                        TreeHelper.setNodeChecked(node, checked);
                        TreeHelper.setParentNodeChecked(node);
                    } else {
                        node.setChecked(checked);
                    }
                    // The redraw comes before the callback, so the listener sees rows that already
                    // show the new marks.
                    notifyDataSetChanged();
                    onCheckChange(node, position, getCheckedNodes());
                }
            });
        }
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
