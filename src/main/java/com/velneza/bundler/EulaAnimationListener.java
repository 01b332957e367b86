/*
 * Runs when the slide-out from showProScreen ends. It sets the pro stage, rebuilds the content,
 * counts a new showing, then fades the layout in over 300 ms; the start and repeat callbacks do
 * nothing.
 */
package com.velneza.bundler;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class EulaAnimationListener implements Animation.AnimationListener {

   final BundlerEULA eula;

   EulaAnimationListener(BundlerEULA eula) {
      this.eula = eula;
   }

   public void onAnimationEnd(Animation animation) {
      this.eula.eulaType = BundlerEULA.EULA_VERSION_PRO;

      this.eula.updateContent();
      this.eula.recordDisplay();

      AlphaAnimation transition2 = new AlphaAnimation(0.0f, 1.0f);
      transition2.setDuration(300);
      this.eula.rootLayout.startAnimation(transition2);
   }

   public void onAnimationRepeat(Animation animation) {
   }

   public void onAnimationStart(Animation animation) {
   }
}
