/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service whose servers cannot be reached here):
 * a graph request, answered from graph data that the one who plays Facebook (a test, a try) puts
 * in graphData.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Request {

	/** Graph path to the JSON text that a request for it answers with. */
	public static final Map<String, String> graphData = new HashMap<String, String>();

	private final String graphPath;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	void complete() {
		String json = graphData.get(graphPath);
		Response response;
		try {
			response = json == null
					? new Response(null, new FacebookRequestError("no graph data for " + graphPath))
					: new Response(new GraphObject(new JSONObject(json)), null);
		} catch (JSONException e) {
			response = new Response(null, new FacebookRequestError(e.getMessage()));
		}
		callback.onCompleted(response);
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
