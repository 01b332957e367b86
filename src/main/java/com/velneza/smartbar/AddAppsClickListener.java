/*
 * Merges the apps chosen in the picker into the saved "AppsArray" list, stores the list again,
 * then reopens the free-apps view.
 */
package com.velneza.smartbar;

import android.view.View;

import java.util.ArrayList;

class AddAppsClickListener implements View.OnClickListener {
	
	final SmartBarActivity self;
	
	AddAppsClickListener(SmartBarActivity activity) {
		self = activity;
	}
	
	public void onClick(View v) {
		ArrayList selectedItems = self.appPicker.getSelectedApps();
		ArrayList selectedApps = self.loadList("AppsArray");
		// addAll does not check for entries already saved, so picking an app twice stores it
		// twice.
		selectedApps.addAll(selectedItems);
		self.saveList(selectedApps, "AppsArray");
		self.showFreeApps("AppWallAddApps");
	}
}
