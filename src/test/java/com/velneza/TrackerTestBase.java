/*
 * Runs before each test: clears FakeTracker's log and replies, starting its server on first use,
 * and keeps the application and the BundlerServiceData prefs that the tests inspect.
 */
package com.velneza;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tests' common start: the fake tracker with no requests yet, the app and its prefs. */
@RunWith(RobolectricTestRunner.class)
public abstract class TrackerTestBase {
	protected Application app;
	protected SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		FakeTracker.start();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("BundlerServiceData", 0);
	}
}
