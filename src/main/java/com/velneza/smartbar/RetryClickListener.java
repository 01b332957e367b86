/*
 * Resets both the footer and the full-screen loading view from their error state to a progress
 * state, then starts loading apps again.
 */
package com.velneza.smartbar;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final SmartBarActivity self;
	
	RetryClickListener(SmartBarActivity activity){
		self = activity;
	}

	public void onClick(View v) {
		self.footerLayout.removeView(self.footerErrorView);
		self.footerLayout.addView(self.footerProgressView);
		self.footerText.setText("Loading...");
		// Clearing the click listeners stops a second tap from starting another load while this
		// one runs.
		self.footerView.setOnClickListener(null);

		self.loadingLayout.removeView(self.loadingErrorView);
		self.loadingLayout.addView(self.loadingProgressView);
		self.loadingText.setText("Loading...");
		self.loadApps();
		self.loadingView.setOnClickListener(null);
	}
}
