/*
 * Decline report sent under the name "eula". It keeps whether the agreement was approved earlier,
 * and hands the server's reply, cast to String, to an empty onResult hook.
 */
package com.velneza.bundler;

import android.content.Context;

import com.velneza.network.ReportTask;

class EulaDeclineTask extends ReportTask {

   final BundlerEULA eula;
   boolean approved;

   public EulaDeclineTask(BundlerEULA eula, Context context, boolean approved) {
      super(context, "eula");
      this.eula = eula;
      this.approved = approved;
   }

   protected void onResult(String result) {
   }

   @Override
   protected void onPostExecute(Object result) {
      onResult((String) result);
   }
}
