package com.ixlevel.work.shichangfangan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.StartTestSupport;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.domain.FeaturesVo;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Opens a market-plan home as the seeded user, and finds what the plan screens show.
 */
public final class BanquetTestSupport {
	private BanquetTestSupport() {
	}

	/**
	 * Logs in with the plan type's feature granted with these children (the seed grants some types
	 * without any) and starts its home. The work tab has no entry for these plan types yet, so the
	 * home is started as the tab would.
	 */
	public static <T extends Activity> T openHome(Class<T> home, String feature, String... children) {
		StartTestSupport.freshProcess();
		JsonArray features = StubServer.ensureStarted().list("features");
		JsonObject granted = null;
		for (int i = 0; i < features.size(); i++) {
			if (feature.equals(features.get(i).getAsJsonObject().get("feature").getAsString())) {
				granted = features.get(i).getAsJsonObject();
			}
		}
		if (granted == null) {
			granted = new JsonObject();
			granted.addProperty("feature", feature);
			features.add(granted);
		}
		JsonArray list = new JsonArray();
		for (String c : children) {
			JsonObject child = new JsonObject();
			child.addProperty("feature", c);
			list.add(child);
		}
		granted.add("children", list);
		JHLoginActivityTest.loginToMain();
		StartTestSupport.waitFor("the features", () -> has(BaseApplication.getInstance().getFeatures(), feature));
		return Robolectric.buildActivity(home).setup().get();
	}

	private static boolean has(List<FeaturesVo> features, String feature) {
		for (int i = 0; features != null && i < features.size(); i++) {
			if (feature.equals(features.get(i).getFeature())) {
				return true;
			}
		}
		return false;
	}

	/** The first view under v showing this text, or null. */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the list has a row showing this text and returns its position (headers counted). */
	public static int rowWith(ListView list, String text) {
		int[] at = {-1};
		StartTestSupport.waitFor("a row " + text, () -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (find(list.getAdapter().getView(i, null, list), text) != null) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		return at[0];
	}
}
