/*
 * Opens the activity's menu when its button is clicked and keeps no state of its own.
 */
package com.velneza.smartbar;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {

	final SmartBarActivity self;
	
	MenuButtonListener(SmartBarActivity activity){
		self = activity;
	}
	
	public void onClick(View v) {
  		self.showMenu();	
	}
}
