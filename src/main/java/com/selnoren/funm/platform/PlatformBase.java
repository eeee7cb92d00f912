package com.selnoren.funm.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Base of a publisher platform: keeps the main activity and receives its lifecycle, results and
 * key events.
 */
public class PlatformBase {

	protected Context _mainActivity;

	public boolean init(Context mainActivity) {
		_mainActivity = mainActivity;
		return true;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}
}
