/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * a login that failed.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
