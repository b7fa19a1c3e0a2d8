/*
 * Shows webcams for the user's favorite or custom spots as one list grouped by spot. The user can
 * remove a webcam or a whole spot, add webcams, expand or collapse a spot's list and view one
 * snapshot full screen. populateAdapter rebuilds spotDataList and viewItemMap from the user's spot
 * list, fetches each spot with its webcams and rewrites that spot's entry in the map.
 * populateAdapterFromMap then flattens the map into the WebcamAdapter in spotDataList order. The
 * adapter callbacks change isExpandedMap or the database and then run populateAdapter again, so
 * every change goes through the same rebuild, which onResume also starts each time the fragment
 * returns.
 */
package com.cysanex.windguru;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.commonads.IOnBackPressedListener;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;
import com.cysanex.windguru.databinding.FragmentWebcamsLayoutBinding;
import com.cysanex.windguru.display.WebcamAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IOnBackPressedListener so that a back press first leaves full-screen image mode, and
 * only otherwise is handled by the host activity.
 */
public class FragmentWebcams extends BaseFragmentRx
        implements IOnBackPressedListener {

    /**
     * Argument key that selects the custom spot list instead of favorites; isCustoms reads it, and
     * the adapter receives its inverse.
     */
    public static final String EXTRA_IS_CUSTOMS = "isCustoms";

    /**
     * Argument key that decides whether the fragment adds its own options menu in
     * onActivityCreated.
     */
    private static final String EXTRA_SET_MENU = "setMenu";
    /**
     * Key under which onSaveInstanceState stores the list view's scroll state and
     * onActivityCreated restores it.
     */
    private static final String STATE_LIST_VIEW = "listview";

    /**
     * Cross-fade length in milliseconds, used when Glide swaps in the full-screen snapshot.
     */
    public static final int GLIDE_CROSS_FADE_DURATION_MS = 300;

    private DataSource dataSource;
    private UserInfo userInfo;
    private SharedPreferences sharedPreferences;

    public FragmentWebcamsLayoutBinding binding;

    /**
     * Expand state per spot, keyed by spot id. populateAdapter never clears it, so a spot's choice
     * lasts through refreshes for the life of this fragment instance. A missing key counts as
     * collapsed.
     */
    private HashMap<Integer, Boolean> isExpandedMap;
    /**
     * True while the snapshot view replaces the list; onBackPressed and the home menu item check
     * it to bring the list back instead of leaving.
     */
    public boolean isFullScreenImageShown;

    /**
     * Rows to show for each spot id, starting with the spot's title row; each spot's entry is
     * replaced when its fetch finishes.
     */
    private Map<Integer, ArrayList<WebcamDataViewItem>> viewItemMap;
    /**
     * Spots in the order of the user's list; populateAdapterFromMap walks this list, so it sets
     * the order of groups on screen.
     */
    private List<SpotData> spotDataList;

    private String shareSubjectFormatter;
    private String dateFormat;
    /**
     * Kept so that onPause can dismiss a drop-down menu that is still open.
     */
    private MenuPopupHelper menuPopupHelper;
    private WebcamAdapter adapter;
    /**
     * The running spot fetch started by populateAdapter, or null when none is running.
     */
    private Disposable fetchDisposable;

    /**
     * Created on first need and reused; shown when there are no spots and dismissed in onPause.
     */
    private ActivityMain.StartDialogFragment startDialogFragment;

    /**
     * Both flags go into the arguments bundle, so they survive the system recreating the fragment.
     */
    public static FragmentWebcams newInstance(boolean isCustoms, boolean setMenu) {
        FragmentWebcams fragment = new FragmentWebcams();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_CUSTOMS, isCustoms);
        args.putBoolean(EXTRA_SET_MENU, setMenu);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to false, meaning favorites, when the fragment was created without arguments.
     */
    public boolean isCustoms() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(EXTRA_IS_CUSTOMS, false);
        }
        return false;
    }

    private boolean isSetMenu() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(EXTRA_SET_MENU, false);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data source, user info and preferences are app-wide objects taken from the Windguru
        // application, so this cast needs the activity's application to be of that class.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;

        // The collections are created here, not in onCreateView, so they survive view recreation
        // when the fragment returns from the back stack.
        isFullScreenImageShown = false;
        isExpandedMap = new HashMap<>();

        shareSubjectFormatter = getString(R.string.share_webcam_subject);
        dateFormat = getString(R.string.share_date_format);

        spotDataList = new ArrayList<>();
        viewItemMap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWebcamsLayoutBinding.inflate(inflater);
        // The footer credit opens the provider's site in an external viewer through ACTION_VIEW.
        binding.webcamsProvidedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://www.webcams.travel/"));
                startActivity(intent);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.webcams_activity_name));

        // Only fragments created with setMenu true add webcams_menu to the action bar.
        if (isSetMenu()) {
            setHasOptionsMenu(true);
        }

        // The adapter gets five callbacks, in this order: open a webcam's drop-down menu, remove
        // its whole spot, show its snapshot full screen, open the webcam search for its spot, and
        // toggle its spot between expanded and collapsed.
        adapter = new WebcamAdapter(this, userInfo, !isCustoms(),
                new TaskConsumer<WebcamDataViewItem>() {
                    @Override
                    public void process(final WebcamDataViewItem webcamData) {
                        // The popup is anchored to the view the adapter stored on the item, so the
                        // item must carry dropDownAnchorView when this callback runs.
                        PopupMenu popupMenu = new PopupMenu(activity,
                                webcamData.dropDownAnchorView);
                        popupMenu.getMenuInflater().inflate(R.menu.webcams_drop_down_menu,
                                popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Only the remove entry is handled; any other id returns false, so
                                // the click is not consumed.
                                switch (item.getItemId()) {
                                    case R.id.menu_remove:
                                        AlertDialog.Builder delDialogBuilder =
                                                new AlertDialog.Builder(activity,
                                                        R.style.alert_dialog_style);
                                        // Builds a yes/no confirmation whose title names the
                                        // webcam being removed.
                                        delDialogBuilder.setTitle(String.format(
                                                getString(R.string.weather_remove_title),
                                                webcamData.getTitle()));

                                        delDialogBuilder.setPositiveButton(getString(R.string.dialog_yes),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Removes only this webcam id from its spot in the
                                                        // database, passing null for the other list
                                                        // argument. Once that completes on the main thread,
                                                        // the whole current list is reloaded so the removed
                                                        // row disappears.
                                                        dataSource.dbAdapter.addRemoveWebcams(webcamData.spotId, null,
                                                                Collections.singletonList(webcamData.getId()))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new CompletableObserver() {
                                                                    @Override
                                                                    public void onSubscribe(Disposable d) {
                                                                        // activity is checked in every callback because the
                                                                        // fragment may be detached before the database work
                                                                        // finishes.
                                                                        if (activity != null) {
                                                                            activity.startProgressBar();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onComplete() {
                                                                        if (activity != null) {
                                                                            // The reload starts its own fetch, and stopping the
                                                                            // progress bar started in onSubscribe is left to
                                                                            // that fetch's observer.
                                                                            populateAdapter(isCustoms() ?
                                                                                    (userInfo.getCustoms()) :
                                                                                    (userInfo.getFavorites()));
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable e) {
                                                                        Log.d(FragmentWebcams.this.getClass().getName(),
                                                                                "Error removing webcam from db!" +
                                                                                        (e == null ? "" : e.toString()));
                                                                        if (activity != null) {
                                                                            activity.stopProgressBar();
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                });

                                        // The no button only closes the dialog.
                                        delDialogBuilder.setNegativeButton(getString(R.string.dialog_no),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });

                                        delDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                        delDialogBuilder.create().show();
                                        return true;
                                    default:
                                        return false;
                                }
                            }
                        });

                        // MenuPopupHelper wraps the popup's menu so it can be shown at the end
                        // edge of the anchor; the helper is stored for onPause.
                        menuPopupHelper = new MenuPopupHelper(getContext(),
                                (MenuBuilder) popupMenu.getMenu(), webcamData.dropDownAnchorView);

                        menuPopupHelper.setForceShowIcon(true);
                        menuPopupHelper.setGravity(Gravity.END);
                        menuPopupHelper.show();
                    }
                },
                new TaskConsumer<WebcamDataViewItem>() {
                    @Override
                    public void process(final WebcamDataViewItem webcamData) {
                        // Windguru.showRemoveSpotDialogRx handles confirming and removing the
                        // spot; this observer only updates local state after that completes.
                        Windguru.showRemoveSpotDialogRx(FragmentWebcams.this, dataSource, userInfo, webcamData.spotId,
                                webcamData.spotName, new CompletableObserver() {

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        if (activity != null) {
                                            activity.startProgressBar();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (activity != null) {
                                            // Drops the removed spot from spotDataList so
                                            // populateAdapterFromMap no longer shows its group;
                                            // the remaining groups are redrawn from local data
                                            // without a new fetch.
                                            for (int i = 0; i < spotDataList.size(); ++i) {
                                                if (spotDataList.get(i).spotId == webcamData.spotId) {
                                                    spotDataList.remove(i);
                                                    break;
                                                }
                                                viewItemMap.remove(webcamData.spotId);
                                            }
                                            populateAdapterFromMap();

                                            // When the last spot is gone, the start dialog is
                                            // shown so the user can pick spots; either way the
                                            // progress bar started in onSubscribe is stopped.
                                            if (spotDataList.size() == 0) {
                                                if (startDialogFragment == null) {
                                                    startDialogFragment = ActivityMain.StartDialogFragment
                                                            .newInstance(ActivityMain.MENU_WEBCAMS);
                                                }
                                                startDialogFragment.show(activity
                                                                .getSupportFragmentManager(),
                                                        "startDialogFavorites");
                                                activity.stopProgressBar();
                                            } else {
                                                activity.stopProgressBar();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d(FragmentWebcams.this.getClass().getName(),
                                                "Error removing spot!\n" + (e == null ? "" : e.toString()));
                                        if (activity != null) {
                                            activity.stopProgressBar();
                                        }
                                    }
                                });
                    }
                },
                new TaskConsumer<WebcamDataViewItem>() {
                    @Override
                    public void process(final WebcamDataViewItem webcamData) {
                        // Progress shows until Glide reports success or failure through the
                        // listener below.
                        activity.startProgressBar();

                        // The cache signature joins the webcam title and its snapshot timestamp in
                        // seconds, so a newer snapshot forces a reload while the same one can come
                        // from Glide's cache; for example, title "Beach" with timestamp 1000 gives
                        // the key "Beach1000".
                        RequestOptions options = new RequestOptions()
                                .fitCenter().signature(new ObjectKey(webcamData.getTitle()
                                        + Long.toString(webcamData.getUtcTimestampS())))
                                .placeholder(R.drawable.ic_action_webcam)
                                .error(R.drawable.ic_action_warning);

                        Glide.with(FragmentWebcams.this)
                                .load(webcamData.getCurrentUrlImage())
                                .apply(options)
                                .listener(new RequestListener<Drawable>() {

                                    // Both listener methods return false, so Glide still handles
                                    // the result itself and puts it into the target view; the
                                    // listener only stops the progress bar.
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model,
                                                                Target<Drawable> target,
                                                                boolean isFirstResource) {
                                        if (activity != null) {
                                            activity.stopProgressBar();
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target,
                                                                   com.bumptech.glide.load.DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        if (activity != null) {
                                            activity.stopProgressBar();
                                        }
                                        return false;
                                    }
                                })
                                .transition(DrawableTransitionOptions.withCrossFade(GLIDE_CROSS_FADE_DURATION_MS))
                                .into(binding.webcamsTouchimageview);

                        // The button is bound again on every full-screen open, so it opens the
                        // external page of the webcam now shown in the app's URL reader, pushed
                        // onto the back stack.
                        binding.webcamsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentUrlReader fragmentUrlReader = FragmentUrlReader.newInstance
                                        (webcamData.getTitle(), webcamData.getUrlExternal(), false);
                                activity.switchContentToBackStack(fragmentUrlReader);
                            }
                        });

                        // Hiding the list and resetting zoom to 1 brings the snapshot view to the
                        // front at its unzoomed size; the flag set next is what back and home
                        // check to undo this.
                        binding.webcamsListView.setVisibility(View.GONE);
                        binding.webcamsTouchimageview.setZoom(1f);

                        isFullScreenImageShown = true;

                        // The drawer toggle gets false here and true again wherever full-screen
                        // mode ends.
                        activity.drawerToggle.setDrawerIndicatorEnabled(false);
                    }
                },
                new TaskConsumer<WebcamDataViewItem>() {
                    @Override
                    public void process(WebcamDataViewItem webcamData) {
                        // Opens the webcam search for this spot on the back stack and marks the
                        // spot expanded, so webcams added there all show when onResume rebuilds
                        // the list on return.
                        FragmentSearchWebcams fragmentSearchWebcams = FragmentSearchWebcams
                                .newInstance(webcamData.spotId);

                        activity.switchContentToBackStack(fragmentSearchWebcams);

                        isExpandedMap.put(webcamData.spotId, true);
                    }
                },
                new TaskConsumer<WebcamDataViewItem>() {
                    @Override
                    public void process(WebcamDataViewItem webcamData) {
                        // Flips the spot's expand flag and rebuilds the whole list; in
                        // populateAdapter the flag decides whether the spot shows all its webcams
                        // or only the preference count.
                        isExpandedMap.put(webcamData.spotId, !isExpanded(webcamData.spotId));
                        populateAdapter(isCustoms() ?
                                (userInfo.getCustoms()) :
                                (userInfo.getFavorites()));
                    }
                });
        // Fills the adapter from whatever spotDataList and viewItemMap hold. On first creation
        // they are empty; after a return from the back stack they still hold the earlier rows
        // until the fetch started in onResume replaces them.
        populateAdapterFromMap();

        // Restores the scroll state that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            binding.webcamsListView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        // The binding check covers state being saved when no view was ever created.
        if (binding != null && binding.webcamsListView != null) {
            saveState.putParcelable(STATE_LIST_VIEW, binding.webcamsListView.onSaveInstanceState());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
        // Only request code 1 is handled, and only a granted first permission shows a toast; a
        // denial does nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity.getApplicationContext(),
                            getString(R.string.share_permission_allowed),
                            Toast.LENGTH_LONG)
                            .show();
                }
        }
    }

    /**
     * Treats a spot that was never toggled as collapsed.
     */
    private final Boolean isExpanded(int spotId) {
        Boolean isExpanded = isExpandedMap.get(spotId);
        if (isExpanded == null) {
            return Boolean.FALSE;
        } else {
            return isExpanded;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from an earlier menu from staying beside webcams_menu.
        menu.clear();
        inflater.inflate(R.menu.webcams_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home first leaves full-screen mode if it is on; only otherwise does it act as back.
            case android.R.id.home:
                if (isFullScreenImageShown) {
                    binding.webcamsListView.setVisibility(View.VISIBLE);
                    activity.drawerToggle.setDrawerIndicatorEnabled(true);
                    isFullScreenImageShown = false;
                } else {
                    activity.onBackPressed();
                }
                return true;
            // Opens the activity's spot search dialog for the webcams section; the cast needs the
            // host to be ActivityMain.
            case R.id.menu_search:
                ((ActivityMain) activity).showSearchSpotsDialog(ActivityMain.MENU_WEBCAMS);
                return true;
            case R.id.menu_help: {
                ((ActivityMain) activity).showHelpFragment("http://www.appmaker.example/help/help-category/webcams/");
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Returns true when it used the back press to close full-screen mode, and false to let the
     * activity handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (isFullScreenImageShown) {
            binding.webcamsListView.setVisibility(View.VISIBLE);
            activity.drawerToggle.setDrawerIndicatorEnabled(true);
            isFullScreenImageShown = false;
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The database adapter is opened before populateAdapter starts its fetches and is closed
        // again in onPause.
        dataSource.dbAdapter.open();
        populateAdapter(isCustoms() ?
                (userInfo.getCustoms()) :
                (userInfo.getFavorites()));
        // The adapter is attached after populateAdapter, so the list view shows the same adapter
        // that populateAdapterFromMap fills.
        binding.webcamsListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismisses the start dialog and the drop-down popup so neither stays attached while the
        // fragment is paused.
        if (startDialogFragment != null) {
            startDialogFragment.dismiss();
        }

        if (menuPopupHelper != null) {
            menuPopupHelper.dismiss();
        }

        disposeFetch();
        dataSource.dbAdapter.close();
    }

    private void disposeFetch() {
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
            fetchDisposable = null;
            if (activity != null) {
                activity.stopProgressBar();
            }
        }
    }

    /**
     * Rebuilds everything for the given spots. It clears spotDataList and viewItemMap, gives each
     * spot a title row, then fetches each spot with its webcams and replaces that spot's rows when
     * its data arrives. On a null or empty list it shows the start dialog and returns early.
     */
    private void populateAdapter(List<IdentifiedItem> spotsItems) {
        disposeFetch();
        spotDataList.clear();
        viewItemMap.clear();
        if (spotsItems == null || spotsItems.size() == 0) {
            if (startDialogFragment == null) {
                startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_WEBCAMS);
            }
            startDialogFragment.show(activity.getSupportFragmentManager(),
                    "startDialogWebcams");
            return;
        }

        // webcamsCount (default 1) is how many webcams a collapsed spot shows; 0 means no limit,
        // so it becomes Integer.MAX_VALUE.
        int webcamsDefaultCount = sharedPreferences.getInt(
                "webcamsCount",
                1);
        if (webcamsDefaultCount == 0) {
            webcamsDefaultCount = Integer.MAX_VALUE;
        }

        List<Observable<SpotData>> observables = new ArrayList<>();

        // Each title row goes in before any fetch, so every spot already has a group with its
        // name, and the observables are built in the same order as spotDataList.
        for (final IdentifiedItem identifiedItem : spotsItems) {
            final SpotData spotData = new SpotData(identifiedItem.getId(), identifiedItem.getLabel());

            spotDataList.add(spotData);

            ArrayList<WebcamDataViewItem> items = new ArrayList<>();
            items.add(WebcamDataViewItem.newTitle(spotData.spotId, spotData.getName(), null));

            viewItemMap.put(spotData.spotId, items);

            observables.add(dataSource.fetchSpotWithWebcamsFromCacheThenNetwork(spotData));
        }

        // Copied into a final local so the anonymous function below can capture it.
        final int defaultCount = webcamsDefaultCount;

        // The per-spot mapping runs on the main thread, which owns the maps, and results are
        // observed on the main thread. Each onNext redraws the whole list, so groups fill in as
        // their spots arrive.
        Observable.merge(observables)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SpotData, SpotData>()
                {
                    @Override
                    public SpotData apply(SpotData spotData) throws Exception
                    {
                        // Reuses the title row made earlier and attaches the spot's location to
                        // it, built from the spotInfo latitude and longitude.
                        ArrayList<WebcamDataViewItem> items = viewItemMap.get(spotData.spotId);
                        if (items == null) {
                            return spotData;
                        }
                        ArrayList<WebcamDataViewItem> itemsWithWebcams = new ArrayList<WebcamDataViewItem>();
                        WebcamDataViewItem item = items.get(0);
                        Location spotLocation = new Location("spot");
                        spotLocation.setLatitude(spotData.spotInfo.latitude);
                        spotLocation.setLongitude(spotData.spotInfo.longitude);
                        item.spotLocation = spotLocation;
                        itemsWithWebcams.add(item);

                        // A spot without webcams shows only its title and an add row.
                        if (spotData.webcamDataList == null || spotData.webcamDataList.size() == 0) {
                            itemsWithWebcams.add(WebcamDataViewItem.newAdd(spotData.spotId, spotData.getName()));
                        } else {
                            final int webcamListCount = spotData.webcamDataList.size();
                            final boolean expanded = isExpanded(spotData.spotId);
                            // For example, with 5 webcams and webcamsCount 2, a collapsed spot
                            // shows 2 and an expanded one shows all 5.
                            final int count = expanded ?
                                    webcamListCount : Math.min(webcamListCount, defaultCount);

                            for (int i = 0; i < webcamListCount && i < count; ++i) {
                                WebcamDataViewItem webcamData = spotData.webcamDataList.get(i);
                                itemsWithWebcams.add(webcamData);
                            }

                            // The last shown webcam also carries the add / expand / collapse controls
                            item = spotData.webcamDataList.get(count - 1);
                            item.viewType = 3;
                            // State 2 when all webcams fit within the default count, 1 when
                            // collapsed with some hidden, 0 when expanded past the default. For
                            // example, 5 webcams with default 2 give 1 when collapsed and 0 when
                            // expanded, while 2 webcams with default 2 give 2.
                            if (webcamListCount <= defaultCount) {
                                item.addExpandCollapseState = 2;
                            } else {
                                if (expanded) {
                                    item.addExpandCollapseState = 0;
                                } else {
                                    item.addExpandCollapseState = 1;
                                }
                            }
                        }

                        // Replaces the spot's first list with the title, the shown webcams and any
                        // add row.
                        viewItemMap.put(spotData.spotId, itemsWithWebcams);

                        return spotData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<SpotData>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        fetchDisposable = d;
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onNext(SpotData value) {
                        if (activity != null) {
                            populateAdapterFromMap();
                        }
                    }

                    // An error ends the stream after stopping progress; groups already built stay,
                    // and spots whose fetch gave no data keep only their title row.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(FragmentWebcams.this.getClass().getName(), "Error getting spot with webcams!" +
                                (e == null ? "" : e.toString()));
                        fetchDisposable = null;
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        fetchDisposable = null;
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }
                });
    }

    /**
     * Flattens viewItemMap into the adapter group by group, in spotDataList order, numbering rows
     * with consecutive view indices. For example, spot A with a title and 2 webcams gets 0 to 2,
     * and spot B with a title and an add row gets 3 and 4.
     */
    private void populateAdapterFromMap() {
        // Save scroll position
        Parcelable currentListViewPosition = null;
        // Scroll state is saved only when there were rows, so the first fill does not restore a
        // position taken from an empty list.
        if (adapter.getCount() > 0) {
            currentListViewPosition = binding.webcamsListView.onSaveInstanceState();
        }

        adapter.clear();
        if (spotDataList != null && spotDataList.size() > 0) {
            int item_index = 0;
            for (final SpotData spotData : spotDataList) {
                ArrayList<WebcamDataViewItem> items = viewItemMap.get(spotData.spotId);
                // Every spot in spotDataList needs an entry in viewItemMap; populateAdapter adds
                // one for each spot it adds.
                for (final WebcamDataViewItem item : items) {
                    item.setViewIndex(item_index++);
                    adapter.add(item);
                }
            }
        }
        // One notify after all adds, so the list redraws once.
        adapter.notifyDataSetChanged();

        // Restore scroll position
        if (currentListViewPosition != null) {
            // Restoring after notifyDataSetChanged keeps the user at the same place in the list
            // instead of jumping back to the top.
            binding.webcamsListView.onRestoreInstanceState(currentListViewPosition);
        }
    }
}
