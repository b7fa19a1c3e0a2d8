/*
 * Turns Belbelix SDK load results into mediation listener calls. The banner, interstitial and
 * native adapters each create one, with themselves as the error source, and set listener from
 * their own setListener.
 */
package com.bribetra.sdk.mediation.belbelix;

import com.bribetra.sdk.mediation.MediationCallback;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.MediationListener;
import com.belbelix.sdk.mediation.ResponseStatus;

public final class BannerStatusNotifier {

    private MediationCallback mediationListener = null;
    MediationListener listener = null;

    public BannerStatusNotifier(MediationCallback mediationListener) {
        this.mediationListener = mediationListener;
    }

    /**
     * Does nothing while no listener is set, so results arriving before setListener are dropped.
     */
    public final void notifyLoaded() {
        if (this.listener != null) {
            this.listener.onLoaded();
        }
    }

    public final void notifyFailed(ResponseStatus responseStatus) {
        if (this.listener != null) {
            this.listener.onFailed(
                    this.buildError(responseStatus)
            );
        }
    }

    /**
     * EMPTY becomes NO_MORE_INVENTORY; OK, ERROR and any status not listed stay UNKNOWN. The
     * status text becomes the error message.
     */
    public final MediationError buildError(ResponseStatus responseStatus) {
        MediationError.ErrorType errorType = MediationError.ErrorType.UNKNOWN;
        switch (responseStatus) {
            case EMPTY:
                errorType = MediationError.ErrorType.NO_MORE_INVENTORY;
                break;

            case OK:
            case ERROR:
                errorType = MediationError.ErrorType.UNKNOWN;
                break;
        }

        return new MediationError(
                this.mediationListener,
                errorType,
                responseStatus.toString()
        );
    }

}
