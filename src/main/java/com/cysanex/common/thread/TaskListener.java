/*
 * Callbacks the task manager sends to an owner's listener, each carrying the category given when
 * the task was started.
 */
package com.cysanex.common.thread;

import com.cysanex.common.model.AppException;

public interface TaskListener {
	public boolean onTaskDone(int category, Object task);
	public boolean onTaskProgress(int category, Object progress);
	public boolean onTaskStarted(int category);
	public boolean onTaskCanceled(int category);
	public boolean onTaskException(int category, AppException ae);
}
