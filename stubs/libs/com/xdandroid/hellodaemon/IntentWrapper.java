// Stand-in for HelloDaemon (not served): Back on the main screen goes to the launcher home instead of finishing the activity.
package com.xdandroid.hellodaemon;

import android.app.Activity;
import android.content.Intent;

public final class IntentWrapper {
    private IntentWrapper() {
    }

    public static void onBackPressed(Activity a) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        a.startActivity(launcherIntent);
    }
}
