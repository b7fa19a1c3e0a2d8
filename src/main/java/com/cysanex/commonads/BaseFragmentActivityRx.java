/*
 * Base activity that hosts one content frame, a left navigation drawer, a top progress bar and a
 * banner view, all looked up from one shared layout. Fragments are swapped into the content frame
 * either as a new root, which clears the back stack, or as a pushed entry. Every back stack change
 * refreshes the drawer indicator. Back presses go first to the current fragment. Disposables share
 * one CompositeDisposable that lives from onCreate to onDestroy, and uiHandler exists only between
 * onResume and onPause.
 */
package com.cysanex.commonads;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bribetra.sdk.BannerView;
import com.bribetra.sdk.a_2;
import com.cysanex.windguru.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFragmentActivityRx extends AppCompatActivity {

    /**
     * Read by both switchContent methods, which close the drawer after a swap only when this is
     * false.
     */
    protected boolean isDrawerFixed;

    public FrameLayout leftDrawerFrameLayout;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public ActionBar actionBar;

    private SmoothProgressBar smoothProgressBar;
    /**
     * isProgressBarRunning records whether a show has been posted, so repeated start or stop calls
     * post at most one UI update per change of state.
     */
    private boolean isProgressBarEnabled = true;
    private boolean isProgressBarRunning = false;

    private BannerView bribetraView;
    private boolean isAdShown;

    /**
     * Static, so it is shared by every instance, and the last initializeActivity call wins.
     */
    public static String keywordList;

    private CompositeDisposable compositeDisposable;
    /**
     * Null outside the onResume to onPause window, so callers must check it before posting.
     */
    public Handler uiHandler;

    public void initializeActivity(String aKeywordList) {
        // Resetting this makes the next showBannerAds(true) count as a change and act.
        isAdShown = false;
        BaseFragmentActivityRx.keywordList = aKeywordList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide progressBar, drawer_layout, left_drawer_frame_layout, bannerView
        // and content_frame_layout, which are looked up below and in getCurrentFragment.
        this.setContentView(R.layout.base_activity_layout);

        smoothProgressBar = (SmoothProgressBar)findViewById(R.id.progressBar);

        // The theme must supply a support action bar, because the calls below use it without a
        // null check.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        isDrawerFixed = false;

        if (isDrawerFixed) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            drawerLayout.setScrimColor(0);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

        // Registering the toggle as the drawer listener lets it follow the drawer's open and close
        // events.
        drawerLayout.setDrawerListener(drawerToggle);
        leftDrawerFrameLayout = (FrameLayout) findViewById(R.id.left_drawer_frame_layout);

        // Created here, so the register, unregister and dispose methods only work after onCreate
        // has run.
        this.compositeDisposable = new CompositeDisposable();

        bribetraView = (BannerView) findViewById(R.id.bannerView);

        // This fires on every push and pop, including pops done by the Back button, so the
        // indicator always matches the stack depth.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                updateDrawerIndicator();
            }
        });
    }

    /**
     * Passes true to the toggle only when the back stack is empty. For example, after one
     * switchContentToBackStack the count is 1, so false is passed, and popping that entry brings
     * back true.
     */
    public void updateDrawerIndicator()
    {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            drawerToggle.setDrawerIndicatorEnabled(true);
        } else {
            drawerToggle.setDrawerIndicatorEnabled(false);
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null) {
            // The toggle gets the first chance at the item. When it reports that it consumed the
            // item, the activity stops and returns true.
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null when nothing has been added to content_frame_layout yet.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame_layout);
    }

    @Override
    public void onBackPressed() {
        Fragment f = getCurrentFragment();
        // A fragment that returns true has consumed Back. Otherwise, or when the fragment does not
        // implement the listener, the default pops the back stack or finishes the activity.
        if ((f != null) && (f instanceof IOnBackPressedListener)) {
            boolean isConsumed = ((IOnBackPressedListener) f).onBackPressed();
            if (! isConsumed) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Handler each time, created on the main thread, so posted work runs on the UI
        // thread.
        this.uiHandler = new Handler();
    }

    @Override
    protected void onPause() {
        // The bar is stopped before the handler is dropped, so it does not stay visible while the
        // activity is paused.
        this.stopProgressBar();
        this.uiHandler = null;
        super.onPause();
    }

    /**
     * These three delegate to the activity-wide compositeDisposable, so each needs onCreate to
     * have run.
     */
    public void registerDisposable(Disposable disposable) {
        this.compositeDisposable.add(disposable);
    }

    public void unregisterDisposable(Disposable disposable) {
        this.compositeDisposable.delete(disposable);
    }

    public void disposeDisposable(Disposable disposable) {
        this.compositeDisposable.remove(disposable);
    }

    public void switchContent(BaseFragmentRx fragment) {
        // Clearing first makes the new fragment the root. commitAllowingStateLoss lets the swap
        // happen even after state has been saved, but the swap may then be missing after a
        // restore.
        clearBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_layout, fragment).commitAllowingStateLoss();

        if (! isDrawerFixed) {
            drawerLayout.closeDrawer(leftDrawerFrameLayout);
        }
    }

    public void switchBackToFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Popping entry 0 inclusive removes every entry, back to the content shown before the
        // first push. When the stack is empty this does nothing. Unlike clearBackStack, the pop is
        // asynchronous.
        if(fm.getBackStackEntryCount() > 0){
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void switchContentToBackStack(BaseFragmentRx fragment) {
        // Because the replace is on the back stack, Back undoes it, and the listener then sets the
        // indicator.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_layout, fragment).addToBackStack(null).commitAllowingStateLoss();

        if (! isDrawerFixed) {
            drawerLayout.closeDrawer(leftDrawerFrameLayout);
        }
    }

    public boolean isProgressBarEnabled() {
        return isProgressBarEnabled;
    }

    public void setProgressBarEnabled(boolean aProgressBarEnabled) {
        this.isProgressBarEnabled = aProgressBarEnabled;
    }

    /**
     * Synchronized so the check and the set of isProgressBarRunning happen together across
     * threads. The view change is posted to the UI thread because callers may run elsewhere. The
     * flag changes at once, before the posted work runs.
     */
    public synchronized void startProgressBar() {
        if (isProgressBarEnabled && ! isProgressBarRunning) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    smoothProgressBar.setIndeterminate(true);
                    smoothProgressBar.setVisibility(View.VISIBLE);
                }
            });
            isProgressBarRunning = true;
        }
    }

    public synchronized void stopProgressBar() {
        if (isProgressBarRunning) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    smoothProgressBar.setIndeterminate(false);
                    smoothProgressBar.setProgress(0);
                    smoothProgressBar.setVisibility(View.GONE);
                }
            });
            isProgressBarRunning = false;
        }
    }

    public void showBannerAds(boolean aIsAdShown) {
        // Acts only on a change. Calling true twice passes the view to a_2.a_3.a once, and hiding
        // only changes visibility.
        if (aIsAdShown != this.isAdShown) {
            this.isAdShown = aIsAdShown;
            if (this.isAdShown) {
                this.bribetraView.setVisibility(View.VISIBLE);
                a_2.a_3.a(this.bribetraView);
            } else {
                this.bribetraView.setVisibility(View.GONE);
            }
        }
    }

    public void setDrawerState(boolean isEnabled){
        // Enabled unlocks the drawer. Disabled locks it closed, so a swipe cannot open it. The
        // toggle is updated to match in both cases.
        if ( isEnabled ) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.syncState();
        } else{
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.syncState();
        }
    }

    private void clearBackStack() {
        // The count is read once, then each pop is synchronous. For example, 3 entries give 3 pops
        // and an empty stack before switchContent's replace. Each pop also triggers the back stack
        // listener.
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }
    @Override
    public void onDestroy() {
        // A RuntimeException from super.onDestroy is logged rather than rethrown, so teardown does
        // not crash the app.
        this.compositeDisposable.dispose();
        this.bribetraView.b();
        try {
            super.onDestroy();
        } catch (RuntimeException e) {
            Log.e(getClass().getName(), "Oups ...Admob bug onDestroy!" + e.toString());
        }
    }
}
