/*
 * Wraps an Eula built for the default ad unit derived from the stored API key, forwarding launch
 * and handler access to it.
 */
package io.presage.ads;

import android.content.Context;

import io.presage.IEulaHandler;
import io.presage.ads.impl.Eula;
import io.presage.provider.PresageProvider;

public class PresageEula {

    private Eula eula;

    public PresageEula(Context context) {
        // An API key K gives the ad unit "K_default"; a null key gives "null_default".
        String adunit = String.format("%s_default", PresageProvider.readApiKey(context));
        eula = new Eula(context, adunit);
    }

    public void launchWithEula() {
        eula.launch();
    }

    public IEulaHandler getIEulaHandler() {
        return eula.getHandler();
    }

    public void setIEulaHandler(IEulaHandler eulaCallback) {
        eula.setHandler(eulaCallback);
    }
}
