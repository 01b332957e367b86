/*
 * Both session calls have empty bodies, whereas the real Umeng MobclickAgent starts and ends
 * session timing for each screen on them.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the outside analytics SDK's session calls, which is not served: the app's screens
 * call it on resume and pause, and it records nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
