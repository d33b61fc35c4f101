/*
 * Walks the app the way a user would open it, with the fitness service replacement running behind
 * it, and records every screen it reaches. `start` builds each screen from the intent the previous
 * screen started, beginning with the package's launch intent. `collectText` gathers the visible
 * text of each screen's view tree. The loop ends when a screen starts nothing or after ten
 * screens. The server's address is put in a system property before the first screen is built.
 */
package com.example.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fitness.server.FitnessServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the service replacement on a free local port and points the app at it, then starts
 * the app in its host, Robolectric, as a user would: the manifest's MAIN/LAUNCHER
 * activity, then each screen that it opens. Prints each screen's visible text and saves a
 * screenshot under target/screens/. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 is passed so that no fixed port is assumed; the address actually used is read
		// back from the server.
		FitnessServer server = FitnessServer.start(0);
		System.setProperty("fitness.service", server.getAddress());
		System.out.println("service replacement at " + server.getAddress());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// The cap of ten keeps two screens that open each other from looping for ever; a null
		// intent ends the walk early.
		for (int i = 0; launch != null && i < 10; i++) {
			// The class is resolved from the intent's component and the intent itself is passed
			// in, so the screen sees the same extras it was started with; `setup()` drives it to
			// the resumed state.
			Activity screen = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// Idling the main looper runs work the screen posted during startup, so the text
			// collected below includes it.
			shadowOf(Looper.getMainLooper()).idle();
			String name = screen.getClass().getSimpleName();
			System.out.println("== " + name);
			View root = screen.getWindow().getDecorView();
			StringBuilder text = new StringBuilder();
			collectText(root, text);
			System.out.print(text);
			// Screens that are already finishing, such as one that only forwards to the next, get
			// no screenshot. `Bitmap.createBitmap` rejects a zero width or height.
			if (!screen.isFinishing() && root.getWidth() > 0 && root.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				// Files are named by simple class name, so a screen reached twice overwrites its
				// earlier screenshot.
				File png = new File(dir, name + ".png");
				try (FileOutputStream out = new FileOutputStream(png)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("   screenshot: " + png.getPath());
			}
			// Only the first activity this screen started is followed; any others it started are
			// ignored.
			launch = shadowOf(screen).getNextStartedActivity();
		}
		server.stop();
	}

	/**
	 * Walks the tree depth first in child order and appends one indented line per non-empty
	 * `TextView`. A view that is not `VISIBLE` (invisible or gone) is skipped together with its
	 * whole subtree.
	 */
	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("   ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
