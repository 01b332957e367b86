package com.velneza.smartbar;

/**
 * The result is an empty string when the request failed.
 */
interface NotifyCallback {
	
	/**
	 * Invoked on the UI thread. 
	 * Do not do any CPU intensive tasks here
	 * as this will block the UI
	 * @param result
	 */
	public void onNotified(String result);
}
