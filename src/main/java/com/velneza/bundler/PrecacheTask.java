package com.velneza.bundler;

import android.content.Context;

import com.velneza.smartbar.NotifyTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloads a precached ad's page into the cache dir's precached.html, where BundlerAds looks for it. */
class PrecacheTask extends NotifyTask {
   final Context context;

   PrecacheTask(Context context) {
      super(null);
      this.context = context;
   }

   /** A failed download writes "", which BundlerAds takes as not cached. */
   @Override
   protected void onPostExecute(Object result) {
      try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "precached.html"))) {
         out.write(((String) result).getBytes("UTF-8"));
      } catch (IOException e) {
         e.printStackTrace();
      }
   }
}
