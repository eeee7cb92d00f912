/*
 * Stand-in for the game engine's helper (the engine itself is not part of this project): keeps
 * the package name of the activity it is started with.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

	private static String packageName;

	public static void init(Activity activity) {
		packageName = activity.getPackageName();
	}

	/** The package of the activity given to init; null before. */
	public static String getCocos2dxPackageName() {
		return packageName;
	}
}
