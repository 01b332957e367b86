package com.velneza.bundler;

class AdsInterfaceRunnable implements Runnable {

   final BundlerAds$WebAppInterface adsInterface;

   AdsInterfaceRunnable(BundlerAds$WebAppInterface adsInterface) {
      this.adsInterface = adsInterface;
   }

   public void run() {
      this.adsInterface.ads.applyPadding();
   }
}
