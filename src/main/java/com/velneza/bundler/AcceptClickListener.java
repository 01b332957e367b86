/*
 * Routes taps on the agreement's accept button to the owning screen's onAccept handler.
 */
package com.velneza.bundler;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {

   final BundlerEULA eula;

   AcceptClickListener(BundlerEULA eula) {
      this.eula = eula;
   }

   public void onClick(View v) {
      this.eula.onAccept();
   }
}
