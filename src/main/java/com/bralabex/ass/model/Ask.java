/*
 * Immutable id and jbcode pair that is Serializable and can be turned into a JSON object with
 * those two keys.
 */
package com.bralabex.ass.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Ask implements Serializable {

	private static final long serialVersionUID = -7188335235913704037L;

	private String id;
	private String jbcode;
	
	public Ask(String id, String jbcode) {
		this.id = id;
		this.jbcode = jbcode;
	}
	
	/**
	 * Returns null rather than a partial object if a put throws.
	 */
	public JSONObject getJSON()
	{
		JSONObject r = new JSONObject();
		
		try {
			r.put("id", id);
			r.put("jbcode", jbcode);
		} catch (JSONException e) {
			e.printStackTrace();
			r = null;
		}
		
		return r;
	}
	
	public String getId() {
		return id;
	}

	public String getJbcode() {
		return jbcode;
	}
}
