package com.velneza.bundler;

class EulaLinkRunner implements Runnable {

   final EulaWebAppInterface eulaInterface;

   EulaLinkRunner(EulaWebAppInterface eulaInterface) {
      this.eulaInterface = eulaInterface;
   }

   public void run() {
      this.eulaInterface.eulaActivity.UpdateEulaLink();
   }
}
