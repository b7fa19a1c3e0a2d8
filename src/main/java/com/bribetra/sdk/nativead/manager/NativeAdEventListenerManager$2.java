/*
 * Callback that hands its stored ads list to the target's onNativeAdsLoaded; the target must be a
 * NativeAdListener, or the cast throws ClassCastException.
 */
package com.bribetra.sdk.nativead.manager;

import com.bribetra.sdk.NativeAdListener;
import com.bribetra.sdk.util.callback.ActionCallback;

import java.util.List;

public final class NativeAdEventListenerManager$2 implements ActionCallback {
   final NativeAdEventListenerManager manager;
   final List ads;

   public NativeAdEventListenerManager$2(NativeAdEventListenerManager manager, List ads) {
      this.ads = ads;
      this.manager = manager;
   }

   @Override
   public final void invoke(Object target) {
      ((NativeAdListener)target).onNativeAdsLoaded(this.ads);
   }
}
