/*
 * On any broadcast it receives, sets all four close-reason fields to "broadcastclose" and finishes
 * the activity.
 */
package com.velneza.smartbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseBroadcastReceiver extends BroadcastReceiver {
	
	final SmartBarActivity self;
	
	CloseBroadcastReceiver(SmartBarActivity activity){
		self = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		self.closeReason = "broadcastclose";
		self.slideCloseReason = "broadcastclose";
		self.panelCloseReason = "broadcastclose";
		self.menuCloseReason = "broadcastclose";
		// The reasons are set before finish() so any code run during shutdown sees them.
		self.finish();
	}
}
