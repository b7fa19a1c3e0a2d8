/*
 * Fragment base that ties background tasks to the host BaseFragmentActivity. Each instance takes
 * an owner id, registers with the ApplicationTaskManager as that id's listener while resumed, and
 * has the id's threads killed on destroy. Non-silent starts show the activity's shared progress
 * bar, and the finishing callbacks hide it only when none of this fragment's threads are still
 * running, so several tasks share one indicator. It also sets the activity's action bar title and
 * subtitle from resource ids or strings.
 */
package com.cysanex.commonads;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.cysanex.common.model.AppException;
import com.cysanex.common.thread.TaskListener;

import java.util.concurrent.Callable;

public class BaseFragment extends BaseFragmentRx implements TaskListener
{	
	/**
	 * Fragment owner ids count up from 1, one per new instance.
	 */
	public static int idCounter=1;
	
	public int taskOwnerId=-1;
	public BaseFragmentActivity activity;
	
	public BaseFragment()
	{
		taskOwnerId = idCounter++;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			this.activity = (BaseFragmentActivity) activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement BaseFragmentActivity");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		activity.applicationTaskManager.setTaskListener(taskOwnerId, this);
		setHasOptionsMenu(false);
		// Nested fragments cannot be retained, so only top-level ones keep their instance across
		// configuration changes.
		if (getParentFragment() == null) setRetainInstance(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// state restored: refresh the drawer indicator
		if(savedInstanceState!=null)
		{
			if(activity!=null) activity.updateDrawerIndicator();
		}
	}
	
	@Override
	public void onDestroy()
	{
		activity.applicationTaskManager.killAllThreads(taskOwnerId);
		super.onDestroy();
	}
	
	@Override
	public void onDetach()
	{
		synchronized (activity)
		{
			activity = null;
		}
		super.onDetach();
	}
	
	@Override
	public void onPause()
	{
		// Stops listening and hides the shared bar while paused. onResume registers again and
		// shows the bar if any thread for this id is still running.
		activity.applicationTaskManager.setTaskListener(taskOwnerId, null);
		activity.stopProgressBar();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		activity.applicationTaskManager.setTaskListener(taskOwnerId, this);
		if(activity.applicationTaskManager.hasOneThreadRunning(taskOwnerId))
			activity.startProgressBar();
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	
	public <T> void startNewThread(int taskId, Callable<T> callable)
	{
		// Does nothing when detached, so no thread starts without a host to report to.
		if(activity!=null)
		{
			activity.applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, false, false);
			activity.startProgressBar();
		}
	}
	
	/**
	 * Same as startNewThread, but it leaves the progress bar alone.
	 */
	public <T> void startNewSilentThread(int taskId, Callable<T> callable)
	{
		if(activity!=null)
			activity.applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, true, false);
	}
	
	public <T> void startNewUniqueThread(int taskId, Callable<T> callable)
	{
		if(activity!=null)
		{
			activity.applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, false, true);
			activity.startProgressBar();
		}
	}

	@Override
	public boolean onTaskCanceled(int taskId)
	{
		if(activity==null || !isAdded()) return false;
		// The bar is shared across this fragment's tasks. With two running and one cancelled,
		// hasOneThreadRunning is still true, so the bar stays.
		if(!activity.applicationTaskManager.hasOneThreadRunning(taskOwnerId)) activity.stopProgressBar();
		return true;
	}
	
	@Override
	public boolean onTaskDone(int taskId, Object result)
	{
		// uiHandler is null between the activity's onPause and onResume, so results that arrive
		// then are refused with false.
		if(activity==null || activity.uiHandler==null || !isAdded()) return false;
		if(!activity.applicationTaskManager.hasOneThreadRunning(taskOwnerId)) activity.stopProgressBar();
		return true;
	}

	@Override
	public boolean onTaskException(int taskId, AppException exception)
	{
		if(activity==null || activity.uiHandler==null || !isAdded()) return false;
		
		if(!activity.applicationTaskManager.hasOneThreadRunning(taskOwnerId)) activity.stopProgressBar();
		return true;
	}

	@Override
	public boolean onTaskProgress(int taskId, Object progress)
	{
		if(activity==null || !isAdded()) return false;
		return true;
	}
	
	@Override
	public boolean onTaskStarted(int taskId)
	{
		if(activity==null || !isAdded()) return false;
		return true;
	}
	

	@Override
	public void setTitle(int titleId)
	{
		setTitle(titleId,-1);
	}
	
	@Override
	public void setTitle(int titleId,int subTitleId)
	{
		  ActionBar bar = activity.getSupportActionBar();
		  bar.setDisplayShowTitleEnabled(true);
		 
		  // -1 means no title, and any other id is resolved through the application context.
		  if(titleId==-1)
			  bar.setTitle(null);
		  else
			  bar.setTitle(activity.applicationTaskManager.getString(titleId));
		 
		  // The cast selects the CharSequence overload of setSubtitle.
		  if(subTitleId==-1)
			  bar.setSubtitle((CharSequence)null);
		  else
			  bar.setSubtitle(activity.applicationTaskManager.getString(subTitleId));
	}
	
	@Override
	public void setTitle(String title)
	{
		setTitle(title,null);
	}
	
	@Override
	public void setTitle(String title,String subTitle)
	{
		  ActionBar bar = activity.getSupportActionBar();
		  bar.setDisplayShowTitleEnabled(true);
	 
		  // A null title or subtitle clears it from the action bar.
		  if(title==null)
			  bar.setTitle((CharSequence)null);
		  else
			  bar.setTitle(title);
	 
		  if(subTitle==null)
			  bar.setSubtitle((CharSequence)null);
		  else
			  bar.setSubtitle(subTitle);
	}
}
