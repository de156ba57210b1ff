/*
 * Lets the banner, native and interstitial ad classes post a single error, feed-data or toast step
 * as one Runnable. It does this by storing the receiver, an argument and an index that picks which
 * static or instance method to call.
 */
package com.elnezo.shoujisg.ads.reward;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.natives.WMNativeAdData;

// Runs one of several ad callbacks with an argument, chosen by index
public final class AdCallbackRunnable implements Runnable {
   public final Object owner;
   public final int index;
   public final Object argument;

   public AdCallbackRunnable(int index, Object owner, Object argument) {
      this.index = index;

      this.owner = owner;

      this.argument = argument;
   }

   public final void run() {
      // Owner and argument are cast only when run, so a type that does not match the index throws
      // ClassCastException at that point. An index outside 0 to 4 does nothing.
      switch(this.index) {
      case 0:
         WindMillBannerAd.BannerListener.runAdLoadError((WindMillBannerAd.BannerListener)this.owner, (WindMillError)this.argument);
         break;
      case 1:
         WindMillNativeAd.handleError((WindMillNativeAd)this.owner, (WindMillError)this.argument);
         break;
      case 2:
         WindMillNativeAd.handleFeedAd((WindMillNativeAd)this.owner, (WMNativeAdData)this.argument);
         break;
      case 3:
         ((WindMillInterstitialAd)this.owner).displayToast((String)this.argument);
         break;
      case 4:
         WindMillNativeAd.showToastOn((WindMillNativeAd)this.owner, (String)this.argument);
         break;
      }

   }
}
