/*
 * Looks up the launch intent the manifest declares and builds that activity through its full
 * setup. It then walks the resulting view tree depth-first and prints each text. Buttons print
 * too, because they are TextViews, and ad banners are reported with the number of their keywords.
 */
package com.ralrodor.hurryupmath;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a device would, from the launcher activity the manifest names, and prints the
 * texts the menu shows. Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The device's part: Robolectric knows nothing of the sound files until told.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		Context app = RuntimeEnvironment.getApplication();
		// Resolved from the MAIN and LAUNCHER entry in the merged manifest.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the named launch class is not an Activity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		print(Robolectric.buildActivity(cls, launch).setup().get().getWindow().getDecorView());
	}

	static void print(View v) {
		// Button and its kind extend TextView, so their labels print here as well.
		if (v instanceof TextView)
			System.out.println(((TextView) v).getText());
		if (v instanceof AdView)
			System.out.println("[ad banner (stand-in) loaded with "
					+ ((AdView) v).request.keywords.size() + " keywords]");
		// Visits the children in layout order, so the output follows the screen's view tree.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
