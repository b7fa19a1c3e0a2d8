/*
 * Runs Callable jobs on a fixed thread pool and routes their lifecycle events to one listener per
 * owner id. startNewThread wraps each job in a ManagedTask and files tracked ones in a per-owner
 * list. The task then calls notifyStarted, notifyDone and notifyCanceled from its own thread. A
 * finished task leaves that list only once a listener has handled it, so setTaskListener can
 * replay results that completed while no listener was attached. The tasks and listeners maps are
 * shared across threads, and most methods synchronize on this object.
 */
package com.cysanex.common.thread;

import android.app.Application;
import android.util.SparseArray;

import com.cysanex.common.model.AppException;
import com.cysanex.common.model.ErrorType;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationTaskManager extends Application {
	
	/**
	 * Owner id 0; both hasOneThreadRunning overloads and both kill methods always scan this
	 * owner's list as well as the one asked for.
	 */
	public static final int ANY_OWNER = 0;
	private static final boolean DEBUG = false;
	
	/**
	 * Pool size equals the core count, so at most that many tasks run at once and the rest queue
	 * in the executor.
	 */
	public static final int THREAD_POOL_COUNT = Runtime.getRuntime().availableProcessors();
	
	/**
	 * Owner id to that owner's tracked tasks, including finished ones not yet delivered to a
	 * listener.
	 */
	private SparseArray<LinkedList<ManagedTask<?>>> tasks;
	/**
	 * Owner id to its single listener; a null entry means the owner currently has none.
	 */
	private SparseArray<TaskListener> listeners;
	private ExecutorService threadPool;
	
	/**
	 * Tasks will run concurrently according to the number of 
	 * cores available in the current device.
	 */
	public ApplicationTaskManager() {
		super();
		listeners = new SparseArray<TaskListener>();
		tasks = new SparseArray<LinkedList<ManagedTask<?>>>();
		threadPool = Executors.newFixedThreadPool(THREAD_POOL_COUNT);
	}
	
	/**
	 * Set listeners for this object. The main objective is to tie a task to an 
	 * activity. After your activity is destroyed, you want tasks to keep running.
	 * 
	 * @param ownerId Predefined owner of tasks. The value of each owner must be unique!
	 * @param listener Your activity or anything else that will be notified. If you pass
	 * null, the owner will have no listener.
	 */
	synchronized public void setTaskListener(int ownerId, TaskListener listener) {
		// Replaces any previous listener for this id, so each owner has at most one.
		listeners.append(ownerId, listener);
		
		// verify finished tasks.
		if(listener != null){
			LinkedList<ManagedTask<?>> tmp = tasks.get(ownerId);
			
			if(tmp==null || tmp.size()<=0) return;

			// Verify which tasks has been runned for this owner while this listener
			// was not alive. (i.e. an activity has called finish() in the mid-task). 
			ManagedTask<?>[] tmp2 = new ManagedTask<?>[tmp.size()];
			// Iterates a copy because matching tasks are removed from the live list inside the
			// loop.
			tmp.toArray(tmp2);
			
			for (int i=0; i<tmp2.length; i++) {
				ManagedTask<?> t = tmp2[i];
				if (t.isDone()) {
					try {
						Object result = t.get();
						// Replays a result that finished while no listener was attached. A task
						// that failed with ExecutionException is reported through onTaskException.
						listener.onTaskDone(t.getCategory(), result);
					} catch (InterruptedException e) {
					} catch (ExecutionException e) {
						if(e.getCause().getClass() == AppException.class)
							listener.onTaskException(t.getCategory(), (AppException) e.getCause());
						else
							listener.onTaskException(t.getCategory(), new AppException(ErrorType.UNKNOWN, null, e.getCause()));
					} catch (CancellationException e) {
						listener.onTaskCanceled(t.getCategory());
					}
					tmp.remove(t);	
				}
			}
				
		}
		
	}
	
	/**
	 * Start a new task. Each task will be assigned with an owner, this owner 
	 * can then be used to isolate the receiving listeners.
	 * 
	 * @param <T> type of the result
	 * @param ownerId Predefined owner of the task. The value of each owner must be unique!
	 * @param taskIdentifier identifier of the task. The value of each category type should belong to
	 *  a predefined set of values like: PREPROCESSOR, ANALIZER. This identifier will be used in the 
	 *  data tied to each message.
	 * @param task The task to be run.
	 * @param untrackedTask Specify whether or not the task should be tracked.  
	 * When the value is set to false, no message will be sent for this task.
	 * @param ignoreIfPrevRunning If true, this task will not be run if a task of the same 
	 * category is still tracked for this owner.   
	 */
	synchronized public <T> void startNewThread(int ownerId, int taskIdentifier, Callable<T> task, boolean untrackedTask, boolean ignoreIfPrevRunning) {
		
		LinkedList<ManagedTask<?>> tmp = tasks.get(ownerId);
		
		// Untracked tasks never get a list, so they are never queried, replayed or killed through
		// this manager.
		if(tmp == null && !untrackedTask){
			tmp = new LinkedList<ManagedTask<?>>();
			tasks.append(ownerId, tmp);
		}
		
		// A finished task that is still listed, because its owner had no listener, also blocks a
		// new task of the same category.
		if(ignoreIfPrevRunning & !untrackedTask){
			for(ManagedTask<?> t : tmp){
				if(t.getCategory() == taskIdentifier) return;
			}
		}
		
		ManagedTask<?> newTask = new ManagedTask<T>(this, ownerId, taskIdentifier, task, untrackedTask);
		
		// Added before execute so the task is already listed when its callbacks arrive from the
		// pool thread.
		if(!untrackedTask) tmp.add(newTask);

		threadPool.execute(newTask);
	}
	
	public void notifyStarted(ManagedTask<?> t){
		int owner = t.getOwner();
		
		TaskListener listener;
		synchronized (this) {
			listener = listeners.get(owner);
		}
		
		if(listener != null) listener.onTaskStarted(t.getCategory());
	}

	public void notifyProgress(int owner, int identifier, Object progress){
		TaskListener cb;
		synchronized (this) {
			cb = listeners.get(owner);
		}
		if(cb != null) cb.onTaskProgress(identifier, progress);
	}
	
	
	synchronized public void notifyDone(ManagedTask<?> t) {
		int owner = t.getOwner();
		
		// Called from the pool thread via ManagedTask.done(), including after a cancel. Removal
		// below happens only when a listener exists; otherwise the task stays listed for
		// setTaskListener to replay.
		TaskListener cb = listeners.get(owner);
		
		if(cb != null){
			try {
				Object result = t.get();
				cb.onTaskDone(t.getCategory(), result);
			}catch(ExecutionException e){
				// Only an exact AppException, not a subclass, is passed through. Anything else is
				// wrapped as ErrorType.UNKNOWN.
				if(e.getCause().getClass() == AppException.class)
					cb.onTaskException(t.getCategory(), (AppException) e.getCause());
				else
					cb.onTaskException(t.getCategory(), new AppException(ErrorType.UNKNOWN, null, e.getCause()));
			}catch(CancellationException e){
			
			} catch (InterruptedException e) {
				if(e.getCause().getClass() == AppException.class)
					cb.onTaskException(t.getCategory(), (AppException) e.getCause());
				else
					cb.onTaskException(t.getCategory(), new AppException(ErrorType.UNKNOWN, null, e.getCause()));
			} 
			
			tasks.get(owner).remove(t);
		}
	}
	
	synchronized public void notifyCanceled(ManagedTask<?> t) {
		int owner = t.getOwner();
		
		TaskListener cb = listeners.get(owner);
		
		if(cb != null){
			// ManagedTask.cancel reaches here after done() has already run notifyDone, so this
			// remove usually finds nothing left.
			cb.onTaskCanceled(t.getCategory());
			tasks.get(owner).remove(t);
		}
	}
	
	/**
	 * Removes an specific task from the task list of its owner. Has no effect if the task
	 * isn't in that list.
	 */
	synchronized public void removeTask(ManagedTask<?> t){
		tasks.get(t.getOwner()).remove(t);
	}
	
	/**
	 * This functions returns true if any thread is running for this task owner. It will, 
	 * additionally, check for any tasks running for the owner wildcard (0).
	 */
	synchronized public boolean hasOneThreadRunning(int ownerId){
		
		LinkedList<ManagedTask<?>> tmp = tasks.get(ownerId);
		
		if(tmp != null){
			for(ManagedTask<?> t : tmp){
				if(!t.isDone()) return true;
			}
		}
		
		// Also counts unfinished tasks of the wildcard owner, so a running owner-0 task makes this
		// return true for every id.
		tmp = tasks.get(0);
		
		if (tmp != null){
			for(ManagedTask<?> t : tmp){
				if(!t.isDone()) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks if any thread is running for a specific task's owner & specific index. 
	 * It will, additionally, check for any tasks with that index running for 
	 * the owner wildcard (0).
	 * @arg1 Owner of the running task (Activity ID, Service ID, ect.)
	 * @arg2 TaskIndex used when createding the task 
	 */
	synchronized public boolean hasOneThreadRunning(int ownerId, int taskIndex){
		LinkedList<ManagedTask<?>> tmp = tasks.get(ownerId);
		
		if (tmp != null) {
			for (ManagedTask<?> t : tmp) {
				if (t.getCategory() == taskIndex && !t.isDone())
					return true;
			}
		}
		
		tmp = tasks.get(0);
		
		if (tmp != null) {
			for (ManagedTask<?> t : tmp) {
				if (t.getCategory() == taskIndex && !t.isDone())
					return true;
			}
		}

		return false;
	}
	
	/**
	 * Matching tasks are only cancelled here. They leave the list through notifyDone or
	 * notifyCanceled, and only when a listener exists.
	 */
	synchronized public void killAllThreadsByCategory(int ownerId, int category){
		LinkedList<ManagedTask<?>> tmp = tasks.get(ownerId);
		
		if(tmp != null){
			// Copies first because cancel() calls back into notifyDone and notifyCanceled, which
			// remove from this same list on this thread.
			ManagedTask<?>[] tmp2 = new ManagedTask<?>[tmp.size()];
			tmp.toArray(tmp2);			
			
			for (int i=0; i<tmp2.length; i++) {
				ManagedTask<?> t = tmp2[i];
				if (t.getCategory() == category)
					t.cancel(true);
			}
		}
		
		tmp = tasks.get(0);
		
		if(tmp != null){
			ManagedTask<?>[] tmp2 = new ManagedTask<?>[tmp.size()];
			tmp.toArray(tmp2);			
			
			for (int i=0; i<tmp2.length; i++) {
				ManagedTask<?> t = tmp2[i];
				if (t.getCategory() == category)
					t.cancel(true);
			}
		}
	}
	
	synchronized public void killAllThreads(int ownerId){
		LinkedList<ManagedTask<?>> tmp = tasks.get(ownerId);
		
		if(tmp != null){
			ManagedTask<?>[] tmp2 = new ManagedTask<?>[tmp.size()];
			tmp.toArray(tmp2);			

			for (int i=0; i<tmp2.length; i++) {
				ManagedTask<?> t = tmp2[i];
				if(!t.isDone()) t.cancel(true);
				// Removes finished tasks too, so results not yet delivered to a listener are
				// discarded.
				tmp.remove(t);
			}
		}
		
		tmp = tasks.get(0);
		
		if(tmp != null){
			ManagedTask<?>[] tmp2 = new ManagedTask<?>[tmp.size()];
			tmp.toArray(tmp2);			
			
			for (int i=0; i<tmp2.length; i++) {
				ManagedTask<?> t = tmp2[i];
				if (!t.isDone()) t.cancel(true);
				tmp.remove(t);
			}
		}
	}
	
	public TaskListener getActivityListener(int owner){
		return listeners.get(owner);
	}
}
