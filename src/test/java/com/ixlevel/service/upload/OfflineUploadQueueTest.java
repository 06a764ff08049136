/*
 * Drives the info-collection screens end to end. It opens the feature, starts the add screen from
 * the main screen's request, picks a type, types content, and attaches a photo by answering the
 * camera request with a JPEG file. It then submits, confirms, supplies a location fix and waits
 * until the progress dialog's button reads 确定. The checks that follow are the add screen's result
 * code, the absence of queued records of type 61, and an xxcj entry on the stub server with this
 * content and one photo.
 */
package com.ixlevel.service.upload;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.task.WorksbTestSupport;
import com.ixlevel.work.xxcj.XxCjAddActivity;
import com.ixlevel.work.xxcj.XxCjMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import xin.lsxjh.camera.CameraActivity;

/**
 * The offline upload queue: an info collection saved by its screen goes into the queue, CoreService's
 * UploadThread sends it through the handler chain, and the screen's dialog shows the progress up to
 * completion; the queued record is gone afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineUploadQueueTest {

	@Test
	public void savedCollectionIsUploadedWithProgressToTheScreen() throws Exception {
		Intent intent = WorksbTestSupport.openFeature("信息采集");
		// The permissions are granted up front, so the screens don't stop to ask for them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		XxCjMainActivity main = Robolectric.buildActivity(XxCjMainActivity.class, intent).setup().get();
		main.findViewById(R.id.btn_add).performClick();
		// The add screen is built from the intent the main screen started for result, so its
		// result code can be read at the end.
		XxCjAddActivity add = Robolectric.buildActivity(XxCjAddActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		Spinner spinner = add.findViewById(R.id.spinner);
		// The types load asynchronously; a count above 1 makes index 1 valid for the selection
		// below.
		waitFor("the types", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
		spinner.setSelection(1);
		((EditText) add.findViewById(R.id.content_et)).setText("离线上传的采集");

		GridView photos = add.findViewById(R.id.img_list_GV);
		// If the grid is not laid out yet, the tile is taken from the adapter's view for position
		// 0.
		View tile = photos.getChildCount() > 0 ? photos.getChildAt(0) : photos.getAdapter().getView(0, null, photos);
		tile.findViewById(R.id.imageView).performClick();
		// Idling lets the click start its requests, so the camera request can be found below.
		ShadowLooper.idleMainLooper();
		Intent camera;
		do { // the screens opened before the camera are on the same list
			camera = shadowOf(add).getNextStartedActivityForResult().intent;
		} while (!CameraActivity.class.getName().equals(camera.getComponent().getClassName()));
		File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			// A 64 by 48 bitmap compressed at quality 80 gives a real JPEG for the screen to load.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", shot.getPath()));
		// The grid held one tile before the shot, so a count above 1 means the photo was added.
		waitFor("the photo", () -> photos.getAdapter().getCount() > 1);

		add.findViewById(R.id.btn_submit).performClick();
		// The submit click raises a confirm dialog, which must be accepted before the save goes
		// on.
		shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		Location fix = new Location("gps");
		fix.setLatitude(39.9090);
		fix.setLongitude(116.3975);
		// The fix is handed straight to the screen's onLocation instead of coming through a
		// location provider.
		add.onLocation(fix);

		// Completion is recognised by the progress dialog's button text turning to 确定, not by the
		// dialog closing.
		waitFor("the upload to complete", () -> shownDialogWith(R.id.tv_progress) != null && "确定".equals(
				((TextView) shownDialogWith(R.id.tv_progress).findViewById(R.id.btn_confir)).getText().toString()));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals(0, LitePal.where("type = ?", "61").count(UploadOffDao.class));
		boolean found = false;
		for (JsonElement e : StubServer.ensureStarted().data.getAsJsonArray("xxcj")) {
			// The or-assignment means any single matching entry is enough; it must carry both this
			// content and a photo count of 1.
			found |= "离线上传的采集".equals(e.getAsJsonObject().get("content").getAsString())
					&& e.getAsJsonObject().get("photos").getAsInt() == 1;
		}
		assertTrue(found);
	}
}

