/*
 * Handles the ad screen's WebView for BundlerAds, sharing its handler, timeoutRunnable and the
 * timedOut and openLinksOutside flags. A finished load shows the web content with padding and arms
 * the close timer, an error reports and closes the screen, and link taps go to an external viewer
 * once the ad has loaded.
 */
package com.velneza.bundler;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneza.smartbar.AnalyticsTracker;

class AdWebViewClient extends WebViewClient {

   final BundlerAds ads;

   AdWebViewClient(BundlerAds ads) {
      this.ads = ads;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      // After an error has set timedOut, later page-finished calls are ignored.
      if (!this.ads.timedOut) {
         Log.i(BundlerAds.TAG, "onPageFinished");
         // Removing first means a repeated page-finished call restarts the countdown instead of
         // adding a second one.
         this.ads.handler.removeCallbacks(this.ads.timeoutRunnable);

         // close the ad after the configured timeout
         this.ads.handler.postDelayed(this.ads.timeoutRunnable,
         BundlerAds.adConfig.optLong("timeout", 5000));

         // Until this is set, the page's own redirects load inside the WebView.
         this.ads.openLinksOutside = true;
         this.ads.rootLayout.removeView(this.ads.loadingLayout);
         this.ads.rootLayout.removeView(this.ads.webContainer);

         this.ads.rootLayout.setPadding(this.ads.paddingLeft, this.ads.paddingTop,
         this.ads.paddingRight, this.ads.paddingBottom);

         // Removed and re-added so webContainer takes the loading view's place, with the root
         // padding applied.
         this.ads.rootLayout.addView(this.ads.webContainer, this.ads.webLayoutParams);

         AnalyticsTracker.reportDownloadComplete(url, this.ads);
      }
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      Log.i(BundlerAds.TAG, "onReceivedError");
      AnalyticsTracker.reportErrorInfo(errorCode, description, failingUrl, this.ads);
      this.ads.finish();
      this.ads.timedOut = true;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.i(BundlerAds.TAG, "shouldOverrideUrlLoading");
      boolean handled = false;
      if (this.ads.openLinksOutside) {
         Intent clickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         this.ads.startActivity(clickIntent);
         handled = true;
      }
      return handled;
   }
}
