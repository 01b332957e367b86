package com.velneza.smartbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** A tap on FeatureGate's icon, or its broadcast, opens the SmartBar. */
class ShowBarListener extends BroadcastReceiver implements View.OnClickListener {

	final FeatureGate gate;

	ShowBarListener(FeatureGate gate) {
		this.gate = gate;
	}

	public void onClick(View v) {
		gate.showSmartBar();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		gate.showSmartBar();
	}
}
