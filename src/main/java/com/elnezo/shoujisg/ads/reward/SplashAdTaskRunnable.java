package com.elnezo.shoujisg.ads.reward;

// Runs one of the splash ad listener callbacks, chosen by index
public final class SplashAdTaskRunnable implements Runnable {
   public final int index;
   public final SplashAdManager$2 target;

   public SplashAdTaskRunnable(SplashAdManager$2 target, int index) {
      this.index = index;

      this.target = target;
   }

   /**
    * Indexes 0 to 2 each pick a callback. Any other index, not just 3, runs runClosed.
    */
   public final void run() {
      switch(this.index) {
      case 0:
         SplashAdManager$2.runPresentFailed(this.target);
         break;
      case 1:
         SplashAdManager$2.runLoadFailed(this.target);
         break;
      case 2:
         SplashAdManager$2.runLoadSuccess(this.target);
         break;
      default:
         SplashAdManager$2.runClosed(this.target);
      }

   }
}
