/*
 * Base fragment for content shown in BaseFragmentActivityRx. It holds its host activity from
 * onViewCreated to onDestroyView under activityLock and sets the action bar title and subtitle. It
 * owns a CompositeDisposable that spans onCreate to onDestroy. Top-level instances are retained
 * across configuration changes, so that span can outlive one activity.
 */
package com.cysanex.commonads;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFragmentRx extends Fragment {

    /**
     * Code on other threads should hold activityLock and check activity for null, since it is null
     * before onViewCreated and after onDestroyView.
     */
    public Object activityLock = new Object();
    public BaseFragmentActivityRx activity;

    private String title;

    private CompositeDisposable compositeDisposable;

    /**
     * -1 means no subtitle, so the subtitle is set to null.
     */
    public void setTitle(int title) {
        setTitle(title, -1);
    }

    public void setTitle(int title, int subTitle) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);

        // -1 for the title clears it. For example, setTitle(-1, R.string.x) shows only a subtitle.
        if (title == -1) {
            this.title = null;
        } else {
            this.title = activity.getApplication().getString(title);
        }
        actionBar.setTitle(this.title);

        if (subTitle == -1) {
            actionBar.setSubtitle(null);
        } else {
            actionBar.setSubtitle(activity.getApplication().getString(subTitle));
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // A null subtitle clears any subtitle left from an earlier fragment.
        setTitle(title, null);
    }

    public void setTitle(String title, String subTitle) {
        this.title = title;

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
        actionBar.setSubtitle(subTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        synchronized (activityLock) {
            try {
                // A host that is not a BaseFragmentActivityRx fails here with a message naming the
                // activity.
                this.activity = (BaseFragmentActivityRx) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement BaseFragmentActivity");
            }
        }
    }

    @Override
    public void onDestroyView() {
        synchronized(activityLock) {
            this.activity = null;
        }
        super.onDestroyView();
    }

    public void registerDisposable(Disposable disposable) {
        this.compositeDisposable.add(disposable);
    }

    public void unregisterDisposable(Disposable disposable) {
        this.compositeDisposable.delete(disposable);
    }

    public void disposeDisposable(Disposable disposable) {
        this.compositeDisposable.remove(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        // Only top-level fragments are retained, because the support library rejects retaining
        // nested fragments.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }

        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // After recreation, a retained fragment's view is rebuilt, so the indicator is refreshed
        // to match the restored back stack.
        if ((savedInstanceState != null) && (activity != null)) {
            this.activity.updateDrawerIndicator();
        }
    }

    @Override
    public void onPause() {
        // activity is only set in onViewCreated, so a fragment without a view has none to stop.
        if (this.activity != null) {
            this.activity.stopProgressBar();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
    }

    @Override
    public void onDestroy() {
        // With retained instances this runs only on real destruction, not on rotation, so
        // subscriptions outlive activity recreation.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
