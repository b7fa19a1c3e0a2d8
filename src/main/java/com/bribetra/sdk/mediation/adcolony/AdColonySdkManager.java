/*
 * Builds an m object and passes it to a_2.a().a after the base manager's initialization, so
 * setLocation can later write into that same object.
 */
package com.bribetra.sdk.mediation.adcolony;

import android.content.Context;
import android.location.Location;

import com.adcolony.sdk.m;
import com.bribetra.sdk.mediation.NetworkSdkManager;
import com.bribetra.sdk.model.Targeting;

public final class AdColonySdkManager extends NetworkSdkManager {

    // members
    private m adColonyOptions = null;

    // interface

    @Override
    public void initialize(Context context, Targeting targeting) {
        m adColonyOptions = null;

        if (com.adcolony.sdk.a_2.a() != null) {
            adColonyOptions = com.adcolony.sdk.a_2.a().b();
        }
        // Reuses the m returned by b() when there is one, so earlier settings on it are kept; a
        // new m is made only when none is returned.
        this.adColonyOptions = (adColonyOptions == null ? new m() : adColonyOptions);

        super.initialize(context, targeting);

        com.adcolony.sdk.a_2.a().a(this.adColonyOptions);
    }

    // initialize doit avoir été appelé au préalable, sinon adColonyOptions est null.
    @Override
    public final void setLocation(Location location) {
        this.adColonyOptions.a(location);
    }
}
