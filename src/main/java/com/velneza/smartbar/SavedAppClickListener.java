package com.velneza.smartbar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SavedAppClickListener implements AdapterView.OnItemClickListener {

	final SmartBarActivity self;

	SavedAppClickListener(SmartBarActivity activity) {
		self = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bar lists the saved apps in the order of "AppsArray".
		String packageName = (String) self.loadList("AppsArray").get(position);
		Intent intent = self.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			self.startActivity(intent);
			AnalyticsTracker.reportAppOpened(packageName, self);
		}
	}
}
