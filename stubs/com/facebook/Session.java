/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * a login session. Opening it starts a login screen for result on the request's activity; the
 * result, handed on through UiLifecycleHelper.onActivityResult, opens it with the asked-for
 * permissions (RESULT_OK) or closes it as cancelled (any other result).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Session {

	/** The request code of the login screen. */
	private static final int LOGIN_REQUEST_CODE = 0xface;

	private static Session activeSession;

	private final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();
	private final Set<String> permissions = new HashSet<String>();
	private List<String> requestedPermissions = Collections.emptyList();
	private SessionState state = SessionState.CREATED;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new session active and, when the login UI is allowed, opens it for read. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session();
		setActiveSession(session);
		if (allowLoginUI) {
			session.openForRead(new OpenRequest(activity).setCallback(callback));
		}
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public boolean isPermissionGranted(String permission) {
		return permissions.contains(permission);
	}

	void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void openForRead(OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		requestedPermissions = request.permissions;
		changeState(SessionState.OPENING, null);
		request.activity.startActivityForResult(new Intent("com.facebook.LOGIN"),
				LOGIN_REQUEST_CODE);
	}

	boolean onActivityResult(int requestCode, int resultCode) {
		if (requestCode != LOGIN_REQUEST_CODE || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			permissions.addAll(requestedPermissions);
			changeState(SessionState.OPENED, null);
		} else {
			changeState(SessionState.CLOSED_LOGIN_FAILED,
					new FacebookOperationCanceledException("login cancelled"));
		}
		return true;
	}

	private void changeState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	public static class OpenRequest {

		private final Activity activity;
		private List<String> permissions = Collections.emptyList();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
