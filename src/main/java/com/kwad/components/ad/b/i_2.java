/*
 * Adds to the extended interface a splash-screen ad loader that takes a non-null KsScene and
 * SplashScreenAdListener, and U, which returns a String list.
 */
package com.kwad.components.ad.b;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public interface i_2 extends com.kwad.sdk.components.b {
   void loadSplashScreenAd(@NonNull KsScene scene, @NonNull KsLoadManager.SplashScreenAdListener listener);

   List<String> U();
}
