/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * the JSON object that a graph request answers with.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	/** The JSON value of the property: a JSONArray for a list such as "data". */
	public Object getProperty(String name) {
		return json.opt(name);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
