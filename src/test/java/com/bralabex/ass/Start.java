/*
 * Runs the whole app inside Robolectric rather than one screen at a time, the way a device would.
 * A local AppServer is started first and stopped at the end. Each screen is built from the intent
 * the previous one started, through the start helper, and save renders the current window at a
 * fixed 480×800 size. The main looper is advanced by hand between steps, so delayed and posted
 * work runs only when the test lets it.
 */
package com.bralabex.ass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/**
 * Starts the app on its host, Robolectric, as Android would: the launcher activity of the
 * manifest, the main looper run on through the splash, then the screen it opens saved as
 * target/screen-1.png. With -Demail=... -Dpassword=... the Login form is filled in and sent, and
 * the next screen (the main tabs, with the Lieux tab's list) is saved as target/screen-2.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppHost.Tabs.class, AppHost.TabSpecs.class, AppHost.TabActivities.class })
public class Start {

	@Test
	public void start() throws Exception {
		AppServer server = AppHost.startServer();
		// Called before any activity is built, so it is already in force when the tabs screen
		// starts its children after sign-in.
		AppHost.allowChildActivities();
		System.out.println("Server replacement on " + server.url);
		// The launch intent comes from the manifest's launcher entry, so the test never names the
		// first activity's class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(launch);
		// Advances the main looper's clock by 2 s so the splash's delayed work runs.
		// getNextStartedActivity then returns the intent the splash started in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity screen = start(shadowOf(splash).getNextStartedActivity());
		save(screen, 1);
		// Without -Demail only screen-1.png is written; the form is neither filled in nor sent.
		String email = System.getProperty("email");
		if (email != null) {
			((EditText) screen.findViewById(R.id.EditTextEmail)).setText(email);
			((EditText) screen.findViewById(R.id.EditTextPassword)).setText(System.getProperty("password"));
			screen.findViewById(R.id.ButtonValider).performClick();
			Intent next = null;
			// Polls at most 100 times, 50 ms apart, so for about 5 s of real time. Each pass idles
			// the main looper so replies posted from background threads reach the screen. If no
			// activity has started by then, next stays null and screen-2 shows the login screen
			// again.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(screen).getNextStartedActivity();
			}
			if (next != null) {
				screen = start(next);
				// the Lieux tab's list of the stations near the starting position, in the window of
				// the tab's current screen (findViewById does not reach into a nested window)
				android.app.ActivityGroup tab = (android.app.ActivityGroup) ((android.app.ActivityGroup) screen)
						.getLocalActivityManager().getCurrentActivity();
				android.widget.ListView stations = tab.getLocalActivityManager().getCurrentActivity()
						.findViewById(R.id.ListViewLieux);
				// Waits until the list has an adapter, so the second picture shows the loaded
				// stations rather than an empty list.
				AppHost.waitFor(() -> stations.getAdapter() != null);
			}
			save(screen, 2);
		}
		server.stop();
	}

	// Loads the class named by the intent's explicit component and checks that it is an Activity;
	// asSubclass throws ClassCastException if it is not. setup() takes the activity through
	// create, start and resume before it is returned.
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("Showing " + type.getSimpleName());
		return activity;
	}

	// Measures the window's root view with EXACTLY specs and lays it out at 480×800 before
	// drawing, so the image size does not depend on the host's display. The file path is relative
	// to the working directory, so target/ must already exist or FileOutputStream throws.
	private static void save(Activity activity, int n) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/screen-" + n + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
