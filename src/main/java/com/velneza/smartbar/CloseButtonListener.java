/*
 * Finishes the whole activity on click, recording "closebutton" as the close reason first.
 */
package com.velneza.smartbar;

import android.view.View;

class CloseButtonListener implements View.OnClickListener{
	final SmartBarActivity self;

	CloseButtonListener(SmartBarActivity activity) {
		self = activity;
	}

	public void onClick(View v){
		self.closeReason = "closebutton";
		self.finish();
	}
}
