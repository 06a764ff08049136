/*
 * Renders the rows of a tree list whose nodes can carry a check mark, and lets callers mark a node
 * as checked by id. The parent TreeListViewAdapter supplies the node list (mAllNodes) and the
 * inflater, and this subclass builds each row and does the lookup. Each row keeps a holder in its
 * tag, so findViewById runs once per inflated view. On every bind the row gets the node's icon,
 * check state and name.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.tree.TreeListViewAdapter;
import com.ixlevel.work.tree.domain.Node;
import com.ixlevel.work.tree.domain.UsersNode;

import java.util.List;

public class CheckableTreeAdapter<T> extends TreeListViewAdapter<T> {

    public CheckableTreeAdapter(ListView mTree, Context context, List<T> datas,
                                int defaultExpandLevel,boolean isShowcheckBox)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel,isShowcheckBox);
        // Called right after super(...) returns, so false is in place before any row is bound.
        setRelevanceChild(false);
    }

    /**
     * Caches the three child views of one row, so a recycled row skips the findViewById lookups.
     */
    private static class NodeHolder{
        CheckBox checkBox;
        ImageView iconView;
        TextView nameView;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        NodeHolder holder;
        if(convertView==null){
            holder = new NodeHolder();
            convertView = mInflater.inflate(R.layout.users_tree_dept_item_layout, null);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.id_treeNode_check);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.id_treenode_name);
            convertView.setTag(holder);
        }else{
            holder = (NodeHolder)convertView.getTag();
        }
        // When isNode() is false the icon is INVISIBLE rather than GONE, so it keeps its space and
        // names line up with the rows that do show an icon.
        if (!node.isNode()) {
            holder.iconView.setVisibility(View.INVISIBLE);
        }else{
            holder.nameView.setTextColor(Color.BLACK);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(node.getIcon());
        }
        // GONE takes the checkbox out of the layout entirely. A visible checkbox shows its state
        // through its background drawable, not through setChecked.
        if(node.isHideChecked()){
            holder.checkBox.setVisibility(View.GONE);
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            setCheckBoxBackground(holder.checkBox,node.isChecked());
        }
        holder.nameView.setText(node.getName());
        return convertView;
    }

    /**
     * Picks the on or off drawable from the flag and leaves the CheckBox's own checked property
     * untouched.
     */
    private void setCheckBoxBackground(CheckBox checkBox, boolean isChecked) {
        if (isChecked) {
            checkBox.setBackgroundResource(R.drawable.dx_checkbox_on);
        } else {
            checkBox.setBackgroundResource(R.drawable.dx_checkbox_off);
        }
    }

    /**
     * Marks only the first node in mAllNodes whose UsersNode id equals node.getId(). It returns at
     * once if either is null and changes nothing when no id matches. Every node's object must be a
     * UsersNode, or the cast throws. The method does not call notifyDataSetChanged itself.
     */
    public void setCheckedNode(Node node) {
        if (mAllNodes == null || node == null) {
            return;
        }
        for (int i = 0; i < mAllNodes.size(); i++) {
            UsersNode addr = (UsersNode) mAllNodes.get(i).getObject();
            if (addr.getId() == node.getId()) {
                mAllNodes.get(i).setChecked(true);
                break;
            }
        }
    }
}
