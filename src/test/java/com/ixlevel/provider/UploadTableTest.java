/*
 * One test runs the older upload table end to end. It inserts rows through the content resolver,
 * watches the broadcasts on com.ixlevel.uploadReceiver, the latest toast, the stub server's stored
 * data and the table's row count. The second row points at a path the stub server does not serve,
 * to force the failure path.
 */
package com.ixlevel.provider;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.ixlevel.StartTestSupport;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The older upload pipeline: a row put into upload_db through UploadContentProvider is sent by
 * CoreService's chain; on success the row goes and the screens hear of it, on failure the row stays
 * with its retry count raised.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTableTest {

	@Test
	public void insertedRowIsSentAndDeletedAndFailedRowCountsARetry() {
		StartTestSupport.freshProcess();
		StartTestSupport.privacyAccepted();
		Application app = RuntimeEnvironment.getApplication();
		List<String> states = new ArrayList<>();
		// The receiver is registered before the insert, so the start broadcast is not missed. Each
		// broadcast is recorded as type:state, which lets the order be checked.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getIntExtra("type", 0) + ":" + intent.getStringExtra("state"));
			}
		}, new IntentFilter("com.ixlevel.uploadReceiver"));

		Uri row = app.getContentResolver().insert(UploadVo.Upload.CONTENT_URI,
				row("/Platform/DataBase/mobile/Add.aspx", "{\"title\":\"离线资料\",\"content\":\"正文\"}"));
		// Sending is asynchronous; the row's removal marks success.
		waitFor("the row to be sent", () -> count(app, null) == 0);
		assertEquals("资料发送成功！", ShadowToast.getTextOfLatestToast());
		// The 5 in each entry is the _type put into the row by row().
		assertEquals(List.of("5:start", "5:success"), states);
		// The newest stored entry is expected at index 0 of the database array.
		JsonElement newest = StubServer.ensureStarted().data.getAsJsonArray("database").get(0);
		assertEquals("离线资料", newest.getAsJsonObject().get("title").getAsString());

		row = app.getContentResolver().insert(UploadVo.Upload.CONTENT_URI, row("/Platform/DataBase/mobile/NoSuch.aspx", "{}"));
		String id = row.getLastPathSegment();
		// The failed row stays in the table; waiting for retry_count 1 on that _id means exactly
		// one failed attempt was counted.
		waitFor("the retry count", () -> count(app, "retry_count = 1 AND _id = ?", id) == 1);
		// The test deletes the failed row itself. A result of 1 proves it still existed after the
		// failure.
		assertEquals(1, app.getContentResolver().delete(UploadVo.Upload.CONTENT_URI, "_id = ?", new String[]{id}));
	}

	private static ContentValues row(String url, String data) {
		ContentValues cv = new ContentValues();
		cv.put("_url", url);
		cv.put("_type", 5);
		cv.put("_data", data);
		cv.put("retry_count", 0);
		return cv;
	}

	private static int count(Application app, String where, String... args) {
		// A null where counts every row; try-with-resources closes the cursor.
		try (Cursor c = app.getContentResolver().query(UploadVo.Upload.CONTENT_URI, null, where, args, null)) {
			return c.getCount();
		}
	}
}
