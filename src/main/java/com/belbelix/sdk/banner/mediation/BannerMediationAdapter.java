package com.belbelix.sdk.banner.mediation;

import com.belbelix.sdk.mediation.MediationAdapter;

/**
 * {@link BannerMediationAdapter} is the interface that defines a common playground for banner
 * adapters.
 */
public interface BannerMediationAdapter extends MediationAdapter {

    /**
     * Called when banner view is shown to the user.
     */
    void registerImpression();
}
