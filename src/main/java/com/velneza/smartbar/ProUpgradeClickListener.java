package com.velneza.smartbar;

import android.app.AlertDialog;
import android.view.View;

class ProUpgradeClickListener implements View.OnClickListener {

	final SmartBarActivity self;

	ProUpgradeClickListener(SmartBarActivity activity) {
		self = activity;
	}

	public void onClick(View v) {
		self.proReferrer = "smartbar";
		new AlertDialog.Builder(self)
				.setTitle("SmartBar Pro")
				.setMessage("More features and themes, free.")
				.setPositiveButton("Get it free", new ProUpgradeDialogListener(self))
				.show();
	}
}
