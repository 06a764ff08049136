/*
 * Lets the user pick one dealer from a server-supplied department tree and return it to the
 * caller. initListeners reads any previously chosen node from the "data" extra, requests the list
 * for the current user, and on success flattens the nested DeptVo tree into the nodes field
 * through buildNodes before handing that list to a CheckableTreeAdapter. Check changes from the
 * adapter arrive in onCheckChange, which keeps selectedNode in step. The title bar's confirm
 * action then sends that node back under the same "data" key.
 */
package com.ixlevel.work.fangandengji;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.DeptVo;
import com.ixlevel.chat.dept.DeptListParser;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.adapter.CheckableTreeAdapter;
import com.ixlevel.work.tree.TreeListViewAdapter;
import com.ixlevel.work.tree.domain.Node;
import com.ixlevel.work.tree.domain.UsersNode;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FangAnJingXiaoShangActivity extends BaseActivity implements TreeListViewAdapter.OnTreeNodeClickListener {
    private JTitleBar titleBar;
    private ListView listView;
    private Node selectedNode;
    private CheckableTreeAdapter<UsersNode> treeAdapter;
    List<UsersNode> nodes = new ArrayList<>();


    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    @Override
    protected void initListeners() {
        // The incoming node goes straight into selectedNode, so confirming without touching the
        // tree returns the preselected dealer unchanged.
        selectedNode = (Node) getIntent().getSerializableExtra("data");
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(
                new RequestVo("/Platform/dudao/mobile/SendJxs_v2.aspx",
                        params, new DeptListParser()),
                new DataCallback() {

                    @Override
                    public void processData(Object data, int flag) {
                        onDeptsLoaded((List<DeptVo>) data, flag);
                    }

                    public void onDeptsLoaded(List<DeptVo> data, int flag) {
                        // -4 reports an unregistered phone and -2 a failed fetch; -3 and 1 both
                        // build the tree, and any other flag is ignored.
                        switch (flag) {
                            case -4:
                                ToastUtils.showText(getHostContext().getApplicationContext(), "您的手机没有注册，请注册后使用！");
                                hideProgress();
                                break;
                            case -3:
                            case 1:
                                buildNodes(data);
                                // nodes must be filled before the adapter is created, because the
                                // adapter receives the list in its constructor.
                                try {
                                    treeAdapter = new CheckableTreeAdapter<UsersNode>(
                                            listView, FangAnJingXiaoShangActivity.this, nodes, 0, false);
                                    treeAdapter.setOnTreeNodeClickListener(FangAnJingXiaoShangActivity.this);
                                    // Runs after treeAdapter is assigned, because selectNode does
                                    // nothing while the adapter is null; it also does nothing when
                                    // no node was passed in.
                                    selectNode(selectedNode);
                                    listView.setAdapter(treeAdapter);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                hideProgress();
                                break;
                            case -2:
                                ToastUtils.showText(getHostContext().getApplicationContext(), "获取数据失败！");
                                hideProgress();
                                break;
                            default:
                                break;
                        }
                    }


                }, true, "正在加载数据...");
    }


    /**
     * 创建Nodes
     */
    private void buildNodes(List<DeptVo> result) {
        // Walks the tree depth first, appending each department before its descendants, so the
        // flat list keeps parents ahead of children; e.g. dept 1 with a child dept 2 whose parent
        // id is "1" yields [(1, parent 0), (2, parent 1)]. A null list at any level just ends that
        // branch.
        if (result == null) {
            return;
        }
        for (DeptVo data : result) {
            String parent = data.getParentId();
            // An empty or null parent id becomes 0, the root parent; a non-numeric one makes
            // Integer.parseInt throw NumberFormatException.
            int parentId = TextUtils.isEmpty(parent) ? 0 : Integer.parseInt(parent);
            UsersNode usersNode = new UsersNode((int) data.getId(), parentId, data.getText());
            List<DeptVo> children = data.getChildren();
            // The node is marked as expandable only when it has at least one child, so an empty
            // children list gives a leaf.
            usersNode.setNode(children != null && !children.isEmpty());
            nodes.add(usersNode);
            if (children != null && !children.isEmpty()) {
                buildNodes(children);
            }
        }
    }


    /**
     * 选中
     */
    public void selectNode(Node Node) {
        // Null-guarded so it can be called before the adapter exists or when no preselected node
        // was passed.
        if (treeAdapter != null && Node != null) {
            treeAdapter.setCheckedNode(Node);
        }
    }


    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FangAnJingXiaoShangActivity.this.back(v);
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                // selectedNode is null when nothing was passed in and nothing has been checked, or
                // after the last check was cleared.
                if (selectedNode == null) {
                    ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
                    return;
                }
                // The node is written back into the launching intent, which is returned as the
                // result, so the caller reads it from the same "data" key it sent.
                setResult(RESULT_OK, getIntent().putExtra("data", selectedNode));
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.fangan_dengji_jing_xiao_shang_select_layout);
    }

    @Override
    public void onClick(Node Node, int position) {

    }

    @Override
    public void onCheckChange(Node Node, int position, List<Node> allChecked) {
        // Only the first checked node is kept, so if the adapter reports several the rest are
        // ignored; an empty or null list clears the selection, which makes confirm show the
        // empty-dealer toast.
        if (allChecked != null && !allChecked.isEmpty()) {
            selectedNode = allChecked.get(0);
        } else {
            selectedNode = null;
        }
    }


    @Override
    public void onClick(View v) {
    }

}
