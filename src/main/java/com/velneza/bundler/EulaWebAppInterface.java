package com.velneza.bundler;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class EulaWebAppInterface {

   final BundlerEULA eulaActivity;
   Activity activity;

   EulaWebAppInterface(BundlerEULA eula, Activity activity) {
      eulaActivity = eula;
      this.activity = activity;
   }

   @JavascriptInterface
   public void setEulaLink(String link) {
      this.eulaActivity.eulaLink = link;
      this.activity.runOnUiThread(new EulaLinkRunner(this));

   }
}
