package com.elnezo.shoujisg.ads.reward;

// Runs one of the banner ad listener callbacks, chosen by index
public final class BannerAdTaskRunnable implements Runnable {
   public final int index;
   public final WindMillBannerAd$2 target;

   public BannerAdTaskRunnable(WindMillBannerAd$2 target, int index) {
      this.index = index;

      this.target = target;
   }

   public final void run() {
      // Only index 0 runs runAdClosed. Every other value, including negatives, runs
      // runAdLoadSuccess.
      if (this.index != 0) {
         WindMillBannerAd$2.runAdLoadSuccess(this.target);
      } else {
         WindMillBannerAd$2.runAdClosed(this.target);
      }

   }
}
