/*
 * Relays one mediation adapter's callbacks to the BaseAd it serves, bound to a single
 * MediationCommand. Every public callback first drops itself if that command is no longer the
 * current entry of the ad's command cursor, then hands off to an overridable overload. A failed
 * load either builds and loads the adapter for the cursor's next command or, when none is left,
 * reports failure. A successful load promotes the pending newAdapter to adapter. Listener-facing
 * notifications are always posted to BaseAd.UI_HANDLER, while state changes and network reports
 * happen on the calling thread.
 */
package com.belbelix.sdk.base;

import android.os.SystemClock;
import androidx.annotation.NonNull;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.mediation.Latent;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationListener;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.CallbackReportRequest;
import com.belbelix.sdk.network.ClickApiRequest;
import com.belbelix.sdk.network.ExternalReportRequest;
import com.belbelix.sdk.network.ImpressionApiRequest;

import java.util.Collections;
import java.util.List;

public class BaseMediationAdapterListener<Adapter extends MediationAdapter, T extends BaseAd<Adapter>>
    implements MediationListener {

  @NonNull
  private final T ad;
  @NonNull
  public final MediationCommand mediationCommand;

  /**
   * Per-load flags that let onBannerShow and onBannerClicked report at most once; onBannerLoaded
   * clears both.
   */
  private boolean impressionRecorded;
  private boolean clickRecorded;
  /**
   * Client-side timing: started in onStartLoad, stopped on load or failure, then built into the
   * ExternalReportRequest.
   */
  private final Latency.Builder latency = new Latency.Builder();

  protected BaseMediationAdapterListener(@NonNull T ad,
      @NonNull MediationCommand mediationCommand) {

    this.ad = ad;
    this.mediationCommand = mediationCommand;
  }

  /**
   * Each final callback follows the same pattern: ignore it when isUnknownMediationCommand says
   * the command is stale, otherwise delegate to the overload that takes the command.
   */
  @Override
  public final void onStartLoad() {
    if (isUnknownMediationCommand(mediationCommand)) {
      return;
    }

    onStartLoad(mediationCommand);
  }

  public void onStartLoad(@NonNull MediationCommand mediationCommand) {
    Logger.info(String.format("Ad from [%s] network is start load", mediationCommand.getAdNetworkId()));
    Logger.debug("With token: " + mediationCommand.getMediationToken());

    latency.startClientMeasure();
    // Arms the ad's timeout with the command's adapter timeout; both onFailedToLoad and
    // onBannerLoaded cancel it.
    ad.timeoutController.start(mediationCommand.getAdapterTimeoutMillis());
  }

  @Override
  public final void onFailedToLoad(@NonNull final AdapterStatus status) {
    if (isUnknownMediationCommand(mediationCommand)) {
      return;
    }
    onFailedToLoad(mediationCommand, status);
  }

  protected void onFailedToLoad(@NonNull final MediationCommand mediationCommand,
      @NonNull final AdapterStatus status) {
    Logger.info(String.format("Ad from [%s] network is failed to load",
        mediationCommand.getAdNetworkId()));
    Logger.debug("With status: " + status + ", with token: " + mediationCommand.getMediationToken());

    latency.stopClientMeasure();
    ad.timeoutController.cancel();

    // Only GET_CLIENT_AD commands send an external report here; every other command type skips it.
    if (mediationCommand.getType() == CommandType.GET_CLIENT_AD) {
      new ExternalReportRequest()
          .withAdUnitId(ad.adUnitId)
          .withAvailableAdapters(ad.availableAdapters)
          .withBannerType(ad.adType)
          .withAdNetworkId(mediationCommand.getAdNetworkId())
          .withMediationToken(mediationCommand.getMediationToken())
          .withLatency(latency.build())
          .setStatus(status)
          .post(ad.context.getApplicationContext());
    }

    // The pending adapter that failed is invalidated before any next one replaces it.
    if (ad.newAdapter != null) {
      ad.newAdapter.invalidateAd();
    }
    if (ad.mediationCommandCursor != null && ad.mediationCommandCursor.hasNext()) {

      // Advancing happens on the UI thread. Reassigning mediationCommandCursor makes this
      // listener's command stale, so any later callback from the failed adapter is ignored by
      // isUnknownMediationCommand.
      BaseAd.UI_HANDLER.post(new Runnable() {
        @Override
        public void run() {
          try {
            ad.mediationCommandCursor = ad.mediationCommandCursor.next();
            ad.newAdapter = ad.buildMediationAdapter(ad.mediationCommandCursor.current());
            ad.newAdapter.loadAd();
          } catch (InvalidConfigurationException e) {
            Logger.error("Exception in mediation response", e);
            if (ad.adState == AdState.LOADING) {
              ad.setAdState(AdState.INITIAL);
            }
            ad.notifyOnAdFailed(ResponseStatus.ERROR);
          }
        }
      });
    } else {
      // Translates the adapter status into the status handed to notifyOnAdFailed; a constant not
      // listed here becomes null.
      final ResponseStatus responseStatus;
      switch (status) {
        case OK:
          responseStatus = ResponseStatus.OK;
          break;
        case EMPTY:
          responseStatus = ResponseStatus.EMPTY;
          break;
        case ERROR:
          responseStatus = ResponseStatus.ERROR;
          break;
        default:
          responseStatus = null;
      }
      // Only a LOADING ad is returned to INITIAL; any other state is left as is.
      if (ad.adState == AdState.LOADING) {
        ad.setAdState(AdState.INITIAL);
      }
      BaseAd.UI_HANDLER.post(new Runnable() {
        @Override
        public void run() {
          ad.notifyOnAdFailed(responseStatus);
        }
      });
    }
  }

  @Override
  public final void onBannerLoaded() {
    if (isUnknownMediationCommand(mediationCommand)) {
      return;
    }

    onBannerLoaded(mediationCommand);
  }

  protected void onBannerLoaded(@NonNull MediationCommand mediationCommand) {
    Logger.info(String.format("Ad from [%s] network is loaded", mediationCommand.getAdNetworkId()));
    Logger.debug("With token: " + mediationCommand.getMediationToken());

    latency.stopClientMeasure();

    // Swap order: the previously loaded adapter is invalidated and dropped, then the pending
    // newAdapter becomes adapter and newAdapter is cleared.
    if (ad.adapter != null) {
      ad.adapter.invalidateAd();
      ad.adapter = null;
    }
    ad.adapter = ad.newAdapter;
    ad.newAdapter = null;
    ad.timeoutController.cancel();
    // Clearing both flags lets the newly loaded ad record its own impression and click.
    impressionRecorded = false;
    clickRecorded = false;
    ad.setAdState(AdState.LOADED);
    // elapsedRealtime is monotonic, so the load time isn't affected by wall-clock changes.
    ad.timeOfLoadMillis = SystemClock.elapsedRealtime();
    BaseAd.UI_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        ad.notifyOnAdLoaded();
      }
    });
    // Latency was stopped above, so the reported value spans onStartLoad to this callback.
    if (mediationCommand.getType() == CommandType.GET_CLIENT_AD) {
      new ExternalReportRequest()
          .withAdUnitId(ad.adUnitId)
          .withAvailableAdapters(ad.availableAdapters)
          .withBannerType(ad.adType)
          .withAdNetworkId(mediationCommand.getAdNetworkId())
          .withMediationToken(mediationCommand.getMediationToken())
          .withLatency(latency.build())
          .setStatus(AdapterStatus.OK)
          .post(ad.context.getApplicationContext());
    }
  }

  @Override
  public final void onBannerShow() {
    onBannerShow(Collections.<String>emptyList());
  }

  @Override
  public final void onBannerShow(@NonNull List<String> impressionUrls) {
    if (isUnknownMediationCommand(mediationCommand)) {
      return;
    }

    onBannerShow(mediationCommand, impressionUrls);
  }

  protected void onBannerShow(@NonNull final MediationCommand mediationCommand,
      @NonNull List<String> impressionUrls) {
    // Repeated show callbacks for the same load return here, so the impression request and
    // onAdOpened fire once.
    if (impressionRecorded) {
      return;
    } else {
      impressionRecorded = true;
    }
    Logger.info(String.format("Ad from [%s] network is shown", mediationCommand.getAdNetworkId()));
    Logger.debug("With token: " + mediationCommand.getMediationToken());

    ad.adUnitStorage.startRequestTimeoutByImpression();
    ad.setAdState(AdState.IMPRESSION);

    BaseAd.UI_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        ad.notifyOnAdOpened();
      }
    });

    // Latency comes from getLatency, which is null unless the current adapter is Latent.
    new ImpressionApiRequest()
        .withAdUnitId(ad.adUnitId)
        .withAvailableAdapters(ad.availableAdapters)
        .withBannerType(ad.adType)
        .withAdNetworkId(mediationCommand.getAdNetworkId())
        .withMediationToken(mediationCommand.getMediationToken())
        .withLatency(getLatency())
        .post(ad.context.getApplicationContext());

    // Each URL is posted as its own callback request; an empty list posts none.
    for (String impressionUrl : impressionUrls) {
      new CallbackReportRequest()
          .setUrl(impressionUrl)
          .post(ad.context.getApplicationContext());
    }
  }

  @Override
  public final void onBannerClicked() {
    if (isUnknownMediationCommand(mediationCommand)) {
      return;
    }
    onBannerClicked(mediationCommand,
      Collections.<String>emptyList(), Collections.<String>emptyList());
  }

  @Override
  public final void onBannerClicked(@NonNull List<String> clickUrls,
      @NonNull List<String> impressionUrls) {
    if (isUnknownMediationCommand(mediationCommand)) {
      return;
    }

    onBannerClicked(mediationCommand, clickUrls, impressionUrls);
  }

  /**
   * Records at most one click per load. When no impression was recorded yet, onBannerShow runs
   * first with impressionUrls, so the impression request and onAdOpened always precede the click;
   * if an impression already exists, impressionUrls are ignored.
   */
  void onBannerClicked(@NonNull final MediationCommand mediationCommand,
      @NonNull List<String> clickUrls, @NonNull List<String> impressionUrls) {

    if (clickRecorded) {
      return;
    } else {
      clickRecorded = true;
    }

    if (!impressionRecorded) {
      onBannerShow(mediationCommand, impressionUrls);
    }

    Logger.info(String.format("Ad from [%s] network is clicked", mediationCommand.getAdNetworkId()));
    Logger.debug("With token: " + mediationCommand.getMediationToken());

    ad.adUnitStorage.startRequestTimeoutByClick();
    ad.setAdState(AdState.CLICK);

    BaseAd.UI_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        ad.notifyOnAdClicked();
      }
    });
    
    // Unlike the impression request, the click request carries no latency.
    new ClickApiRequest()
        .withAdUnitId(ad.adUnitId)
        .withAvailableAdapters(ad.availableAdapters)
        .withBannerType(ad.adType)
        .withAdNetworkId(mediationCommand.getAdNetworkId())
        .withMediationToken(mediationCommand.getMediationToken())
        .post(ad.context.getApplicationContext());

    for (String clickUrl : clickUrls) {
      new CallbackReportRequest()
          .setUrl(clickUrl)
          .post(ad.context.getApplicationContext());
    }
  }

  @Override
  public final void onBannerClose() {
    if (isUnknownMediationCommand(mediationCommand)) {
      return;
    }
    onBannerClose(mediationCommand);
  }

  /**
   * Unlike show and click, close isn't deduplicated and sends no report.
   */
  private void onBannerClose(@NonNull final MediationCommand mediationCommand) {
    Logger.info(String.format("Ad from [%s] network is closed", mediationCommand.getAdNetworkId()));
    Logger.debug("With token: " + mediationCommand.getMediationToken());

    ad.setAdState(AdState.INITIAL);

    BaseAd.UI_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        ad.notifyOnAdClosed();
      }
    });
  }

  /**
   * True when the ad has no cursor or its current command isn't equal to this listener's command;
   * this is how callbacks from superseded adapters are dropped.
   */
  public boolean isUnknownMediationCommand(@NonNull MediationCommand mediationCommand) {
    return ad.mediationCommandCursor == null ||
        !mediationCommand.equals(ad.mediationCommandCursor.current());
  }

  private Latency getLatency() {
    if (ad.adapter instanceof Latent) {
      return ((Latent) ad.adapter).getLatency();
    }
    return null;
  }
}
