/*
 * A tap on the transparent area closes the panel, recording "clickontransparent" as the panel
 * close reason.
 */
package com.velneza.smartbar;

import android.view.View;

class TransparentClickListener implements View.OnClickListener {

	final SmartBarActivity self;
	
	TransparentClickListener(SmartBarActivity activity) {
		self = activity;
	}

	public void onClick(View v) {
		self.panelCloseReason = "clickontransparent";
		self.closePanel();
	}
}
