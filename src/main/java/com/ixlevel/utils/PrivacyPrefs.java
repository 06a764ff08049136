/*
 * Reads and writes whether the privacy terms were accepted, stored under the key privacy in
 * SPUtils' default preferences; it reads false until set.
 */
package com.ixlevel.utils;

import com.blankj.utilcode.util.SPUtils;

public class PrivacyPrefs {
    public static boolean isPrivacyAccepted() {
        return SPUtils.getInstance().getBoolean("privacy", false);
    }

    public static void setPrivacyAccepted(boolean accepted) {
        SPUtils.getInstance().put("privacy", accepted);
    }
}
