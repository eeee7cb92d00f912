/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * the method of a graph request.
 */
package com.facebook;

public enum HttpMethod {
	GET
}
