/*
 * Holds settings and contact access for the IM side, mostly passing calls through to DemoHelper's
 * shared instance. The constructor initializes DemoHelper with the context, so the later
 * getInstance calls have something to return. Four sound, vibration and speaker flags are written
 * through to DemoHelper and also kept in settingCache, so repeat reads skip DemoHelper; all other
 * flags are read from DemoHelper on every call. Contacts come straight from UserDao on each call.
 */
package com.ixlevel.im;

import android.content.Context;

import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.User;
import com.ixlevel.im.helper.DemoHelper;

import java.util.HashMap;
import java.util.Map;

public class DemoModel {
	
    protected Context context = null;
    
    /**
     * Filled lazily by the four cached getters and updated by their setters; once a key is
     * present, its getter returns the cached value without asking DemoHelper.
     */
    protected Map<SettingKey, Object> settingCache = new HashMap<>();

    public DemoModel(Context ctx){
        context = ctx;
        // Must run before any method below, all of which call DemoHelper.getInstance().
        DemoHelper.init(ctx);
    }

    public Map<String,User> getContactUsers(){
    	// Not cached here; IMHelper keeps its own contact cache on top of this.
    	return UserDao.getInstance(context).getContactList();
    }
    
    public void setUsername(String username){
        DemoHelper.getInstance().setUsername(username);
    }
    
    public String getUsername(){
        return DemoHelper.getInstance().getUsername();
    }
    
    public void setVibrateAndPlayToneOn(boolean on){
    	DemoHelper.getInstance().setVibrateAndPlayToneOn(on);
    	// Updating the cache after the write keeps the next getter call consistent with what was
    	// just set.
    	settingCache.put(SettingKey.VibrateAndPlayToneOn, on);
    }
    
    public boolean isVibrateAndPlayToneOn(){
    	// First call: the cache misses, DemoHelper returns, say, false, which is stored and
    	// returned; the second call returns that cached false directly.
    	Object on = settingCache.get(SettingKey.VibrateAndPlayToneOn);
    	if(on == null){
        	on = DemoHelper.getInstance().isVibrateAndPlayToneOn();
        	settingCache.put(SettingKey.VibrateAndPlayToneOn, on);
        }
    	// A null value counts as on, so the flag defaults to true.
    	return (Boolean) ((on)==null?true:on);
    }
    
    public void setPlayToneOn(boolean on){
    	DemoHelper.getInstance().setPlayToneOn(on);
    	settingCache.put(SettingKey.PlayToneOn, on);
    }
    
    public boolean isPlayToneOn(){
    	Object on = settingCache.get(SettingKey.PlayToneOn);
    	if(on == null){
        	on = DemoHelper.getInstance().isPlayToneOn();
        	settingCache.put(SettingKey.PlayToneOn, on);
        }
    	return (Boolean) ((on)==null?true:on);
    }
    
    public void setVibrateOn(boolean on){
    	DemoHelper.getInstance().setVibrateOn(on);
    	settingCache.put(SettingKey.VibrateOn, on);
    }
    
    public boolean isVibrateOn(){
    	Object on = settingCache.get(SettingKey.VibrateOn);
    	if(on == null){
        	on = DemoHelper.getInstance().isVibrateOn();
        	settingCache.put(SettingKey.VibrateOn, on);
        }
    	return (Boolean) ((on)==null?true:on);
    }
    
    public void setSpeakerOn(boolean on){
    	DemoHelper.getInstance().setSpeakerOn(on);
    	// The key is spelled SpakerOn; the getter below must use the same constant.
    	settingCache.put(SettingKey.SpakerOn, on);
    }
    
    public boolean isSpeakerOn(){
    	Object on = settingCache.get(SettingKey.SpakerOn);
    	if(on == null){
        	on = DemoHelper.getInstance().isSpeakerOn();
        	settingCache.put(SettingKey.SpakerOn, on);
        }
    	return (Boolean) ((on)==null?true:on);
    }
    
    /**
     * This flag and the next two are not cached; they go straight to DemoHelper.
     */
    public void setDisabledGroupsFlag(boolean flag){
        DemoHelper.getInstance().setDisabledGroupsFlag(flag);
    }
    
    public void setDisabledIdsFlag(boolean flag){
        DemoHelper.getInstance().setDisabledIdsFlag(flag);
    }
    
    public void setContactSyncFlag(boolean flag){
        DemoHelper.getInstance().setContactSyncFlag(flag);
    }
    
    public void setCurrentGroup(String group){
        DemoHelper.getInstance().setCurrentGroup(group);
    }

    /**
     * 获取当前的群组编号
     */
    public String getCurrentGroup(){
        return DemoHelper.getInstance().getCurrentGroup();
    }

    /**
     * 获取当前群组是否在进群组黑名单
     */
    public boolean isBlackListed(){
        return DemoHelper.getInstance().isBlackListed();
    }

    /**
     * 设置是否已经在群组黑名单
     */
    public void setBlackListFlag(boolean status){
        DemoHelper.getInstance().setBlackListFlag(status);
    }

    public void setNotificationFlag(boolean status){
        DemoHelper.getInstance().setNotificationFlag(status);
    }

    /**
     * Read from DemoHelper on every call, with no caching.
     */
    public boolean isNotificationOn(){
        return DemoHelper.getInstance().isNotificationOn();
    }
    public void setRobotFlag(boolean status){
        DemoHelper.getInstance().setRobotFlag(status);
    }

    public boolean isRobotOn(){
        return DemoHelper.getInstance().isRobotOn();
    }

    public void setAlarmEnabled(boolean status){
        DemoHelper.getInstance().setAlarmOn(status);
    }

    public boolean isAlarmEnabled(){
        return DemoHelper.getInstance().isAlarmOn();
    }
    
    /**
     * Keys of settingCache.
     */
    enum SettingKey{
    	VibrateAndPlayToneOn,
    	VibrateOn,
    	PlayToneOn,
    	SpakerOn,
    	DisabledGroups,
    	DisabledIds
    }
}
