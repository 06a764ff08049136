/*
 * Process-wide singleton linking the IM parts. init must be called first: it builds the DemoModel
 * used by most other methods, gets the local broadcast manager, opens the chat database and cache
 * when a current user id exists and the login flag is set, and initializes the session manager.
 * Login state is DemoModel's robot flag: isLoggedIn reads it, setDemoFlag writes it, and logout
 * clears it before resetting sync flags, the contact cache and the session manager. Contacts and
 * the username are loaded lazily from DemoModel and kept in fields.
 */
package com.ixlevel.im;

import android.content.Context;
import android.text.TextUtils;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.chat.domain.User;
import com.ixlevel.im.helper.DemoHelper;
import com.ixlevel.im.session.SessionManager;
import com.ixlevel.utils.KhdaCache;
import com.xjh.location.utils.LogUtils;

import java.util.Hashtable;
import java.util.Map;

public class IMHelper {
    /**
     * Created on first getInstance call, under the class lock.
     */
    private static IMHelper instance = null;
    private DemoModel demoModel = null;
    private androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    private Map<String, User> contactCache;

    private SessionManager messageListenerManager;

    /**
     * These sync flags are set to false by resetState.
     */
    private boolean groupsSynced = false;
    private boolean blackListSynced = false;
    private boolean robotsSynced = false;
    private boolean contactsSynced;
    private boolean pushSynced = false;
    private boolean userInfoSynced = false;
    private boolean publicGroupsSynced = false;

    private String username;
    private Context appContext;

    private IMHelper(){
    	
    } 
    
    public static synchronized IMHelper getInstance() {
        if (instance == null) {
        	instance = new IMHelper();
        }
        return instance;
    }

    public void init(Context context){
        demoModel = new DemoModel(context);
        appContext = context;
        
        DemoHelper.init(context);
        localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(appContext);
        // Database setup needs a non-empty current user id here and, inside initDbAndSync, the
        // login flag as well.
        if(!TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUserId()))
        	initDbAndSync();
        // The session manager is initialized whether or not a user is present.
        getMessageListenerManager().init(context);
    }
    
    public void initDbAndSync(){
    	boolean isLogin = isLoggedIn();
    	if(isLogin){
    		ChatDbHelper.getInstance(appContext);
    		KhdaCache.getInstance().init(appContext);
    	}
    	LogUtils.logFormat("初始化数据库" + isLogin);
    }
    
    public boolean isLoggedIn(){
    	// Login state is just the robot flag kept by DemoModel.
    	if(demoModel.isRobotOn()){
    		return true;
    	}
        return false;
    }

    public void setDemoFlag(boolean flag){
        demoModel.setRobotFlag(flag);
    }
    

    /**
     * Clears the login flag, resets state, then calls the callback synchronously with (null, true)
     * if one was given.
     */
    public void logout(final boolean unbindDeviceToken,final CompletionCallback completionCallback) {
        setDemoFlag(false);
        resetState();
        if (completionCallback != null) {
            completionCallback.onComplete(null, true);
        }
    }
    
    public DemoModel getDemoModel() {
        return demoModel;
    }
    
    /**
     * 设置联系人，需要减少去数据库访问 
     */
    public void setContactCache(Map<String, User> contactCache) {
        // A null argument empties the existing map in place, so other holders of that map also see
        // it empty; if no map exists yet, null is simply stored.
        if(contactCache==null&&this.contactCache!=null){
            this.contactCache.clear();
            return;
        }
        this.contactCache = contactCache;
    }

    /**
     * 获取联系人信息
     */
    public Map<String, User> getContacts() {

        // An empty map counts as missing, so with no contacts the DAO is read on every call.
        if (contactCache==null||contactCache.isEmpty()) {
            contactCache = demoModel.getContactUsers();
        }
        // Never returns null; the fallback empty Hashtable is not stored, so the next call tries
        // again.
        return contactCache==null?new Hashtable<String, User>():contactCache;
    }

    public void setCurrentUsername(String HXusername){
        this.username= HXusername;
        demoModel.setUsername(HXusername);
    }

    public String getCurrentUsername(){
        // A null from the model is not kept, so the next call reads the model again.
        if(username == null){
            username = demoModel.getUsername();
        }
        return username;
    }

    public SessionManager getMessageListenerManager() {
        if (messageListenerManager==null) {
            messageListenerManager=new SessionManager();
        }
        return messageListenerManager;
    }

    /**
     * Synchronized on the instance; setContactCache(null) below clears the cached contacts in
     * place.
     */
    synchronized void resetState(){
    	groupsSynced = false;
        blackListSynced = false;
        robotsSynced = false;
        demoModel.setDisabledGroupsFlag(false);
        demoModel.setDisabledIdsFlag(false);
        demoModel.setContactSyncFlag(false);
        pushSynced = false;
        userInfoSynced = false;
        publicGroupsSynced = false;
        contactsSynced = false;
        setContactCache(null);
        getMessageListenerManager().reset();
        clearData();
    }

    public void setGroupName(String groupName){
        demoModel.setCurrentGroup(groupName);
    }

    public String getGroupName(){
        return demoModel.getCurrentGroup();
    }


    /**
     * The notify flag is DemoModel's notification flag, read uncached by isNotifyOn.
     */
    public void setNotifyFlag(boolean usernotify) {
        demoModel.setNotificationFlag(usernotify);
    }
    public boolean isNotifyOn(){
        return demoModel.isNotificationOn();
    }

    private void clearData() {
    }
}
