/*
 * Manages the pro stage's WebView for BundlerEULA through its webReady and webError flags. A
 * finished load marks the page ready and puts webContainer into the content area, an error closes
 * the screen and reports the failure, and link taps open outside once the page is ready.
 */
package com.velneza.bundler;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneza.smartbar.AnalyticsTracker;

class EulaWebViewClient extends WebViewClient {

   final BundlerEULA eula;

   EulaWebViewClient(BundlerEULA eula) {
      this.eula = eula;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      // A prior error blocks this step, so a page from a failed load is never swapped in.
      if (!this.eula.webError) {
         this.eula.webReady = true;
         this.eula.contentContainer.removeView(this.eula.loadingContainer);
         this.eula.contentContainer.addView(this.eula.webContainer, this.eula.matchParams);
         this.eula.declineButton.setEnabled(true);
         AnalyticsTracker.reportEulaDownloadComplete(url, this.eula);
      }
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      this.eula.finish();
      // Decline is re-enabled on both outcomes; updateContent has already enabled it for the pro
      // stage.
      this.eula.declineButton.setEnabled(true);
      AnalyticsTracker.reportDownloadFailure(errorCode, description, failingUrl, this.eula);
      this.eula.webError = true;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean handled = false;

      // Before the page has finished, returning false lets its redirects load inside the WebView.
      if (this.eula.webReady) {
         Intent clickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         this.eula.startActivity(clickIntent);
         handled = true;
      }

      return handled;
   }
}
