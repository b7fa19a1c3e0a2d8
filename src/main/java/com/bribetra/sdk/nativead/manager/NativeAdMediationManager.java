/*
 * Runs native-ad mediation over a group of network entries, using a timed task built from the
 * config. retrieveAds walks the group's entries in order and collects native ads from each adapter
 * until the ad limit is reached. Ads beyond the limit are destroyed, and adapters that contributed
 * nothing are released, which also detaches their listener. If one network fails, the error is
 * logged and reported and the walk moves on to the next entry.
 */
package com.bribetra.sdk.nativead.manager;

import android.content.Context;

import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.exception.ad.UnknownAdError;
import com.bribetra.sdk.manager.ad.MediationManager;
import com.bribetra.sdk.manager.ad.mediation.AdEventTracker;
import com.bribetra.sdk.manager.ad.mediation.MediationRequest;
import com.bribetra.sdk.manager.ad.mediation.MediationTask;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.nativead.NativeAdHolder;
import com.bribetra.sdk.mediation.nativead.NativeAdListener;
import com.bribetra.sdk.mediation.nativead.NativeAdMediationAdapter;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.model.ad.FormatOptions;
import com.bribetra.sdk.model.ad.MediationEntry;
import com.bribetra.sdk.model.ad.MediationGroup;
import com.bribetra.sdk.model.config.MediationConfig2;
import com.bribetra.sdk.model.config.TrackingEvent;
import com.bribetra.sdk.util.AdLogger;
import com.bribetra.sdk.util.CrashReporter;
import com.bribetra.sdk.util.log.ListEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class NativeAdMediationManager extends MediationManager {

    /**
     * Largest number of ads retrieveAds returns; the same value is handed to the mediation task.
     */
    private int limit;
    private Context context;
    private NativeAdListener requestParams;

    @Override
    public final AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final FormatOptions getExtraOptions() {
        return null;
    }

    public final List<NativeAdHolder> retrieveAds(boolean loadEvent) throws AdError {
        MediationGroup mediationGroup = this.getMediationGroup();

        // On extrait la liste de NativeAd des différentes mediations.
        List<NativeAdHolder> result = new ArrayList<>();
        // Adapters that supplied at least one kept ad; discardUnused releases every other adapter
        // in the group.
        Set<MediationAdapter> hits = new HashSet<>();

        Iterator<MediationEntry> iterator = mediationGroup.entries.iterator();

        // Stops as soon as the limit is met, so later entries are never queried, and those entries
        // are then released because they are not in hits. Example: limit 3, first network returns
        // 2 ads and second returns 2: both first ads are kept, one of the second's is kept and one
        // destroyed, and a third entry is skipped.
        while (result.size() < this.limit && iterator.hasNext()) {
            MediationEntry mediationEntry = iterator.next();

            try {
                NativeAdMediationAdapter adapter = (NativeAdMediationAdapter) mediationEntry.adapter;

                // The adapter is given the stored listener before its ads are read.
                adapter.setAdListener(this.requestParams);

                List<NativeAdHolder> networkAds = adapter.getNativeAds();

                for (int i = 0; i < networkAds.size(); ++i) {
                    NativeAdHolder ad = networkAds.get(i);

                    if (result.size() < this.limit) {
                        // Each kept ad points back to this manager for tracking and takes the
                        // group's loaded value.
                        ad.tracker = NativeAdMediationManager.this;
                        ad.loaded = mediationGroup.loaded;
                        result.add(ad);
                        hits.add(adapter);
                    } else {
                        // on a atteint la limite demandée, on peut entièrement ignorer les objets retournés en trop
                        ad.destroy();
                    }
                }
            } catch (Throwable t) {
                // If a network fails partway through, the ads it already added stay in the result
                // and its adapter stays in hits.
                AdLogger.error("Error caught while retrieving native ad from network '%s'. Mediation will continue.", mediationEntry.networkName, t);
                CrashReporter.report("NativeAdNetworkMediationManager.getNativeAds", mediationEntry.networkName, AdFormat.NATIVE, null, t);
            }
        }

        // The SHOW event is tracked only when loadEvent is set; the debug log of the returned ads
        // also needs at least one ad.
        if (loadEvent) {
            AdEventTracker.trackEvent(TrackingEvent.SHOW, mediationGroup);
        }

        if (result.size() > 0 && loadEvent) {
            AdLogger.debug(new ListEvent(result).toLogMessage());
        }

        // Runs even when nothing was found; an empty result releases every adapter in the group.
        discardUnused(mediationGroup, hits);

        return result;
    }

    /**
     * Releases each entry's adapter unless it is in the excluded set; membership is decided by the
     * set's equals and hashCode.
     */
    private void discardUnused(MediationGroup group, Set<MediationAdapter> excluded) {
        for (MediationEntry entry : group.entries) {
            MediationAdapter adapter = entry.adapter;

            if (excluded.contains(adapter)) {
                continue;
            }

            this.releaseAdapter(adapter);
        }
    }

    @Override
    protected final TrackingEvent getReadyEvent() {
        return TrackingEvent.IS_READY;
    }

    @Override
    protected final void onDestroy() {
    }

    @Override
    protected final void onReset() {
        // A reset is reported to the event listener as a load error with an UnknownAdError, since
        // NativeAdEventListenerManager reads the error's message.
        this.adEventListener.onLoadError(false, new UnknownAdError());
    }

    @Override
    protected final MediationAdapter createAdapter(boolean wait, MediationProvider mediationProvider, Context context) {
        // Adapters are created with the application context rather than the context passed in, so
        // they keep no reference to a caller Activity.
        return mediationProvider.createNativeAdapter(context.getApplicationContext());
    }

    @Override
    protected final MediationTask createTask(MediationGroup group, MediationConfig2 config) {
        // The task gets the ad limit, a native-format request, this manager, and three config
        // values: mediationTimeout, the native format timeout and loadDelay.
        MediationTask task = new AdEventTracker(group, this.limit, new MediationRequest(AdFormat.NATIVE, null), this, config.mediationTimeout, config.getFormatTimeout(AdFormat.NATIVE), config.loadDelay);

        task.setCallback(this);

        return task;
    }

    @Override
    protected final void onAdapterReleased(MediationAdapter adapter) {
        // Only native adapters carry a listener to clear; other adapter types are left as they
        // are.
        if (adapter instanceof NativeAdMediationAdapter) {
            ((NativeAdMediationAdapter) adapter).setAdListener((NativeAdListener) null);
        }
    }

    @Override
    public final void onGroupLoaded(MediationGroup group) {
        // The base-class handling runs first. SHOW is then tracked for the group as both an event
        // and a group event. Finally, the listener, which must be a NativeAdEventListenerManager,
        // is told that the ads are cached.
        super.onGroupLoaded(group);

        AdEventTracker.trackEvent(TrackingEvent.SHOW, group);
        AdEventTracker.trackGroupEvent(TrackingEvent.SHOW, group);

        ((NativeAdEventListenerManager) this.listener).onAdCached(false);
    }

    protected NativeAdMediationManager() {
        super(null, null, null, null, null, null, null, null, null, null);
    }

}
