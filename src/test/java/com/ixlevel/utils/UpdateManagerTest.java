/*
 * Drives the app's update check from the about screen against the stub server and tells its two
 * outcomes apart by what appears. The test edits the server's app config in place between two
 * checkUpdate calls. A version code that is not newer gives a toast. A higher one gives a dialog
 * that holds the update info.
 */
package com.ixlevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.AboutActivity;
import com.ixlevel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check (BaseActivity.checkUpdate, as the settings row runs it) against the stub
 * server's app config: the seed's version reports "latest"; a higher one shows the update popup.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Before
    public void setUp() {
        StartTestSupport.freshProcess();
    }

    @Test
    public void reportsLatestThenShowsPopupForHigherVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // This is the stub server's own config object, so a property added here changes what the
        // next check receives without restarting anything.
        JsonObject config = StubServer.ensureStarted().data.getAsJsonObject("appConfig");
        config.addProperty("newVersionCode", "1");

        // The check answers asynchronously, so the toast is waited for rather than read straight
        // after the call.
        activity.checkUpdate(true);
        StartTestSupport.waitFor("the latest-version toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("恭喜您已是最新版本！", ShadowToast.getTextOfLatestToast());
        // While the version is current, no dialog carrying the OK button may be showing.
        assertNull(StartTestSupport.shownDialogWith(xin.lsxjh.baselibrary.R.id.btn_ok));

        // Raising the version code is the only change that moves the same call onto the popup
        // path; the popup is found by its OK button and its info text view.
        config.addProperty("newVersionCode", "99");
        config.addProperty("msg", "新版本");
        activity.checkUpdate(true);
        StartTestSupport.waitFor("the update popup",
                () -> StartTestSupport.shownDialogWith(xin.lsxjh.baselibrary.R.id.btn_ok) != null);
        assertNotNull(StartTestSupport.shownDialogWith(xin.lsxjh.baselibrary.R.id.tv_update_info));
    }
}
