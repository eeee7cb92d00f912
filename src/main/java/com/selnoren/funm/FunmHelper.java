/*
 * Reports whether the given package's process is in the foreground, by scanning the activity
 * manager's list of running processes.
 */
package com.selnoren.funm;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class FunmHelper {

	/**
	 * Whether a process of the given package runs in the foreground.
	 */
	public static boolean isRunningApp(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// A null process list counts as not running.
		if (processes == null)
			return false;
		for (RunningAppProcessInfo process : processes) {
			// The process name must equal the package name, so any other process name never
			// matches; a matching process that is cached or in the background gives false.
			if (process.processName.equals(packageName)
					&& process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}
}
