/*
 * Shows the current user's department tree, with its users, as a checkable list and returns the
 * chosen login names to the caller. start passes any names already chosen in the "data" extra.
 * initListeners reads them and calls loadDeptUsers, whose success path flattens the server tree
 * into nodes through addNodes, builds the adapter and ticks the preselected users. Each click on a
 * user row toggles it and hands all checked nodes to the adapter, while onCheckChange rebuilds
 * selectedUsers from that set and refreshes the title count. The submit button sends selectedUsers
 * back as the "newmembers" extra with RESULT_OK.
 */
package com.ixlevel.work.shichangfangan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.fangandengji.adapter.CheckableTreeAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.GuanLianDeptUser;
import com.ixlevel.work.tree.TreeHelper;
import com.ixlevel.work.tree.TreeListViewAdapter;
import com.ixlevel.work.tree.domain.Node;
import com.ixlevel.work.tree.domain.UsersNode;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ShareGuanLianQiYeActivity extends BaseActivity
        implements TreeListViewAdapter.OnTreeNodeClickListener {
    private TextView tvTitle;
    private ListView listView;
    private Button submitButton;
    private CheckableTreeAdapter<UsersNode> treeAdapter;

    /**
     * Flat list of department and user nodes, each linked to its parent by id; only addNodes fills
     * it.
     */
    private List<UsersNode> nodes = new ArrayList<>();
    /**
     * Login names of checked users. It starts as the caller's list and onCheckChange rebuilds it,
     * so it stays null if nothing was passed and nothing was clicked.
     */
    private ArrayList<String> selectedUsers;

    /**
     * The extra is left out when newmembers is null, so initListeners sees null and leaves the
     * count out of the title.
     */
    public static void start(Activity activity, ArrayList<String> newmembers, int requestCode) {
        Intent intent = new Intent(activity, ShareGuanLianQiYeActivity.class);
        if (newmembers != null)
            intent.putExtra("data", newmembers);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initListeners() {
        // Relies on initViews having already assigned tvTitle; for example, two passed names give
        // "选择用户（2）人".
        selectedUsers = (ArrayList<String>) getIntent().getSerializableExtra("data");
        if (selectedUsers != null)
            tvTitle.setText("选择用户（" + selectedUsers.size() + "）人");
        loadDeptUsers();
    }

    private void loadDeptUsers() {
        showProgress("正在加载数据...");
        // Both callbacks end in finishLoading, so the progress dialog is hidden on
        // success, server error and network failure alike.
        MarketPlanApi.fetchDeptUserRange(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<GuanLianDeptUser>() {
            @Override
            public void onSuccess(BaseResponse<GuanLianDeptUser> response) {
                if (response.isSuccess()) {
                    GuanLianDeptUser user = response.getData();
                    addNodes(user, 0);
                    try {
                        // The adapter is built only after addNodes has filled nodes, and its
                        // checked IllegalAccessException is rethrown unchecked.
                        treeAdapter = new CheckableTreeAdapter<>(listView, getHostContext(), nodes, 0, false);
                        treeAdapter.setOnTreeNodeClickListener(ShareGuanLianQiYeActivity.this);
                        listView.setAdapter(treeAdapter);
                        // Must follow setAdapter, because it reads the nodes back through
                        // treeAdapter.
                        checkPreselectedUsers();
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int state, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！state:" + state);
                finishLoading();
            }
        });
    }

    /**
     * Clears each user node and ticks it if its login name is in selectedUsers. TreeHelper then
     * updates the parents, and the whole node list is pushed back to the adapter.
     */
    private void checkPreselectedUsers() {
        if (selectedUsers == null || selectedUsers.isEmpty())
            return;
        List<Node> node = treeAdapter.getAllNode();
        for (int i = 0; i < node.size(); i++) {
            if (!node.get(i).isNode())
                node.get(i).setChecked(false);
            UsersNode n = (UsersNode) node.get(i).getObject();
            for (String user : selectedUsers) {
                if (user.equals(n.getUserName()))
                    node.get(i).setChecked(true);
            }
            TreeHelper.setParentNodeChecked(node.get(i));
        }
        treeAdapter.updateNodes(node);
    }

    /**
     * Flattens the tree depth-first. Each id is nodes.size()+1 at the moment of insertion, so ids
     * are unique and increasing. Starting from an empty list, the root department gets id 1 with
     * parent 0, its two users get 2 and 3 with parent 1, and its first child department gets 4
     * with parent 1.
     */
    private void addNodes(GuanLianDeptUser user, int pId) {
        int id = nodes.size() + 1;
        UsersNode node = new UsersNode(id, pId, user.getDept());
        node.setNode(true);
        nodes.add(node);

        List<GuanLianDeptUser.User> users = user.getUsers();
        if (users != null && !users.isEmpty()) {
            for (GuanLianDeptUser.User u : users) {
                UsersNode n = new UsersNode(nodes.size() + 1, id, u.getName());
                // The department id string must parse as an int, otherwise this throws
                // NumberFormatException.
                n.setDeptID(Integer.parseInt(user.getId()));
                n.setNick(u.getName());
                n.setUserName(u.getLogin());
                n.setNode(false);
                nodes.add(n);
            }
        }

        List<GuanLianDeptUser> child = user.getChild();
        if (child != null && !child.isEmpty()) {
            for (GuanLianDeptUser u : child) {
                addNodes(u, id);
            }
        }
    }


    protected void finishLoading() {
        hideProgress();
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("newmembers", selectedUsers);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        submitButton = (Button) findViewById(R.id.btn_submit);
        listView = (ListView) findViewById(R.id.listview);
        tvTitle.setText("选择用户");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.listview_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(Node node, int position) {
        if (!node.isLeaf() || node.isNode())
            return;
        TreeHelper.setNodeChecked(node, !node.isChecked());
        List<Node> checkeds = new ArrayList<>();
        // Every checked node, departments included, is passed on; onCheckChange filters the
        // departments out.
        for (Node n : treeAdapter.getAllNode()) {
            if (n.isChecked())
                checkeds.add(n);
        }
        treeAdapter.onCheckChange(node, position, checkeds);
        treeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckChange(Node node, int position, List<Node> allSelects) {
        if (selectedUsers == null)
            selectedUsers = new ArrayList<>();
        selectedUsers.clear();
        for (Node n : allSelects) {
            UsersNode u = (UsersNode) n.getObject();
            if (u.isNode())
                continue;

            String loginname = u.getUserName();
            selectedUsers.add(loginname);
        }
        tvTitle.setText("选择用户（" + selectedUsers.size() + "）人");
    }
}
