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
			// The defaults differ: a missing limit gives 0 and a missing offset gives 20.
			limit = jsonObject.getInt("limit");
		} catch (JSONException e) {
			limit = 0;
		}
		
		try {
			offset = jsonObject.getInt("offset");
		} catch (JSONException e) {
			offset = 20;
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

	public JSONObject getJSON()
	{
		JSONObject r = new JSONObject();
		try {
			
			JSONObject values = new JSONObject();
			// Sent as numbers under the name "Limit", for example
			// {"name":"Limit","values":{"limit":20,"offset":0}}.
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
