/*
 * Application subclass that adds nothing to ApplicationTaskManager's onCreate.
 */
package com.cysanex.commonads;

import com.cysanex.common.thread.ApplicationTaskManager;

public class ApplicationTaskManagerAds extends ApplicationTaskManager
{
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
