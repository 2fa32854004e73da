// Stand-in for the Facebook Android SDK (a sign-in service, unreachable here): reads the service's JSON replies.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/** Parses a reply; a reply carrying "error" becomes a FacebookError with its message. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// The SDK turns a bare true reply into an object and false into a FacebookError; here both
		// throw JSONException.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			Object error = json.get("error");
			throw new FacebookError(error instanceof JSONObject ? ((JSONObject) error).optString("message") : error.toString());
		}
		return json;
	}
}
