/*
 * Poi for a station. After the shared Poi fields, it reads name, category, partner, the logos,
 * jbcode, hours, text, the open flag, pdf and a list of Emplacement places from the same JSON
 * object. Missing text fields become empty strings, except jbcode, which becomes "0". A missing
 * open flag counts as open.
 */
package com.bralabex.ass.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Station extends Poi {

	private static final long serialVersionUID = 8349234496366812228L;
	private String name;
	private String cat;
	private String partner;
	private String catLogo;
	private String partnerlogo;
	private String jbcode;
	private String hours;
	private String txt;
	private boolean open;
	private String pdf;
	
	private List<Emplacement> mListEmplacement; 
	
	public Station(JSONObject jsonObject) {
		super(jsonObject);
		
		try {
			name = jsonObject.getString("name");
		} catch (JSONException e) {
			name = "";
		}
		
		try {
			partner = jsonObject.getString("partner");
		} catch (JSONException e) {
			partner = "";
		}
		
		try {
			catLogo = jsonObject.getString("catlogo");
		} catch (JSONException e) {
			catLogo = "";
		}
		
		try {
			partnerlogo = jsonObject.getString("partnerlogo");
		} catch (JSONException e) {
			partnerlogo = "";
		}
		
		try {
			cat = jsonObject.getString("cat");
		} catch (JSONException e) {
			cat = "";
		}
		
		try {
			jbcode = jsonObject.getString("jbcode");
		} catch (JSONException e) {
			jbcode = "0";
		}
		
		try {
			hours = jsonObject.getString("hours");
		} catch (JSONException e) {
			hours = "";
		}
		
		try {
			txt = jsonObject.getString("txt");
		} catch (JSONException e) {
			txt = "";
		}
		
		// getBoolean also accepts the strings "true" and "false"; any other value, or a missing
		// key, sets open to true.
		try {
			open = jsonObject.getBoolean("open");
		} catch (JSONException e) {
			open = true;
		}
		
		try {
			setPdf(jsonObject.getString("pdf"));
		} catch (JSONException e) {
			setPdf("");
		}
		
		// Each places entry becomes an Emplacement with its own nested details. If the array is
		// missing or any entry fails, the list is reset to empty, dropping entries already added.
		mListEmplacement = new ArrayList<Emplacement>();
		
		try {
			JSONArray places = jsonObject.getJSONArray("places");
			
			int size = places.length();
			for (int i = 0; i < size; i++) {
				
				mListEmplacement.add(new Emplacement(places.getJSONObject(i)));
			}
		} catch (JSONException e1) {
			mListEmplacement = new ArrayList<Emplacement>();
		}
		
	}

	public String getName() {
		return name;
	}

	public String getCat() {
		return cat;
	}

	public String getJbcode() {
		return jbcode;
	}

	public String getHours() {
		return hours;
	}

	public String getTxt() {
		return txt;
	}
	
	/**
	 * Returns the field itself, so changes made by a caller show up in this station.
	 */
	public List<Emplacement> getmListEmplacement() {
		return mListEmplacement;
	}

	public boolean isOpen() {
		return open;
	}

	public String getPartner() {
		return partner;
	}

	/**
	 * Only partner, the two logos and pdf can be changed after construction; the other fields keep
	 * their parsed values.
	 */
	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getCatLogo() {
		return catLogo;
	}

	public void setCatLogo(String catLogo) {
		this.catLogo = catLogo;
	}

	public String getPartnerlogo() {
		return partnerlogo;
	}

	public void setPartnerlogo(String partnerlogo) {
		this.partnerlogo = partnerlogo;
	}

	public String getPdf() {
		return pdf;
	}

	public void setPdf(String pdf) {
		this.pdf = pdf;
	}

}
