/*
 * Walks the visit form from an empty submit to a queued upload. It first checks the refusal for
 * empty content, then opens the activity-participation screen for a result and passes that
 * screen's result code and intent back to the form by hand. After content is added, the test
 * supplies a real JPEG as a camera result, confirms the submit dialog and feeds a location fix.
 * Finally it looks in the LitePal store for the visit upload record, whose JSON must carry both
 * the activity number and the content.
 */
package com.ixlevel.work.khbf;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The visit form that the start screen opens: its checks, a part filled on its own screen
 * (activity participation), and the visit queued for upload with that part.
 */
@RunWith(RobolectricTestRunner.class)
public class KhbfVisitFormTest {

	@Test
	public void visitWithItsActivityPartIsQueued() throws Exception {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		FenJiuKhdaVo customer = new FenJiuKhdaVo();
		customer.setKhdaid("3001");
		customer.setLatitude(37.2615);
		customer.setLongitude(111.788);
		KhbfAddActivitya form = Robolectric.buildActivity(KhbfAddActivitya.class,
				new Intent().putExtra("data", customer)).setup().get();
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.ll_cyhd).performClick();
		Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
		KHBFCYHDaddActivity cyhd = Robolectric.buildActivity(KHBFCYHDaddActivity.class, open).setup().get();
		cyhd.findViewById(R.id.btn_submit).performClick();
		assertEquals("活动编号不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) cyhd.findViewById(R.id.et_hdfaid)).setText("HD2024009");
		cyhd.findViewById(R.id.btn_submit).performClick();
		// Robolectric does not route a finished activity's result to its caller, so the form
		// receives it explicitly, together with the intent it started.
		shadowOf(form).receiveResult(open, shadowOf(cyhd).getResultCode(), shadowOf(cyhd).getResultIntent());
		assertEquals("已填写", ((TextView) form.findViewById(R.id.tv_cyhd_state)).getText().toString());

		((EditText) form.findViewById(R.id.content_et)).setText("补货两箱");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("最少上传一张照片！", ShadowToast.getTextOfLatestToast());
		// These permissions are granted before the photo cell is clicked; that click is then
		// expected to start an activity for a result.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		GridView photos = form.findViewById(R.id.img_list_GV);
		// the grid binds a cell only when it is asked for the next child, as on a first layout
		photos.getAdapter().getView(0, null, new GridView(form)).findViewById(R.id.imageView).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "visit.jpg");
		// A small 64x48 bitmap is written as a JPEG, so the form gets a readable image file at the
		// returned path.
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", shot.getPath()));
		// The count rises above the single starting cell only once the photo has been added, which
		// the test waits for.
		waitFor("the photo", () -> photos.getAdapter().getCount() > 1);

		form.findViewById(R.id.btn_submit).performClick();
		shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		Location fix = new Location("gps");
		fix.setLatitude(37.2616);
		fix.setLongitude(111.7881);
		// The success toast is checked only after this fix is delivered to the form.
		form.onLocation(fix);

		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		UploadOffDao queued = null;
		for (UploadOffDao dao : LitePal.findAll(UploadOffDao.class)) {
			// Keeps the last visit-type record in the store; if none exists, queued stays null and
			// the assertion below fails with a NullPointerException.
			queued = dao.getType() == UploadOffDao.TYPE_SEND_KHBF ? dao : queued;
		}
		assertTrue(queued.getParamsJson().contains("\"hdfabh\":\"HD2024009\""));
		assertTrue(queued.getParamsJson().contains("\"content\":\"补货两箱\""));
	}
}
