/*
 * Launch screen that shows a centered image over a SplashBackground, passes any referral extras to
 * BundlerService, and calls Launcher.onLaunch. When the app's own package name matches the
 * hard-coded pro package, it enters demo mode and closes, broadcasting a show request unless a
 * referral started it. Otherwise it starts the ads and the agreement flow. Pressing back outside
 * the pro package also launches ads.
 */
package com.velneza.bundler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneza.launch.Launcher;
import com.mojang.minecrsddaftpe.asdDeEWgs.R;

public class MainActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results under the agreement's request code count; anything other than RESULT_OK
		// closes this activity.
		if(requestCode == BundlerEULA.EULA_REQUEST_CODE) {
			if(resultCode != Activity.RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(!getPackageName().contentEquals("com.velneza.smartbarpro")) {
			BundlerAds.launchAds(this);
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		Intent localIntent = getIntent();

		if (localIntent.hasExtra("previsappid")) {
			// Stays empty when the launching intent has no sdkref extra, so the referral is
			// registered without a provider.
			String sdkProvider = "";
			if(localIntent.hasExtra("sdkref")) {
				sdkProvider = localIntent.getExtras().getString("sdkref");
			}		
			
			BundlerService.registerReferral(getApplicationContext(), localIntent.getExtras().getString("previsappid"), sdkProvider);
		}

		RelativeLayout rootLayout = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ImageView logoImage = new ImageView(this);
	
		logoImage.setImageResource(R.drawable.bg);
		
		rootLayout.addView(logoImage, centerParams);
		
		rootLayout.setBackgroundDrawable(new SplashBackground());
		setContentView(rootLayout);
		
		Launcher.onLaunch(this);

		if(getPackageName().contentEquals("com.velneza.smartbarpro")) {
			BundlerService.init(this);
			BundlerEULA.launchBarinDemoMode(this);	
			// A launch that carries a referral closes without sending the broadcast.
			if (localIntent.hasExtra("previsappid")) {
				finish();	
			} else {
				sendBroadcast(new Intent("com.velneza.showsmartbar"));
				finish();			
			}
		} else { 
			BundlerService.init(this);
			// Ads start first, then launchBar decides whether the agreement screen is needed.
			BundlerAds.launchAds(this);
			BundlerEULA.launchBar(this);
		}
	}

	protected void onStart() {
		super.onStart();
	}
}
