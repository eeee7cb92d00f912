/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * the error of a graph request.
 */
package com.facebook;

public class FacebookRequestError {

	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + message;
	}
}
