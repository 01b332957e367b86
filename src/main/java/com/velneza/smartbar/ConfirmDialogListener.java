/*
 * Handles the uninstall confirmation dialog's three buttons, reporting y, n or c for positive,
 * negative or neutral.
 */
package com.velneza.smartbar;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final SmartBarActivity self;
	
	ConfirmDialogListener(SmartBarActivity activity) {
		self = activity;
	}
    	
	public void onClick(DialogInterface dialog, int sel) {
		switch (sel) {
		case DialogInterface.BUTTON_POSITIVE:
			AnalyticsTracker.reportUninstallChoice(self, "y");
			// The choice is reported before acting on it, so it is sent even if the follow-up ends
			// the activity.
			self.confirmUninstall();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			AnalyticsTracker.reportUninstallChoice(self, "n");
			self.declineUninstall();
			break;
		// Neutral only reports, and no method on the activity is called.
		case DialogInterface.BUTTON_NEUTRAL:
			AnalyticsTracker.reportUninstallChoice(self, "c");
			break;
		}
	}
}
