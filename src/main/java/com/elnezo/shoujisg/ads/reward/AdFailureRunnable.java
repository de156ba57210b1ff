/*
 * Wraps a no-argument failure, low-revenue or empty-feed step of the splash, banner, interstitial
 * or native ad classes so it can be posted as one Runnable.
 */
package com.elnezo.shoujisg.ads.reward;

// Runs one of several ad callbacks, chosen by index
public final class AdFailureRunnable implements Runnable {
   public final Object target;
   public final int index;

   public AdFailureRunnable(Object target, int index) {
      this.target = target;

      this.index = index;
   }

   public final void run() {
      // Index 5, and any other index not listed, does nothing. The target is cast only at run
      // time, so a wrong type for the index throws ClassCastException.
      switch(this.index) {
      case 0:
         ((SplashAdManager)this.target).runResultFailure();
         break;
      case 1:
         WindMillBannerAd.LowIncomeCallback.runLowRevenueAction((WindMillBannerAd.LowIncomeCallback)this.target);
         break;
      case 2:
         ((WindMillInterstitialAd)this.target).handleLowRevenue();
         break;
      case 3:
         WindMillNativeAd.showLowRevenueToast((WindMillNativeAd)this.target);
         break;
      case 4:
         WindMillNativeAd.handleEmptyFeed((WindMillNativeAd)this.target);
         break;
      case 6:
         ((SplashAdManager)this.target).runLoadFailed();
         break;
      }

   }
}
