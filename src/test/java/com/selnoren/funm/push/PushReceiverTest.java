/*
 * Tests PushReceiver, which posts a notice from a broadcast's noticeStr and noticeId extras unless
 * the game is in the foreground. Broadcasts are delivered by idling the main looper. The
 * foreground state comes from the shadow ActivityManager's process list, which the background test
 * fills itself.
 */
package com.selnoren.funm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fun.funm.R;
import com.selnoren.funm.FunmAndroid;
import com.selnoren.funm.platform.GameHost;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notices =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	private void push(Intent notice) {
		app.sendBroadcast(notice);
		GameHost.idle();
	}

	private Intent notice(String noticeStr) {
		return new Intent(app, PushReceiver.class).putExtra("noticeStr", noticeStr);
	}

	private void sendGameToBackground() {
		// The activity is paused and stopped, and the app's package is listed as a cached process
		// rather than a foreground one.
		GameHost.start().pause().stop();
		RunningAppProcessInfo process = new RunningAppProcessInfo(
				"com.valvivik.tw.rainbow", 1, new String[] { "com.valvivik.tw.rainbow" });
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
	}

	@Test
	public void noticeInTheBackgroundOpensTheGame() {
		sendGameToBackground();
		push(notice("Come back").putExtra("noticeId", 7));
		// The same id replaces the earlier notice, so one remains, holding the later text.
		push(notice("Energy is full").putExtra("noticeId", 7));
		assertEquals(1, notices.size());
		Notification notice = notices.getNotification(7);
		assertEquals("Funm", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy is full", notice.extras.getString(Notification.EXTRA_TEXT));
		// Icon, auto-cancel flag and an intent that opens FunmAndroid are checked.
		assertEquals(R.drawable.sy37_icon_kefu_down, notice.icon);
		assertTrue((notice.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(FunmAndroid.class.getName(), shadowOf(notice.contentIntent).getSavedIntent()
				.getComponent().getClassName());
	}

	@Test
	public void noNoticeWhileTheGameIsInTheForeground() {
		// A resumed game gets no notice.
		GameHost.start();
		push(notice("Come back").putExtra("noticeId", 7));
		assertEquals(0, notices.size());
	}

	/** An instrumentation of its own gives a fresh sandbox: a process where the game never ran. */
	@Test
	@Config(instrumentedPackages = "org.cocos2dx.lib")
	public void noticeInAProcessWithoutTheGame() {
		// A null package name shows that Cocos2dxHelper.init never ran in this sandbox.
		assertNull(Cocos2dxHelper.getCocos2dxPackageName());
		push(notice("Hi"));
		// Without noticeId the notice is posted under id 0, and its title still comes from the app
		// label through the application context.
		assertEquals("Funm", notices.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
	}
}
