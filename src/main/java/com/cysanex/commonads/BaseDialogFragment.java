/*
 * Dialog fragment base that runs background work through the host activity's
 * ApplicationTaskManager under its own owner id. It registers as the task listener for that id
 * while resumed and clears the listener while paused. It kills the id's threads on create and on
 * destroy, and its task callbacks only report whether the dialog is still attached.
 */
package com.cysanex.commonads;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.cysanex.common.model.AppException;
import com.cysanex.common.thread.TaskListener;

import java.util.concurrent.Callable;

// Manage asynchronous threads
public class BaseDialogFragment extends DialogFragment implements TaskListener
{
	
	/**
	 * Dialogs count up from 2000, fragments from 1 and activities from 10000, and each new
	 * instance takes the next value.
	 */
	public static int idCounter=2000;
	
	public int taskOwnerId=-1;
	public BaseFragmentActivity activity;
	
	public BaseDialogFragment()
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
       		// The host must extend BaseFragmentActivity, otherwise attaching fails with this
       		// message.
       		throw new ClassCastException(activity.toString() + " must implement BaseFragmentActivity");
       	}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Kills any threads still running under this id before registering, so the dialog starts
		// with none of its own tasks in flight.
		activity.applicationTaskManager.killAllThreads(taskOwnerId);
		activity.applicationTaskManager.setTaskListener(taskOwnerId, this);

		// Only top-level fragments are retained, because the framework rejects retaining nested
		// ones.
		if (getParentFragment() == null) setRetainInstance(true);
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
		activity = null;
		super.onDetach();
	}
	
	@Override
	public void onPause()
	{
		// While paused, no listener is set for this id, so callbacks are not delivered here until
		// onResume registers it again.
		activity.applicationTaskManager.setTaskListener(taskOwnerId, null);
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		activity.applicationTaskManager.setTaskListener(taskOwnerId, this);
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
	
	
	public <T> void startNewThread(int taskId, Callable<T> callable)
	{
		// The two flags mean silent and unique, and this plain variant sets neither.
		activity.applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, false, false);
	}
	
	public <T> void startNewSilentThread(int taskId, Callable<T> callable)
	{
		activity.applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, true, false);
	}
	
	public <T> void startNewUniqueThread(int taskId, Callable<T> callable)
	{
		activity.applicationTaskManager.startNewThread(taskOwnerId, taskId, callable, false, true);
	}

	@Override
	public boolean onTaskCanceled(int taskId)
	{
		// Returns false once the dialog is detached or removed, so an override that calls super
		// can skip its own UI work.
		if(activity==null || !isAdded()) return false;
		return true;
	}

	@Override
	public boolean onTaskDone(int taskId, Object result)
	{
		if(activity==null || !isAdded()) return false;
		return true;
	}

	@Override
	public boolean onTaskException(int taskId, AppException exception)
	{
		if(activity==null || !isAdded()) return false;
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
	
}
