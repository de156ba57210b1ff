package com.elnezo.shoujisg.ads.reward;

// Runs one of several ad callbacks, chosen by index
public final class DispatchRunnable implements Runnable {
   public final Object target;
   public final int index;

   public DispatchRunnable(Object target, int index) {
      this.target = target;

      this.index = index;
   }

   /**
    * target must be of the class its index casts to, or run throws ClassCastException. Indexes
    * without a case, including 5, do nothing.
    */
   public final void run() {
      switch(this.index) {
      case 0:
         SplashAdManager$1.runResultFailure((SplashAdManager$1)this.target);
         break;
      case 1:
         WindMillBannerAd$1.runLowRevenueAction((WindMillBannerAd$1)this.target);
         break;
      case 2:
         WindMillInterstitialAd$1.handleLowRevenue((WindMillInterstitialAd$1)this.target);
         break;
      case 3:
         WindMillNativeAd$1.showLowRevenueToast((WindMillNativeAd$1)this.target);
         break;
      case 4:
         WindMillNativeAd$2.handleEmptyFeed((WindMillNativeAd$2)this.target);
         break;
      case 6:
         SplashAdManager.runLoadFailed((SplashAdManager)this.target);
         break;
      }

   }
}
