package com.velneza.bundler;

class EulaLinkRunner implements Runnable {

   final BundlerEULA$WebAppInterface eulaInterface;

   EulaLinkRunner(BundlerEULA$WebAppInterface eulaInterface) {
      this.eulaInterface = eulaInterface;
   }

   public void run() {
      this.eulaInterface.eulaActivity.UpdateEulaLink();
   }
}
