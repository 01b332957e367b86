/*
 * ReportTask sent under the name "eula" when the agreement is accepted; its only addition is a
 * reference to the screen.
 */
package com.velneza.bundler;

import android.content.Context;

import com.velneza.network.ReportTask;

class EulaApprovalTask extends ReportTask {

   final BundlerEULA eula;

   public EulaApprovalTask(BundlerEULA eula, Context context) {
      super(context, "eula");
      this.eula = eula;
   }
}
