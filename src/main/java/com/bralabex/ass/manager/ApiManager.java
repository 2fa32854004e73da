/*
 * Builds request paths for the app's server and sends them over HttpURLConnection. Each generate
 * method returns a path and query beginning with "/", to be appended to SERVER, with every value
 * passed through enc. The two that return maps give form fields instead, which callPostAPI
 * encodes. All three call methods go through call, which opens a connection with DataManager's
 * timeout, may post a form, and parses the reply body as one JSON object. They block until a reply
 * arrives or the timeout passes, so they belong on a background thread.
 */
package com.bralabex.ass.manager;

import android.util.Log;

import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Limit;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Client of the app's server: the generate methods give the path and query of one request, the
 * call methods send it to SERVER and give the reply's JSON.
 */
public class ApiManager {

	/**
	 * Base address of the server, set with the system property bralabex.server.
	 */
	public static String SERVER = System.getProperty("bralabex.server", "http://127.0.0.1:8080");

	/**
	 * Encodes a query or form value as UTF-8: a space becomes "+" and "&" becomes "%26". null
	 * becomes the empty string, so a missing value is sent as "name=" rather than "name=null". The
	 * catch only covers the checked exception for an unknown charset.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The shared prefix of signed-in requests; callers add further parameters after it with "&".
	 * For example, pseudo "a b" and token "t" give "pseudo=a+b&authtoken=t".
	 */
	private static String auth(String pseudo, String authtoken) {
		return "pseudo=" + enc(pseudo) + "&authtoken=" + enc(authtoken);
	}

	public static String generateUserLogin(String email, String passwd) {
		return "/user/login.json?email=" + enc(email) + "&password=" + enc(passwd);
	}

	public static Map<String, String> generateRegister(String lastname, String firstname, String email, String dateofbirth, String password, String typedisability) {
		// Values go in raw, because call encodes each key and value when it builds the body. A
		// HashMap does not fix the order of the fields in the body.
		Map<String, String> m = new HashMap<String, String>();
		m.put("lastname", lastname);
		m.put("firstname", firstname);
		m.put("email", email);
		m.put("dateofbirth", dateofbirth);
		m.put("password", password);
		m.put("typedisability", typedisability);
		return m;
	}

	public static String generateRegisterSuite(String pseudo, String password, String cardnumber, String type) {
		return "/user/complete.json?pseudo=" + enc(pseudo) + "&password=" + enc(password) + "&cardnumber=" + enc(cardnumber) + "&type=" + enc(type);
	}

	public static String generateProximityPoi(Coords coords, Limit limit) {
		// Coords and Limit are sent as their JSON text, encoded, so braces and quotes appear as
		// %7B and %22 in the query.
		return "/station/near.json?coords=" + enc(coords.getJSON().toString()) + "&limit=" + enc(limit.getJSON().toString());
	}

	public static String generateProximityPark(Coords coords, Limit limit) {
		return "/parking/near.json?coords=" + enc(coords.getJSON().toString()) + "&limit=" + enc(limit.getJSON().toString());
	}

	/**
	 * The text comes already URL-encoded (LieuxActivity encodes it).
	 */
	public static String generatePoiSearch(String text, Limit limit) {
		// limit is still encoded here, unlike text.
		return "/station/search.json?text=" + text + "&limit=" + enc(limit.getJSON().toString());
	}

	public static String generatePoiDetail(String id) {
		return "/station/details.json?id=" + enc(id);
	}

	public static String generateFavorite(String pseudo, String authtoken) {
		return "/favourite/list.json?" + auth(pseudo, authtoken);
	}

	public static String generateAddFavorite(String pseudo, String authtoken, String jbcode) {
		return "/favourite/add.json?" + auth(pseudo, authtoken) + "&jbcode=" + enc(jbcode);
	}

	public static String generateDeleteFavorite(String pseudo, String authtoken, String jbcode) {
		return "/favourite/delete.json?" + auth(pseudo, authtoken) + "&jbcode=" + enc(jbcode);
	}

	public static String generatePMR() {
		return "/pmr/list.json";
	}

	public static String generateBrand(String type) {
		return "/vehicle/brands.json?type=" + enc(type);
	}

	public static String generateModele(String type, String brand) {
		return "/vehicle/models.json?type=" + enc(type) + "&brand=" + enc(brand);
	}

	public static String generateColor() {
		return "/vehicle/colors.json";
	}

	public static String generateCountry(String type) {
		return "/country/list.json?type=" + enc(type);
	}

	public static String generateAddVehicule(String pseudo, String authtoken) {
		return "/vehicle/add.json?pseudo=" + enc(pseudo);
	}

	public static Map<String, String> generateAddVehicule(String authtoken, String model, String color, String year, String type, String country, String numberplate, String platecountry) {
		// The fields for adding a vehicle, sent through callPostAPI; here authtoken travels in the
		// form body rather than in the query.
		Map<String, String> m = new HashMap<String, String>();
		m.put("authtoken", authtoken);
		m.put("model", model);
		m.put("color", color);
		m.put("year", year);
		m.put("type", type);
		m.put("country", country);
		m.put("numberplate", numberplate);
		m.put("platecountry", platecountry);
		return m;
	}

	public static String generateAsk(String pseudo, String authtoken, String jbcode, String place, String pump) {
		return "/help/ask.json?" + auth(pseudo, authtoken) + "&jbcode=" + enc(jbcode) + "&place=" + enc(place) + "&pump=" + enc(pump);
	}

	public static String generateAskStatus(String pseudo, String authtoken, String id) {
		return "/help/status.json?" + auth(pseudo, authtoken) + "&id=" + enc(id);
	}

	public static String generateRenewAsk(String pseudo, String authtoken, String id) {
		return "/help/renew.json?" + auth(pseudo, authtoken) + "&id=" + enc(id);
	}

	public static String generateValidateAsk(String pseudo, String authtoken, String id, String note) {
		return "/help/rate.json?" + auth(pseudo, authtoken) + "&id=" + enc(id) + "&note=" + enc(note);
	}

	public static String generateCloseAsk(String pseudo, String authtoken, String id) {
		return "/help/close.json?" + auth(pseudo, authtoken) + "&id=" + enc(id);
	}

	/**
	 * The reply's JSON, or null on failure or a status other than 2xx.
	 */
	public static JSONObject callGetAPI(String url) {
		return call(url, null, false);
	}

	/**
	 * The reply's JSON whatever the HTTP status, or null on failure.
	 */
	public static JSONObject callGetAPIWithStatus(String url) {
		return call(url, null, true);
	}

	/**
	 * Posts the form and gives the reply's JSON whatever the HTTP status, or null on failure.
	 */
	public static JSONObject callPostAPI(String url, Map<String, String> data) {
		return call(url, data, true);
	}

	/**
	 * A null post map makes a GET; a map makes a POST of its entries as a url-encoded form.
	 * anyStatus decides whether a non-2xx reply is read from the error stream or dropped as null.
	 */
	private static JSONObject call(String url, Map<String, String> post, boolean anyStatus) {
		HttpURLConnection c = null;
		try {
			// SERVER is read on every call, so changing it sends later requests elsewhere. url
			// must begin with "/" because it is appended without a separator.
			c = (HttpURLConnection) new URL(SERVER + url).openConnection();
			// The same limit applies to connecting and to each read; a timeout throws, lands in
			// the catch, and gives null.
			c.setConnectTimeout(DataManager.TIMEOUT);
			c.setReadTimeout(DataManager.TIMEOUT);
			if (post != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : post.entrySet())
					form.append(form.length() == 0 ? "" : "&").append(enc(e.getKey())).append("=").append(enc(e.getValue()));
				// Enabling output makes HttpURLConnection send a POST carrying the body written
				// next.
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request, and any body already written, then waits for the
			// status line.
			int code = c.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			if (!ok && !anyStatus)
				return null;
			// A non-2xx body comes on the error stream. If there is none, getErrorStream gives
			// null, Scanner throws, and the call returns null.
			InputStream in = ok ? c.getInputStream() : c.getErrorStream();
			// "\\A" matches only at the start of input, so next() returns the whole body as one
			// token. An empty body gives "", which the JSONObject parse rejects, so the call
			// returns null.
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = s.hasNext() ? s.next() : "";
			s.close();
			// The body must be a JSON object; an array or plain text throws and the call returns
			// null.
			return new JSONObject(body);
		} catch (Exception e) {
			Log.e("ApiManager", "Call " + url + " : " + e.getMessage());
			return null;
		} finally {
			// Runs on every path, including the early null return for a rejected status.
			if (c != null)
				c.disconnect();
		}
	}
}
