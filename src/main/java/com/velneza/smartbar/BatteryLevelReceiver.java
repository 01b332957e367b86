/*
 * Stores the battery level from each battery broadcast on the activity and updates the indicator
 * once it exists.
 */
package com.velneza.smartbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryLevelReceiver extends BroadcastReceiver {
	
	final SmartBarActivity self;
	
	BatteryLevelReceiver(SmartBarActivity activity){
		self = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Falls back to 0 when the intent has no "level" extra.
		self.batteryLevel = intent.getIntExtra("level", 0);
		if(self.batteryIndicator != null)
			self.batteryIndicator.setLevel(self.batteryLevel);
	}
}
