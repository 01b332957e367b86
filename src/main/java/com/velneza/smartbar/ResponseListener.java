package com.velneza.smartbar;

/**
 * NotifyCallback under the name the app-wall handlers use: the reply goes to onResponse.
 */
interface ResponseListener extends NotifyCallback {

	public void onResponse(String response);

	@Override
	default void onNotified(String result) {
		onResponse(result);
	}
}
