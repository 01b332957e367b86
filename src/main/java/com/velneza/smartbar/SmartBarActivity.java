package com.velneza.smartbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SmartBar: one activity whose content is swapped between the bar, its menu and the views
 * the menu opens. When it finishes it reports the close of the view that is open.
 */
public class SmartBarActivity extends Activity {

	String closeReason = "back";
	String slideCloseReason = "back";
	String panelCloseReason = "back";
	String menuCloseReason = "back";
	String openView;

	int batteryLevel;
	BatteryIndicator batteryIndicator;
	CloseBroadcastReceiver closeReceiver;
	BatteryLevelReceiver batteryReceiver;

	View panelView;
	View panelCloseButton;
	View proUpgradeView;
	String proReferrer;

	ListView menuList;
	EditText searchBox;
	ResultReceiver keyboardResultReceiver = new ResultReceiver(null);

	AppPicker appPicker;
	ArrayAdapter<AppEntry> appWallAdapter;
	int wallPage;
	boolean isLoading;
	boolean allAppsLoaded;
	View footerView;
	LinearLayout footerLayout;
	View footerProgressView;
	View footerErrorView;
	TextView footerText;
	View loadingView;
	LinearLayout loadingLayout;
	View loadingProgressView;
	View loadingErrorView;
	TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeReceiver = new CloseBroadcastReceiver(this);
		registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		batteryReceiver = new BatteryLevelReceiver(this);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		AnalyticsTracker.reportBarOpened(this);
		showBar();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeReceiver);
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		if (!isFinishing()) {
			if ("bar".equals(openView)) {
				AnalyticsTracker.reportCategoryClosed(this, slideCloseReason);
			} else if ("menu".equals(openView)) {
				AnalyticsTracker.reportSettingsClosed(this, menuCloseReason);
			} else if ("search".equals(openView)) {
				AnalyticsTracker.reportSearchClosed(this, closeReason);
			} else if ("utilities".equals(openView)) {
				AnalyticsTracker.reportUtilitiesClosed(this, closeReason);
			} else if ("freeapps".equals(openView)) {
				AnalyticsTracker.reportPanelClosed(this, Integer.toString(loadList("AppsArray").size()), panelCloseReason);
			}
		}
		super.finish();
	}

	private LinearLayout setView(String name, boolean withCloseButton) {
		openView = name;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		if (withCloseButton) {
			Button closeButton = new Button(this);
			closeButton.setText("Close");
			closeButton.setOnClickListener(new CloseButtonListener(this));
			layout.addView(closeButton);
		}
		setContentView(layout);
		return layout;
	}

	private TextView newText(String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(10, 10, 10, 10);
		return view;
	}

	private void showBar() {
		openView = "bar";
		FrameLayout root = new FrameLayout(this);
		panelView = root;
		root.setOnClickListener(new SlideOutClickListener(this));

		LinearLayout strip = new LinearLayout(this);
		strip.setOrientation(LinearLayout.VERTICAL);
		strip.setBackgroundColor(0xf0303030);
		strip.setClickable(true);

		ArrayList apps = loadList("AppsArray");
		ArrayList labels = new ArrayList();
		PackageManager pm = getPackageManager();
		for (Object app : apps) {
			try {
				labels.add(pm.getApplicationLabel(pm.getApplicationInfo((String) app, 0)).toString());
			} catch (PackageManager.NameNotFoundException e) {
				labels.add(app);
			}
		}
		ListView appList = new ListView(this);
		appList.setAdapter(new AppListAdapter(this, labels));
		appList.setOnItemClickListener(new SavedAppClickListener(this));
		strip.addView(appList);

		LinearLayout buttonRow = new LinearLayout(this);
		Button menuButton = new Button(this);
		menuButton.setText("Menu");
		menuButton.setOnClickListener(new MenuButtonListener(this));
		buttonRow.addView(menuButton);
		if (!getSharedPreferences("BundlerServiceData", MODE_PRIVATE).getBoolean("StandAloneMode", false)) {
			TextView upgrade = newText("Upgrade To Pro");
			upgrade.setTextColor(Color.YELLOW);
			upgrade.setOnClickListener(new ProUpgradeClickListener(this));
			proUpgradeView = upgrade;
			buttonRow.addView(upgrade);
		}
		Button closeButton = new Button(this);
		closeButton.setText("Close");
		closeButton.setOnClickListener(new SlideOutClickListener(this));
		panelCloseButton = closeButton;
		buttonRow.addView(closeButton);
		strip.addView(buttonRow);

		root.addView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	void showMenu() {
		AnalyticsTracker.reportSettingsOpened(this, "smartbar");
		ArrayList labels = new ArrayList(Arrays.asList("Search", "Utilities", "Free Apps", "Help", "Contact us", "Hide smartbar", "Uninstall"));
		boolean standAlone = getSharedPreferences("BundlerServiceData", MODE_PRIVATE).getBoolean("StandAloneMode", false);
		labels.add(standAlone ? "Free plugins" : "Upgrade To Pro");
		labels.add("Exit");
		menuList = new ListView(this);
		menuList.setAdapter(new AppListAdapter(this, labels));
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		setView("menu", false).addView(menuList);
	}

	void showSearch(String from) {
		LinearLayout layout = setView("search", true);
		searchBox = new EditText(this);
		searchBox.setSingleLine();
		searchBox.setHint("Search the web");
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBox.setOnEditorActionListener(new SearchActionListener(this));
		layout.addView(searchBox, 0);
		searchBox.post(new ShowKeyboardTask(this));
	}

	void OnSearch(TextView v) {
		String query = v.getText().toString();
		if (query.length() == 0) {
			return;
		}
		AnalyticsTracker.reportSearchEvent("web", this);
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, query);
		startActivity(intent);
		closeReason = "search";
		finish();
	}

	void showUtilities(String from) {
		ActionRowView wifiRow = new ActionRowView(this, "Wi-Fi");
		WifiRowListener wifiListener = new WifiRowListener(this);
		wifiRow.clickListener = wifiListener;
		wifiRow.longClickListener = wifiListener;

		ActionRowView batteryRow = new ActionRowView(this, "Battery");
		batteryRow.clickListener = new BatteryRowListener(this);
		batteryIndicator = new BatteryIndicator();
		batteryIndicator.setLevel(batteryLevel);
		View batteryView = new View(this);
		batteryView.setBackgroundDrawable(batteryIndicator);
		batteryRow.addView(batteryView, new LinearLayout.LayoutParams(batteryRow.dpToPx(80), batteryRow.dpToPx(20)));
		batteryRow.setGravity(Gravity.CENTER_VERTICAL);

		ListView list = new ListView(this);
		list.addHeaderView(wifiRow);
		list.addHeaderView(batteryRow);
		list.setAdapter(new AppListAdapter(this, new ArrayList()));
		list.setOnItemClickListener(new RowClickListener(this));
		list.setOnItemLongClickListener(new RowLongClickListener(this));
		setView("utilities", true).addView(list, 0);
	}

	void showHelp(String from) {
		AnalyticsTracker.reportHelpOpened(this, from.toLowerCase(Locale.US));
		setView("help", true).addView(newText("Open the SmartBar by tapping the floating three-dot icon.\n\n"
				+ "Tap a saved app to open it, or open the menu to search the web, reach your device's utilities "
				+ "and find free apps; the apps you add there show on the bar.\n\n"
				+ "To hide the SmartBar, choose \"Hide smartbar\" in the menu."), 0);
	}

	void showFreeApps(String from) {
		openView = "freeapps";
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);
		root.setOnClickListener(new TransparentClickListener(this));

		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setClickable(true);
		root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView closeImage = new ImageView(this);
		closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeImage.setOnClickListener(new CloseImageListener(this));
		panel.addView(closeImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));

		appPicker = new AppPicker(this);
		panel.addView(appPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		Button addButton = new Button(this);
		addButton.setText("Add");
		addButton.setOnClickListener(new AddAppsClickListener(this));
		panel.addView(addButton);

		footerText = newText("Loading...");
		footerProgressView = new ProgressBar(this);
		footerErrorView = new ImageView(this);
		((ImageView) footerErrorView).setImageResource(android.R.drawable.ic_dialog_alert);
		footerLayout = new LinearLayout(this);
		footerLayout.addView(footerText);
		footerLayout.addView(footerProgressView);
		footerView = footerLayout;
		footerView.setVisibility(View.GONE);

		loadingText = newText("Loading...");
		loadingProgressView = new ProgressBar(this);
		loadingErrorView = new ImageView(this);
		((ImageView) loadingErrorView).setImageResource(android.R.drawable.ic_dialog_alert);
		loadingLayout = new LinearLayout(this);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setBackgroundColor(Color.WHITE);
		loadingLayout.addView(loadingText);
		loadingLayout.addView(loadingProgressView);
		loadingView = loadingLayout;

		appWallAdapter = new ArrayAdapter<AppEntry>(this, android.R.layout.simple_list_item_1, new ArrayList<AppEntry>());
		ListView wallList = new ListView(this);
		wallList.setBackgroundColor(Color.DKGRAY);
		wallList.addFooterView(footerView, null, false);
		wallList.setAdapter(appWallAdapter);
		wallList.setOnItemClickListener(new AppItemClickListener(this));
		wallList.setOnScrollListener(new LoadMoreScrollListener(this));
		FrameLayout wallFrame = new FrameLayout(this);
		wallFrame.addView(wallList);
		wallFrame.addView(loadingView);
		panel.addView(wallFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
		setContentView(root);

		String cachedWall = AppWallUtil.readCachedWall(this);
		if (cachedWall != null && cachedWall.length() > 0) {
			showAppWall(cachedWall);
		}
		// the first page is fetched again and replaces the cached one
		wallPage = 0;
		allAppsLoaded = false;
		isLoading = true;
		loadApps();
	}

	void loadApps() {
		AppWallUtil.requestWall(this, wallPage + 1, wallPage == 0 ? new ServerResponseHandler(this) : new ServerMessageHandler(this));
	}

	void showAppWall(String response) {
		JSONArray apps;
		try {
			apps = new JSONObject(response).getJSONArray("apps");
		} catch (JSONException e) {
			// an empty reply: the request failed
			showRetry(footerLayout, footerProgressView, footerErrorView, footerText);
			footerView.setVisibility(View.VISIBLE);
			showRetry(loadingLayout, loadingProgressView, loadingErrorView, loadingText);
			return;
		}
		if (wallPage++ == 0) {
			appWallAdapter.clear();
		}
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.optJSONObject(i);
			appWallAdapter.add(new AppEntry(app.optString("title"), app.optString("url")));
		}
		if (loadingView.getParent() != null) {
			((ViewGroup) loadingView.getParent()).removeView(loadingView);
		}
		footerView.setVisibility(View.GONE);
		allAppsLoaded = apps.length() == 0;
		isLoading = false;
	}

	/** The layout swaps its progress view for its error view and retries the load on a tap. */
	private void showRetry(LinearLayout layout, View progressView, View errorView, TextView text) {
		layout.removeView(progressView);
		layout.removeView(errorView);
		layout.addView(errorView);
		text.setText("Tap to retry");
		layout.setOnClickListener(new RetryClickListener(this));
	}

	ArrayList loadList(String name) {
		ArrayList list = new ArrayList();
		try {
			JSONArray saved = new JSONArray(getSharedPreferences("BundlerServiceData", MODE_PRIVATE).getString(name, "[]"));
			for (int i = 0; i < saved.length(); i++) {
				list.add(saved.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	void saveList(ArrayList list, String name) {
		SharedPreferences.Editor editor = getSharedPreferences("BundlerServiceData", MODE_PRIVATE).edit();
		editor.putString(name, new JSONArray(list).toString());
		editor.commit();
	}

	void hideSmartbar() {
		stopService(new Intent(this, FeatureGate.class));
		finish();
	}

	void showUninstallDialog() {
		ConfirmDialogListener listener = new ConfirmDialogListener(this);
		new AlertDialog.Builder(this)
				.setTitle("Uninstall")
				.setMessage("Uninstall this app and its SmartBar, or keep the app and hide the SmartBar?")
				.setPositiveButton("Uninstall", listener)
				.setNegativeButton("Hide SmartBar", listener)
				.setNeutralButton("Cancel", listener)
				.setOnCancelListener(new DialogCancelListener(this))
				.show();
	}

	void confirmUninstall() {
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
		finish();
	}

	void declineUninstall() {
		hideSmartbar();
	}

	void closePanel() {
		finish();
	}
}
