package com.velneza.smartbar;

import android.content.Context;

import com.velneza.common.AppInfo;

/**
 * The free-apps wall: pages fetched from the tracker as {"apps":[{"title":..., "url":...}, ...]}
 * (an empty list once there are no more), the first one kept in prefs.
 */
public class AppWallUtil {

	public static void writeCachedWall(Context context, String wall) {
		context.getSharedPreferences("BundlerServiceData", Context.MODE_PRIVATE).edit().putString("AppWall", wall).commit();
	}

	public static String readCachedWall(Context context) {
		return context.getSharedPreferences("BundlerServiceData", Context.MODE_PRIVATE).getString("AppWall", null);
	}

	public static void requestWall(Context context, int page, ResponseListener listener) {
		String url = "http://t.tracker.example/aw?page=" + page + "&isappid=" + AppInfo.getAppId(context) + "&ts=" + System.currentTimeMillis();
		new NotifyTask(listener).execute(new String[]{url});
	}
}
