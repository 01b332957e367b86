/*
 * Checks the smartbar side against FakeTracker: the FeatureGate service's floating icon,
 * NotifyTask, and SmartBarActivity's app list, menu, search, utilities, free-apps wall, help,
 * hide, uninstall, upgrade and contact screens. The helpers register launcher apps in the shadow
 * package manager, find views by exact class, click list rows and menu labels, and take started
 * intents from the application shadow. Tests idle the main looper wherever a step is posted or
 * animated, then wait for the matching report URI.
 */
package com.velneza.smartbar;

import static com.velneza.FakeTracker.idle;
import static com.velneza.FakeTracker.request;
import static com.velneza.FakeTracker.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.FakeTracker;
import com.velneza.TrackerTestBase;
import com.velneza.common.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class SmartBarTest extends TrackerTestBase {
	/**
	 * A wall page with one app; the wall tests serve it as the /aw reply and store it as the
	 * AppWall cache.
	 */
	static final String PAGE = "{\"apps\":[{\"title\":\"Notes\",\"url\":\"http://apps.example/notes\"}]}";

	/**
	 * Registers a launcher activity for the package so the package manager lists it as an
	 * installed app with a main screen.
	 */
	void install(String packageName) {
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	static SmartBarActivity bar() {
		return Robolectric.buildActivity(SmartBarActivity.class).setup().get();
	}

	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Compares the exact class, so subclasses are not counted: a Button is never found as a
		// TextView.
		if (root.getClass() == type) found.add(type.cast(root));
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	static View content(SmartBarActivity bar) {
		return bar.findViewById(android.R.id.content);
	}

	static void click(ListView list, int position) {
		// Builds the row view from the adapter and passes the position as the row id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void menu(SmartBarActivity bar, String label) {
		bar.showMenu();
		for (int i = 0; i < bar.menuList.getAdapter().getCount(); i++) {
			// Clicks every row whose adapter item equals the label.
			if (label.equals(bar.menuList.getAdapter().getItem(i))) click(bar.menuList, i);
		}
	}

	static void press(int button) {
		// Idles the looper after the click so the dialog's follow-up has run before the test
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	static Intent started() {
		// Takes the oldest intent started from the application; null when none is queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void gateKeepsItsIconOnTopWhichOpensTheBarAsDoesItsBroadcast() {
		// create() alone starts the gate; destroy ends isRunning and removes the icon from the
		// window manager.
		ServiceController<FeatureGate> gate = Robolectric.buildService(FeatureGate.class).create();
		assertTrue(FeatureGate.isRunning(app));
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windowManager.getViews().contains(gate.get().iconView));
		gate.get().iconView.performClick();
		assertEquals(SmartBarActivity.class.getName(), started().getComponent().getClassName());
		// The broadcast reaches the gate through the main looper, hence idle(0) before the start
		// is checked.
		app.sendBroadcast(new Intent("com.velneza.showsmartbar"));
		idle(0);
		assertEquals(SmartBarActivity.class.getName(), started().getComponent().getClassName());
		gate.destroy();
		assertFalse(FeatureGate.isRunning(app));
		assertTrue(windowManager.getViews().isEmpty());
	}

	@Test
	public void notifyTaskHandsOnTheBodyOrEmptyOnFailure() throws Exception {
		FakeTracker.replies.put("/body", "hello");
		// An empty reply makes the server answer 500, and NotifyTask then hands on an empty string
		// instead of null.
		FakeTracker.replies.put("/fail", "");
		String[] results = new String[2];
		new NotifyTask(result -> results[0] = result).execute(new String[]{"http://t.tracker.example/body"});
		new NotifyTask(result -> results[1] = result).execute(new String[]{"http://t.tracker.example/fail"});
		until(() -> results[0] != null && results[1] != null);
		assertEquals("hello", results[0]);
		assertEquals("", results[1]);
	}

	@Test
	public void barShowsSavedAppsAndSlidesOutReportingWhy() throws Exception {
		install("com.example.notes");
		// The saved list is a JSON array of package names; the package was registered above, so
		// its row can start it.
		prefs.edit().putString("AppsArray", "[\"com.example.notes\"]").commit();
		SmartBarActivity bar = bar();
		request("^/sb\\?e=o&");
		ListView apps = views(content(bar), ListView.class).get(0);
		assertEquals(1, apps.getAdapter().getCount());
		click(apps, 0);
		assertEquals("com.example.notes", started().getComponent().getPackageName());
		request("^/sb\\?e=ao&package=com.example.notes&");

		bar.panelCloseButton.performClick();
		// Closing is animated, and 400 ms of looper time lets the bar finish.
		idle(400);
		assertTrue(bar.isFinishing());
		request("^/sb\\?e=c&cc=closebutton&du=");
		bar = bar();
		bar.panelView.performClick();
		idle(400);
		request("^/sb\\?e=c&cc=clickontransparent&");

		bar = bar();
		bar.showMenu();
		// With the menu open, the system close-dialogs broadcast closes the bar and reports setc
		// with cc=broadcastclose.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		idle(0);
		assertTrue(bar.isFinishing());
		request("^/sb\\?e=setc&du=\\d+&cc=broadcastclose&");
	}

	@Test
	public void menuOffersUpgradeOrPluginsAndExitReportsItsClose() throws Exception {
		SmartBarActivity bar = bar();
		bar.showMenu();
		request("^/sb\\?e=seto&");
		// Row 7 is the upgrade entry; with StandAloneMode set, no upgrade view is built and row 7
		// offers free plugins.
		assertEquals("Upgrade To Pro", bar.menuList.getAdapter().getItem(7));
		menu(bar, "Exit");
		assertTrue(bar.isFinishing());
		request("^/sb\\?e=setc&du=\\d+&cc=menuexit&");

		prefs.edit().putBoolean("StandAloneMode", true).commit();
		bar = bar();
		assertNull(bar.proUpgradeView);
		bar.showMenu();
		assertEquals("Free plugins", bar.menuList.getAdapter().getItem(7));
	}

	@Test
	public void searchAsksForTheKeyboardAndSearchesTheWebForAQuery() throws Exception {
		SmartBarActivity bar = bar();
		menu(bar, "Search");
		// Opening search asks for the soft keyboard, which shows once the looper runs.
		request("^/sbset\\?e=so&");
		idle(0);
		assertTrue(shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		// An empty query does nothing: the bar stays open and no intent starts.
		bar.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(bar.isFinishing());
		assertNull(started());

		bar.searchBox.setText("weather");
		bar.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = started();
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("weather", search.getStringExtra(SearchManager.QUERY));
		assertTrue(bar.isFinishing());
		request("^/sbu\\?e=se&");
		request("^/sb\\?e=sc&cc=search&");
	}

	@Test
	public void utilitiesToggleWifiAndShowTheBatteryLevel() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off, so the first row's click must turn it on.
		wifi.setWifiEnabled(false);
		SmartBarActivity bar = bar();
		// The level extra of this broadcast feeds the battery indicator once the looper runs.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		menu(bar, "Utilities");
		request("^/sbset\\?e=uo&");
		ListView list = views(content(bar), ListView.class).get(0);
		click(list, 0);
		assertTrue(wifi.isWifiEnabled());
		request("^/sbu\\?e=wi&st=on&");
		request("^/sb\\?e=act&ac=wifi&");
		View wifiRow = list.getAdapter().getView(0, null, list);
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, wifiRow, 0, 0));
		assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());

		idle(0);
		assertEquals(42, bar.batteryIndicator.getLevel());
		// Row 1 is the battery row: a click opens power usage, and a long click isn't consumed.
		click(list, 1);
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1));
		bar.finish();
		request("^/sb\\?e=uc&cc=back&");
	}

	static ListView wall(SmartBarActivity bar) {
		return views(content(bar), ListView.class).get(0);
	}

	@Test
	public void freeAppsWallLoadsAndCachesPagesUntilOneIsEmpty() throws Exception {
		FakeTracker.replies.put("/aw", PAGE);
		SmartBarActivity bar = bar();
		menu(bar, "Free Apps");
		request("^/sbset\\?e=awo&");
		// The first page arrives on a background request; once its app is in, the loading view is
		// detached and the raw page saved as the cache.
		until(() -> bar.appWallAdapter.getCount() == 1);
		assertNull(bar.loadingView.getParent());
		assertEquals(PAGE, AppWallUtil.readCachedWall(bar));
		click(wall(bar), 0);
		assertEquals("http://apps.example/notes", started().getDataString());

		FakeTracker.replies.put("/aw", "{\"apps\":[]}");
		AbsListView.OnScrollListener scroll = shadowOf(wall(bar)).getOnScrollListener();
		// A touch scroll, then onScroll with the last of 2 rows visible (first 1, count 1),
		// triggers the page-2 request.
		scroll.onScrollStateChanged(wall(bar), AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(wall(bar), 1, 1, 2);
		request("^/aw\\?page=2&isappid=" + AppInfo.getAppId(app) + "&ts=");
		// The empty apps array ends paging: page 2 adds nothing and allAppsLoaded turns true.
		until(() -> !bar.isLoading);
		assertTrue(bar.allAppsLoaded);
		assertEquals(1, bar.appWallAdapter.getCount());
	}

	@Test
	public void freeAppsShowTheCacheAtOnceAndRetryAFailedLoadOnATap() throws Exception {
		// The saved page fills the list at once, while a failing /aw request sets both the footer
		// and the loading text to Tap to retry.
		prefs.edit().putString("AppWall", PAGE).commit();
		FakeTracker.replies.put("/aw", "");
		SmartBarActivity bar = bar();
		bar.showFreeApps("Settings");
		assertEquals(1, bar.appWallAdapter.getCount());
		until(() -> "Tap to retry".equals(bar.footerText.getText().toString()));
		assertEquals("Tap to retry", bar.loadingText.getText().toString());

		FakeTracker.replies.put("/aw", PAGE);
		// Tapping the footer retries page 1; the reloaded row replaces the cached one rather than
		// adding a second, and the footer reads Loading... again.
		bar.footerView.performClick();
		FakeTracker.requests(2, "^/aw\\?page=1&");
		until(() -> !bar.isLoading);
		assertEquals(1, bar.appWallAdapter.getCount());
		assertEquals("Loading...", bar.footerText.getText().toString());
	}

	@Test
	public void freeAppsAddThePickedAppsAndReportTheCloseWithTheirCount() throws Exception {
		install("com.example.notes");
		SmartBarActivity bar = bar();
		bar.showFreeApps("Settings");
		// Checks the picker row of the installed package; Add then appends it to AppsArray.
		bar.appPicker.setItemChecked(bar.appPicker.packages.indexOf("com.example.notes"), true);
		for (Button button : views(content(bar), Button.class)) if (button.getText().equals("Add")) button.performClick();
		assertEquals("com.example.notes", bar.loadList("AppsArray").get(0));
		// The first exact ImageView in the content closes the screen, and the close report carries
		// aaid=1 for the one app added.
		views(content(bar), android.widget.ImageView.class).get(0).performClick();
		assertTrue(bar.isFinishing());
		request("^/sb\\?e=awc&du=\\d+&cc=closebutton&aaid=1&");
		assertEquals(1, views(content(bar()), ListView.class).get(0).getAdapter().getCount());
	}

	@Test
	public void helpShowsHowToUseTheBar() throws Exception {
		SmartBarActivity bar = bar();
		menu(bar, "Help");
		request("^/sbset\\?e=hd&");
		assertTrue(views(content(bar), TextView.class).get(0).getText().toString().contains("three-dot icon"));
	}

	@Test
	public void hideStopsTheGateAndUninstallAsksFirst() throws Exception {
		SmartBarActivity bar = bar();
		menu(bar, "Hide smartbar");
		assertEquals(FeatureGate.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(bar.isFinishing());

		SmartBarActivity asked = bar();
		menu(asked, "Uninstall");
		// Neutral and cancel both report ho=c and leave the bar open without starting anything,
		// hence the wait for two such reports.
		press(AlertDialog.BUTTON_NEUTRAL);
		menu(asked, "Uninstall");
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle(0);
		FakeTracker.requests(2, "^/sbset\\?e=sbun&ho=c&");
		assertFalse(asked.isFinishing());
		assertNull(started());
		menu(asked, "Uninstall");
		// Positive starts an uninstall of the app's own package and reports ho=y; negative instead
		// stops the gate and reports ho=n.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent delete = started();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
		assertTrue(asked.isFinishing());
		request("^/sbset\\?e=sbun&ho=y&");

		asked = bar();
		menu(asked, "Uninstall");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(FeatureGate.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(asked.isFinishing());
		request("^/sbset\\?e=sbun&ho=n&");
	}

	@Test
	public void upgradeReportsStartsProWithTheReferrerAndOpensTheStore() throws Exception {
		SmartBarActivity bar = bar();
		// The upgrade view asks first; confirming starts one intent whose data ends in
		// referrer=smartbar and closes the bar.
		bar.proUpgradeView.performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(started().getDataString().endsWith("&referrer=smartbar"));
		assertNull(started());
		assertTrue(bar.isFinishing());
		request("^/sb\\?e=astm&package=com.example.smartbarpro&channel=smartbar&");

		// With the pro package installed, the menu entry opens its link and also starts pro's
		// launcher, passing the install id and sdkref.
		install("com.velneza.smartbarpro");
		bar = bar();
		menu(bar, "Upgrade To Pro");
		assertTrue(started().getDataString().endsWith("&referrer=upgradetopro"));
		Intent pro = started();
		assertEquals("com.velneza.smartbarpro", pro.getComponent().getPackageName());
		assertEquals(AppInfo.getAppId(app), pro.getStringExtra("previsappid"));
		assertEquals("upgradetopro", pro.getStringExtra("sdkref"));
		request("^/sb\\?e=setc&du=\\d+&cc=upgradetopro&");
	}

	@Test
	public void contactUsOpensAnEmail() {
		SmartBarActivity bar = bar();
		// Contact us starts a mailto intent whose subject mentions settings, then closes the bar.
		menu(bar, "Contact us");
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:") && mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("settings"));
		assertTrue(bar.isFinishing());
	}
}
