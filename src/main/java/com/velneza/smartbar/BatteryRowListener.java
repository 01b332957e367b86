package com.velneza.smartbar;

import android.content.Intent;
import android.view.View;

class BatteryRowListener implements View.OnClickListener {

	final SmartBarActivity self;

	BatteryRowListener(SmartBarActivity activity) {
		self = activity;
	}

	public void onClick(View v) {
		self.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
		AnalyticsTracker.reportActionClick(self, "battery");
	}
}
