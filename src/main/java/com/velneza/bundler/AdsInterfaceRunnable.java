/*
 * Wraps a call to applyPadding on the ad screen held by an AdsWebAppInterface, so the call can run
 * as a posted task.
 */
package com.velneza.bundler;

class AdsInterfaceRunnable implements Runnable {

   final AdsWebAppInterface adsInterface;

   AdsInterfaceRunnable(AdsWebAppInterface adsInterface) {
      this.adsInterface = adsInterface;
   }

   public void run() {
      this.adsInterface.ads.applyPadding();
   }
}
