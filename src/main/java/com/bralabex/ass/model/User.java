package com.bralabex.ass.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User object
 * 
 * @category model
 * @source User.java
 * 
 */
public class User implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6409290634350192762L;
	/**
	 * firstname
	 */
	private String firstname;
	/**
	 * lastname
	 */
	private String lastname;
	/**
	 * country
	 */
	private String country;
	/**
	 * email
	 */
	private String email;
	/**
	 * pseudo
	 */
	private String pseudo;
	/**
	 * birthdate
	 */
	private String birthdate;
	/**
	 * lVehicles
	 */
	private List<Vehicle> lVehicles;
	/**
	 * mListFavorites
	 */
	private List<Station> mListFavorites;
	/**
	 * id
	 */
	private String id;
	/**
	 * img
	 */
	private String img;
	/**
	 * typedisability
	 */
	private String typedisability;
	
	/**
	 * @constructor
	 * @param jUserInfo
	 *            : <b>JSONObject</b> JSONObject with all information
	 */
	public User(JSONObject jUserInfo) {
		// Each key is read in its own try, so one missing or non-string value only blanks that
		// field. id falls back to "0", every other field to "".
		try {
			this.id = jUserInfo.getString("id");
		} catch (JSONException e) {
			id = "0";
		}
		try {
			this.pseudo = jUserInfo.getString("pseudo");
		} catch (JSONException e) {
			this.pseudo = "";
		}
		try {
			this.email = jUserInfo.getString("email");
		} catch (JSONException e) {
			this.email = "";
		}
		try {
			this.firstname = jUserInfo.getString("firstname");
		} catch (JSONException e) {
			this.firstname = "";
		}
		try {
			this.lastname = jUserInfo.getString("lastname");
		} catch (JSONException e) {
			this.lastname = "";
		}
		try {
			this.country = jUserInfo.getString("country");
		} catch (JSONException e) {
			this.country = "";
		}
		try {
			this.img = jUserInfo.getString("img");
		} catch (JSONException e) {
			this.img = "";
		}
		try {
			// The birthdate is expected as "dd-MM-yyyy" and rewritten with the month spelled out
			// in the default locale, e.g. "05-03-1990" becomes "05 March 1990".
			this.birthdate = jUserInfo.getString("birthdate");
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date d = sdf.parse(birthdate);
			sdf.applyPattern("dd MMMMM yyyy");
			this.birthdate = sdf.format(d);
		} catch (JSONException e) {
			this.birthdate = "";
		} catch (Exception ex) {
			this.birthdate = "";
		}
		try {
			this.typedisability = jUserInfo.getString("typedisability");
		} catch (JSONException e) {
			this.typedisability = "";
		}
		// Vehicules
		this.lVehicles = new ArrayList<Vehicle>();
		// A missing "vehicles" array leaves an empty list. A bad entry part way through drops the
		// vehicles already added, because the catch starts a new list.
		try {
			JSONArray vehicles = jUserInfo.getJSONArray("vehicles");
			// For all vehicles
			int size = vehicles.length();
			for (int i = 0; i < size; i++) {
				// Add vehicle
				lVehicles.add(new Vehicle(vehicles.getJSONObject(i)));
			}
		} catch (JSONException e) {
			this.lVehicles = new ArrayList<Vehicle>();
		}
		// Favoris
		this.mListFavorites = new ArrayList<Station>();
		// The key is spelled "favourites". A bad entry discards every favourite already read.
		try {
			JSONArray favorites = jUserInfo.getJSONArray("favourites");
			// For all favorites
			int size = favorites.length();
			for (int i = 0; i < size; i++) {
				// Add favorite
				mListFavorites.add(new Station(favorites.getJSONObject(i)));
			}
		} catch (JSONException ex) {
			this.mListFavorites = new ArrayList<Station>();
		}

	}

	/**
	 * @constructor
	 * @param post
	 *            : <b>Map<{@link String},{@link String}></b> post information
	 *            of user for creation account
	 */
	public User(Map<String, String> post) {
		// Unlike the JSON constructor, missing keys give null fields here, not "". id, img and
		// typedisability are never set and stay null.
		this.firstname = post.get("firstname");
		this.lastname = post.get("lastname");
		this.country = post.get("country");
		this.email = post.get("email");
		this.pseudo = post.get("pseudo");
		// "dateofbirth" is stored as given, without the reformatting applied to JSON input.
		this.birthdate = post.get("dateofbirth");
		this.lVehicles = new ArrayList<Vehicle>();
		this.mListFavorites = new ArrayList<Station>();
	}

	/**
	 * Convert string to date
	 * 
	 * @param sDate
	 *            : <b>{@link String}</b> sDate, date
	 * @param sFormat
	 *            : <b>{@link String}</b> sFormat, format
	 * @throws Exception
	 *             : <b>{@link Exception}</b>, exception
	 * @return <b>{@link Date}</b> date
	 */
	public static Date stringToDate(String sDate, String sFormat)
			throws Exception {
		// Throws ParseException when sDate does not match sFormat.
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		return sdf.parse(sDate);
	}

	/**
	 * Getter for
	 * 
	 * @return the birthdate
	 */
	public String getBirthdate() {
		return birthdate;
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
	 * @return the pseudo
	 */
	public String getPseudo() {
		return pseudo;
	}

	/**
	 * Getter for
	 * 
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Getter for
	 * 
	 * @return the firstname
	 */
	public String getFirstname() {
		return firstname;
	}

	/**
	 * Getter for
	 * 
	 * @return the lastname
	 */
	public String getLastname() {
		return lastname;
	}

	/**
	 * Getter for
	 * 
	 * @return the country {@link String}
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> img
	 */
	public String getImg() {
		return img;
	}

	/**
	 * Getter for
	 * 
	 * @return <b>{@link String}</b> typedisability
	 */
	public String getTypedisability() {
		return typedisability;
	}

	/**
	 * Setter for
	 * 
	 * @param type
	 *            : <b>{@link String}</b> typedisability
	 */
	public void setTypedisability(String type) {
		this.typedisability = type;
	}

	/**
	 * Getter for <b>{@link List}</b>
	 * 
	 * @return <b>{@link Vehicle}</b> lVehicles
	 */
	public List<Vehicle> getlVehicles() {
		// Returns the live list, so changes made by the caller change this user.
		return lVehicles;
	}

	/**
	 * Getter for <b>{@link List}</b>
	 * 
	 * @return <b>{@link List}</b> mListFavorites
	 */
	public List<Station> getmListFavorites() {
		return mListFavorites;
	}

	/**
	 * @param id
	 *            : <b>{@link String}</b> id
	 * @return <b>{@link Boolean}</b> boolean
	 * */
	public boolean isFavorites(String id) {
		// For all favorites
		int size = mListFavorites.size();
		for (int i = 0; i < size; i++) {
			// Matches on Station.getId(), not on the jbcode used when deleting favourites.
			if (mListFavorites.get(i).getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Setter for
	 * 
	 * @param mListFavorites
	 *            the mListFavorites to set
	 */
	public void setmListFavorites(List<Station> mListFavorites) {
		// Stores the given list itself. Later changes to that list show in this user.
		this.mListFavorites = mListFavorites;
	}

	/**
	 * Replaces the vehicle list with a single vehicle
	 * 
	 * @param vehicle
	 *            the vehicle to set
	 */
	public void setlVehicles(Vehicle vehicle) {
		// Any vehicles held before are dropped.
		this.lVehicles = new ArrayList<Vehicle>();
		this.lVehicles.add(vehicle);
	}
}
