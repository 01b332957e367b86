/*
 * Reports a cancelled uninstall dialog (back key or a tap outside it) with choice "c", the same
 * code the neutral button sends.
 */
package com.velneza.smartbar;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	final SmartBarActivity self;
	
	DialogCancelListener(SmartBarActivity activity) {
		self = activity;
	}

	public void onCancel(DialogInterface dialog) {
		AnalyticsTracker.reportUninstallChoice(self, "c");
	}
}
