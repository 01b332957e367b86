/*
 * Focuses the search box and asks for the soft keyboard, passing the activity's result receiver to
 * learn whether it was shown.
 */
package com.velneza.smartbar;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
	
	final SmartBarActivity self;
	
	ShowKeyboardTask(SmartBarActivity activity) {
		self = activity;
	}
	
	public void run() {
		InputMethodManager imm = (InputMethodManager)self.getSystemService(self.INPUT_METHOD_SERVICE);
		// Focus comes first because showSoftInput acts on the view that holds input focus.
		self.searchBox.requestFocus();
		imm.showSoftInput(self.searchBox, InputMethodManager.SHOW_IMPLICIT, self.keyboardResultReceiver);
	}
}
