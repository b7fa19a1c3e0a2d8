/*
 * Loads a banner into the host viewGroup after checking that it has room, through one shared
 * provider instance. loadPartnerAd resets the state flags, runs checkBannerSize, builds an AdView
 * with a listener and sends the request on the UI thread. The listener later sets adLoaded,
 * adFailed and the connection-error flag, which the hasPartnerAd methods report.
 * terminatePartnerAd destroys the view on the UI thread. Loading and terminating both cast the
 * context to Activity, and initializePartnerAd checks that cast in advance.
 */
package com.evriria.sdk.adapter.asadmob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomBannerProvider;
import com.evriria.sdk.adapter.Provider;
import com.evriria.sdk.utils.EvriRiaLog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;

import java.util.Properties;

import org.json.JSONException;

public class ASAdMobBannerProvider extends AbstractCustomBannerProvider {

	private static final String LOG_TAG = ASAdMobBannerProvider.class.getName();

	private AdView adView = null;

	private boolean adFailed = false;

	private boolean adLoaded = false;

	/**
	 * Set for error codes 0, 1 and 2 but not for 3 or any other code.
	 */
	private boolean adLoadedFailedDueToConectionError = false;

	private static ASAdMobBannerProvider instance;
	private static final Object monitor = new Object();

	private ASAdMobBannerProvider() {
		super("AdMob", 6000);
	}

	/**
	 * The first call constructs the provider and runs initNewInstance; later calls reuse it and
	 * pass the new properties to initExistingInstance.
	 */
	public static Provider getInstance(final Properties properties) throws JSONException {
		checkDependency("com.google.android.gms.ads.AdView");

		synchronized(monitor) {
			if (instance == null) {
				instance = new ASAdMobBannerProvider();
				instance.initNewInstance(properties);
			}
			else {
				instance.initExistingInstance(properties);
			}
		}
		return instance;
	}

	@Override
	protected void initializePartnerAd() throws JSONException {
		if (!(getContext() instanceof Activity)) {
			throw new IllegalArgumentException("Context is not of type Activity.  Failing over.");
		}
	}

	@Override
	protected void loadPartnerAd() {
		// All three flags are cleared first so a result from the previous request is not read as
		// this one's.
		adFailed = false;
		adLoaded = false;
		adLoadedFailedDueToConectionError = false;

		// Without room for the banner the load fails at once and no view or request is created.
		if (!checkBannerSize()) {
			try {
				EvriRiaLog.i(LOG_TAG, "There is not enough space to display AdMob banner");
				adFailed = true;
			} catch (Exception e) {
				EvriRiaLog.e(LOG_TAG, "Exception caught", e);
			}
			return;
		}

		String deviceId;
		String admobAdUnitId;
		// An exception from either call marks the load as failed before any view is built.
		try {
			deviceId = makeUpperCaseMD5AndroidId();
			admobAdUnitId = getProperty("AdMobAdUnitID", true);
		} catch (Exception e) {
			adFailed = true;
			return;
		}

		adView = new AdView(getContext());
		adView.setAdSize(d_2.g);
		adView.setAdUnitId(admobAdUnitId);        
		adView.setAdListener(new a_2() {

			@Override
			public void onAdClosed() {
				onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String errorReason = "Unknown";

				// Codes 0 to 2 count as connection errors, 3 as no fill, and any other code keeps
				// the reason Unknown; every path ends with adFailed set.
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

				EvriRiaLog.d(LOG_TAG, "Partner ad failed to load: " + errorReason);
				adFailed = true;
			}

			@Override
			public void onAdLeftApplication() {
				onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLoaded() {
				try {
					// Removing the view before adding it avoids adding a view that already has
					// this parent. adLoaded is set only after the view is attached, so a failed
					// attach reports a load failure.
					viewGroup.removeView(adView);
					viewGroup.addView(adView);

					adLoaded = true;
				} catch (Exception e) {
					EvriRiaLog.e(LOG_TAG, "An exception occurred when trying to add the AdView into the ViewGroup: " + e);

					adFailed = true;
				}
			}
		});

		final c_2 adRequest;

		// Only in debug mode is the hashed device ID passed to b on the builder.
		if (this.isDebug()) {
			adRequest = new c_2.a_2().b(deviceId).a();
		} else {
			adRequest = new c_2.a_2().a();
		}

		((Activity) getContext()).runOnUiThread( new Runnable() {
			@Override
			public void run() {
				adView.a(adRequest);
			}
		});
	}

	@Override
	protected boolean hasPartnerAdLoaded() {
		return adLoaded;
	}

	@Override
	protected boolean hasPartnerAdFailedToLoad() {
		return adFailed;
	}

	@Override
	public boolean hasPartnerAdLoadFailedDueToConnectionError() {
		return adLoadedFailedDueToConectionError;
	}

	@Override
	protected void terminatePartnerAd() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Call destroy on the adView.
				if (adView != null) {
					adView.c();
					adView = null;
				}
			}
		});
	}

	/**
	 * The viewGroup must be at least as wide as the screen and as tall as a tier picked from
	 * screen height in dp: up to 400 dp gives 32 dp, up to 720 dp gives 50 dp, and above that 90
	 * dp. For example, at density 2.0 and 1920 px height, 1920 exceeds 1440, so adHeight is
	 * round(90 × 2.0) = 180 px.
	 */
	private boolean checkBannerSize() {
		float density = getContext().getResources().getDisplayMetrics().density;

		// Get the dimensions of the viewGroup.
		int viewGroupWidth = viewGroup.getWidth();
		int viewGroupHeight = viewGroup.getHeight();

		WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		int screenWidth = outMetrics.widthPixels;
		float screenHeight = outMetrics.heightPixels;

		// Calculate the appropriate ad height based on screen height
		int adHeight;
		if (screenHeight <= 400.0F * density) {
			adHeight = Math.round(32.0F * density);
		} else if (screenHeight <= 720.0F * density) {
			adHeight = Math.round(50.0F * density);
		} else {
			adHeight = Math.round(90.0F * density);
		}

		if (viewGroupWidth >= screenWidth && viewGroupHeight >= adHeight) {
			return true;
		}

		// Screen width is reported as the ad width because it is the width compared above.
		String errorMessage = String.format("Size checked failed:  banner view size is %dx%d, ad size is %dx%d", 
				viewGroupWidth, viewGroupHeight, screenWidth, adHeight);

		EvriRiaLog.i(LOG_TAG, errorMessage);

		return false;
	}

}
