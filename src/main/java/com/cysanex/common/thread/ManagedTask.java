/*
 * Adapts FutureTask so each state change is reported to the ApplicationTaskManager that created
 * it. Tracked tasks call notifyStarted when run begins, notifyDone from done(), and notifyCanceled
 * after a successful cancel. Untracked tasks send nothing. Owner and category are fixed at
 * construction and used by the manager to pick the listener and the list.
 */
package com.cysanex.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * This class is created by ApplicationTaskManager and 
 * reports its state back to that object unless it is untracked.
 * 
 */
public class ManagedTask<T> extends FutureTask<T> {

	private final ApplicationTaskManager manager;
	private final int owner;
	private final int category;
	private final boolean untracked;

	public ManagedTask(ApplicationTaskManager m, int owner, int category,
			Callable<T> callable, boolean untrackedTask) {
		super(callable);
		manager = m;
		untracked = untrackedTask;
		this.category = category;
		this.owner = owner;
	}
	
	public int getOwner(){
		return owner;
	}

	public int getCategory(){
		return category;
	}
	
	@Override
	public void run() {
		if(!untracked) manager.notifyStarted(this);
		super.run();
	}

	@Override
	protected void done() {
		// FutureTask calls done() on normal completion, on failure and on cancel, so notifyDone
		// sees every outcome.
		super.done();
		if(!untracked) manager.notifyDone(this);
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// super.cancel triggers done() before returning, so the listener's notifyDone path runs
		// first and notifyCanceled follows only if the cancel succeeded.
		boolean tmp = super.cancel(mayInterruptIfRunning);
		if (tmp && !untracked)
			manager.notifyCanceled(this);
		return tmp;
	}

	@Override
	protected boolean runAndReset() {
		if (!untracked) manager.notifyStarted(this);
		return super.runAndReset();
	}

}
