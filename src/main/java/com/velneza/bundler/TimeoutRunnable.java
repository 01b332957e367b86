/*
 * Auto-close task that AdWebViewClient posts after an ad loads: it reports the URL as closed for
 * "timeout" and finishes the ad screen.
 */
package com.velneza.bundler;

import android.util.Log;

import com.velneza.smartbar.AnalyticsTracker;

class TimeoutRunnable implements Runnable {

   final BundlerAds ads;

   TimeoutRunnable(BundlerAds ads) {
      this.ads = ads;
   }

   @Override
   public void run() {
      Log.i(BundlerAds.TAG, "Expired");
      AnalyticsTracker.reportUrlClosed(ads.url, ads, "timeout");
      ads.finish();
   }
}
