/*
 * Wraps one SharedPreferences file behind a getter or setter for each setting. init must run once
 * before getInstance, which returns null until then; init keeps the application context, so the
 * helper never holds an Activity. Every setter writes one key with commit, which blocks until the
 * value is saved, so setting several values writes several times.
 */
package com.ixlevel.im.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's chat and session settings, kept in the "saveInfo" preferences (the keys of
 * chat.image.SettingPrefs).
 */
public class DemoHelper {
	private static DemoHelper instance;
	private SharedPreferences prefs;

	private DemoHelper(Context context) {
		prefs = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two first calls build only one instance; later calls keep the first
	 * one.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new DemoHelper(context.getApplicationContext());
		}
	}

	public static DemoHelper getInstance() {
		return instance;
	}

	private void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void setUsername(String username) {
		put("SHARED_KEY_CURRENTUSER_USERNAME", username);
	}

	/**
	 * Returns null until a user name has been saved.
	 */
	public String getUsername() {
		return prefs.getString("SHARED_KEY_CURRENTUSER_USERNAME", null);
	}

	public void setVibrateAndPlayToneOn(boolean on) {
		put("shared_key_setting_notification", on);
	}

	/**
	 * The notification, sound, vibrate, speaker and alarm switches read as on until set; the
	 * blacklist, notification-flag and robot flags read as off.
	 */
	public boolean isVibrateAndPlayToneOn() {
		return prefs.getBoolean("shared_key_setting_notification", true);
	}

	public void setPlayToneOn(boolean on) {
		put("shared_key_setting_sound", on);
	}

	public boolean isPlayToneOn() {
		return prefs.getBoolean("shared_key_setting_sound", true);
	}

	public void setVibrateOn(boolean on) {
		put("shared_key_setting_vibrate", on);
	}

	public boolean isVibrateOn() {
		return prefs.getBoolean("shared_key_setting_vibrate", true);
	}

	public void setSpeakerOn(boolean on) {
		put("shared_key_setting_speaker", on);
	}

	public boolean isSpeakerOn() {
		return prefs.getBoolean("shared_key_setting_speaker", true);
	}

	/**
	 * Stored under its own kqsj key, separate from the chat notification switch.
	 */
	public void setAlarmOn(boolean on) {
		put("kqsj_key_setting_notification", on);
	}

	public boolean isAlarmOn() {
		return prefs.getBoolean("kqsj_key_setting_notification", true);
	}

	public void setDisabledGroupsFlag(boolean flag) {
		put("SHARED_KEY_DISABLED_GROUPS", flag);
	}

	public void setDisabledIdsFlag(boolean flag) {
		put("SHARED_KEY_DISABLED_IDS", flag);
	}

	public void setContactSyncFlag(boolean flag) {
		put("SHARED_KEY_CONTACT_SYNCED", flag);
	}

	public void setCurrentGroup(String group) {
		put("SHARED_KEY_CURRENT_GROUP", group);
	}

	public String getCurrentGroup() {
		return prefs.getString("SHARED_KEY_CURRENT_GROUP", null);
	}

	public void setBlackListFlag(boolean flag) {
		put("SHARED_KEY_BLACKLIST", flag);
	}

	public boolean isBlackListed() {
		return prefs.getBoolean("SHARED_KEY_BLACKLIST", false);
	}

	public void setNotificationFlag(boolean flag) {
		put("SHARED_KEY_NOTIFICATION", flag);
	}

	public boolean isNotificationOn() {
		return prefs.getBoolean("SHARED_KEY_NOTIFICATION", false);
	}

	public void setRobotFlag(boolean flag) {
		put("SHARED_KEY_ROBOT", flag);
	}

	public boolean isRobotOn() {
		return prefs.getBoolean("SHARED_KEY_ROBOT", false);
	}
}
