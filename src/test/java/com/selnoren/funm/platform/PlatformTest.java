/*
 * Tests EfunfunPlatform's SDK flows on FunmAndroid launched through GameHost. The stubbed
 * EfunfunBasePlatform keeps each call's arguments, listeners included. The helpers here play the
 * SDK's pages by taking a recorded listener and calling it, while GameHost.calls holds what
 * reached the native side. Static calls post to the main thread, so GameHost.idle must run before
 * a recorded call can be read. Login runs the version check, then the SDK login, then the server
 * login. The server list, pay and help centre flows then use the user and server that login kept.
 */
package com.selnoren.funm.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;
import com.facebook.Session;
import com.selnoren.funm.FunmAndroid;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The platform's jobs, from FunmAndroid started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	/**
	 * A user in state "0" and a server with every field set.
	 */
	private static final EfunfunUser USER = new EfunfunUser("u1", "L1", "0");
	private static final EfunfunServerInfo SERVER =
			new EfunfunServerInfo("s1", "Srv", "game.local", "80", "1");
	/**
	 * What loginedBack reports when no complete server is kept: the user's fields followed by five
	 * empty server fields.
	 */
	private static final String LOGINED_EMPTY = "loginedBack[u1, 987419599, 5, L1, , , , , ]";

	private FunmAndroid activity;

	@Before
	public void startGame() {
		Session.setActiveSession(null);
		activity = GameHost.start().get();
	}

	/** An argument of the SDK's last call of that name. */
	private static Object arg(String call, int index) {
		// Reads the most recent call of that name only; a call never made throws a
		// NullPointerException here.
		return EfunfunBasePlatform.getInstance().calls.get(call)[index];
	}

	private static boolean called(String call) {
		return EfunfunBasePlatform.getInstance().calls.containsKey(call);
	}

	/** Runs the login up to the server login, which it leaves unanswered. */
	private static void loginTo(EfunfunServerInfo server) {
		EfunfunPlatform.jshowLogin();
		GameHost.idle();
		((EfunfunCheckVersionListener) arg("efunfunAdAndVersion", 1)).onCheckVersionResult(200, true);
		((EfunfunLoginListener) arg("efunfunLogin", 1)).onLoginResult(USER, server);
		// The login answer posts the server login, so idling is needed before its listener is
		// recorded.
		GameHost.idle();
	}

	private static EfunfunUserServiceListener serverLogin() {
		// The listener is the fourth argument of efunfunUserServiceLogin.
		return (EfunfunUserServiceListener) arg("efunfunUserServiceLogin", 3);
	}

	private static void login() {
		loginTo(SERVER);
		serverLogin().onUserServiceResult(0, "ok", SERVER);
		// Drops the login's own report so that a test sees only later callbacks.
		GameHost.calls.clear();
	}

	/** Picks a server on the SDK's page and returns the server login, unanswered. */
	private static EfunfunUserServiceListener changeTo(EfunfunServerInfo server) {
		((EfunfunChangeServiceListener) arg("efunfunChangeService", 2)).changeSuccess(server);
		// Choosing a server posts a server login, which runs only when idled.
		GameHost.idle();
		return serverLogin();
	}

	@Test
	public void startRunsThePlatformsInit() {
		// init passes the activity itself to the SDK and leaves a Facebook session set and not
		// closed.
		assertSame(activity, arg("initPlatform", 0));
		assertNotNull(Session.getActiveSession());
		assertFalse(Session.getActiveSession().isClosed());
	}

	@Test
	public void loginReportsTheUserAndServer() {
		loginTo(SERVER);
		serverLogin().onUserServiceResult(0, "ok", SERVER);
		// A successful server login reports the user and server fields in one loginedBack.
		assertEquals(Collections.singletonList(
				"loginedBack[u1, 987419599, 5, L1, s1, Srv, game.local, 80, 1]"), GameHost.calls);
	}

	@Test
	public void loginVersionBranches() {
		EfunfunPlatform.jshowLogin();
		GameHost.idle();
		EfunfunCheckVersionListener version = (EfunfunCheckVersionListener) arg("efunfunAdAndVersion", 1);
		// Code 500 with failure neither logs in nor finishes the activity.
		version.onCheckVersionResult(500, false);
		assertFalse(called("efunfunLogin"));
		assertFalse(activity.isFinishing());
		// Code 400 with failure shows a toast and finishes the activity.
		version.onCheckVersionResult(400, false);
		assertEquals("版本更新異常", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginWithoutCompleteServerReportsEmptyServerFields() {
		// A null server from the SDK login is refused with a toast, yet the user is still reported
		// with empty server fields.
		loginTo(null);
		assertEquals("伺服器为空，请重新选择伺服器", ShadowToast.getTextOfLatestToast());
		loginTo(SERVER);
		// A failed server login also reports the user with empty server fields.
		serverLogin().onUserServiceResult(-3, "down", null);
		loginTo(SERVER);
		// A server without an id counts as incomplete in the same way.
		serverLogin().onUserServiceResult(0, "ok", new EfunfunServerInfo(null, "Srv", "a", "1", "1"));
		assertEquals(Arrays.asList(LOGINED_EMPTY, LOGINED_EMPTY, LOGINED_EMPTY), GameHost.calls);
	}

	@Test
	public void serverListAndChangeServiceReportTheChosenServer() {
		EfunfunServerInfo other = new EfunfunServerInfo("s2", "Two", "two.local", "81", "0");
		login();
		EfunfunPlatform.jshowServerList();
		GameHost.idle();
		// The server list leads to the SDK's change-service page, and a successful server login
		// for the chosen server reports chooseServerBack.
		changeTo(other).onUserServiceResult(0, null, other);
		// Cleared so that reading efunfunChangeService next shows that jchangeService made its own
		// call, not the server list's.
		EfunfunBasePlatform.getInstance().calls.clear();
		EfunfunPlatform.jchangeService("role");
		GameHost.idle();
		changeTo(SERVER).onUserServiceResult(0, null, SERVER);
		assertEquals(Arrays.asList("chooseServerBack[s2, Two, two.local, 81, 0]",
				"chooseServerBack[s1, Srv, game.local, 80, 1]"), GameHost.calls);
	}

	@Test
	public void serverListFailuresOnlyToast() {
		EfunfunPlatform.jshowServerList();
		GameHost.idle();
		// Before any login there is no user, and the page is not opened.
		assertFalse(called("efunfunChangeService"));
		login();
		EfunfunPlatform.jshowServerList();
		GameHost.idle();
		changeTo(SERVER).onUserServiceResult(-1, "busy", null);
		// A failed server login toasts its message as given.
		assertEquals("busy", ShadowToast.getTextOfLatestToast());
		changeTo(SERVER).onUserServiceResult(-1, null, null);
		// A null message toasts as an empty string.
		assertEquals("", ShadowToast.getTextOfLatestToast());
		changeTo(SERVER).onUserServiceResult(0, null, new EfunfunServerInfo("s1", "Srv", null, "80", "1"));
		// A server lacking its address is refused as bad data.
		assertEquals("伺服器數據異常", ShadowToast.getTextOfLatestToast());
		// None of these failures reports chooseServerBack.
		assertEquals(Collections.emptyList(), GameHost.calls);
	}

	@Test
	public void bindGuestReplacesTheUser() {
		EfunfunPlatform.jbindGuestUser();
		GameHost.idle();
		((EfunfunBindListener) arg("efunfunBindGuestUser", 1)).onBindResult(USER);
		assertEquals(0, EfunfunPlatform.isVisitor());
	}

	@Test
	public void visitorWithoutUser() {
		// With no user at all, isVisitor gives 1.
		assertEquals(1, EfunfunPlatform.isVisitor());
	}

	@Test
	public void payOpensThePayPageForUserServerAndRole() {
		login();
		// The SDK gets the role name before the role id, the reverse of their order in pay's
		// arguments.
		EfunfunPlatform.pay("o1", "gems", "gem", "s1", "Srv", "x", "r9", "Hero", 3, 30f, 10);
		GameHost.idle();
		assertEquals(Arrays.asList(activity, USER, SERVER, "Hero", "r9"),
				Arrays.asList(EfunfunBasePlatform.getInstance().calls.get("efunfunPay")).subList(0, 5));
	}

	@Test
	public void helpCentreGetsUserAndRole() {
		login();
		EfunfunPlatform.jshowCsCenter("Hero");
		GameHost.idle();
		// The help centre gets the activity, the kept user and server, and the role name.
		assertEquals(Arrays.asList(activity, USER, SERVER, "Hero"),
				Arrays.asList(EfunfunBasePlatform.getInstance().calls.get("efunfunCSCenter")).subList(0, 4));
	}

	@Test
	public void switchAccountAndSharesReachTheSdk() {
		EfunfunPlatform.jswitchAccount();
		EfunfunPlatform.jshareToLine();
		EfunfunPlatform.jshareToFB();
		GameHost.idle();
		assertSame(activity, arg("efunfunSwitchAccount", 0));
		// Shares pass fixed texts; only the start of the LINE text and the Facebook name are
		// checked.
		assertTrue(((String) arg("efunfunLineShare", 1)).startsWith("年度最可愛橫版動作冒險遊戲"));
		assertEquals("彩虹物语", arg("efunfunFbShare", 1));
	}

	@Test
	public void createRoleHandsOnTheServerId() {
		// Both overloads reach the native _createRole, the one without an argument passing null,
		// and neither binds a guest.
		EfunfunPlatform.jCreatRole("s7");
		EfunfunPlatform.jCreatRole();
		GameHost.idle();
		assertEquals(Arrays.asList("_createRole(s7)", "_createRole(null)"), GameHost.calls);
		assertFalse(called("efunfunBindGuestUser"));
	}

	@Test
	public void submitRoleInfoSetsTheCrashReportersUserId() {
		EfunfunPlatform.jSubmitRoleInfo("s1", "S1", "1001", "Hero", "3", "0", "P", "1");
		GameHost.idle();
		// The crash reporter's user id joins the second and third arguments with a plus.
		assertEquals("S1+1001", CrashReport.getUserId());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A repeated back press (repeat count 1) is not handled, so no dialog appears.
		activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, 0, 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The first press is consumed and asks for confirmation.
		assertTrue(activity.dispatchKeyEvent(back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("確認退出嗎？", shadowOf(dialog).getMessage());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		// The neutral button cancels: the dialog closes and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		GameHost.idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
