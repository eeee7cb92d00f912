package com.selnoren.funm.platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.selnoren.funm.FunmAndroid;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part: plays the game's native half, which receives EfunfunPlatform's native
 * callbacks (each recorded as a line, as is _createRole, whose body is empty), and starts
 * FunmAndroid as Android does.
 */
@Implements(EfunfunPlatform.class)
public class GameHost {

	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Signs the app, as an installed app always is, keeps the crash reporter's uploads on this
	 * machine, and launches FunmAndroid.
	 */
	public static ActivityController<FunmAndroid> start() {
		calls.clear();
		CrashReport.setServerUrl("http://127.0.0.1:9/");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.valvivik.tw.rainbow").signatures =
						new Signature[] { new Signature("3082016a30820113a003020102") };
		return Robolectric.buildActivity(FunmAndroid.class).setup();
	}

	/** Runs what was posted to the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Implementation
	protected static void loginedBack(String id, String tag, String desc, String val,
			String serverId, String serverName, String serverAddress, String serverPort,
			String serverState) {
		calls.add("loginedBack" + Arrays.asList(id, tag, desc, val, serverId, serverName,
				serverAddress, serverPort, serverState));
	}

	@Implementation
	protected static void chooseServerBack(String serverId, String serverName,
			String serverAddress, String serverPort, String serverState) {
		calls.add("chooseServerBack"
				+ Arrays.asList(serverId, serverName, serverAddress, serverPort, serverState));
	}

	@Implementation
	protected static void getFbFriendsBack(UserData[] friends) {
		if (friends == null) {
			calls.add("getFbFriendsBack(null)");
			return;
		}
		List<String> list = new ArrayList<String>();
		for (UserData friend : friends) {
			list.add(friend.id + " " + friend.name + " " + friend.picture);
		}
		calls.add("getFbFriendsBack" + list);
	}

	@Implementation
	protected void _createRole(String serverId) {
		calls.add("_createRole(" + serverId + ")");
	}

	@Implementation
	protected static void inviteFbFriendsBack() {
		calls.add("inviteFbFriendsBack");
	}
}
