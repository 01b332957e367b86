/*
 * Caches a server response and then shows it on the app wall, so the copy is written before
 * display is attempted.
 */
package com.velneza.smartbar;

class ServerResponseHandler implements ResponseListener {
	
	final SmartBarActivity self;
	
	ServerResponseHandler(SmartBarActivity activity){
		self = activity;
	}
	
	@Override
	public void onResponse(String responseString){
		AppWallUtil.writeCachedWall(self, responseString);
		self.showAppWall(responseString);		
	}
}
