/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * a login or dialog that the user cancelled.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
