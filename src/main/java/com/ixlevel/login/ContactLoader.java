/*
 * Refreshes the locally stored contact list from the server as one TaskHandler step. execute asks
 * checkNeedUpdate whether the server's user flag differs from the one kept by UserListConfigUtils.
 * When the flag matches and a current user exists, execute returns success without downloading.
 * Otherwise it fetches the contacts for msid from url and parses them, and buildResult prepares
 * them for chat, saves them through UserDao and publishes them to BaseApplication. Both requests
 * use a SyncHttpClient, so their callbacks have finished before get returns, and the shared result
 * and flagGuid fields can be read right after.
 */
package com.ixlevel.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hyphenate.easeui.utils.HanziToPinyin;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.ChatFragmentContainer;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.User;
import com.ixlevel.login.domain.TaskStateVo;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.UserListConfigUtils;
import com.ixlevel.work.subordinate_task.parser.SubordinateTaskParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.xjh.location.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ContactLoader implements TaskHandler<TaskStateVo> {

    /**
     * Sent as the msid parameter of the contact request. execute reads msid, context and url, so
     * these three setters have to be called before it.
     */
    private String msid;
    private Context context;
    private SubordinateTaskParser userParser = new SubordinateTaskParser();
    private String url;
    /**
     * Shared by execute and the response callbacks, which either fill it in place or replace it
     * through buildResult; execute returns whatever it holds once the synchronous get is done.
     */
    private TaskStateVo result;

    /**
     * 用户标识
     */
    private String flagGuid = null;

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public TaskStateVo execute(TaskStateVo params, final Handler mHandler) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(1000);
            msg.obj = "正在加载通讯录...";
            mHandler.sendMessage(msg);
        }
        result = new TaskStateVo();
        SyncHttpClient httpClient = HttpUtils.getSyncClient();

        // 校验是否需要更新通讯录
        boolean flag = checkNeedUpdate(httpClient);
        // 判断当前用户是否为空
        boolean isCurrentUserNull = BaseApplication.getInstance().getCurrentUser() == null;
        // The download is skipped only when the flag is unchanged and a current user is already
        // loaded; a null current user forces a reload even when the flag matches.
        if (!flag && !isCurrentUserNull) {
            result.state = TaskState.SUCCESS;
            result.msg = "更新通讯录成功！";
            return result;
        }

        ChatFragmentContainer.ChatManager.init();
        RequestParams parameters = new RequestParams();
        parameters.put("msid", msid);
        httpClient.get(url, parameters, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "UTF-8");
                    // The body is either one of three plain status words or the JSON contact list;
                    // any other text goes to the parser, and a parse exception turns into an error
                    // result.
                    if (json.equals("fail")) {
                        result.state = TaskState.ERROR;
                        result.msg = "获取数据失败！";
                    } else if (json.equals("nodata")) {
                        result.state = TaskState.SUCCESS;
                        result.msg = "没有数据";
                        // buildResult with null still saves the two fixed entries, and it sets the
                        // success state and message itself, overwriting the 没有数据 message.
                        result = buildResult(null);
                    } else if (json.equals("noexist")) {
                        result.state = TaskState.ERROR;
                        result.msg = "您的手机没有注册";
                    } else {
                        try {
                            List<User> userList = userParser.parseUsers(json);
                            result = buildResult(userList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.state = TaskState.ERROR;
                            result.msg = "解析服务器数据错误！";
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    try {
                        String json = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Any HTTP failure becomes an error whose message ends with the status code, e.g.
                // 404 gives 获取数据失败404.
                result.state = TaskState.ERROR;
                result.msg = "获取数据失败" + statusCode;
            }
        });
        return result;
    }

    /**
     * 校验是否需要更新通讯录
     *
     * @param httpClient
     * @return {@code true}: 需要更新
     */
    private boolean checkNeedUpdate(SyncHttpClient httpClient) {
        // A one-element array lets the anonymous callback write the answer. The default false
        // means no update, which is also what a null client returns.
        final boolean[] flag = new boolean[]{false};
        if (httpClient == null) {
            return flag[0];
        }
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        String action = "http://server.example:8089/EP_SystemSettings/mobile/SendUserBdFlag.aspx";
        // Asks the server for the current user's flag. With the sync client this callback
        // completes before get returns, so flag[0] is settled when it is read below.
        httpClient.get(action, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    LogUtils.logObject("用户标志是：" + responseString);
                    JSONObject response = new JSONObject(responseString);

                    // A response without flagGuid means no update and leaves flagGuid at its
                    // earlier value. A malformed body throws into the catch below, which also
                    // leaves false. A stored flagGuid is persisted later by buildResult, so the
                    // next check compares against it.
                    if (response.has("flagGuid")) {
                        flagGuid = response.getString("flagGuid");
                    } else {
                        flag[0] = false;
                        return;
                    }

                    String configFlag = UserListConfigUtils.getInstance(context).getFlag();
                    // Update when nothing is stored or the stored flag differs: stored "A" against
                    // server "A" gives false, while stored "A" against "B", or an empty store,
                    // gives true.
                    if (TextUtils.isEmpty(configFlag) || !configFlag.equals(flagGuid)) {
                        flag[0] = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                // A failed flag request leans toward reloading the contacts.
                flag[0] = true;
            }
        });
        return flag[0];
    }

    /**
     * Prepares the parsed users for chat: login becomes username, name becomes nick, and a header
     * letter is derived from these. Only the downloaded users go through the loop; the two fixed
     * entries added after it get empty headers directly. It writes the server flag first, so a
     * later check sees this list as current.
     */
    private TaskStateVo buildResult(List<User> userList) {
        // 设置标识
        UserListConfigUtils.getInstance(context).setFlag(flagGuid);
        if (userList == null) {
            userList = new ArrayList<User>();
        }

        for (User user : userList) {
            String username = user.getLogin();
            user.setUsername(username);
            user.setNick(user.getName());
            setHeaderLetter(username, user);
        }
        User newFriends = new User("item_new_friends");
        newFriends.setUsername("item_new_friends");
        String strChat = "申请与通知";
        newFriends.setNick(strChat);
        newFriends.setHeader("");
        userList.add(newFriends);

        User groupUser = new User("item_groups");
        groupUser.setUsername("item_groups");
        String strGroup = "群聊";
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userList.add(groupUser);

        saveUsers(userList);

        result.state = TaskState.SUCCESS;
        result.msg = "更新通讯录成功！";
        return result;
    }

    /**
     * Saves the list, then reads the stored contacts back as a map and installs that map in
     * BaseApplication, so memory matches what the database now holds.
     */
    private Map<String, User> saveUsers(List<User> userList) {
        UserDao dao = UserDao.getInstance(context);
        dao.saveContactList(userList);

        //获取本机好友列表到内存,分类好
        Map<String, User> members = UserDao.getInstance(context).getContactList();
        BaseApplication.getInstance().setOnlineUsers(members);
        return members;
    }

    /**
     * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
     *
     * @param hxid
     * @param user
     */
    private void setHeaderLetter(String hxid, User user) {
        // charAt(0) and substring(0, 1) below need a non-empty nick or username.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (hxid.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            // Upper-cases the first pinyin letter of the name's first character, so a target
            // starting with "w" gives "W". A target whose first letter falls outside a to z also
            // becomes "#", like names that start with a digit.
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
}
