/*
 * Lets the user tick contacts in a checkbox list and returns the ticked usernames that are not in
 * existingMembers. The intent extra "type" picks the source. 2 reads a department's users from the
 * local UserDao. 1 fetches all users from the server, and the result comes back through
 * processData and handleUserData. Any other value lists the application's online users. Each path
 * sorts by header, adds the search bar as a list header, builds a GroupMemberAdapter and hooks up
 * the sidebar. selectedUsers, keyed by username, is shared by the row click handlers, the
 * adapter's checkbox listener and the select all, invert and clear buttons.
 */
package com.ixlevel.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.hyphenate.easeui.utils.HanziToPinyin;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.adapter.ContactAdapter;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.User;
import com.ixlevel.chat.widget.Sidebar;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.subordinate_task.domain.UserServerDataVo;
import com.ixlevel.work.subordinate_task.parser.UserServerDataParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GroupPickContactsActivity extends BaseActivity implements View.OnTouchListener, DataCallback {
    private GroupMemberAdapter adapter;
    private ListView listView;
    private InputMethodManager inputMethodManager;
    private EditText searchEditText;
    private ImageButton searchClearButton;
    private Sidebar sidebar;

    /**
     * Stays null until the first selection action, and every writer creates it lazily. Values are
     * the User when a row click added the key but null for the bulk actions and the checkbox
     * listener, so only the keys can be relied on.
     */
    private HashMap<String, User> selectedUsers = null;
    protected boolean isCreatingGroup;
    /**
     * Usernames drawn with the gray checkbox, forced checked and dropped from the result; after
     * initListeners it is an empty list on every path.
     */
    private List<String> existingMembers;
    private Button selectAllButton;
    private Button invertButton;
    private Button cancelButton;
    /**
     * Copy of the intent's "type" extra: 2 means department, 1 means server list, and anything
     * else means online users.
     */
    private int mode;

    @Override
    public void processData(Object o, int type) {
        // The only request this activity sends is the one in loadAllUsers, so the result is cast
        // to that parser's UserServerDataVo.
        handleUserData((UserServerDataVo) o, type);
    }

    public void save(View view) {
        // The new members travel under "newmembers" as a String[]; with nothing selected this is
        // an empty array, not null.
        Intent intent = new Intent().putExtra("newmembers", getNewMembers().toArray(new String[0]));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 选中但还不是群成员的用户名
     */
    private List<String> getNewMembers() {
        List<String> usernames = new ArrayList<>();
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            usernames.addAll(selectedUsers.keySet());
        }
        List<String> newmembers = new ArrayList<>();
        // Skips existing members, so ticking someone already in the group adds nothing; e.g.
        // selected {a, b} with existing [a] returns [b].
        for (String nm : usernames) {
            if (existingMembers.contains(nm)) {
                continue;
            }
            newmembers.add(nm);
        }
        return newmembers;
    }

    @Override
    public void back(View view) {
        // Finishes through hideProgressAndFinish, so the progress indicator shown for the server
        // request is also closed.
        hideProgressAndFinish();
    }

    @Override
    public void onClick(View view) {
        // btn_qx selects all, btn_cancel clears and btn_fx inverts; all three act on whichever
        // adapter the last list build created.
        switch (view.getId()) {
            case R.id.btn_qx:
                adapter.selectAll();
                break;
            case R.id.btn_cancel:
                adapter.clearSelection();
                break;
            case R.id.btn_fx:
                adapter.invertSelection();
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Launch extras; the numeric ones default to 0 when absent.
        String groupId = getIntent().getStringExtra("groupId");
        mode = getIntent().getIntExtra("type", 0);
        long deptId = getIntent().getLongExtra("deptID", 0);
        if (existingMembers == null) {
            existingMembers = new ArrayList<>();
        }
        // The department and server paths build the list themselves; the server path does so only
        // when its response arrives.
        if (mode == 2) {
            loadDeptMembers(deptId);
        } else if (mode == 1) {
            loadAllUsers();
        } else {
            if (groupId == null) { // create a new group
                isCreatingGroup = true;
            } else {// add group members
                existingMembers = new ArrayList<>();
            }
            List<User> alluserList = new ArrayList<>();
            for (User user : BaseApplication.getInstance().getOnlineUsers().values()) {
                // Leaves out the entries whose usernames are item_new_friends and item_groups.
                if (!user.getUsername().equals("item_new_friends") & !user.getUsername().equals("item_groups")) {
                    alluserList.add(user);
                }
            }
            // Orders by header with String.compareTo; unlike the other two paths, these users'
            // headers are not recomputed by assignHeader.
            Collections.sort(alluserList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    User e1 = (User) o1;
                    User e2 = (User) o2;
                    return e1.getHeader().compareTo(e2.getHeader());
                }
            });
            // The search bar becomes list position 0; getItemAtPosition in the click handler still
            // returns the right User because ListView accounts for header views.
            setupSearchBar();
            adapter = new GroupMemberAdapter(this, R.layout.row_contact_with_checkbox, alluserList);
            listView.setAdapter(adapter);
            sidebar = (Sidebar) findViewById(R.id.sidebar);
            sidebar.setListView(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Toggling also fires the OnCheckedChangeListener set in getView, which
                    // records the username with a null value; this handler then overwrites that
                    // entry with the User or removes it. For an existing member the listener snaps
                    // the box back to checked, so the user ends up selected.
                    CheckBox checkBox = (CheckBox) view.findViewById(com.hyphenate.easeui.R.id.checkbox);
                    checkBox.toggle();
                    User user = (User) parent.getItemAtPosition(position);
                    if (selectedUsers == null) {
                        selectedUsers = new HashMap<>();
                    }
                    if (checkBox.isChecked()) {
                        selectedUsers.put(user.getUsername(), user);
                    } else {
                        selectedUsers.remove(user.getUsername());
                    }
                }
            });
        }
    }

    /**
     * 根据部门id从本地查询用户列表
     */
    private void loadDeptMembers(long deptId) {
        // Reads the local UserDao, so this path needs no network and fills the list at once.
        List<User> deptMembers = UserDao.getInstance(getApplicationContext()).getUsersByDeptId(deptId);
        for (User user : deptMembers) {
            // The adapter and the selection are keyed by username, so login is copied into
            // username and name into nick before the header is computed.
            user.setUsername(user.getLogin());
            user.setNick(user.getName());
            assignHeader(user);
        }
        // Headers are one uppercase letter, "#" or "": "" sorts first and "#" (0x23) before "A"
        // (0x41), so names starting with a digit or symbol lead the list.
        Collections.sort(deptMembers, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                User e1 = (User) o1;
                User e2 = (User) o2;
                return e1.getHeader().compareTo(e2.getHeader());
            }
        });
        setupSearchBar();
        adapter = new GroupMemberAdapter(this, R.layout.row_contact_with_checkbox, deptMembers);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox checkBox = (CheckBox) view.findViewById(com.hyphenate.easeui.R.id.checkbox);
                checkBox.toggle();
                User user = (User) parent.getItemAtPosition(position);
                if (selectedUsers == null) {
                    selectedUsers = new HashMap<>();
                }
                if (checkBox.isChecked()) {
                    selectedUsers.put(user.getUsername(), user);
                } else {
                    selectedUsers.remove(user.getUsername());
                }
            }
        });
    }

    private void loadAllUsers() {
        // Page 1 with size Integer.MAX_VALUE asks for the whole list in one page; the response
        // reaches processData because this activity is passed as the callback.
        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("page", 1);
        params.put("size", Integer.MAX_VALUE);
        requestData(new RequestVo(getString(R.string.get_xs_users), params, new UserServerDataParser()), this, true,
                "正在获取数据...");
    }

    @Override
    protected void initData() {
        // Needs the views found in initViews; the buttons act on an adapter that exists only once
        // a list has been built.
        selectAllButton.setOnClickListener(this);
        invertButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Any touch on the list hides the keyboard (see onTouch).
        listView.setOnTouchListener(this);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list);
        selectAllButton = (Button) findViewById(R.id.btn_qx);
        invertButton = (Button) findViewById(R.id.btn_fx);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_group_pick_contacts);
        // Kept for hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Builds the search bar, which filters the adapter as the text changes, and adds it as a list
     * header view.
     */
    @SuppressWarnings("unchecked")
    private void setupSearchBar() {
        // 搜索框
        View search = LayoutInflater.from(this).inflate(R.layout.search_bar_with_padding, null);
        searchEditText = (EditText) search.findViewById(com.hyphenate.easeui.R.id.query);
        searchEditText.clearFocus();
        searchClearButton = (ImageButton) search.findViewById(com.hyphenate.easeui.R.id.search_clear);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // 调用Filter的filter方法进行搜索
                    adapter.getUserFilter().filter(s);
                    // A non-empty query shows the clear button and hides the letter sidebar; an
                    // empty one hides the button and shows the sidebar again.
                    if (s.length() > 0) {
                        searchClearButton.setVisibility(View.VISIBLE);
                        if (sidebar != null) {
                            sidebar.setVisibility(View.GONE);
                        }
                    } else {
                        searchClearButton.setVisibility(View.INVISIBLE);
                        if (sidebar != null) {
                            sidebar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the window's soft input is not in the hidden
                // state and some view has focus, as in hideSoftKeyboard.
                if (((Activity) getHostContext()).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (((Activity) getHostContext()).getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(((Activity) getHostContext()).getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // filter, shows the sidebar and hides this button.
                if (searchEditText.getText().length() > 0) {
                    searchEditText.getText().clear();
                }
            }
        });
        listView.addHeaderView(search);
    }

    public void handleUserData(UserServerDataVo t, int type) {
        // Types -3 and 1 count as a delivered result; any other type, or a null result, only hides
        // the progress indicator and builds no list.
        if (type == -3 || type == 1) {
            if (t != null) {
                List<User> userList = t.getData();
                // Same preparation as the department path: username from login, nick from name,
                // then the header.
                for (User user : userList) {
                    user.setUsername(user.getLogin());
                    user.setNick(user.getName());
                    assignHeader(user);
                }
                Collections.sort(userList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        User e1 = (User) o1;
                        User e2 = (User) o2;
                        return e1.getHeader().compareTo(e2.getHeader());
                    }
                });
                setupSearchBar();
                adapter = new GroupMemberAdapter(GroupPickContactsActivity.this, R.layout.row_contact_with_checkbox, userList);
                listView.setAdapter(adapter);
                sidebar = (Sidebar) findViewById(R.id.sidebar);
                sidebar.setListView(listView);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckBox checkBox = (CheckBox) view.findViewById(com.hyphenate.easeui.R.id.checkbox);
                        checkBox.toggle();
                        User user = (User) parent.getItemAtPosition(position);
                        if (selectedUsers == null) {
                            selectedUsers = new HashMap<>();
                        }
                        if (checkBox.isChecked()) {
                            selectedUsers.put(user.getUsername(), user);
                        } else {
                            selectedUsers.remove(user.getUsername());
                        }
                    }
                });
            }
            // Runs on every branch, so the indicator started by loadAllUsers is always closed.
            hideProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Computes the index letter used for sorting and the sidebar, and returns the same User after
     * changing it. The source text is the name, or the username when the name is empty, so one of
     * them must be non-empty or charAt(0) throws. A leading digit gives "#", so a name "8team"
     * gets "#". Otherwise HanziToPinyin converts the first character, and the first letter of the
     * first token's target is uppercased.
     */
    private User assignHeader(User user) {
        String username = TextUtils.isEmpty(user.getName()) ? user.getLogin() : user.getName();
        String header = !TextUtils.isEmpty(user.getName()) ? user.getName() : user.getUsername();
        // This username gets an empty header, which sorts ahead of every letter and "#".
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(header.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(header.substring(0, 1))
                    .get(0).target.substring(0, 1).toUpperCase());
            // Any converted initial whose lowercase form lies outside a to z, such as a symbol,
            // falls back to "#".
            char header1 = user.getHeader().toLowerCase().charAt(0);
            if (header1 < 'a' || header1 > 'z') {
                user.setHeader("#");
            }
        }
        return user;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideSoftKeyboard();
        // Returning false leaves the touch to the list, so scrolling and clicks still work after
        // the keyboard is hidden.
        return false;
    }

    void hideSoftKeyboard() {
        // Skipped when the window's soft input is already in the hidden state or no view has
        // focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A ContactAdapter whose rows get checkboxes drawn from selectedUsers and existingMembers. The
     * bulk actions only rewrite selectedUsers, then call notifyDataSetChanged, so getView redraws
     * every row from that map.
     */
    private class GroupMemberAdapter extends ContactAdapter {
        private boolean checkOnBind = true;

        public GroupMemberAdapter(Context context, int resource, List<User> objects) {
            super(context, resource, objects, null);
        }

        /**
         * 全选
         */
        public void selectAll() {
            if (selectedUsers == null) {
                selectedUsers = new HashMap<>();
            }
            for (User model : userList) {
                // Every user is added with a null value; keys already present stay selected.
                selectedUsers.put(model.getUsername(), null);
            }
            notifyDataSetChanged();
        }

        /**
         * 反选
         */
        public void invertSelection() {
            // With no selection yet, inverting selects everyone; otherwise each user flips, so
            // with a, b, c and only a selected the result is b and c.
            if (selectedUsers == null) {
                selectedUsers = new HashMap<>();
                for (User model : userList) {
                    selectedUsers.put(model.getUsername(), null);
                }
            } else {
                for (User model : userList) {
                    if (selectedUsers.containsKey(model.getUsername())) {
                        selectedUsers.remove(model.getUsername());
                    } else {
                        selectedUsers.put(model.getUsername(), null);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 清空选择
         */
        public void clearSelection() {
            if (selectedUsers == null) {
                selectedUsers = new HashMap<>();
            } else {
                // Existing members still show checked afterwards, because getView checks
                // existingMembers before selectedUsers.
                selectedUsers.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView may hand back a recycled view, whose checkbox still carries the
            // previous row's listener and checked state.
            View view = super.getView(position, convertView, parent);
            final String username = getUser(position).getUsername();
            final CheckBox checkBox = (CheckBox) view.findViewById(com.hyphenate.easeui.R.id.checkbox);
            // 首先检查该用户是否已经是群成员
            if (existingMembers != null && existingMembers.contains(username)) {
                checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
            } else {
                checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
            }
            if (checkBox != null) {
                // The new listener is attached before the setChecked calls below. That way, when
                // binding changes the box's state, the update goes to this row's username and not
                // to the row the recycled view showed before. It writes back the same state it was
                // derived from, so binding leaves the selected keys unchanged.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // 如果是已经是群成员，控制点击无反应
                        if (existingMembers.contains(username)) {
                            // Existing members cannot be unticked and stay in selectedUsers;
                            // getNewMembers drops them from the result.
                            checkBox.setChecked(true);
                            isChecked = true;
                        }
                        if (selectedUsers == null) {
                            selectedUsers = new HashMap<>();
                        }
                        if (isChecked) {
                            selectedUsers.put(username, null);
                        } else {
                            selectedUsers.remove(username);
                        }
                    }
                });
                // 设置是否已经被选中
                if (selectedUsers == null) {
                    selectedUsers = new HashMap<>();
                }
                // Priority: existing member first, then current selection, otherwise unchecked.
                if (existingMembers.contains(username)) {
                    checkBox.setChecked(true);
                } else if (selectedUsers.containsKey(username)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

            return view;
        }
    }
}
