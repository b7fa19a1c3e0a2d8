/*
 * Loads an ad in two stages. loadAd starts a server request on a Loader created on first use, and
 * the Loader reports back through the onLoad callbacks. A response with OK status carries a
 * ShowAdCommand, which is stored on mediationCommand and turned by the subclass into the concrete
 * adapter, which is then loaded. Every failure along the way reports ERROR to the listener. The
 * isDestroyed flag, set by invalidateAd, silences callbacks that arrive later, and lifecycle
 * events are forwarded to the inner adapter once it exists.
 */
package com.belbelix.sdk.adapters;

import android.content.Context;

import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationListener;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.ServerException;
import com.belbelix.sdk.network.parsers.GetAdResponse;

import java.io.IOException;

/**
 * Mediation adapter whose {@link #loadAd()} loads a {@link ShowAdCommand} from the server
 * and then initializes and loads the adapter built from it.
 * <p>
 * Subclasses decide which type of Adapter is created.
 */
public abstract class ServerAdMediationAdapter<Listener extends MediationListener,
    Adapter extends MediationAdapter>
    implements MediationAdapter, Loader.Callback {

  protected final GetServerAdCommand mediationCommand;

  protected final Listener mediationListener;

  protected final Context context;

  protected Adapter adapter;

  /**
   * Nothing here sets it back to false, so once invalidated the instance ignores all later load
   * results.
   */
  protected boolean isDestroyed;

  private final Loader.Loadable loadable;

  private Loader loader;

  public ServerAdMediationAdapter(
      final Context context,
      final GetServerAdCommand mediationCommand,
      final GetAdLoadable loadable,
      final Listener mediationListener) {

    this.context = context;
    this.mediationCommand = mediationCommand;
    this.loadable = loadable;
    this.mediationListener = mediationListener;
  }

  @Override
  public void onActivityPaused() {
    if (adapter != null) {
      adapter.onActivityPaused();
    }
  }

  @Override
  public void onActivityResumed() {
    if (adapter != null) {
      adapter.onActivityResumed();
    }
  }

  @Override
  public void onActivityDestroyed() {
    // Invalidating first marks the instance destroyed before the inner adapter is told, so load
    // callbacks arriving afterwards are dropped.
    invalidateAd();
    if (adapter != null) {
      adapter.onActivityDestroyed();
    }
  }

  @Override
  public void loadAd() {
    // This instance is registered as the callback, so the result arrives in onLoadCompleted,
    // onLoadError or onLoadCanceled.
    getLoader().startLoading(loadable, this);
  }

  @Override
  public void interruptLoadAd() {
    // After invalidation the listener must not get a second failure report.
    if (isDestroyed) {
      return;
    }

    invalidateAd();
    // invalidateAd runs before the listener is told, so isDestroyed is already set and any result
    // the loader still delivers is ignored.
    mediationListener.onFailedToLoad(AdapterStatus.ERROR);
  }

  @Override
  public void invalidateAd() {
    this.isDestroyed = true;
    // Dropping the reference means a later getLoader call builds a new Loader instead of reusing
    // the released one.
    if (loader != null) {
      loader.release();
      loader = null;
    }

    if (adapter != null) {
      adapter.invalidateAd();
    }
  }

  @Override
  public void onLoadCanceled(final Loader.Loadable loadable) {
    if (isDestroyed) {
      return;
    }
    mediationListener.onFailedToLoad(AdapterStatus.ERROR);
  }

  @Override
  public void onLoadError(final Loader.Loadable loadable, final IOException error) {
    if (isDestroyed) {
      return;
    }
    // ServerException is logged by message only; other IO errors are logged with their stack
    // trace.
    if (error instanceof ServerException) {
      Logger.error(error.getMessage());
    } else {
      Logger.error(error.getMessage(), error);
    }
    mediationListener.onFailedToLoad(AdapterStatus.ERROR);
  }

  @Override
  public void onLoadCompleted(final Loader.Loadable loadable) {
    if (isDestroyed) {
      return;
    }

    // The cast relies on the loadable being the GetAdLoadable given to startLoading in loadAd.
    final GetAdResponse response = ((GetAdLoadable) loadable).getResult();
    // A missing result and any status other than OK are both reported as ERROR.
    if (response == null || response.getStatus() != ResponseStatus.OK) {
      mediationListener.onFailedToLoad(AdapterStatus.ERROR);
      return;
    }

    final ShowAdCommand command = response.getMediationCommand();
    if (command == null) {
      mediationListener.onFailedToLoad(AdapterStatus.ERROR);
      return;
    }
    onShowAdCommandLoaded(command);
  }

  protected void onShowAdCommandLoaded(final ShowAdCommand command) {
    // The command is recorded before the adapter is built, so it stays on mediationCommand even if
    // the subclass rejects it.
    mediationCommand.setShowAdCommand(command);
    try {
      adapter = initBelbelixAdapter(command);
    } catch (InvalidConfigurationException e) {
      // adapter keeps its earlier value, which is null on a first load, and loadAd on it is
      // skipped.
      mediationListener.onFailedToLoad(AdapterStatus.ERROR);
      return;
    }
    adapter.loadAd();
  }

  /**
   * @param command the {@link ShowAdCommand} command
   * @return instance of {@link Adapter}
   */
  protected abstract Adapter initBelbelixAdapter(ShowAdCommand command)
      throws InvalidConfigurationException;

  /**
   * invalidateAd nulls the field, so a call after invalidation creates a fresh Loader.
   */
  protected Loader getLoader() {
    if (loader == null) {
      loader = new Loader("Belbelix_Loader_ServerAdMediation");
    }
    return loader;
  }
}
