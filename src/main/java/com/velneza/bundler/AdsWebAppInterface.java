package com.velneza.bundler;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class AdsWebAppInterface {
    
    final BundlerAds ads;
    Activity activity;

	@JavascriptInterface
	public void setPadding(int left, int top, int right, int bottom){
		ads.paddingLeft = left;
        ads.paddingTop = top;
        ads.paddingRight = right;
        ads.paddingBottom = bottom;
		activity.runOnUiThread(new AdsInterfaceRunnable(this));
	}

	/** Instantiate the interface and set the context */
	AdsWebAppInterface (BundlerAds ads, Activity act) {
		this.ads = ads;
		activity = act;
	}
}
