/*
 * Close-button handler for the ad screen: it reports the ad's URL as closed with reason
 * "closebutton", then finishes the screen.
 */
package com.velneza.bundler;

import android.view.View;

import com.velneza.smartbar.AnalyticsTracker;

class CloseClickListener implements View.OnClickListener {

   final BundlerAds ads;

   CloseClickListener(BundlerAds ads) {
      this.ads = ads;
   }

   public void onClick(View v) {
      AnalyticsTracker.reportUrlClosed(ads.url, ads, "closebutton");
      ads.finish();
   }
}
