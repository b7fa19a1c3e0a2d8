/*
 * Strong-reference ad cache of NativeAssetsAdWrapper entries keyed by String; getDefault backs it
 * with a new, empty HashMap on every call.
 */
package com.belbelix.sdk.nativeassets;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.belbelix.sdk.base.cache.StrongRefAdCache;

import java.util.HashMap;
import java.util.Map;

@Keep
class NativeAssetsAdCache extends StrongRefAdCache<NativeAssetsAdWrapper> {

    NativeAssetsAdCache(@NonNull final Map<String, NativeAssetsAdWrapper> cache) {
        super(cache);
    }

    static NativeAssetsAdCache getDefault() {
        return new NativeAssetsAdCache(new HashMap<String, NativeAssetsAdWrapper>());
    }
}
