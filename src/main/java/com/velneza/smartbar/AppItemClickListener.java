/*
 * Opens the tapped app-wall entry by firing an ACTION_VIEW intent at its url, so the system picks
 * whatever app handles that URI.
 */
package com.velneza.smartbar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	
	final SmartBarActivity self;
	
	AppItemClickListener(SmartBarActivity activity) {
		self = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppEntry entry = (AppEntry) self.appWallAdapter.getItem(position);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.url));
		// Starts the target in a separate task instead of on top of this activity's stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		self.startActivity(intent);
	}
}
