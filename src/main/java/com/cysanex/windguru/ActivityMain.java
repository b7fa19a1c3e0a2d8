/*
 * Coordinates the app's main screen: billing, network status, ad consent, the navigation drawer
 * and the choice of the first screen. onCreate takes the shared DataSource, UserInfo and
 * SharedPreferences from the application object. It then starts a BillingProcessor whose purchase,
 * initialisation and restore callbacks all run checkSubscriptions, and subscribes to connectivity
 * changes that mark the user online or offline and refresh account data. Ads are requested only
 * when the pro and premium flags allow them; the consent status then decides whether a consent
 * form is loaded or the Mobile Ads SDK is started directly, and each path ends in showBannerAds.
 * Drawer clicks, the start-up preference and the force-open extra all go through updateContent,
 * which maps a MENU_ value to a fragment.
 */
package com.cysanex.windguru;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.adapter.ImageStringAdapter;
import app.model.LabeledItem;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.ads.MobileAds;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.cysanex.commonads.BaseFragmentActivityRx;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.user.OnlineStatusEnum;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.databinding.LeftDrawerLayoutBinding;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ActivityMain extends BaseFragmentActivityRx {
    /**
     * Sent as the only entry of the publisher-ID array when the consent SDK is asked for an
     * update.
     */
    public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
    /**
     * Parsed into a URL only when the personalised consent form is built; a malformed value is
     * caught and logged, and then no form appears.
     */
    public static final String PRIVACY_URL = "http://www.appmaker.example/privacy_policy.html";
    /**
     * Intent extra key; when true, onCreate and onNewIntent both open the My Forecasts screen
     * instead of the stored start screen.
     */
    public static final String EXTRA_FORCE_OPEN_MYFORECAST = "myForecast";

    //region Billing
    public static final String BILLING_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh3ZWac4Qh1wCNqBHEo9DKJNSqRhX/ctH3VbCKhhjKaE4g3+qgK852862CwLOMyqquj/6FcwMIFGJJePlYMcczkpKkXJvjXuo8OsR7h+zqfrwrCIYgXqV+73W9+RZ763Drmf56b76HCPLcwer/v83z0ZwTsGLwq/ERa5wZw+hsOMYmLkQ/l/hAXXoCK85aYbYORimg2++kkQcY1Qv8LeIahepzMRLB0zFw2JVQvqfztaeHmOqiZxhwwkuUr/CnbbcuxWN+r8S/daveYCVNuDM3VrUgvBEU36T6uTqvMlGkJczfLWHfw1opYm6oDQDHc8bTAdNu9TXIgMuuvAQmWWC9QIDAQAB";
    //endregion

    public DataSource dataSource;
    /**
     * Created in onCreate and released in onDestroy; checkSubscriptions and onActivityResult both
     * check it for null before use.
     */
    public BillingProcessor billingProcessor;
    /**
     * The application's shared instance; the drawer binding holds the same object, so flags set
     * here show up in the drawer.
     */
    public UserInfo userInfo;
    public SharedPreferences sharedPreferences;
    /**
     * Set only when the personalised consent form is built; ConsentFormCallback reads it back
     * through its owner to show the form once loading finishes.
     */
    public ConsentForm form;
    public boolean savedStreamMuted;

    //region Billing
    public void checkSubscriptions() {
        // The old flag is kept so a fresh upgrade can be detected below. The flag is then reset
        // and rebuilt from scratch, so a subscription that is no longer owned drops premium.
        boolean wasPremium = userInfo.isPremium();
        userInfo.setPremium(false);

        // A fixed account name counts as premium whatever it has bought, and billing is not
        // consulted for it.
        if ("sampleuser".equals(userInfo.getUserName())) { //this account is always premium
            userInfo.setPremium(true);
        } else if (billingProcessor != null) {
            // One owned one-year or six-month product, in either listed variant, is enough, and
            // the loop stops at the first match; for example, owned [other, six_months_v69] gives
            // premium.
            List<String> subscriptions = billingProcessor.listOwnedSubscriptions();
            for (String sub : subscriptions) {
                if ("windguru11_one_year_v53".equals(sub) ||
                    "windguru11_one_year_v69".equals(sub)) {
                    userInfo.setPremium(true);
                    break;
                } else if ("windguru11_six_months_v53".equals(sub) ||
                    "windguru11_six_months_v69".equals(sub)) {
                    userInfo.setPremium(true);
                    break;
                }
            }
        }

        // The recomputed flag is saved whether or not it changed.
        UserInfoDataCache.saveIsPremium(ActivityMain.this, userInfo);

        // Only a false-to-true change switches the "key_ads" preference off. A user who was
        // already premium keeps whatever ad setting they chose.
        if (userInfo.isPremium() && !wasPremium) { //if new subscritption, remove ads
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("key_ads", false);
            // commit writes synchronously, so the preference is stored before the banner decision
            // below.
            editor.commit();
            userInfo.showAds = false;
        }
        // Banners show for a user who is neither pro nor premium, or for a pro or premium user who
        // kept showAds on. Example: a purchase just made sets showAds false, so there is no
        // banner; a free user gets one whatever showAds says.
        showBannerAds(userInfo.isPro() && userInfo.showAds || userInfo.isPremium() && userInfo.showAds || !userInfo.isPro() && !userInfo.isPremium());
    }
    //endregion

    //region App start
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initializeActivity("windsurfing,surfing,kitesurfing,kiteboarding,paragliding,sailing,sport");
        super.onCreate(savedInstanceState);

        // All three are fields of the application object, so every screen that reads them sees the
        // same instances.
        dataSource = ((Windguru) getApplication()).dataSource;
        userInfo = ((Windguru) getApplication()).userInfo;
        sharedPreferences = ((Windguru) getApplication()).sharedPreferences;

        //region //Billing
        billingProcessor = new BillingProcessor(this, BILLING_KEY, "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // A new purchase reruns the entitlement check, which can switch ads off at once.
                checkSubscriptions();
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // Uses the numeric code when the library supplies no Throwable. Errors are only
                // logged, and premium state stays as it was.
                String message = "Billing error: " + ((error == null) ? errorCode : error.getMessage());
                Log.e(getClass().getName(), message);
            }

            @Override
            public void onBillingInitialized() {
                // Owned subscriptions can be listed only after initialisation, so the first real
                // entitlement check happens here.
                checkSubscriptions();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                checkSubscriptions();
            }
        });
        //endregion

        //region Allow file URI exposure on Android 7+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //endregion

        //region ListView
        menuAdapter = new ImageStringAdapter(getApplication());
        // Each entry carries its MENU_ constant as a tag. The click listener reads the tag, not
        // the row position, so reordering these lines changes only the display order.
        menuAdapter.add(new LabeledItem(getString(R.string.menu_forecast), R.drawable.ic_action_forecast, MENU_FORECAST));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_weather_stations), R.drawable.ic_weather_station, MENU_WEATHER_STATIONS));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_alerts), R.drawable.ic_action_alert, MENU_MY_FORECASTS));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_webcams), R.drawable.ic_action_webcams, MENU_WEBCAMS));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_tides), R.drawable.ic_action_tides, MENU_TIDES));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_rss), R.drawable.ic_action_news, MENU_NEWS));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_premium), R.drawable.ic_action_crown, MENU_PREMIUM));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_settings), R.drawable.ic_action_settings, MENU_SETTINGS));
        menuAdapter.add(new LabeledItem(getString(R.string.menu_help), R.drawable.ic_action_help, MENU_HELP));

        // The last argument, true, attaches the inflated drawer list to leftDrawerFrameLayout.
        LeftDrawerLayoutBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.left_drawer_layout, leftDrawerFrameLayout, true);
        ListView list = binding.leftDrawerListview;
        list.setAdapter(menuAdapter);
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Integer menuItem = (Integer) menuAdapter.getItem(position).getTag();
                updateContent(menuItem);
            }
        });
        // Binding the shared UserInfo lets the drawer refresh when notifyChange is called on user
        // data, as in the fetch below.
        binding.setUserInfo(userInfo);
        //endregion

        //region Internet status
        registerDisposable(ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Connectivity>) status -> {
                    // Only CONNECTED counts as online; any other state, including CONNECTING,
                    // marks the user offline.
                    if (status.state() == NetworkInfo.State.CONNECTED) {
                        ActivityMain.this.userInfo.setOnlineStatusEnum(OnlineStatusEnum.ONLINE);
                        // Anonymous users have no account to refresh, so only signed-in users
                        // trigger a fetch.
                        if (!ActivityMain.this.userInfo.isAnonymous()) {
                            // The result is delivered on a computation thread, not the main
                            // thread.
                            dataSource.fetchUserInfo(ActivityMain.this.userInfo)
                                    .observeOn(Schedulers.computation())
                                    .subscribe(new SingleObserver<UserInfo>() {
                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            // Passed to registerDisposable like the connectivity
                                            // subscription, so both are tracked by the base
                                            // activity.
                                            registerDisposable(disposable);
                                        }

                                        @Override
                                        public void onSuccess(UserInfo newUserInfo) {
                                            // The fetched object is ignored if it is the Rx-null
                                            // placeholder or one of the two login-error constants,
                                            // which are compared by identity. Otherwise
                                            // notifyChange tells bound views to refresh.
                                            if (newUserInfo.isNotRxNull() && ((newUserInfo != UserInfo.ERROR_UNKNOWN_USERNAME) && (newUserInfo != UserInfo.ERROR_INVALID_PASSWORD)))
                                                newUserInfo.notifyChange();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed fetch is only logged; the user stays marked
                                            // online.
                                            Log.e(ActivityMain.this.getClass().getName(), "Error fetching user info!");
                                        }
                                    });
                        }
                    } else {
                        ActivityMain.this.userInfo.setOnlineStatusEnum(OnlineStatusEnum.OFFLINE);
                    }
                }));
        //endregion

        //region Ads
        boolean showAds = (userInfo.isPro() && userInfo.showAds) || (userInfo.isPremium() && userInfo.showAds) || (!userInfo.isPro() && !userInfo.isPremium());
        // Uses the same rule as the banner call in checkSubscriptions. When it is false, no
        // consent request is made and no banner is set up here.
        if (showAds) {
            // A final copy so the anonymous listener and the consent callbacks can capture it.
            final boolean finalShowAds = showAds;
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = {PUBLISHER_ID};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    boolean showPersonalizedAds = false;
                    boolean showNonPersonalizedAds = false;
                    // Outcome by status: PERSONALIZED leaves both flags false, so the last branch
                    // stores PERSONALIZED and starts the ads SDK. NON_PERSONALIZED is stored and
                    // starts the SDK. UNKNOWN for a user tagged under age goes non-personalised
                    // without a form. UNKNOWN otherwise loads the form.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            showPersonalizedAds = false;
                            break;
                        case NON_PERSONALIZED:
                            showNonPersonalizedAds = true;
                            break;
                        case UNKNOWN:
                            if (ConsentInformation.getInstance(getApplicationContext()).isTaggedForUnderAgeOfConsent()) {
                                showNonPersonalizedAds = true;
                            } else {
                                showPersonalizedAds = true;
                                showNonPersonalizedAds = true;
                            }
                            break;
                    }

                    // Built in every case, but only the consent form uses it.
                    ConsentFormCallback consentFormCallback = new ConsentFormCallback(ActivityMain.this, finalShowAds);
                    if (showPersonalizedAds) {
                        try {
                            URL privacyUrl = new URL(PRIVACY_URL);
                            // The form offers personalised, non-personalised and ad-free options.
                            // load is asynchronous, and ConsentFormCallback shows the form once it
                            // is loaded and starts the ads SDK when it closes or fails.
                            form = new ConsentForm.Builder(ActivityMain.this, privacyUrl)
                                    .withListener(consentFormCallback)
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .withAdFreeOption()
                                    .build();
                            form.load();
                        } catch (MalformedURLException e) {
                            Log.e(getClass().getName(), "Error loading consent form: " + e.getMessage());
                        }
                    } else if (showNonPersonalizedAds) {
                        // The status is stored before the SDK is started, so ad requests made
                        // later see it.
                        ConsentInformation.getInstance(ActivityMain.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        // After SDK initialisation the listener calls showBannerAds with the
                        // captured flag.
                        MobileAds.initialize(ActivityMain.this, new ConsentBannerInitListener(ActivityMain.this, finalShowAds));
                    } else {
                        ConsentInformation.getInstance(ActivityMain.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        MobileAds.initialize(ActivityMain.this, new ConsentBannerInitListenerAlt(ActivityMain.this, finalShowAds));
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    Log.e(getClass().getName(), "Form error: " + errorDescription);
                    // If the consent lookup fails, the banner is shown straight away, with no
                    // MobileAds.initialize call on this path.
                    showBannerAds(finalShowAds);
                }
            });
        }
        //endregion

        //region Start
        Bundle extras = getIntent().getExtras();
        // Missing extras count as false.
        boolean showMyForecasts = (extras != null) ? extras.getBoolean(EXTRA_FORCE_OPEN_MYFORECAST) : false;
        // The extra wins even when the activity is recreated. Otherwise the stored start screen is
        // applied only on a fresh launch, because a non-null savedInstanceState means the fragment
        // manager restores the previous screen.
        if (showMyForecasts) {
            updateContent(MENU_MY_FORECASTS);
        }  else if (savedInstanceState == null) {
            // start_with maps 0 to forecast, 1 to stations, 2 to my forecasts, 3 to webcams and 4
            // to tides. These differ from the MENU_ numbers; for example, 2 opens
            // MENU_MY_FORECASTS, which is 4. Any other value opens nothing, and a missing
            // preference defaults to forecast.
            switch (sharedPreferences.getInt("start_with", 0)) {
                case 0:
                    updateContent(MENU_FORECAST);
                    break;
                case 1:
                    updateContent(MENU_WEATHER_STATIONS);
                    break;
                case 2:
                    updateContent(MENU_MY_FORECASTS);
                    break;
                case 3:
                    updateContent(MENU_WEBCAMS);
                    break;
                case 4:
                    updateContent(MENU_TIDES);
                    break;
            }
        }
        //endregion
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    @Override
    public void onNewIntent (Intent newIntent) {
        Bundle extras = newIntent.getExtras();
        boolean showMyForecasts = (extras != null) ? extras.getBoolean(EXTRA_FORCE_OPEN_MYFORECAST) : false;
        if (showMyForecasts) {
            updateContent(MENU_MY_FORECASTS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingProcessor != null) {
            // The billing library sees every result first; super receives a result only when the
            // library reports it did not handle it.
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        int stackHeight = getSupportFragmentManager().getBackStackEntryCount();
        if (stackHeight > 0 && (!userInfo.isPro() || !userInfo.showAds) && (!userInfo.isPremium() || !userInfo.showAds) && !userInfo.isPro()) {
            userInfo.isPremium();
        }
        super.onBackPressed();
    }

    public static void setImageViewResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
    //endregion

    //region //ActionBar / Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items go to the drawer toggle only while its indicator is shown. Any other case
        // returns false, so the item is reported as not handled.
        if (drawerToggle.isDrawerIndicatorEnabled()) {
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
    //endregion

    public static final int SEARCH_BROWSE_SPOT = 0;
    /**
     * The SEARCH_ values are row positions in the search dialog, so they must follow the order of
     * search_dialog_options, with map search last.
     */
    public static final int SEARCH_SPOT_NAME_SEARCH = 1;
    public static final int SEARCH_MAP_SEARCH = 2;
    //region //Searches
    public void showSearchSpotsDialog(int idToShow) {
        Context context = this;
        String[] menuArray = (getResources().getStringArray(R.array.search_dialog_options));
        SearchSpotsDialogFragment searchSpotsDialogFragment;
        // Without map support only the first two entries are kept. This drops map search at
        // position 2, and positions 0 and 1 still match their constants.
        if (Windguru.isMapAvailable(context)) {
            searchSpotsDialogFragment = SearchSpotsDialogFragment.newInstance(menuArray, idToShow);
        } else {
            menuArray = new String[] {menuArray[0], menuArray[1]};
            searchSpotsDialogFragment = SearchSpotsDialogFragment.newInstance(menuArray, idToShow);
        }
        searchSpotsDialogFragment.show(getSupportFragmentManager(), "searchDialog");
    }

    /**
     * Keeps the menu labels and action id in the arguments Bundle, so they survive the dialog
     * being recreated.
     */
    public static class SearchSpotsDialogFragment extends DialogFragment {
        public static final String EXTRA_ACTION_ID = "actionId";
        public static final String EXTRA_MENU_ARRAY = "menuArray";

        public static SearchSpotsDialogFragment newInstance(String[] menuArray, int actionId) {
            SearchSpotsDialogFragment dialog = new SearchSpotsDialogFragment();

            Bundle args = new Bundle();
            args.putInt(EXTRA_ACTION_ID, actionId);
            args.putStringArray(EXTRA_MENU_ARRAY, menuArray);

            dialog.setArguments(args);
            return dialog;
        }

        /**
         * Returns -1 when there are no arguments or the key is absent.
         */
        public int getActionId() {
            int actionId = -1;
            Bundle args = getArguments();
            if (args != null) {
                actionId = args.getInt(EXTRA_ACTION_ID, -1);
            }
            return actionId;
        }

        /**
         * Returns an empty array only when there are no arguments at all; Bundle.getStringArray
         * gives null for an absent key.
         */
        public String[] getMenuArray() {
            String[] menuArray = {};
            Bundle args = getArguments();
            if (args != null) {
                menuArray = args.getStringArray(EXTRA_MENU_ARRAY);
            }
            return menuArray;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The host must be ActivityMain; the cast throws for any other activity.
            final ActivityMain activity = (ActivityMain) getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_menu, null);
            builder.setView(layout);
            ListView list = layout.findViewById(R.id.dialog_menu_listview);

            list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dialog_menu_item, R.id.dialog_menu_textview, getMenuArray()));
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    dismiss();

                    BaseFragmentRx fragment = null;
                    // The row position is matched against the SEARCH_ constants; an unmatched
                    // position leaves fragment null and nothing opens.
                    switch (position) {
                        case SEARCH_BROWSE_SPOT:
                            fragment = FragmentSearchGlobe.newInstance();
                            break;
                        case SEARCH_SPOT_NAME_SEARCH:
                            fragment = FragmentSearchText.newInstance();
                            break;
                        case SEARCH_MAP_SEARCH:
                            fragment = FragmentSearchMap.newInstance();
                            break;
                    }
                    // Pushed onto the back stack, so Back returns to the screen that opened the
                    // search.
                    if (fragment != null) activity.switchContentToBackStack(fragment);
                }
            });

            Dialog dialog = builder.create();
            // Tapping outside does not close the dialog; the user picks a row or presses Back.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    /**
     * A first-run prompt that makes the user choose between searching for a spot and opening the
     * account screen.
     */
    public static class StartDialogFragment extends DialogFragment {
        public static final String EXTRA_ACTION_ID = "actionId";

        public static StartDialogFragment newInstance(int actionId) {
            StartDialogFragment dialog = new StartDialogFragment();

            Bundle args = new Bundle();
            args.putInt(EXTRA_ACTION_ID, actionId);

            dialog.setArguments(args);
            return dialog;
        }

        public int getActionId() {
            int actionId = -1;
            Bundle args = getArguments();
            if (args != null) {
                actionId = args.getInt(EXTRA_ACTION_ID, -1);
            }
            return actionId;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final ActivityMain activity = (ActivityMain) getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);

            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_search_first_spot, null);
            final Button searchButton = (Button) layout.findViewById(R.id.dialog_search_first_spot_search);
            final Button windguruButton = (Button) layout.findViewById(R.id.dialog_search_first_spot_windguru);

            builder.setTitle(R.string.weather_button_start);
            // Together with setCanceledOnTouchOutside(false) below, neither Back nor an outside
            // tap closes the dialog, so only its two buttons do.
            builder.setCancelable(false);

            builder.setView(layout);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Passes its own action id on to the search dialog.
                    activity.showSearchSpotsDialog(getActionId());
                }
            });
            windguruButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    FragmentSettingsAccount account = FragmentSettingsAccount.newInstance();
                    // Uses switchContent rather than the back-stack variant used for search
                    // results.
                    activity.switchContent(account);
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
    //endregion

    //region //Main fragment choosing
    public void updateContent(int position) {
        // Forecast, my forecasts, webcams and tides each pick a variant from
        // userInfo.hasCustoms(). An unmatched value leaves fragment null, and the current screen
        // stays.
        BaseFragmentRx fragment = null;

        // position is an int and the MENU_ values are Integer, so each comparison unboxes and
        // compares by value, not identity.
        if (position == MENU_FORECAST) {
            if (userInfo.hasCustoms()) {
                fragment = FragmentWeatherFavoritesWithCustoms.newInstance();
            } else {
                fragment = FragmentWeatherFavorites.newInstance(false, true);
            }
        } else if (position == MENU_WEATHER_STATIONS) {
            fragment = FragmentWeatherStations.newInstance(false, true);
        } else if (position == MENU_MY_FORECASTS) {
            if (userInfo.hasCustoms()) {
                fragment = FragmentMyForecastsWithCustoms.newInstance();
            } else {
                fragment = FragmentMyForecasts.newInstance(false, true);
            }
        } else if (position == MENU_WEBCAMS) {
            if (userInfo.hasCustoms()) {
                fragment = FragmentWebcamsWithCustoms.newInstance();
            } else {
                fragment = FragmentWebcams.newInstance(false, true);
            }
        } else if (position == MENU_TIDES) {
            if (userInfo.hasCustoms()) {
                fragment = FragmentTidesWithCustoms.newInstance();
            } else {
                fragment = FragmentTides.newInstance(false, true);
            }
        } else if (position == MENU_NEWS) {
            fragment = FragmentNewsGroups.newInstance();
        } else if (position == MENU_PREMIUM) {
            fragment = FragmentPremium.newInstance();
        } else if (position == MENU_SETTINGS) {
            fragment = FragmentSettings.newInstance();
        } else if (position == MENU_HELP) {
            fragment = FragmentHelp.newInstance();
        }

        if (fragment != null) {
            // Replaces the content without adding a back-stack entry, unlike
            // switchContentToBackStack.
            switchContent(fragment);
        }
    }

    public void showHelpFragment(String url) {
        String title = getString(R.string.help_activity_name);
        // The help page opens on the back stack, so Back returns to the screen that opened it.
        BaseFragmentRx fragment = FragmentUrlReader.newInstance(title, url, false);
        switchContentToBackStack(fragment);
    }

    /**
     * Filled in onCreate; the drawer click listener reads each entry's tag through it.
     */
    public ImageStringAdapter menuAdapter;
    /**
     * The MENU_ ids are drawer tags and updateContent keys. They do not follow the drawer order or
     * the start_with numbering.
     */
    public static final Integer MENU_FORECAST = new Integer(0);
    public static final Integer MENU_WEATHER_STATIONS = new Integer(1);
    public static final Integer MENU_WEBCAMS = new Integer(2);
    public static final Integer MENU_TIDES = new Integer(3);
    public static final Integer MENU_MY_FORECASTS = new Integer(4);
    public static final Integer MENU_NEWS = new Integer(5);
    public static final Integer MENU_SETTINGS = new Integer(6);
    public static final Integer MENU_PREMIUM = new Integer(7);
    public static final Integer MENU_HELP = new Integer(8);
    //endregion
}
