/*
 * Single Robolectric run that starts the app as the launcher would and saves screenshots. It
 * builds the activity named by the package's launch intent and pumps the main looper until that
 * activity starts another. It then builds that next activity by hand and draws each window, plus
 * any dialog still showing, into numbered PNGs.
 */
package com.telvolia.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The start command (README): starts the bank's server replacement (through the test application),
 * launches the manifest's launcher activity under Robolectric, follows the splash's hand-over to the
 * tab shell and saves a PNG of each screen it shows under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Counter for the file names; it is incremented before use, so the first file is screen-1.png.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		save(activity);
		Intent next = null;
		// Polls up to 300 times with a 50 ms sleep, about 15 seconds, so a splash that hands over
		// after a delay is still caught.
		for (int i = 0; i < 300 && next == null; i++) {
			ShadowLooper.idleMainLooper();
			next = shadowOf(activity).getNextStartedActivity();
			Thread.sleep(50);
		}
		System.out.println("AppStart: the splash hands over to " + next.getComponent().getClassName());
		// Robolectric only records the started intent, so the next activity is built here from it.
		activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Twenty idle rounds of 50 ms, about one second, let the new screen run its first posted
		// work before the capture.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		save(activity);
		// Only the latest dialog is captured, and only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView());
		}
	}

	private void save(Activity activity) throws Exception {
		save(activity.getWindow().getDecorView());
	}

	private void save(View view) throws Exception {
		// Measuring at a fixed 480 by 800 with EXACTLY and laying out at the origin gives the view
		// a size even though no real window exists.
		int width = 480, height = 800;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + (++shots) + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppStart: saved " + file);
	}
}
