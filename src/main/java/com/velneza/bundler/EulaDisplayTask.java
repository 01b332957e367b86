/*
 * ReportTask for one showing of the agreement; the caller supplies the report name, which
 * recordDisplay passes as "eula".
 */
package com.velneza.bundler;

import android.content.Context;

import com.velneza.network.ReportTask;

class EulaDisplayTask extends ReportTask {

   final BundlerEULA eula;

   EulaDisplayTask(BundlerEULA eula, final Context context, final String name) {
      super(context, name);
      this.eula = eula;
   }
}
