package com.velneza.bundler;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class BundlerEULA$WebAppInterface {

   final BundlerEULA eulaActivity;
   Activity activity;

   BundlerEULA$WebAppInterface(BundlerEULA eula, Activity activity) {
      eulaActivity = eula;
      this.activity = activity;
   }

   @JavascriptInterface
   public void setEulaLink(String link) {
      this.eulaActivity.eulaLink = link;
      this.activity.runOnUiThread(new EulaLinkRunner(this));

   }
}
