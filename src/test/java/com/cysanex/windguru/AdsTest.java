/*
 * Starts ActivityMain under Robolectric and reads the banner's visibility in three cases. Before
 * each test a replacement default ProxySelector records the host of every URI a connection asks it
 * about. Each start waits for the subscription check's stored flag and then requires every
 * recorded host to be the local loopback host. After each test the system selector is put back, so
 * later tests in the same JVM are not routed through this one.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.google.ads.consent.ConsentStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The banner at the start of ActivityMain, after the consent answer and the subscription check: shown for a free
 * user, hidden for a premium one, with no call to any host but the stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends StandInTestBase {
    /**
     * A concurrent set, because connections can consult the selector from background threads while
     * the test thread iterates it; repeated hosts collapse to one entry.
     */
    private final Set<String> hostsCalled = new ConcurrentSkipListSet<>();
    /**
     * Kept so restoreProxySelector can put the JVM-wide default back; it is null only if no
     * default was installed.
     */
    private ProxySelector systemProxySelector;

    @Before
    public void recordHostsCalled() {
        // Saved before the replacement is installed, since setDefault overwrites the only
        // reference.
        systemProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // String.valueOf turns a URI without a host into the text "null", which then fails
                // the loopback check instead of throwing here.
                hostsCalled.add(String.valueOf(uri.getHost()));
                // Answering NO_PROXY lets every connection go straight to its host, so recording
                // hosts does not change where traffic goes.
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void restoreProxySelector() {
        // Runs even when the test fails, so a failed test cannot leave the recording selector in
        // place.
        ProxySelector.setDefault(systemProxySelector);
    }

    /** True once the billing library has answered the start's query and ActivityMain has checked the subscriptions. */
    private static boolean subscriptionsChecked(Context context) {
        // Reads the default preferences under a key built from the package name, so the flag only
        // counts under this app's package; false until the check has written it.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getPackageName() + "_preferences.products.restored.v2_6", false);
    }

    private ActivityMain startAndCheckSubscriptions() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The host check below only covers connections made up to this point; calls started later
        // are recorded but not asserted.
        waitFor(() -> subscriptionsChecked(activity));
        // An empty set passes, so a start that made no network call at all also succeeds.
        for (String host : hostsCalled) {
            assertEquals("127.0.0.1", host);
        }
        return activity;
    }

    @Test
    public void aFreeUserSeesTheBanner() throws Exception {
        ActivityMain activity = startAndCheckSubscriptions();
        // Polled rather than asserted at once, because the banner only becomes visible after the
        // consent and subscription answers arrive asynchronously.
        waitFor(() -> activity.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE);
        // A visible but empty container would pass the wait, so this checks that an ad view was
        // actually put inside it.
        assertTrue(((ViewGroup) activity.findViewById(R.id.bannerView)).getChildCount() > 0);
        assertTrue(!activity.userInfo.isPremium());
    }

    @Test
    public void theConsentListenerShowsTheBannerOnceTheAdsSdkIsReady() throws Exception {
        ActivityMain activity = startAndCheckSubscriptions();
        waitFor(() -> activity.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE);
        // Hides the banner first, so the wait below can only succeed if the consent listener shows
        // it again.
        activity.showBannerAds(false);

        // Calls the listener directly with a personalized answer instead of waiting for a consent
        // request.
        new ConsentListener(activity, true).onConsentInfoUpdated(ConsentStatus.PERSONALIZED);
        waitFor(() -> activity.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPremiumUserSeesNoBanner() throws Exception {
        // Test code only: a one-year subscription as the billing library keeps it after a purchase, and the premium
        // state the app saved when it last checked it.
        Windguru app = (Windguru) RuntimeEnvironment.getApplication();
        // These writes happen before the activity is built, so the start reads them as already
        // stored.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The value is the product id, a separator and the purchase JSON with purchaseState 0, the
        // form the start's subscription check reads back.
        preferences.edit().putString(app.getPackageName() + "_preferences.subscriptions.cache.v2_6",
                "windguru11_one_year_v69>>>>>{\"productId\":\"windguru11_one_year_v69\",\"purchaseState\":0}").commit();
        // Both the in-memory flag and its saved copy are set, so the start finds the user premium
        // whichever of the two it reads first.
        app.userInfo.setPremium(true);
        UserInfoDataCache.saveIsPremium(app, app.userInfo);

        ActivityMain activity = startAndCheckSubscriptions();
        // Checked after the subscription check, so this shows that reading the cached subscription
        // kept the user premium.
        assertTrue(activity.userInfo.isPremium());
        // GONE rather than INVISIBLE: the banner takes no space at all for a premium user.
        assertEquals(View.GONE, activity.findViewById(R.id.bannerView).getVisibility());
    }
}
