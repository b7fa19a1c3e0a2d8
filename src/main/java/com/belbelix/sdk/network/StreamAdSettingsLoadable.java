/*
 * Loadable that obtains the stream ad positioning and in-feed pool settings for an ad unit. load
 * reuses the values cached with an unexpired handshake and runs the handshake call only when
 * neither value is cached. After that call it reads both values from storage again, unless the
 * handshake is still expired or the unit is in do-not-disturb, in which case both results are
 * null. Callers read the outcome through the two getters after load returns.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.InFeedAdPoolSettings;
import com.belbelix.sdk.nativead.StreamAdPositioning;

import java.io.IOException;

public class StreamAdSettingsLoadable implements Loader.Loadable {

    private final Context context;
    private final AdUnitStorage adUnitStorage;
    private final HandshakeCall handshakeCall;
    /**
     * Set by cancelLoad and reported by isLoadCanceled; load itself never reads it.
     */
    private volatile boolean canceled;
    /**
     * volatile makes the values written by load visible to whichever thread calls the getters.
     */
    private volatile StreamAdPositioning streamAdPositioning;
    private volatile InFeedAdPoolSettings inFeedAdPoolSettings;

    public StreamAdSettingsLoadable(Context context,
                                    AdUnitStorage adUnitStorage,
                                    HandshakeCall handshakeCall) {
        this.context = context;
        this.adUnitStorage = adUnitStorage;
        this.handshakeCall = handshakeCall;
    }

    public StreamAdPositioning getStreamAdPositioning() {
        return streamAdPositioning;
    }

    public InFeedAdPoolSettings getInFeedAdPoolSettings() {
        return inFeedAdPoolSettings;
    }

    @Override
    public void cancelLoad() {
        canceled = true;
    }

    @Override
    public boolean isLoadCanceled() {
        return canceled;
    }

    @Override
    public void load() throws IOException, InterruptedException {
        boolean executeCall = true;
        if (!adUnitStorage.isHandshakeExpired()) {
            // loaded ad positioning object stored within handshake, get it
            StreamAdPositioning adPositioning = adUnitStorage.getStreamAdPositioning();
            InFeedAdPoolSettings adPoolSettings = adUnitStorage.getInFeedAdPoolSettings();
            // One non-null value is enough to skip the network call; the other value is then
            // stored as null.
            if (adPositioning != null || adPoolSettings != null) {
                this.streamAdPositioning = adPositioning;
                this.inFeedAdPoolSettings = adPoolSettings;
                executeCall = false;
            }
        }

        if (executeCall) {
            // no valid result, get it
            handshakeCall.execute(context);
            // Storage is checked again after the call, since only its state afterwards shows
            // whether the handshake yielded usable settings.
            if (!adUnitStorage.isHandshakeExpired() && !adUnitStorage.isDoNotDisturb()) {
                this.streamAdPositioning = adUnitStorage.getStreamAdPositioning();
                this.inFeedAdPoolSettings = adUnitStorage.getInFeedAdPoolSettings();
            } else {
                this.streamAdPositioning = null;
                this.inFeedAdPoolSettings = null;
            }
        }
    }
}
