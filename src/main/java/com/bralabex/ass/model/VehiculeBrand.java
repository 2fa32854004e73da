package com.bralabex.ass.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle object brand
 * 
 * @category model
 * @source VehiculeBrand.java
 * 
 */
public class VehiculeBrand {
	/**
	 * id
	 */
	private String id;
	/**
	 * name
	 */
	private String name;

	/**
	 * @constructor
	 * @param jsonObject
	 *            : <b>{@link JSONObject}</b> jsonObject vehicle brand
	 *            information
	 * */
	public VehiculeBrand(JSONObject jsonObject) {
		// A missing or non-string key becomes "", so a partial entry still builds a brand.
		try {
			this.id = jsonObject.getString("id");
		} catch (JSONException ex) {
			id = "";
		}
		try {
			this.name = jsonObject.getString("name");
		} catch (JSONException ex) {
			name = "";
		}
	}

	/**
	 * Getter for
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Getter for
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}
}
