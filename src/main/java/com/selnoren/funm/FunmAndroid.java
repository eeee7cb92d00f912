package com.selnoren.funm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fun.funm.R;
import com.selnoren.funm.platform.EfunfunPlatform;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.valvivik.tw.rainbow.BuildConfig;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game's activity: starts the crash reporter and the publisher platform, and forwards its
 * lifecycle, results and key events to the platform.
 */
public class FunmAndroid extends Activity {

	private static final String BUGLY_TAG = "Funm";

	private EfunfunPlatform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		CrashReport.initCrashReport(getApplicationContext(),
				getString(R.string.bugly_app_id), BuildConfig.DEBUG);
		platform = new EfunfunPlatform();
		// init creates the Facebook plugin that the lifecycle calls forward to, so it runs first.
		platform.init(this);
		platform.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		platform.onPause();
	}

	@Override
	protected void onDestroy() {
		platform.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return platform.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	public static void setBuglyLog(String log) {
		BuglyLog.i(BUGLY_TAG, log);
	}

	public static void setBuglyUserId(String userId) {
		CrashReport.setUserId(userId);
	}

	/**
	 * The app's label, read through the application so that it answers in a process where this
	 * activity was never created.
	 */
	public static String getAppName() {
		return FunmApplication.context.getString(R.string.app_name);
	}
}
