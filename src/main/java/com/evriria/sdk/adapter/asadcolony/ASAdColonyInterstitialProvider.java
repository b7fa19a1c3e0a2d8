/*
 * Adapts an interstitial video SDK to the AbstractCustomInterstitialProvider lifecycle through one
 * shared instance. getInstance creates or refreshes that instance under a lock.
 * initializePartnerAd reads the app ID and zone list from properties and records what a_2.a
 * returns, and loadPartnerAd then requests an ad for the first configured zone. The listener built
 * in loadPartnerAd writes the isReady, didAdLoadFail, didAdShowFail and isAdShown flags, which the
 * hasPartnerAd methods report back, and it forwards lifecycle events through onEvriRiaEvent.
 * showPartnerAd relies on a filled ad, so it must follow a load whose request was filled.
 */
package com.evriria.sdk.adapter.asadcolony;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.adcolony.sdk.a_2;
import com.adcolony.sdk.g;
import com.adcolony.sdk.h;
import com.adcolony.sdk.k;
import com.adcolony.sdk.l;
import com.adcolony.sdk.n;
import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomInterstitialProvider;
import com.evriria.sdk.utils.EvriRiaLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;

public class ASAdColonyInterstitialProvider extends AbstractCustomInterstitialProvider {

	private static final String LOG_TAG = ASAdColonyInterstitialProvider.class.getName();
	
	/**
	 * Set only by onRequestFilled and cleared at the start of every load; showPartnerAd needs it
	 * non-null.
	 */
	private g adColonyVideoAd = null;
	/**
	 * Zone IDs last passed to a_2.a; loadPartnerAd checks requested zones against this list and
	 * appends any it lacks.
	 */
	private List<String> avaliableZoneIds = new ArrayList<String>();
	private String appId = null;
	private Activity adActivity = null;
	private boolean isReady = false;
	private boolean isConfigure = false;
	private boolean didAdLoadFail = false;
	private boolean didAdShowFail = false;
	/**
	 * Cleared at the start of every load and set once the loaded ad opens.
	 */
	private boolean isAdShown = false;
	
	private static ASAdColonyInterstitialProvider instance;
	/**
	 * Guards creation of the shared instance so concurrent getInstance calls build at most one.
	 */
	private static Object monitor = new Object();
	
	private ASAdColonyInterstitialProvider() {
		super("AdColony", 6000);
	}
	
	/**
	 * The first call constructs the provider and runs initNewInstance; later calls reuse the same
	 * object and hand the new properties to initExistingInstance.
	 */
	public static ASAdColonyInterstitialProvider getInstance(final Properties properties) throws JSONException {
		checkDependency("com.adcolony.sdk.AdColony");
		
		synchronized (monitor) {
			if (instance == null) {
				instance = new ASAdColonyInterstitialProvider();
				instance.initNewInstance(properties);
			} else {
				instance.initExistingInstance(properties);
			}
		}
		return instance;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void initializePartnerAd() throws JSONException {
		// Only show on compatible devices
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {			
			if (getContext() instanceof Activity) {
				// Kept in a field because loadPartnerAd passes the Activity to a_2.a again when it
				// reconfigures.
				adActivity = (Activity) getContext();
			} else {
				throw new IllegalArgumentException("Context is not of type Activity.  Failing over.");
			}
			
			appId = getProperty("AdColonyAppID", true);
			String[] avaliableAdZoneIds = getArrayProperty("AdColonyZoneIDs", true);
			
			// Trims each non-null entry in place; null entries are kept and still passed on.
			for (int i = 0; i < avaliableAdZoneIds.length; i++) {
			    if (avaliableAdZoneIds[i] != null) {
			    	avaliableAdZoneIds[i] = avaliableAdZoneIds[i].trim();
			    }
			}

			// Clearing first makes a repeated initialization replace the zone list instead of
			// extending it.
			avaliableZoneIds.clear();
			avaliableZoneIds.addAll(Arrays.asList(avaliableAdZoneIds));
			
			isConfigure = a_2.a(adActivity, appId, avaliableZoneIds.toArray(new String[avaliableZoneIds.size()]));
			
		} else {
			throw new IllegalArgumentException("Ad can only be shown on Android Ice Cream Sandwich or later.");
		}
	}
	
	@Override
	protected boolean hasPartnerAdInitialized() {
		return isConfigure;
	}

	@Override
	protected void loadPartnerAd() {
		// Each load starts from cleared state so results from the previous ad are not read as this
		// one's.
		adColonyVideoAd = null;
		isReady = false;
		didAdLoadFail = false;
		didAdShowFail = false;
		isAdShown = false;
		String[] zoneIds = null;
		
		try {
			zoneIds = getArrayProperty("AdColonyZoneIDs", true);
		} catch (Exception e) {
			EvriRiaLog.w(LOG_TAG, "Error retrieving AdColony zoneId.  Failing over...");
			didAdLoadFail = true;
			return;
		}
		
		for (int i = 0; zoneIds != null && i < zoneIds.length; i++) {
			if (zoneIds[i] != null) {
				zoneIds[i] = zoneIds[i].trim();
			}
		}
		
		// Fill stores the ad, sets isReady and emits AD_LOADED; no fill sets didAdLoadFail; expiry
		// counts as a show failure only if the ad has not opened yet.
		h adColonyAdListener = new h() {
			
			@Override
			public void onRequestFilled(g ad) {
				adColonyVideoAd = ad;
				isReady = true;
				onEvriRiaEvent(EvriRiaEvent.AD_LOADED, null);
			}
			
			@Override
			public void onRequestNotFilled(n zone) {
				EvriRiaLog.d(LOG_TAG, "No fill for AdColony");
				didAdLoadFail = true;
			}
			
			@Override
			public void onOpened(g ad) {
				isAdShown = true;
				onEvriRiaEvent(EvriRiaEvent.VIDEO_START, null);
				onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
			}
			
			@Override
			public void onClosed(g ad) {
				a_2.b();
				// With rewards enabled, VIDEO_COMPLETED comes from the onReward listener
				// registered below, so it is emitted here only when they are off, once per ad.
				if (!isVcEnabled())
					onEvriRiaEvent(EvriRiaEvent.VIDEO_COMPLETED, null);
				onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
			}
			
			@Override
			public void onExpiring(g ad) {
				EvriRiaLog.d(LOG_TAG, "AdColony Ad is expiring");
				if(!isAdShown)
					didAdShowFail = true;
			}
			
		};
		
		if (isVcEnabled()) {
			a_2.a(new l() {
				@Override
				public void onReward(k reward) {
					onEvriRiaEvent(EvriRiaEvent.VIDEO_COMPLETED, null);
				}
			});
		}
		
		// Only zoneIds[0] is requested. If every requested zone is already known, the request goes
		// out directly; otherwise the zones are appended and a_2.a is called again first. For
		// example, known [z1, z2] and requested [z3] gives [z1, z2, z3], and z3 is requested.
		if (zoneIds != null && zoneIds.length > 0 && avaliableZoneIds.containsAll(Arrays.asList(zoneIds))) {
			EvriRiaLog.d(LOG_TAG, "Requesting AdColony interstitial");
			a_2.a(zoneIds[0], adColonyAdListener);	
		} else {
			EvriRiaLog.d(LOG_TAG, "New AdColony zoneId found. Reconfiguring AdColony to include new zoneId");
			avaliableZoneIds.addAll(Arrays.asList(zoneIds));
			isConfigure = a_2.a(adActivity, appId, avaliableZoneIds.toArray(new String[avaliableZoneIds.size()]));
			EvriRiaLog.d(LOG_TAG, "Requesting AdColony interstitial");
			a_2.a(zoneIds[0], adColonyAdListener);	
		}
	}

	@Override
	protected boolean hasPartnerAdLoaded() {
		return isReady;
	}

	@Override
	protected boolean hasPartnerAdFailedToInitialize() {
		// Always false; a false result from a_2.a shows up instead as hasPartnerAdInitialized
		// returning false.
		return false;
	}
	
	@Override
	protected boolean hasPartnerAdFailedToLoad() {
		return didAdLoadFail;
	}
	
	@Override
	protected boolean hasPartnerAdFailedToShow() {
		return didAdShowFail;
	}

	@Override
	protected boolean hasPartnerAdShown() {
		return isAdShown;
	}
	
	@Override
	protected void showPartnerAd() {
		// Calls a() on the stored ad unless e() returns true, in which case the show is marked as
		// failed.
		if (!adColonyVideoAd.e()){
			adColonyVideoAd.a();
		} else {
			didAdShowFail = true;
		}
	}

	@Override
	protected void terminatePartnerAd() {
		
	}

	@Override
	public boolean hasPartnerAdLoadFailedDueToConnectionError() {
		return false;
	}

}
