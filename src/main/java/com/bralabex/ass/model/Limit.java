/*
 * Paging values, read from JSON or passed in: how many items to take and from which offset.
 * getJSON writes them as an object named Limit whose values hold both as numbers.
 */
package com.bralabex.ass.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Limit implements Serializable {

	private static final long serialVersionUID = -7188335235913704037L;

	private int limit;
	private int offset;
	 
	
	public Limit(JSONObject jsonObject) {
		try {
			// A missing limit gives 20 and a missing offset gives 0, the first page.
			limit = jsonObject.getInt("limit");
		} catch (JSONException e) {
			limit = 20;
		}
		
		try {
			offset = jsonObject.getInt("offset");
		} catch (JSONException e) {
			offset = 0;
		}
		
	}
	
	public Limit(int limit, int offset) {
		super();
		this.limit = limit;
		this.offset = offset;
	}

	public int getmLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * E.g. Limit(20, 40) gives {name: "Limit", values: {limit: 20, offset: 40}}. Unlike Coords,
	 * the numbers stay numeric. Returns null if a put fails.
	 */
	public JSONObject getJSON()
	{
		JSONObject r = new JSONObject();
		try {
			
			JSONObject values = new JSONObject();
			values.put("limit", limit);
			values.put("offset", offset);
			
			r.put("name", "Limit");
			r.put("values", values);
		} catch (JSONException e) {
			e.printStackTrace();
			r = null;
		}
		
		return r;
	}
	
	@Override
	public String toString() {
		return "Coords [limit=" + limit + ", offset=" + offset + "]";
	}
	
}
