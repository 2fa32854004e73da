package com.bralabex.ass.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle object model
 * 
 * @category model
 * @source VehiculeModele.java
 * 
 */
public class VehiculeModele {
	/**
	 * id
	 */
	private String id;
	/**
	 * name
	 */
	private String name;
	/**
	 * brandname
	 */
	private String brandname;
	/**
	 * type
	 */
	private String type;

	/**
	 * @constructor
	 * @param jsonObject
	 *            : <b>{@link JSONObject}</b> jsonObject vehicle model
	 *            information
	 * */
	public VehiculeModele(JSONObject jsonObject) {
		// Each of the four keys falls back to "" separately, so one absent field never stops the
		// model from building.
		try {
			this.id = jsonObject.getString("id");
		} catch (JSONException e) {
			this.id = "";
		}
		try {
			this.name = jsonObject.getString("name");
		} catch (JSONException e) {
			this.name = "";
		}
		try {
			// brandname is kept as plain text. Nothing here links it to a VehiculeBrand id.
			this.brandname = jsonObject.getString("brandname");
		} catch (JSONException e) {
			this.brandname = "";
		}
		try {
			this.type = jsonObject.getString("type");
		} catch (JSONException e) {
			this.type = "";
		}
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> brandname
	 */
	public String getBrandname() {
		return brandname;
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> type
	 */
	public String getType() {
		return type;
	}
}
