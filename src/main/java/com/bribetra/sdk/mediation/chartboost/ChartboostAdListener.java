/*
 * Routes Chartboost SDK callbacks to mediation listeners through one shared delegate, created
 * lazily by getInstance. Adapters register themselves and their load and show listeners through
 * the synchronized setters. Each callback then forwards only to a non-null listener, so events
 * that arrive before registration are dropped. Interstitial and rewarded events use separate
 * fields. Close events notify the activity close listener with the ad format before the show
 * listener. Load failures are mapped from Chartboost impression errors to mediation error types.
 */
package com.bribetra.sdk.mediation.chartboost;

import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.interstitial.InterstitialShowListener;
import com.bribetra.sdk.mediation.rewarded.RewardedShowListener;
import com.bribetra.sdk.model.ad.AdFormat;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

// implémenté en Singleton, pour qu'il n'y ait qu'un ChartboostDelegate.
public class ChartboostAdListener extends ChartboostDelegate {

    // members
    private static ChartboostAdListener instance = null;

    // InterstitialListener
    private ChartboostInterstitialAdapter interstitialAdapter = null;
    /**
     * Passed as the source adapter in rewarded click, close and load-failure events.
     */
    private ChartboostRewardedAdapter rewardedAdapter = null;
    /**
     * Cleared only by clearInterstitialListener with this same object, so a later registration is
     * not removed by an earlier caller.
     */
    private AdLoadListener interstitialListener = null;
    private InterstitialShowListener showListener = null;

    // RewardedListener
    private AdLoadListener rewardedListener = null;
    private RewardedShowListener rewardedShowListener = null;


    /**
     * On any close it is notified first, with the format telling interstitial from rewarded.
     */
    private ChartboostActivity.CloseListener activityListener = null;

    // interface
    public static ChartboostAdListener getInstance() {
        if (ChartboostAdListener.instance == null) {
            synchronized (ChartboostAdListener.class) {
                // The second check, under the lock, stops a thread that waited on the lock from
                // replacing an instance another thread just created.
                if (ChartboostAdListener.instance == null) {
                    ChartboostAdListener.instance = new ChartboostAdListener();
                }
            }
        }
        return ChartboostAdListener.instance;
    }

    // static method
    private static MediationError.ErrorType toErrorType (CBError.CBImpressionError error) {
        // Starts as UNKNOWN, so any value not listed in the switch also maps to UNKNOWN. For
        // example, NO_AD_FOUND gives NO_MORE_INVENTORY and NETWORK_FAILURE gives NETWORK.
        MediationError.ErrorType result = MediationError.ErrorType.UNKNOWN;

         switch (error)
        {
         /***
         * Erreurs d'intégrations
         *
         * */
            case WRONG_ORIENTATION:
            case INVALID_LOCATION:
            case INCOMPATIBLE_API_VERSION:

            case NO_HOST_ACTIVITY:
            case VIDEO_UNAVAILABLE:

            case IMPRESSION_ALREADY_VISIBLE:

            case SESSION_NOT_STARTED:
            case TOO_MANY_CONNECTIONS:
            case ACTIVITY_MISSING_IN_MANIFEST:
                // Every case above falls through to here, so all ten map to INTEGRATION.
                result = MediationError.ErrorType.INTEGRATION;
                break;

            // Gives the same type as NO_AD_FOUND below rather than INTEGRATION.
            case END_POINT_DISABLED:
                result = MediationError.ErrorType.NO_MORE_INVENTORY;
                break;

        /***
        * Erreurs Réseaux
        *
        * */
            case ASSETS_DOWNLOAD_FAILURE:

            case INTERNET_UNAVAILABLE:

            case NETWORK_FAILURE:
                result = MediationError.ErrorType.NETWORK;
                break;

        /***
         * pas de réponses
         *
         * */
            case NO_AD_FOUND:
                result = MediationError.ErrorType.NO_MORE_INVENTORY;
                break;

        /***
         * Autres erreurs
         *
         * */
            case ERROR_DISPLAYING_VIEW:
            case ERROR_PLAYING_VIDEO:
            case ERROR_CREATING_VIEW:
            case HARDWARE_ACCELERATION_DISABLED:
            case VIDEO_ID_MISSING:
            case ERROR_LOADING_WEB_VIEW:
            case ASSET_PREFETCH_IN_PROGRESS:
            case EMPTY_LOCAL_VIDEO_LIST:
            case VIDEO_UNAVAILABLE_FOR_CURRENT_ORIENTATION:
            case FIRST_SESSION_INTERSTITIALS_DISABLED:
            case USER_CANCELLATION:
            case ASSET_MISSING:
            case INTERNAL:
            case PENDING_IMPRESSION_ERROR:
            case INVALID_RESPONSE:
                // These are listed explicitly, though the starting value would give the same
                // UNKNOWN.
                result = MediationError.ErrorType.UNKNOWN;
                break;
        }
        return result;
    }

    // interface

    public synchronized final void clearInterstitialListener(AdLoadListener listener) {
        // Identity comparison: a call with any other listener, including null, changes nothing.
        if(listener == this.interstitialListener) {
            this.interstitialListener = null;
        }
    }

    public synchronized final void setActivityListener(ChartboostActivity.CloseListener activityListener) {
        this.activityListener = activityListener;
    }

    public synchronized final void setInterstitialAdapter(ChartboostInterstitialAdapter adapter) {
        this.interstitialAdapter = adapter;
    }
    public synchronized final void setRewardedAdapter(ChartboostRewardedAdapter adapter) {
        this.rewardedAdapter = adapter;
    }

    public synchronized final void setShowListener(InterstitialShowListener listener) {
        this.showListener = listener;
    }

    public synchronized final void setRewardedShowListener(RewardedShowListener listener) {
        this.rewardedShowListener = listener;
    }

    public synchronized final void clearRewardedListener(AdLoadListener listener) {
        // Same identity rule as for the interstitial load listener.
        if(listener == this.rewardedListener) {
            this.rewardedListener = null;
        }
    }

    public synchronized final void setInterstitialListener(AdLoadListener listener) {
        this.interstitialListener = listener;
    }

    public synchronized final void setRewardedListener(AdLoadListener listener) {
        this.rewardedListener = listener;
    }

    // Callback

    @Override
    public void didCacheInterstitial(String location) {
        // The location argument is not used, so a cached interstitial at any location reaches the
        // one registered listener.
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdLoaded();
        }
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        if (this.rewardedListener != null) {
            this.rewardedListener.onAdLoaded();
        }
    }


    @Override
    public void didClickInterstitial(String location) {
        if (this.showListener != null) {
            this.showListener.onAdClicked(this.interstitialAdapter);
        }
    }

    @Override
    public void didClickRewardedVideo(String location) {
        if (this.rewardedShowListener != null) {
            this.rewardedShowListener.onAdClicked(this.rewardedAdapter);
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
        // The activity listener runs before the show listener, and each is skipped when null.
        if (this.activityListener != null) {
            this.activityListener.onAdClosed(AdFormat.INTERSTITIAL);
        }

        if (this.showListener != null) {
            this.showListener.onAdClosed(this.interstitialAdapter);
        }
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        if (this.activityListener != null) {
            this.activityListener.onAdClosed(AdFormat.REWARDED);
        }

        if (this.rewardedShowListener != null) {
            this.rewardedShowListener.onAdClosed(this.rewardedAdapter);
        }
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // The reward amount is not passed on, since onRewarded takes no argument.
        if (this.rewardedShowListener != null) {
            this.rewardedShowListener.onRewarded();
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        if (this.showListener != null) {
            this.showListener.onAdShown();
        }
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        if (this.rewardedShowListener != null) {
            this.rewardedShowListener.onAdShown();
        }
    }


    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        if(this.interstitialListener != null) {
            // The message is the enum constant's name and the type comes from toErrorType; for
            // example, INTERNET_UNAVAILABLE yields NETWORK with message "INTERNET_UNAVAILABLE".
            MediationError e = new MediationError(
                    this.interstitialAdapter, toErrorType(error), error.name()
            );
            this.interstitialListener.onAdLoadFailed(e);
        }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        if(this.rewardedListener != null) {
            // Mirrors the interstitial path but names the rewarded adapter as the error's source.
            MediationError e = new MediationError(
                    this.rewardedAdapter, toErrorType(error), error.name()
            );
            this.rewardedListener.onAdLoadFailed(e);
        }
    }

}
