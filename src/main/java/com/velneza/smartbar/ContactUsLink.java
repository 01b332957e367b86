package com.velneza.smartbar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mojang.minecrsddaftpe.asdDeEWgs.R;

/**
 * Opens an e-mail to the address (the app's contact address when null), the source in its subject.
 */
public class ContactUsLink implements View.OnClickListener {

	final String address;
	final String source;

	public ContactUsLink(String address, String source) {
		this.address = address;
		this.source = source;
	}

	public void onClick(View v) {
		String to = address != null ? address : v.getContext().getString(R.string.contact_address);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, "SmartBar (" + source + ")");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().startActivity(intent);
	}
}
