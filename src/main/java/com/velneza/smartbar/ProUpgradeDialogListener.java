/*
 * Any button of the pro-upgrade dialog reports the app start, starts the bundler service and opens
 * the store page, all with the activity's proReferrer. It then finishes the activity.
 */
package com.velneza.smartbar;

import android.content.DialogInterface;

import com.velneza.bundler.BundlerService;

class ProUpgradeDialogListener implements DialogInterface.OnClickListener {
	
	final SmartBarActivity self;
	
	ProUpgradeDialogListener(SmartBarActivity activity){
		self = activity;
	}
	
	public void onClick(DialogInterface dialog, int sel) {
		AnalyticsTracker.reportAppStarted("com.example.smartbarpro", self.proReferrer, self);
		BundlerService.startWithReferrer(self, self.proReferrer);
		// proUpgradeView stands in as the clicked view, since a dialog click supplies none.
		new PlayStoreLink("https://play.google.com/store/apps/details?id=com.example.smartbarpro&referrer=" + self.proReferrer, null).onClick(self.proUpgradeView);
		self.finish();
	}
}
