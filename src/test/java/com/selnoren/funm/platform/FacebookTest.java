/*
 * Tests EfunfunPlatform's Facebook friend list and invite calls on FunmAndroid, launched through
 * GameHost. The stubbed Request answers each graph path from Request.graphData, and GameHost.calls
 * records each native callback. Each test starts with no active session and no graph data. It then
 * makes a static call and idles the main looper so the posted work runs. Finally it answers the
 * login activity that the session started.
 */
package com.selnoren.funm.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.selnoren.funm.FunmAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Facebook friends and invites, from FunmAndroid started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private FunmAndroid activity;

	@Before
	public void startGame() {
		// Both are static, so without this reset a session or graph data from an earlier test
		// would carry over.
		Session.setActiveSession(null);
		Request.graphData.clear();
		activity = GameHost.start().get();
	}

	/** Answers the login screen that the app asked for. */
	private void answerLogin(int resultCode) {
		// Hands the started login intent back with the given code, then idles so the session's
		// callback and any requests it starts run.
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(login.intent, resultCode, null);
		GameHost.idle();
	}

	private static String friend(String id, String name) {
		return "{\"data\":[{\"id\":\"" + id + "\",\"name\":\"" + name
				+ "\",\"picture\":{\"data\":{\"url\":\"http://pic/" + id + "\"}}}]}";
	}

	@Test
	public void getFriendsLogsInAndReportsBothLists() {
		Request.graphData.put("/me/invitable_friends", friend("i1", "Ann"));
		Request.graphData.put("/me/friends", friend("f1", "Bob"));
		// With no open session this call only starts the login; the lists are reported once the
		// login is answered.
		EfunfunPlatform.jgetFriends();
		GameHost.idle();
		answerLogin(Activity.RESULT_OK);
		// The session is open now, so a second call requests the lists directly, starts no new
		// login and reports the same lists again.
		EfunfunPlatform.jgetFriends();
		GameHost.idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// Invitable friends come first, then friends, in one callback.
		String friends = "getFbFriendsBack[i1 Ann http://pic/i1, f1 Bob http://pic/f1]";
		assertEquals(Arrays.asList(friends, friends), GameHost.calls);
	}

	@Test
	public void noFriendsOrAFailedRequestReportWhatCame() {
		Request.graphData.put("/me/friends", "{\"data\":[]}");
		EfunfunPlatform.jgetFriends();
		GameHost.idle();
		answerLogin(Activity.RESULT_OK);
		// No invitable-friends data plus an empty friends list gives the callback null, not an
		// empty array.
		assertEquals(Collections.singletonList("getFbFriendsBack(null)"), GameHost.calls);
		// A failed friends request still reports the invitable friends, and leaves none behind.
		Request.graphData.put("/me/invitable_friends", friend("i1", "Ann"));
		Request.graphData.remove("/me/friends");
		EfunfunPlatform.jgetFriends();
		GameHost.idle();
		Request.graphData.put("/me/friends", friend("f1", "Bob"));
		EfunfunPlatform.jgetFriends();
		GameHost.idle();
		assertEquals(Arrays.asList("getFbFriendsBack(null)", "getFbFriendsBack[i1 Ann http://pic/i1]",
				"getFbFriendsBack[i1 Ann http://pic/i1, f1 Bob http://pic/f1]"), GameHost.calls);
	}

	@Test
	public void cancelledLoginOrMissingPermissionRequestsNothing() {
		Request.graphData.put("/me/friends", friend("f1", "Bob"));
		EfunfunPlatform.jgetFriends();
		GameHost.idle();
		// A cancelled login reports nothing.
		answerLogin(Activity.RESULT_CANCELED);
		// The closed session is replaced by one opened without user_friends.
		EfunfunPlatform.jgetFriends();
		GameHost.idle();
		answerLogin(Activity.RESULT_OK);
		assertTrue(Session.getActiveSession().isOpened());
		// An open session without the friends permission requests no lists, so no callback comes
		// at all.
		assertEquals(Collections.emptyList(), GameHost.calls);
	}

	@Test
	public void inviteOpensTheRequestDialogAndReportsItSent() {
		EfunfunPlatform.jinviteFriends("11,12", "r9");
		GameHost.idle();
		answerLogin(Activity.RESULT_OK);
		// The invite dialog gets the recipient ids as given and a message ending in the quoted
		// second argument.
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("apprequests", dialog.action);
		assertEquals("11,12", dialog.params.getString("to"));
		assertTrue(dialog.params.getString("message").endsWith("\"r9\""));
		// The dialog's window carries the full-screen flag.
		assertTrue((dialog.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Sending reports right away, with no idling needed.
		dialog.send();
		assertEquals(Collections.singletonList("inviteFbFriendsBack"), GameHost.calls);
	}

	@Test
	public void cancelledInviteReportsNothing() {
		EfunfunPlatform.jinviteFriends("11", "r9");
		GameHost.idle();
		answerLogin(Activity.RESULT_OK);
		// Cancelling reports nothing, even after the posted work runs.
		ShadowDialog.getLatestDialog().cancel();
		GameHost.idle();
		assertEquals(Collections.emptyList(), GameHost.calls);
	}
}
