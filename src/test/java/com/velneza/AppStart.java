package com.velneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneza.bundler.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): with the tracker stand-in running, launches the manifest's launcher
 * activity under Robolectric, its host, and each activity it starts in turn, and prints each
 * screen's activity and visible texts. Then the user goes back to the splash, which shows the ad
 * whose config the stand-in gave. Not a test: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Process tracker = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Tracker.java").redirectErrorStream(true).start();
		// Reads the child's merged output on its own thread so the pipe never fills and blocks it;
		// the lines appear among the printed screens.
		new Thread(() -> new BufferedReader(new InputStreamReader(tracker.getInputStream())).lines().forEach(System.out::println)).start();
		try {
			FakeTracker.until(() -> {
				// A successful connect means the port is listening; any failure returns false, and
				// until retries every 20 ms for up to 10 s.
				try (Socket socket = new Socket("127.0.0.1", 80)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			});
			Activity main = show(Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
			FakeTracker.until(() -> main.getSharedPreferences("BundlerServiceData", 0).contains("ads"));
			showStarted(main);
			System.out.println("== back on the splash");
			main.onBackPressed();
			showStarted(main);
			Thread.sleep(500);
		} finally {
			tracker.destroy();
		}
	}

	static void showStarted(Activity activity) {
		// Takes started intents off MainActivity's queue until none is left; activities started by
		// the printed screens themselves are not followed.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			try {
				show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
			} catch (ClassNotFoundException e) {
				System.out.println("== opens outside the app: " + next);
			}
		}
	}

	static Activity show(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
		print(activity.getWindow().getDecorView());
		return activity;
	}

	static void print(View view) {
		// A view that isn't VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText().toString().replace("\n", "\n   "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
