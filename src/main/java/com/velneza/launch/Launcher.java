package com.velneza.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velneza.bundler.BundlerEULA;

public class Launcher {

	/**
	 * Opens the licence agreement for result until it is approved; MainActivity.onActivityResult
	 * handles the answer.
	 */
	public static void onLaunch(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences("BundlerServiceData", Activity.MODE_PRIVATE);
		if (!preferences.getBoolean("EULAApproved", false)) {
			Intent eulaIntent = new Intent(activity, BundlerEULA.class);
			eulaIntent.putExtra(BundlerEULA.EULA_VERSION, BundlerEULA.EULA_VERSION_LITE);
			activity.startActivityForResult(eulaIntent, BundlerEULA.EULA_REQUEST_CODE);
		}
	}
}
