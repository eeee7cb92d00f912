/*
 * Stand-in for the publisher's platform SDK (a sign-in and billing service that can't be had
 * here). Each call is kept with its arguments, listeners included, under the method's name, for
 * the one who plays the SDK's pages (a test, a try) to answer through those listeners. It answers
 * nothing by itself and never reports a payment as made.
 */
package com.efunfun.efunfunplatformbasesdk.util;

import android.content.Context;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunPageCloseListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;

import java.util.HashMap;
import java.util.Map;

public class EfunfunBasePlatform {

	private static EfunfunBasePlatform instance;

	/** The last call of each method: its name to its arguments. */
	public final Map<String, Object[]> calls = new HashMap<String, Object[]>();

	public static void initPlatform(Context context) {
		instance = new EfunfunBasePlatform();
		instance.calls.put("initPlatform", new Object[] { context });
	}

	public static EfunfunBasePlatform getInstance() {
		return instance;
	}

	public void efunfunAdAndVersion(Context context, EfunfunCheckVersionListener listener) {
		calls.put("efunfunAdAndVersion", new Object[] { context, listener });
	}

	public void efunfunLogin(Context context, EfunfunLoginListener listener) {
		calls.put("efunfunLogin", new Object[] { context, listener });
	}

	public void efunfunChangeService(Context context, EfunfunUser user,
			EfunfunChangeServiceListener listener) {
		calls.put("efunfunChangeService", new Object[] { context, user, listener });
	}

	public void efunfunUserServiceLogin(Context context, EfunfunUser user,
			EfunfunServerInfo serverInfo, EfunfunUserServiceListener listener) {
		calls.put("efunfunUserServiceLogin", new Object[] { context, user, serverInfo, listener });
	}

	public void efunfunBindGuestUser(Context context, EfunfunBindListener listener,
			EfunfunUser user) {
		calls.put("efunfunBindGuestUser", new Object[] { context, listener, user });
	}

	public void efunfunPay(Context context, EfunfunUser user, EfunfunServerInfo serverInfo,
			String roleName, String roleId, EfunfunBindListener bindListener,
			EfunfunPageCloseListener closeListener) {
		calls.put("efunfunPay", new Object[] { context, user, serverInfo, roleName, roleId,
				bindListener, closeListener });
	}

	public void efunfunCSCenter(Context context, EfunfunUser user, EfunfunServerInfo serverInfo,
			String roleName, EfunfunBindListener listener) {
		calls.put("efunfunCSCenter", new Object[] { context, user, serverInfo, roleName, listener });
	}

	public void efunfunSwitchAccount(Context context) {
		calls.put("efunfunSwitchAccount", new Object[] { context });
	}

	public void efunfunLineShare(Context context, String text) {
		calls.put("efunfunLineShare", new Object[] { context, text });
	}

	public void efunfunFbShare(Context context, String name, String caption, String description,
			String link, String picture) {
		calls.put("efunfunFbShare", new Object[] { context, name, caption, description, link,
				picture });
	}
}
