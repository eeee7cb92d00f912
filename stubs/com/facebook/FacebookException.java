/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * its base exception.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
