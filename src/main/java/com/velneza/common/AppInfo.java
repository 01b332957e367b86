package com.velneza.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppInfo {

	/**
	 * This install's id, sent as isappid: a random UUID made on the first call and kept in prefs.
	 */
	public static synchronized String getAppId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("BundlerServiceData", Context.MODE_PRIVATE);
		String appId = preferences.getString("AppId", null);
		if (appId == null) {
			appId = UUID.randomUUID().toString();
			preferences.edit().putString("AppId", appId).commit();
		}
		return appId;
	}
}
