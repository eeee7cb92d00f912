/*
 * Stand-in for the publisher's platform SDK's log: writes to Android's log.
 */
package com.efunfun.efunfunplatformbasesdk.util;

import android.util.Log;

public class EfunfunLog {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
