/*
 * Ad source for lifecycle-aware ads that calls onActivityDestroyed on each ad the base source
 * removes.
 */
package com.belbelix.sdk.base;

import com.belbelix.sdk.base.cache.AdCache;

public class LifecycleAdSource<T1 extends Ad & LifecycleCallback, T2 extends T1> extends AdSource<T1, T2> {

  protected LifecycleAdSource(AdCache<String, T2> cache) {
    super(cache);
  }

  @Override
  protected void onRemove(T1 ad) {
    ad.onActivityDestroyed();
  }
}
