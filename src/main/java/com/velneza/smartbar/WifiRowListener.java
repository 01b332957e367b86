/*
 * Toggles Wi-Fi from a bar row on click and reports the new state and the click; a long click
 * opens the system Wi-Fi settings instead.
 */
package com.velneza.smartbar;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

class WifiRowListener implements View.OnClickListener, View.OnLongClickListener {

	final SmartBarActivity self;

	WifiRowListener(SmartBarActivity activity) {
		self = activity;
	}

	public void onClick(View v) {
		WifiManager wifiManager = (WifiManager) self.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean enable = !wifiManager.isWifiEnabled();
		wifiManager.setWifiEnabled(enable);
		AnalyticsTracker.reportWifiInfo(enable ? "on" : "off", self);
		AnalyticsTracker.reportActionClick(self, "wifi");
	}

	public boolean onLongClick(View v) {
		self.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		// Returning true consumes the long click, so no plain click follows it.
		return true;
	}
}
