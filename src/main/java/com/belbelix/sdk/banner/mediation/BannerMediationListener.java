package com.belbelix.sdk.banner.mediation;

import com.belbelix.sdk.mediation.MediationListener;

/**
 * {@link BannerMediationListener} is the callback that propagates important events to a layer above.
 */
public interface BannerMediationListener extends MediationListener {
}
