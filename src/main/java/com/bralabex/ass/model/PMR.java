/*
 * A disability type from the server's list, built from a JSON object with "id" and "name". A
 * missing key leaves an empty string rather than null.
 */
package com.bralabex.ass.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Disability type (PMR) listed by the server
 * 
 * @category model
 * @source PMR.java
 * 
 */
public class PMR {

	public String id;

	public String name;

	public PMR(JSONObject jsonObject) {
		try {
			id = jsonObject.getString("id");
		} catch (JSONException e) {
			id = "";
		}

		try {
			name = jsonObject.getString("name");
		} catch (JSONException e) {
			name = "";
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
