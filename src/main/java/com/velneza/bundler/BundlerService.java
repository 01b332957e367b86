package com.velneza.bundler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velneza.common.AppInfo;
import com.velneza.smartbar.AnalyticsTracker;

public class BundlerService {

	/** Asks the tracker for this install's config; InitTask keeps its ads in prefs. */
	public static void init(Activity activity) {
		new InitTask(activity).execute();
	}

	public static void registerReferral(Context context, String previsappid, String sdkref) {
		AnalyticsTracker.reportPromoInstall(context, previsappid, AppInfo.getAppId(context), sdkref);
	}

	/**
	 * Starts SmartBar Pro with this install's id and the referrer when it is installed; otherwise
	 * does nothing, and the caller opens its store page.
	 */
	public static void startWithReferrer(Context context, String referrer) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.velneza.smartbarpro");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("previsappid", AppInfo.getAppId(context));
			intent.putExtra("sdkref", referrer);
			context.startActivity(intent);
		}
	}
}
