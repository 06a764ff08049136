/*
 * Boots the app under Robolectric the way a launcher would and writes a PNG of what the first
 * screen shows. It starts the stub server, resolves the package's launch intent to its activity
 * class, builds that activity through setup and drains the main looper. It then draws the window's
 * decor view into a bitmap, and paints a still-showing dialog centred over a dimmed copy of the
 * screen.
 */
package com.ixlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixlevel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: runs the app as Android would (the manifest's Application, then its
 * MAIN/LAUNCHER activity) with the server stand-in up, and saves a picture of the screen to the file
 * named by -Dscreenshot (default target/start.png). Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer.ensureStarted();
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the class started follows the
		// manifest; it is null when no launcher activity is declared.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Drains posted work so layout and any startup dialog are in place before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the qualifiers fix at 360x640 dp
		// at xhdpi, about 720x1280 pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			// Alpha 0x80 paints a half-transparent black over the screen behind the dialog.
			canvas.drawARGB(0x80, 0, 0, 0);
			// Centres the dialog: a 600-pixel-wide dialog on a 720-pixel-wide screen shifts right
			// by 60.
			canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		// A relative path resolves against the working directory; mkdirs creates the folder when
		// it is absent.
		File out = new File(System.getProperty("screenshot", "target/start.png")).getAbsoluteFile();
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screen saved to " + out);
	}
}
