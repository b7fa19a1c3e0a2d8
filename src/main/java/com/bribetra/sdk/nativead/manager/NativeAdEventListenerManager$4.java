/*
 * Callback that reports a failure by passing the stored AdError's message to the target's onError;
 * the target is cast to NativeAdListener, so any other object throws ClassCastException.
 */
package com.bribetra.sdk.nativead.manager;

import com.bribetra.sdk.NativeAdListener;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.util.callback.ActionCallback;

public final class NativeAdEventListenerManager$4 implements ActionCallback {
   final NativeAdEventListenerManager manager;
   final AdError error;

   public NativeAdEventListenerManager$4(NativeAdEventListenerManager manager, AdError error) {
      this.error = error;
      this.manager = manager;
   }

   @Override
   public final void invoke(Object target) {
      ((NativeAdListener)target).onError(this.error.message);
   }
}
