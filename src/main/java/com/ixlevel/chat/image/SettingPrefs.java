/*
 * Holds the "saveInfo" preferences and one editor in static fields, created once by init. The key
 * strings name the notification, sound, vibrate and speaker settings, and the lint rule is
 * suppressed because the editor is created here without being committed.
 */
package com.ixlevel.chat.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePrefrence的键值对的封装类
 * 
 */
@SuppressLint("CommitPrefEdits")
public class SettingPrefs {
	private String keyNotificationKqsj = "kqsj_key_setting_notification";
	private String keyNotification = "shared_key_setting_notification";
	private String keySound = "shared_key_setting_sound";
	private String keyVibrate = "shared_key_setting_vibrate";
	private String keySpeaker = "shared_key_setting_speaker";

	private static SettingPrefs instance;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	private SettingPrefs(Context cxt) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		prefs = cxt.getSharedPreferences("saveInfo", 0);
		editor = prefs.edit();
	}

	/**
	 * Later calls do nothing, so the context from the first call decides where the preferences
	 * come from.
	 */
	public synchronized static void init(Context cxt) {
		if (instance == null) {
			instance = new SettingPrefs(cxt);
		}
	}
}
