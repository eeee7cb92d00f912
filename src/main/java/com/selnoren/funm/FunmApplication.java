package com.selnoren.funm;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for static calls made before or without FunmAndroid, such as a
 * push notice posted in a process where no activity was created.
 */
public class FunmApplication extends Application {

	static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
}
