/*
 * Wraps one splash listener step (present failure, load failure, load success or close) in a
 * Runnable, so the step can be posted and run later.
 */
package com.elnezo.shoujisg.ads.reward;

// Runs one of the splash ad listener callbacks, chosen by index
public final class SplashAdTaskRunnable implements Runnable {
   public final int index;
   public final SplashAdManager.SplashListener target;

   public SplashAdTaskRunnable(SplashAdManager.SplashListener target, int index) {
      this.index = index;

      this.target = target;
   }

   public final void run() {
      // Indexes 0 to 2 pick a failure or success step; any other value, negative ones included,
      // falls to default and runs the close step.
      switch(this.index) {
      case 0:
         this.target.runPresentFailed();
         break;
      case 1:
         this.target.runLoadFailed();
         break;
      case 2:
         this.target.runLoadSuccess();
         break;
      default:
         this.target.runClosed();
      }

   }
}
