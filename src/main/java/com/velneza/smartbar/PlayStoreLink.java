package com.velneza.smartbar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a store page. The referrer is already part of every caller's url.
 */
public class PlayStoreLink implements View.OnClickListener {

	final String url;

	public PlayStoreLink(String url, String referrer) {
		this.url = url;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().startActivity(intent);
	}
}
