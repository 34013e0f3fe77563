/*
 * Posts a runnable to an activity's UI thread from a newly started background thread; the caller
 * returns at once, and a null activity or runnable is ignored.
 */
package com.talterio.android.hktvmall.ui.utils.system;

import android.app.Activity;

public class UIThreadUtils {
	/***
	 * 在非阻塞線程中post UI Threads
	 */
	public static void runOnNonBlockingUIThread(final Activity activity, final Runnable runnable){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(activity != null && runnable != null){
					activity.runOnUiThread(runnable);
				}
			}
		}).start();
	}
}
