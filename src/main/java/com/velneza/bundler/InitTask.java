package com.velneza.bundler;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneza.network.ReportTask;

import org.json.JSONException;
import org.json.JSONObject;

class InitTask extends ReportTask {

   InitTask(Context context) {
      super(context, "init");
   }

   /**
    * The reply's "ads" object is kept in prefs for BundlerAds.launchAds; without one it is removed.
    * A precached ad's page is downloaded for BundlerAds too.
    */
   @Override
   protected void onPostExecute(Object result) {
      JSONObject ads = null;
      try {
         ads = new JSONObject((String) result).optJSONObject("ads");
      } catch (JSONException e) {
      }
      SharedPreferences.Editor prefsEditor = context.getSharedPreferences("BundlerServiceData", Context.MODE_PRIVATE).edit();
      if (ads != null) {
         prefsEditor.putString("ads", ads.toString());
         if (ads.optBoolean("precached", false) && ads.has("url")) {
            new PrecacheTask(context).execute(new String[]{ads.optString("url")});
         }
      } else {
         prefsEditor.remove("ads");
      }
      prefsEditor.commit();
   }
}
