/*
 * Builds tracking-event GET URLs and fires each one off the UI thread through a NotifyTask with no
 * callback, so the server's replies are read and dropped. Every report method picks an event path
 * ("sb", "sbu", "sbset", "i", "ead" or "pi") and a query string, and sendRequest appends the app
 * id and a timestamp. Open-reporting methods store the current time in a static field, and the
 * matching close-reporting method subtracts it to send a duration in milliseconds. A close must
 * therefore follow its open; with no open yet, the field is still 0 and the duration is the whole
 * epoch time.
 */
package com.velneza.smartbar;

import android.content.Context;

import com.velneza.common.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AnalyticsTracker {

	/**
	 * Start times in epoch milliseconds, shared by every caller in the process. Only a later open
	 * overwrites them, so two opens before one close measure from the second.
	 */
	private static long panelOpenedAt = 0;
	private static long searchOpenedAt = 0;
	/**
	 * Set by reportBarOpened but read by reportCategoryClosed.
	 */
	private static long barOpenedAt = 0;
	private static long utilitiesOpenedAt = 0;
	/**
	 * Set by reportOpenUrl and read by reportUrlClosed.
	 */
	private static long urlOpenedAt = 0;
	private static long settingsOpenedAt = 0;
	
	public static void reportOpenUrl(String url, Context context) {
		urlOpenedAt = System.currentTimeMillis();
		try {
			// The URL is percent-encoded so its own ? and & cannot split the query. UTF-8 is a
			// charset every Java runtime must support, so the catch is not expected to run; if it
			// did, no request would be sent.
			sendRequest("i", "e=o&url=" + URLEncoder.encode(url, "UTF-8"), context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void reportSearchEvent(String curTab, Context context) {
		// Unlike the URL methods, the state value is appended as is, without percent-encoding.
		sendRequest("sbu", "e=se&st=" + curTab, context);
	}
	
	public static void reportCategoryClosed(Context context, String closeReason) {
		// Example: bar opened at 1000 ms and category closed at 4500 ms sends du=3500.
		long duration = System.currentTimeMillis() - barOpenedAt;
		sendRequest("sb", "e=c&cc=" + closeReason + "&du=" + duration, context);
	}
	
	public static void reportUrlClosed(String url, Context context, String closeReason) {
		long duration = System.currentTimeMillis() - urlOpenedAt;
		try {
			// Only the url is encoded here; closeReason and the duration go in as is.
			sendRequest("i", "e=c&url=" + URLEncoder.encode(url, "UTF-8") + "&cc=" + closeReason + "&du=" + duration, context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only "smartbar" and "settings" send an event. Any other source still restarts the panel timer
	 * but reports nothing. A null source throws on contentEquals.
	 */
	public static void reportPanelOpened(Context context, String source) {
		panelOpenedAt = System.currentTimeMillis();
		if (source.contentEquals("smartbar")) //sb = smartbar opened
			sendRequest("sb", "e=awo", context);
		else if (source.contentEquals("settings")) 
			sendRequest("sbset", "e=awo", context);
	}
	
	public static void reportErrorInfo(int errorCode, String errorDesc, String url, Context context) {
		try {
			// Uses the same "dse" event code as reportDownloadFailure, but under path "i" rather
			// than "ead".
			sendRequest("i", "e=dse&url=" + URLEncoder.encode(url, "UTF-8") + "&err=" + errorCode + "&desc=" + URLEncoder.encode(errorDesc, "UTF-8"), context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void reportEulaDownloadComplete(String url, Context context) {
		try {
			sendRequest("ead", "e=dsc&url=" + URLEncoder.encode(url, "UTF-8"), context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void reportDownloadFailure(int errorCode, String errorDesc, String url, Context context) {
		try {
			// Same query as reportErrorInfo, sent under the "ead" path.
			sendRequest("ead", "e=dse&url=" + URLEncoder.encode(url, "UTF-8") + "&err=" + errorCode + "&desc=" + URLEncoder.encode(errorDesc, "UTF-8"), context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void reportDownloadComplete(String url, Context context) {
		try {
			// Pairs with reportEulaDownloadComplete: the same "dsc" event, under path "i" instead
			// of "ead".
			sendRequest("i", "e=dsc&url=" + URLEncoder.encode(url, "UTF-8"), context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The search timer is restarted for any source, even one that sends no event.
	 */
	public static void reportSearchOpened(Context context, String source) {
		searchOpenedAt = System.currentTimeMillis();
		if (source.contentEquals("smartbar")) //sb = smartbar opened
			sendRequest("sb", "e=so", context);
		else if (source.contentEquals("settings")) 
			sendRequest("sbset", "e=so", context);
	}
	
	public static void reportUtilitiesOpened(Context context, String source) {
		// Same source rule as reportPanelOpened: only "smartbar" or "settings" send an event, but
		// the timer restarts for every source.
		utilitiesOpenedAt = System.currentTimeMillis();
		if (source.contentEquals("smartbar"))
			sendRequest("sb", "e=uo", context);
		else if (source.contentEquals("settings"))
			sendRequest("sbset", "e=uo", context);
	}
	
	/**
	 * The source is not sent here; this event always goes under "sb".
	 */
	public static void reportSettingsOpened(Context context, String source) {
		settingsOpenedAt = System.currentTimeMillis();
		sendRequest("sb", "e=seto", context);
	}
	
	public static void reportSettingsClosed(Context context, String closeReason) {
		// Settings close puts du before cc, unlike the other close events; the order of query
		// parameters does not change their values.
		long duration = System.currentTimeMillis() - settingsOpenedAt;
		sendRequest("sb", "e=setc&du=" + duration + "&cc=" + closeReason, context);
	}
	
	public static void reportUtilitiesClosed(Context context, String closeReason) {
		long duration = System.currentTimeMillis() - utilitiesOpenedAt;
		sendRequest("sb", "e=uc&cc=" + closeReason + "&du=" + duration, context);
	}
	
	public static void reportSearchClosed(Context context, String closeReason) {
		long duration = System.currentTimeMillis() - searchOpenedAt;
		sendRequest("sb", "e=sc&cc=" + closeReason + "&du=" + duration, context);
	}
	
	public static void reportHelpOpened(Context context, String source) {
		// Help and free-apps opens keep no timer and have no matching close report.
		if (source.contentEquals("smartbar"))
			sendRequest("sb", "e=hd", context);
		else if (source.contentEquals("settings")) 
			sendRequest("sbset", "e=hd", context);
	}
	
	public static void reportFreeAppsOpened(Context context, String source) {
		if (source.contentEquals("smartbar"))
			sendRequest("sb", "e=fb", context);
		else if (source.contentEquals("settings")) 
			sendRequest("sbset", "e=fb", context);
	}
	
	public static void reportUninstallChoice(Context context, String choice) {//y = yes pressed. n = no pressed. c = cancelled
		sendRequest("sbset", "e=sbun&ho=" + choice, context);
	}
	
	public static void reportAppOpened(String packageName, Context context) {
		sendRequest("sb", "e=ao&package=" + packageName, context);
	}
	
	public static void reportBarOpened(Context context) {
		barOpenedAt = System.currentTimeMillis();
		sendRequest("sb", "e=o", context);
	}
	
	public static void reportPanelClosed(Context context, String numSmartApps, String closeReason) {
		// numSmartApps arrives already as a String and is sent as aaid.
		long duration = System.currentTimeMillis() - panelOpenedAt;
		sendRequest("sb", "e=awc&du=" + duration + "&cc=" + closeReason + "&aaid=" + numSmartApps, context);
	}
	
	public static void reportPromoInstall(Context context, String parentApp, String childApp, String sdkRef) {
		// Promo installs carry no e= event code, only the parent app, the child app and the
		// referrer.
		sendRequest("pi", "previsappid=" + parentApp + "&isappid=" + childApp + "&sdkref=" + sdkRef, context);
	}
	
	public static void reportGetPlugins(String state, Context context) {
		sendRequest("sbu", "e=gp&st=" + state, context);
	}
	
	public static void reportBrowseRequest(String state, Context context) {
		sendRequest("sbu", "e=br&st=" + state, context);
	}
	
	public static void reportMoreDetails(String state, Context context) {
		sendRequest("sbu", "e=md&st=" + state, context);
	}
	
	public static void reportBarTrackRequest(String state, Context context) {
		sendRequest("sbu", "e=btr&st=" + state, context);
	}
	
	public static void reportLinkClick(String state, Context context) {
		sendRequest("sbu", "e=lk&st=" + state, context);
	}
	
	public static void reportBlockedUrl(String state, Context context) {
		sendRequest("sbu", "e=blt&st=" + state, context);
	}
	
	public static void reportAppRated(String state, Context context) {
		sendRequest("sbu", "e=ar&st=" + state, context);
	}
	
	public static void reportFlushRequest(String state, Context context) {
		sendRequest("sbu", "e=fl&st=" + state, context);
	}
	
	public static void reportRetryRequest(String state, Context context) {
		sendRequest("sbu", "e=rt&st=" + state, context);
	}
	
	public static void reportSendNotification(String state, Context context) {
		sendRequest("sbu", "e=sn&st=" + state, context);
	}
	
	public static void reportWifiInfo(String state, Context context) {
		sendRequest("sbu", "e=wi&st=" + state, context);
	}
	
	public static void reportShareSent(Context context) {
		sendRequest("sb", "e=shfnot", context);
	}
	
	public static void reportActionClick(Context context, String action) {
		sendRequest("sb", "e=act&ac=" + action, context);
	}
	
	public static void reportAppStarted(String packageName, String sdkref, Context context) {
		sendRequest("sb", "e=astm&package=" + packageName + "&channel=" + sdkref, context);
	}
	
	public static void sendRequest(String event, String eventParams, Context context) {
		// The timestamp is taken when the URL is built, not when the task runs. Example: event
		// "sb" with params "e=o" yields path sb and query e=o&isappid=<id>&ts=<now>.
		String url = "http://t.tracker.example/" + event + "?" + eventParams + "&isappid=" + AppInfo.getAppId(context) + "&ts=" + System.currentTimeMillis();
		// A null callback means deliverResult does nothing with the reply.
		NotifyTask task = new NotifyTask(null);
		// passed as a String[] so that doInBackground can cast its arguments back
		task.execute(new String[]{url});
	}
}
