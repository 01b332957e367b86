/*
 * Starts a search on every editor action from the search box, whatever the action id or key event,
 * and returns true to consume it.
 */
package com.velneza.smartbar;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener{
	
	final SmartBarActivity self;
	
	SearchActionListener(SmartBarActivity activity){
		self = activity;
	}	
			
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			self.OnSearch(v);
			return true;
	}	
}
