/*
 * Node in a tree of places parsed from JSON. Each node has an id, val and label, plus child
 * Emplacements built recursively from its details array. getEmplacementLabels lists the labels of
 * the direct children in order.
 */
package com.bralabex.ass.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emplacement implements Serializable {

	private static final long serialVersionUID = 455193336599633478L;
	
	private String id;
	private String val;
	private String label;
	
	public ArrayList<Emplacement> lEmplacement;
	
	public Emplacement(JSONObject jsonObject) {
		try {
			id = jsonObject.getString("id");
		} catch (JSONException e) {
			id = "0";
		}
		
		try {
			val = jsonObject.getString("val");
		} catch (JSONException e) {
			val = "0";
		}
		
		try {
			label = jsonObject.getString("label");
		} catch (JSONException e) {
			label = "";
		}
		
		// Recursion stops at nodes with no details array. If the array is missing or any element
		// fails, the list is replaced with an empty one, dropping children already added.
		lEmplacement = new ArrayList<Emplacement>();
		
		try {
			JSONArray emplacements = jsonObject.getJSONArray("details");
			
			int size = emplacements.length();
			for (int i = 0; i < size; i++) {
				
				lEmplacement.add(new Emplacement(emplacements.getJSONObject(i)));
			}
		} catch (JSONException e1) {
			lEmplacement = new ArrayList<Emplacement>();
		}
		
	}
	
	public String getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}

	public String getVal() {
		return val;
	}
	
	@Override
	public String toString() {
		return "Emplacement [id=" + id + ", val=" + val + ", label=" + label
				+ "]";
	}

	/**
	 * One slot per direct child, filled in list order, so an empty list gives an empty array.
	 */
	public CharSequence[] getEmplacementLabels() {
		CharSequence[] labels = new String[lEmplacement.size()];

		
		int i = 0;
		for (Emplacement emp : lEmplacement) {
			
			labels[i] = emp.getLabel();
			++i;
		}
		
		return labels;
	}
	
}
