/*
 * Shows a server response on the app wall without caching it, unlike ServerResponseHandler.
 */
package com.velneza.smartbar;

class ServerMessageHandler implements ResponseListener{
	
	final SmartBarActivity self;
	
	ServerMessageHandler(SmartBarActivity activity){
		self = activity;		
	}
	
	@Override
	public void onResponse(String responseString){
		self.showAppWall(responseString);		
	}
}
