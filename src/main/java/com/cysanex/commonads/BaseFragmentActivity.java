/*
 * Base activity that hosts one content fragment inside a navigation drawer layout and serves as
 * the hub for background tasks. It owns an owner id and registers with the Application, which must
 * be an ApplicationTaskManager, as that id's task listener while resumed. It kills the id's
 * threads on destroy. A single progress bar is started and stopped both by this activity and by
 * its BaseFragments. Fragments are swapped into the content frame either by replacing the whole
 * back stack or by being pushed onto it, and a back stack listener switches the toggle between the
 * drawer and up indicators. initializeActivity must run before onResume, because the lifecycle
 * methods use applicationTaskManager.
 */
package com.cysanex.commonads;

import android.content.res.Configuration;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentTransaction;

import com.cysanex.common.model.AppException;
import com.cysanex.common.thread.TaskListener;

import com.cysanex.common.thread.ApplicationTaskManager;
import com.cysanex.windguru.R;

import java.util.concurrent.Callable;

public class BaseFragmentActivity extends AppCompatActivity implements TaskListener
{
	/**
	 * Activity owner ids count up from 10000, one per new instance.
	 */
	public static int idCounter = 10000;

	public static String keywordList;
	

	public int taskOwnerId = -1;
	public ActionBar actionBar;
	public boolean isDrawerFixed;
	public DrawerLayout drawerLayout;	
	public ApplicationTaskManager applicationTaskManager;
	public ActionBarDrawerToggle drawerToggle;
	/**
	 * isProgressBarEnabled gates starting the bar, and isProgressBarRunning records whether a show
	 * has been posted without a matching hide.
	 */
	public boolean isProgressBarEnabled=true;
	public boolean isProgressBarRunning=false;

	/**
	 * Created in onResume and cleared in onPause, and fragments treat null as meaning the activity
	 * is not in the foreground.
	 */
	public Handler uiHandler;

	public fr.castorflex.android.smoothprogressbar.SmoothProgressBar smoothProgressBar;

	public FrameLayout leftDrawerFrameLayout;

	public boolean isAdShown;
	
	public BaseFragmentActivity()
	{
		super();
		taskOwnerId = idCounter++;
	}
	
	public void initializeActivity(String keywordList, final String bannerAdmodId, final String interstitialAdmodId,final String mainScreenAdmodId)
	{
		isAdShown = false;
		this.keywordList = keywordList;

		// Casts the Application, so the app's application class must extend ApplicationTaskManager
		// or this throws ClassCastException.
		applicationTaskManager = (ApplicationTaskManager) getApplication();
	}
	
	public boolean isProgressBarEnabled()
	{
		return isProgressBarEnabled;
	}
	
	public void checkJvLicense()
	{
	}

	public void checkLicense()
	{
	}
	
	
	@Override
	public void onBackPressed()
	{
		// The fragment in the content frame gets the first chance. If it returns true the back
		// press is consumed, otherwise default handling runs.
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof IOnBackPressedListener)
		{
			if (!((IOnBackPressedListener) fragment).onBackPressed())
			{
				super.onBackPressed();
			}
		} 
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (drawerToggle != null)
			drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must supply progressBar, drawer_layout, left_drawer_frame_layout and
		// content_frame_layout, which later lookups cast without checks.
		setContentView(R.layout.base_activity_layout);

		smoothProgressBar = (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) findViewById(R.id.progressBar);

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		isDrawerFixed = false;

		if (isDrawerFixed)
		{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
			drawerLayout.setScrimColor(Color.TRANSPARENT);
		}
		else
		{
			// An unlocked drawer is opened from the home button, which the toggle below draws as
			// the drawer indicator.
			actionBar.setDisplayHomeAsUpEnabled(true);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		leftDrawerFrameLayout = (FrameLayout) findViewById(R.id.left_drawer_frame_layout);

		// Keeps the indicator in step with the back stack depth after every push or pop.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
		{
			@Override
			public void onBackStackChanged()
			{
				updateDrawerIndicator();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		// Kills this activity's tasks before super runs, so they stop along with it.
		applicationTaskManager.killAllThreads(taskOwnerId);
		// A RuntimeException from the framework's onDestroy is logged and swallowed instead of
		// propagating.
		try
		{
			super.onDestroy();
		}
		catch (RuntimeException e)
		{
			Log.e(BaseFragmentActivity.class.getName(),"Oups ...Admob bug onDestroy!"+e.toString());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		// Unregisters the listener, hides the bar and drops uiHandler so results are not delivered
		// while paused, and onResume restores all three.
		applicationTaskManager.setTaskListener(taskOwnerId, null);
		stopProgressBar();
		uiHandler=null;
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Brings the toggle's indicator in line with the drawer's open state once restored state
		// has been applied.
		if (drawerToggle != null)
			drawerToggle.syncState();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The no-argument Handler binds to the calling thread's looper, which here is the main
		// thread.
		uiHandler = new Handler();
		applicationTaskManager.setTaskListener(taskOwnerId, this);
		if(applicationTaskManager.hasOneThreadRunning(taskOwnerId))
			startProgressBar();
	}

	public <T> void startNewThread(int taskId, Callable<T> callable)
	{
		applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, false, false);
		startProgressBar();
	}

	public <T> void startNewSilentThread(int taskId, Callable<T> callable)
	{
		applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, true, false);
	}

	public <T> void startNewUniqueThread(int taskId, Callable<T> callable)
	{
		applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, false, true);
		startProgressBar();
	}


	@Override
	public boolean onTaskCanceled(int taskId)
	{
		// A finishing activity refuses callbacks with false. Otherwise the bar is hidden once no
		// thread for this id is left running.
		if(isFinishing()) return false;
		if(!applicationTaskManager.hasOneThreadRunning(taskOwnerId)) stopProgressBar();
		return true;
	}

	@Override
	public boolean onTaskDone(int taskId, Object result)
	{
		if(isFinishing()) return false;
		if(!applicationTaskManager.hasOneThreadRunning(taskOwnerId)) stopProgressBar();
		return true;
	}

	@Override
	public boolean onTaskException(int taskId, AppException exception)
	{
		if(isFinishing()) return false;
		if(!applicationTaskManager.hasOneThreadRunning(taskOwnerId)) stopProgressBar();
		return true;
	}

	@Override
	public boolean onTaskProgress(int taskId, Object progress)
	{
		return true;
	}

	@Override
	public boolean onTaskStarted(int taskId)
	{
		return true;
	}
	
	public void setProgressBarEnabled(boolean isOn)
	{
		isProgressBarEnabled=isOn;
	}

	public void showBannerAds(boolean isvisible)
	{
		if(isvisible!=isAdShown)
		{
			isAdShown = isvisible;
		}
	}
	
    /**
     * Synchronized and posted through runOnUiThread, so task threads may call it. The flag is set
     * at once, before the posted code runs, so repeated calls post only one show.
     */
    public synchronized void startProgressBar()
    {
    	if(!isProgressBarEnabled) return;
    	
    	if(!isProgressBarRunning)
    	{
    		runOnUiThread(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			smoothProgressBar.setIndeterminate(true);
            		smoothProgressBar.setVisibility(View.VISIBLE);
        		}
        	});
        	isProgressBarRunning=true;
    	}
    }
    
    public synchronized void stopProgressBar()
    {
    	// Proceeds when the bar is running even if it has since been disabled, so disabling never
    	// leaves a visible bar stuck. For example, start, then setProgressBarEnabled(false), then
    	// stop still hides it.
    	if(!isProgressBarEnabled && !isProgressBarRunning) return;
    	if(isProgressBarRunning)
    	{
    		runOnUiThread(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			smoothProgressBar.setIndeterminate(false);
            		smoothProgressBar.setProgress(0);
            		smoothProgressBar.setVisibility(View.GONE);
        		}
        	});
        	isProgressBarRunning=false;
    	}
    }
	
	private Fragment getCurrentFragment()
	{
		// The current fragment is whatever occupies the content frame, or null if the frame is
		// empty.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame_layout);
		return f;
	}

	/**
	 * Makes the fragment the new root. The back stack is cleared, then the replace commits even
	 * after state has been saved, at the cost of being lost if the activity is restored.
	 */
	public void switchContent(BaseFragmentRx fragment)
	{
		clearBackStack();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame_layout, fragment);
		transaction.commitAllowingStateLoss();
		if (!isDrawerFixed)
			drawerLayout.closeDrawer(leftDrawerFrameLayout);
	}
	
	public void switchContentToBackStack(BaseFragment fragment)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame_layout, fragment);
		// Pushed without a name, so back pops to the previous fragment. commit throws if it is
		// called after state has been saved.
		transaction.addToBackStack((String) null);
		transaction.commit();
		if (!isDrawerFixed)
			drawerLayout.closeDrawer(leftDrawerFrameLayout);
	}
	

	/**
	 * Same body as the BaseFragment overload. A BaseFragment argument binds to that one as the
	 * more specific type.
	 */
	public void switchContentToBackStack(BaseFragmentRx fragment)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame_layout, fragment);
		transaction.addToBackStack((String) null);
		transaction.commit();
		if (!isDrawerFixed)
			drawerLayout.closeDrawer(leftDrawerFrameLayout);
	}

	private void clearBackStack()
	{
		FragmentManager fm = getSupportFragmentManager();
		// On an empty stack there is nothing to pop, and getBackStackEntryAt(0) would fail.
		if (fm.getBackStackEntryCount() > 0)
		{
		    // pop everything up to and including the first entry
		    fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void updateDrawerIndicator()
	{
		// At the root the drawer indicator shows. With back stack entries it is disabled, so the
		// toggle shows the home-as-up indicator instead.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			drawerToggle.setDrawerIndicatorEnabled(true);
		}
		else
		{
			drawerToggle.setDrawerIndicatorEnabled(false);
		}
	}

}
