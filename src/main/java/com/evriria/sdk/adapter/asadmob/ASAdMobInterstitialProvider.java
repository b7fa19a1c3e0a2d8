/*
 * Loads and shows an interstitial through one shared provider instance. configureRequest clears
 * the load flags for each request, and loadPartnerAd builds an f_2 with a listener and sends the
 * request on the UI thread. The listener's callbacks set the flags that the hasPartnerAd methods
 * report, and they forward dismiss, click and impression events. showPartnerAd and
 * terminatePartnerAd both act on the same interstitialAd field.
 */
package com.evriria.sdk.adapter.asadmob;

import android.app.Activity;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomInterstitialProvider;
import com.evriria.sdk.utils.EvriRiaLog;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.f_2;

import java.util.Properties;

import org.json.JSONException;

public class ASAdMobInterstitialProvider extends AbstractCustomInterstitialProvider {

	private static final String LOG_TAG = ASAdMobInterstitialProvider.class.getName();
	
	private f_2 interstitialAd = null;
	
	private boolean adLoaded = false;
	private boolean adFailedToLoad = false;
	private boolean adLoadedFailedDueToConectionError = false;
	
	private static ASAdMobInterstitialProvider instance;
	private static Object monitor = new Object();

	private ASAdMobInterstitialProvider() {
		super("AdMob", 6000);
	}
	
	/**
	 * The first call constructs the provider and runs initNewInstance; later calls reuse it with
	 * initExistingInstance.
	 */
	public static ASAdMobInterstitialProvider getInstance(final Properties properties) throws JSONException {
		checkDependency("com.google.android.gms.ads.InterstitialAd");
		
		synchronized (monitor) {
			if (instance == null) {
				instance = new ASAdMobInterstitialProvider();
				instance.initNewInstance(properties);
			} else {
				instance.initExistingInstance(properties);
			}
		}
		return instance;
	}
	
	@Override
	protected void configureRequest(final Properties properties) {
		// The base configuration runs first, then the flags are cleared here rather than in
		// loadPartnerAd.
		super.configureRequest(properties);
		
		adFailedToLoad = false;
		adLoaded = false;
		
		adLoadedFailedDueToConectionError = false;
	}
	
	@Override
	protected void initializePartnerAd() throws JSONException {
		if (!(getContext() instanceof Activity)) {
			throw new IllegalArgumentException("Context is not of type Activity.  Failing over.");
		}
	}
	
	@Override
	protected void loadPartnerAd() {
		String deviceId;
		String admobAdUnitId;
		// An exception from either call marks the load as failed before any f_2 is created.
		try {
			deviceId = makeUpperCaseMD5AndroidId();
			admobAdUnitId = getProperty("AdMobAdUnitID", true);
		} catch (Exception e) {
			adFailedToLoad = true;
			return;
		}
		
		interstitialAd = new f_2(getContext());
		interstitialAd.a(admobAdUnitId);
		interstitialAd.a(new a_2() {

			@Override
			public void onAdClosed() {
				onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String errorReason = "Unknown";
				
				// Codes 0 to 2 count as connection errors and 3 as no fill; any other code keeps
				// the reason Unknown, and every path sets adFailedToLoad.
				switch (errorCode) {
				case 0:
					errorReason = "Internal error";
					adLoadedFailedDueToConectionError = true;
					break;
				case 1:
					errorReason = "Invalid request";
					adLoadedFailedDueToConectionError = true;
					break;
				case 2:
					errorReason = "Network error";
					adLoadedFailedDueToConectionError = true;
					break;
				case 3:
					errorReason = "No fill";
					break;
				}
				
				EvriRiaLog.d(LOG_TAG, "Failed to receive ad: " + errorReason);
				
				adFailedToLoad = true;
			}

			@Override
			public void onAdLeftApplication() {
				onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
			}

			@Override
			public void onAdOpened() {
				// The impression is reported when the ad opens, not when it loads.
				onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
			}

			@Override
			public void onAdLoaded() {
				adLoaded = true;
			}	
		});

		final c_2 adRequest;
		
		if (this.isDebug()) {
			adRequest = new c_2.a_2().b(deviceId).a();
		} else {
			adRequest = new c_2.a_2().a();
		}

		final f_2 requestedAd = interstitialAd;
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (requestedAd == interstitialAd) {
					requestedAd.a(adRequest);
				}
			}				
		});
	}

	@Override
	protected boolean hasPartnerAdInitialized() {
		// Always true, since initialization here consists only of the Activity check.
		return true;
	}

	@Override
	protected boolean hasPartnerAdLoaded() {
		return adLoaded;
	}

	@Override
	protected boolean hasPartnerAdFailedToInitialize() {
		return false;
	}

	@Override
	protected boolean hasPartnerAdFailedToLoad() {
		return adFailedToLoad;
	}

	@Override
	public boolean hasPartnerAdLoadFailedDueToConnectionError() {
		return adLoadedFailedDueToConectionError;
	}
	
	@Override
	protected void showPartnerAd() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Showing is skipped if terminatePartnerAd has already cleared interstitialAd;
				// that method clears the field directly, without a UI-thread hop.
				if (interstitialAd != null) {
					interstitialAd.b();
				}
			}				
		});
	}
	
	@Override
	protected void terminatePartnerAd() {
		interstitialAd = null;
	}

	
}
