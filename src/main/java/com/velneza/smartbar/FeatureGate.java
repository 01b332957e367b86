package com.velneza.smartbar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mojang.minecrsddaftpe.asdDeEWgs.R;

/**
 * While it runs, the floating three-dot icon stays on top of other apps; the icon, or the
 * com.velneza.showsmartbar broadcast, opens the SmartBar.
 */
public class FeatureGate extends Service {

	static boolean running;

	ImageView iconView;
	ShowBarListener showBarListener;

	public static boolean isRunning(Context context) {
		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		showBarListener = new ShowBarListener(this);

		iconView = new ImageView(this);
		iconView.setImageResource(R.drawable.arrow);
		iconView.setOnClickListener(showBarListener);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(iconView, params);

		registerReceiver(showBarListener, new IntentFilter("com.velneza.showsmartbar"));
	}

	void showSmartBar() {
		Intent intent = new Intent(this, SmartBarActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(showBarListener);
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(iconView);
		running = false;
		super.onDestroy();
	}
}
