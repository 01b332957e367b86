/*
 * Routes taps on the agreement's decline button to the owning screen's onDecline handler.
 */
package com.velneza.bundler;

import android.view.View;

class DeclineClickListener implements View.OnClickListener {

   final BundlerEULA eula;

   DeclineClickListener(BundlerEULA eula) {
      this.eula = eula;
   }

   public void onClick(View v) {
      this.eula.onDecline();
   }
}
