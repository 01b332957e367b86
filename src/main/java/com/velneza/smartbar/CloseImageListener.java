/*
 * Closes only the panel, not the activity, after setting the panel close reason to "closebutton".
 */
package com.velneza.smartbar;

import android.view.View;

class CloseImageListener implements View.OnClickListener {
	
	final SmartBarActivity self;

	CloseImageListener(SmartBarActivity activity){
		self = activity;
	}
	
	public void onClick(View v) {
		 self.panelCloseReason = "closebutton";
		 self.closePanel();
	}
}
