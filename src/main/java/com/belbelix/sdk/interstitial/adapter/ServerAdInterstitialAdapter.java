/*
 * Interstitial form of the server-ad adapter. The base class fetches the ad through the command
 * and loadable passed to super, then calls the initBelbelixAdapter hook. This class answers that
 * hook with an MraidInterstitialAdapter built from the returned ShowAdCommand's HTML and
 * callbacks. showAd forwards to that inner adapter once it exists.
 */
package com.belbelix.sdk.interstitial.adapter;

import android.app.Activity;
import androidx.annotation.VisibleForTesting;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapter;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationListener;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.network.GetAdLoadable;

/**
 * An {@link ServerAdMediationAdapter} implementation of Interstitial
 */
public class ServerAdInterstitialAdapter extends ServerAdMediationAdapter implements InterstitialMediationAdapter {

    /**
     * Kept here as well as passed to super because createMraidAdapter needs the activity to build
     * the inner adapter.
     */
    private final Activity activity;

    public ServerAdInterstitialAdapter(Activity activity,
                                       GetServerAdCommand getServerAdCommand,
                                       GetAdLoadable getLoadable,
                                       InterstitialMediationListener listener) {
        super(activity, getServerAdCommand, getLoadable, listener);
        this.activity = activity;
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void showAd() {
        // adapter stays null until the base class has built it, so showing before then does
        // nothing.
        if (adapter != null) {
            ((MraidInterstitialAdapter) adapter).showAd();
        }
    }

    @Override
    protected MediationAdapter initBelbelixAdapter(ShowAdCommand showAdCommand) throws InvalidConfigurationException {
        // Creation goes through createMraidAdapter, which is protected and marked
        // VisibleForTesting, so it can be overridden without changing this hook.
        return createMraidAdapter(showAdCommand);
    }

    @VisibleForTesting
    protected MraidInterstitialAdapter createMraidAdapter(ShowAdCommand showAdCommand) throws InvalidConfigurationException {
        // The base-class listener is cast back to the interstitial type; the constructor handed
        // super an InterstitialMediationListener. Empty HTML makes this constructor throw
        // InvalidConfigurationException, which propagates to the caller.
        return new MraidInterstitialAdapter(activity,
                showAdCommand.getHtml(),
                showAdCommand.getCallbacks(),
                (InterstitialMediationListener) mediationListener);
    }
}
