package com.belbelix.sdk.nativeassets;

import com.belbelix.sdk.mediation.MediationListener;

/**
 * Interface announcing callbacks for the NativeAssetsAd.
 */
interface NativeAssetsListener extends MediationListener {
}
