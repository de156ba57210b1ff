/*
 * Wraps the banner listener's close step or its load-success step in a Runnable, so the step can
 * be posted and run later.
 */
package com.elnezo.shoujisg.ads.reward;

// Runs one of the banner ad listener callbacks, chosen by index
public final class BannerAdTaskRunnable implements Runnable {
   public final int index;
   public final WindMillBannerAd.BannerListener target;

   public BannerAdTaskRunnable(WindMillBannerAd.BannerListener target, int index) {
      this.index = index;

      this.target = target;
   }

   public final void run() {
      // Only index 0 selects the close step; every other value, negative ones included, runs load
      // success.
      if (this.index != 0) {
         WindMillBannerAd.BannerListener.runAdLoadSuccess(this.target);
      } else {
         WindMillBannerAd.BannerListener.runAdClosed(this.target);
      }

   }
}
