package com.bralabex.ass.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle object
 * 
 * @category model
 * @source Vehicle.java
 * 
 */
public class Vehicle implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	private String id;
	/**
	 * numberplate
	 */
	private String numberplate;
	/**
	 * model
	 */
	private String model;
	/**
	 * brand
	 */
	private String brand;

	/**
	 * @constructor
	 * @param jInfo
	 *            : <b>JSONObject</b> Information of vehicle
	 */
	public Vehicle(JSONObject jInfo) {
		// Each key falls back to "" on its own, so getters of a JSON-built vehicle never return
		// null.
		try {
			this.id = jInfo.getString("id");
		} catch (JSONException e) {
			id = "";
		}
		try {
			this.numberplate = jInfo.getString("numberplate");
		} catch (JSONException e) {
			numberplate = "";
		}
		try {
			this.model = jInfo.getString("model");
		} catch (JSONException e) {
			model = "";
		}
		try {
			this.brand = jInfo.getString("brand");
		} catch (JSONException e) {
			brand = "";
		}
	}

	/**
	 * @constructor
	 * @param numberplate
	 *            <b>{@link String}</b> Information of vehicle
	 * @param model
	 *            <b>{@link String}</b> Information of vehicle
	 * @param brand
	 *            <b>{@link String}</b> Information of vehicle
	 */
	public Vehicle(String numberplate, String model, String brand) {
		// id is not set by this constructor, so getId() returns null for vehicles built this way.
		super();
		this.numberplate = numberplate;
		this.model = model;
		this.brand = brand;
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
	 * @return <b>{@link String}</b> numberplate
	 */
	public String getNumberplate() {
		return numberplate;
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> brand
	 */
	public String getBrand() {
		return brand;
	}
}
