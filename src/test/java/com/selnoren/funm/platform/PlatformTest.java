package com.selnoren.funm.platform;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;
import com.facebook.Session;
import com.selnoren.funm.FunmAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	private FunmAndroid activity;

	@Before
	public void startGame() {
		Session.setActiveSession(null);
		activity = GameHost.start().get();
	}

	@Test
	public void startRunsThePlatformsInit() {
		assertSame(activity, EfunfunBasePlatform.getInstance().calls.get("initPlatform")[0]);
		assertNotNull(Session.getActiveSession());
		assertFalse(Session.getActiveSession().isClosed());
	}
}
