/*
 * Holds the app's in-memory data in one shared instance, fills it from the server through
 * ApiManager, and reports back to screens through Android Handlers. Each public request method
 * stores the caller's Handler in a field and starts an AsyncTask. The task's doInBackground builds
 * a URL, calls the API and parses the JSON into the lists or maps here; its onPostExecute, on the
 * UI thread, messages the stored Handler. Reference lists (vehicle brands, models, countries,
 * colors) are first read from CacheManager files, then refreshed from the network and cached
 * again. User and favorite methods need a prior login or registration, since they read mUser and
 * the login and token kept by ConnectivityManager.
 */
package com.bralabex.ass.manager;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bralabex.ass.country.Country;
import com.bralabex.ass.model.Color;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.model.PMR;
import com.bralabex.ass.model.Parking;
import com.bralabex.ass.model.Poi;
import com.bralabex.ass.model.Station;
import com.bralabex.ass.model.User;
import com.bralabex.ass.model.VehiculeBrand;
import com.bralabex.ass.model.VehiculeModele;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
	
	/**
	 * Created on the first getInstance call and reused afterwards, so every screen reads and
	 * writes the same lists through it.
	 */
	private static DataManager instance;
	/**
	 * Context from the first getInstance call; here it is only passed on to reach the
	 * ConnectivityManager singleton.
	 */
	private Context mContext;
	
	public static final String PREFS_NAME = "BralaBexPrefsFile";
	public static final int TIMEOUT = 5000;
	/**
	 * Codes put in Message.what for action results. List refreshes send 0 instead, so a handler
	 * used for both kinds must tell them apart.
	 */
	public static final int RESULT_OK = 3;
	public static final int RESULT_KO = 4;
	
	/**
	 * Each Handler field holds the callback of the most recent request of its kind. Tasks read the
	 * field when they finish, so overlapping requests of one kind all report to the last Handler
	 * given.
	 */
	private Handler mRefreshPoiSearch;
	private Handler mRefreshProximityPoi;
	private Handler mRefreshProximityPark;
	private Handler mRefreshCartePoi;
	private Handler mRefreshCartePark;
	private Handler mRefreshPoiDetails;
	private Handler mRefreshMarque;
	private Handler mRefreshModele;
	private Handler mRefreshRegister;
	private Handler mRefreshPMR;
	private Handler mRefreshLoginUser;
	private Handler mRefreshFavorite;
	private Handler mRefreshDelFavorite;
	private Handler mRefreshAddFavorite;
	private Handler mRefreshRegisterSuite;
	private Handler mRefreshAddVehicule;
	private Handler mRefreshAsk;
	private Handler mRefreshValidateAsk;
	private Handler mRefreshCloseAsk;
	private Handler mRefreshRenewAsk;
	private Handler mRefreshStatus;
	private Handler mRefreshCountry;
	private Handler mRefreshColor;
	
	/**
	 * Detailed pois loaded by getPoiDetails, merged by id in setPoiInMemory.
	 */
	private List<Poi> mListPoi = new ArrayList<Poi>();
	/**
	 * Nearby and search results. The background refreshes swap in new lists, while the blocking
	 * overloads append to the current ones.
	 */
	private List<Station> mListPoiProximity = new ArrayList<Station>();
	private List<Station> mListPoiSearch = new ArrayList<Station>();
	private List<Parking> mListParkProximity = new ArrayList<Parking>();
	private List<Country> mListCountry = new ArrayList<Country>();
	private List<Country> mListCountryForVehicule = new ArrayList<Country>();
	private List<Color> mListColor = new ArrayList<Color>();

	/**
	 * Replaced with a new list before each PMR download, then filled by setListPMRPoiInMemory.
	 */
	private List<PMR> mListPMR = new ArrayList<PMR>();
	
	/**
	 * Set by login or registration and cleared by deleteData. The favorite and vehicle methods
	 * read it without a null check, so they need a logged-in user.
	 */
	private User mUser;
	
	/**
	 * Each holds the nr field of the last parsed reply for its list, which need not match the
	 * number of entries the list currently holds.
	 */
	private int nrPoiProximity = 0;
	private int nrPoiSearch = 0;
	private int nrParkProximity = 0;
	
	/**
	 * Reference point for the distance methods; it keeps this starting value until setmLocation is
	 * called.
	 */
	private Coords mLocation = new Coords(48.6068, 0.651524);
	private String mSearchText;
	
	/**
	 * Brands are keyed by vehicle type, models only by brand name, so one brand name shares a
	 * single model list across vehicle types.
	 */
	private Map<String, List<VehiculeBrand>> mListMarque = new HashMap<String, List<VehiculeBrand>>();
	private Map<String, List<VehiculeModele>> mListModele = new HashMap<String, List<VehiculeModele>>();
		
	private DataManager(Context c) {
		mContext = c;
	}
	
	/**
	 * Later calls ignore their Context argument and return the instance built with the first one.
	 */
	public static DataManager getInstance(Context c) {
		if (instance == null) {
			instance = new DataManager(c);
		}
		return instance;
	}
	
	
	/**
	 * The credentials go to UserLoginTask, and the result reaches the handler as RESULT_OK or
	 * RESULT_KO.
	 */
	public void login(String email, String password, Handler refreshHandler){
		mRefreshLoginUser = refreshHandler;
		UserLoginTask taskLoginUser = new UserLoginTask();
		taskLoginUser.execute(email, password);
	}
	
	
	/**
	 * The token is read before mUser is replaced, so a reply without it throws JSONException,
	 * leaves the current user in place and returns false. On success the credentials are set and
	 * then saved through ConnectivityManager, in that order.
	 */
	public boolean initUser(JSONObject j, String passwd) {
		boolean success = false;
		try {
			String token = j.getString("token");
			mUser = new User(j);
			ConnectivityManager.getInstance(mContext).setLoginAndPassword(mUser.getPseudo(), mUser.getEmail(), passwd, token);
			ConnectivityManager.getInstance(mContext).saveLoginAndPassword();
			success = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	
	public void requestRegister(Map<String, String> data, Handler refreshHandler) {
		mRefreshRegister = refreshHandler;
		RegisterTask taskRegister = new RegisterTask();
		taskRegister.execute(data);
	}
	
	/**
	 * Maps a reply to a Message.what code. {"status":0} gives RESULT_OK (3). {"status":2}, a reply
	 * without status, or a null reply (its NullPointerException is caught) give RESULT_KO (4).
	 */
	public int getReturnStatus(JSONObject j) {
		int status = DataManager.RESULT_KO;
		try {
			if (j.has("status") && j.getInt("status") == 0) {
				status = DataManager.RESULT_OK;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public void requestAddVehicule(Map<String, String> data, Handler refreshHandler) {
		mRefreshAddVehicule = refreshHandler;
		AddVehiculeTask taskAddVehicule = new AddVehiculeTask();
		taskAddVehicule.execute(data);
	}
	
	/**
	 * Runs on RegisterTask's background thread and makes a second, blocking API call. It checks
	 * the sign-up reply for payload.token, builds a provisional user from the posted form, then
	 * logs in with that email and the posted password. initUser replaces mUser with the user from
	 * the login reply and saves the credentials; the last setLoginAndPassword stores the login
	 * token again with the posted password.
	 */
	public boolean initRegister(JSONObject j, Map<String, String> post) {
		boolean success = false;
		try {
			// getJSONObject and getString throw when payload or token is missing, which ends the
			// method with false before any login attempt.
			JSONObject payload = j.getJSONObject("payload");
			String token = payload.getString("token");
			mUser = new User(post);
			String email = mUser.getEmail();
			String passwd = post.get("password");
			String url = ApiManager.generateUserLogin(email, passwd);
			
			JSONObject result = ApiManager.callGetAPI(url);
			// The login reply's token supersedes the sign-up one. A null reply throws here and is
			// caught below.
			token = result.getString("token");
			initUser(result, passwd);
			ConnectivityManager.getInstance(mContext).setLoginAndPassword(mUser.getPseudo(), mUser.getEmail(), post.get("password"), token);
			success = true;
		} catch (Exception e) {
			// A login that fails after the sign-up (no reply) lands here too, and gives false.
			e.printStackTrace();
		}
		return success;
	}
	
	
	/**
	 * Card number and type go to RegisterSuiteTask, which authenticates with the stored login and
	 * password rather than a token.
	 */
	public void requestRegisterSuite(String cardNumber, String type, Handler refreshHandler) {
		mRefreshRegisterSuite = refreshHandler;
		RegisterSuiteTask taskRegisterSuite = new RegisterSuiteTask();
		taskRegisterSuite.execute(cardNumber, type);
	}
	
	
	
	public Coords getmLocation() {
		return mLocation;
	}

	public String getmSearchText() {
		return mSearchText;
	}

	/**
	 * For each station, Location.distanceBetween writes the meters from mLocation into the shared
	 * one-element array, and the value is stored on the item. The list is then sorted by its
	 * elements' natural ordering. An empty or null list returns before any work.
	 */
	public void updateDistancePoiProximity() {
		double lat = mLocation.getmLat();
		double lon = mLocation.getmLong();
		float[] results = new float[1];
		if (mListPoiProximity == null || mListPoiProximity.isEmpty())
			return;
		for (Poi placeData : mListPoiProximity) {
			Location.distanceBetween(lat, lon, placeData.getCoords().getmLat(),
					placeData.getCoords().getmLong(), results);
			placeData.setmDistance(results[0]);
		}
		Collections.sort(mListPoiProximity);

	}
	
	/**
	 * Same distance pass and sort as updateDistancePoiProximity, applied to the search results.
	 */
	public void updateDistancePoiSearch() {
		double lat = mLocation.getmLat();
		double lon = mLocation.getmLong();
		float[] results = new float[1];
		if (mListPoiSearch == null || mListPoiSearch.isEmpty())
			return;
		for (Poi placeData : mListPoiSearch) {
			Location.distanceBetween(lat, lon, placeData.getCoords().getmLat(),
					placeData.getCoords().getmLong(), results);
			placeData.setmDistance(results[0]);
		}
		Collections.sort(mListPoiSearch);
	}
	
	/**
	 * Same distance pass and sort, applied to the nearby parkings.
	 */
	public void updateDistanceParkProximity() {
		double lat = mLocation.getmLat();
		double lon = mLocation.getmLong();
		float[] results = new float[1];
		if (mListParkProximity == null || mListParkProximity.isEmpty())
			return;
		for (Poi placeData : mListParkProximity) {
			Location.distanceBetween(lat, lon, placeData.getCoords().getmLat(),
					placeData.getCoords().getmLong(), results);
			placeData.setmDistance(results[0]);
		}
		Collections.sort(mListParkProximity);

	}
	
	/************* LIST PROXIMITY POI *********************/
	
	
	public void getProximityPoi(Coords coords, Handler refreshHandle) {
		// Fetches the first page of nearby stations in the background. On completion this handler
		// and any carte handler both receive an empty message.
		mRefreshProximityPoi = refreshHandle;
		Limit limit = new Limit(10,0);
		UpdateProximityPoiTask taskProximityPoi = new UpdateProximityPoiTask();
		taskProximityPoi.execute(coords, limit);
	}
	
	public void getProximityPark(Coords coords, Handler refreshHandle) {
		mRefreshProximityPark = refreshHandle;
		Limit limit = new Limit(10,0);
		UpdateProximityParkTask taskProximityPark = new UpdateProximityParkTask();
		taskProximityPark.execute(coords, limit);
	}
	
	/**
	 * Blocking variant for paging. The caller's Limit picks the page, and the parsed stations are
	 * appended to the current list rather than replacing it, so repeated calls accumulate pages. A
	 * null reply leaves the list untouched.
	 */
	public void getProximityPoi(Coords coords, Limit limit) {
		String url = ApiManager.generateProximityPoi(coords, limit);
		JSONObject jsonObj = ApiManager.callGetAPI(url);
		if (jsonObj != null)
			setListProximityPoiInMemory(jsonObj);
	}
	
	/**
	 * Blocking paging variant for parkings; it appends the same way as the poi overload.
	 */
	public void getProximityPark(Coords coords, Limit limit) {
		String url = ApiManager.generateProximityPark(coords, limit);
		JSONObject jsonObj = ApiManager.callGetAPI(url);
		if (jsonObj != null)
			setListProximityParkInMemory(jsonObj);
	}

	/************* LIST PMR POI *********************/

	public void getPMR(Handler refreshHandler) {
		// PMR entries can be read through getmListPMR once the handler fires.
		mRefreshPMR = refreshHandler;
		UpdatePMR taskPMR = new UpdatePMR();
		taskPMR.execute();
	}
	
	/**
	 * Shares UpdateProximityPoiTask with getProximityPoi. The result also lands in the proximity
	 * list and notifies the proximity handler if one is set.
	 */
	public void getCartePoi(Coords coords, Handler refreshHandle) {
		mRefreshCartePoi = refreshHandle;
		Limit limit = new Limit(10,0);
		UpdateProximityPoiTask taskProximityPoi = new UpdateProximityPoiTask();
		taskProximityPoi.execute(coords, limit);
	}
	
	
	/**
	 * Appends one Station per element of the ressources array, then reads nr. A malformed element
	 * stops the loop: the stations before it stay and nr is unchanged, because the error is only
	 * logged.
	 */
	private void setListProximityPoiInMemory(JSONObject lObj) {
		try {
			JSONArray lPlaces = lObj.getJSONArray("ressources");
			JSONObject lPlaceObj;
			int lSize = lPlaces.length();
			for (int i = 0; i < lSize; i++) {
				lPlaceObj = lPlaces.getJSONObject(i);
				mListPoiProximity.add(new Station(lPlaceObj));
			}
			nrPoiProximity = lObj.getInt("nr");

		} catch (JSONException e) {
			Log.e(getClass().getName(),"Message setListProximityPoiInMemory : "+e.getMessage());
		}
	}
	

	/**
	 * Appends PMR entries from the PMRList array. A parse error is logged, and the entries already
	 * added remain. UpdatePMR sets up the new list before this runs.
	 */
	private void setListPMRPoiInMemory(JSONObject lObj) {
		try {
			JSONArray lPlaces = lObj.getJSONArray("PMRList");
			JSONObject lPlaceObj;
			int lSize = lPlaces.length();
			for (int i = 0; i < lSize; i++) {
				lPlaceObj = lPlaces.getJSONObject(i);
				mListPMR.add(new PMR(lPlaceObj));
			}
		} catch (JSONException e) {
			Log.e(getClass().getName(),"Message setListProximityPoiInMemory : "+e.getMessage());
		}
	}
	
	/**
	 * Parking counterpart of setListProximityPoiInMemory, with the same append and partial-result
	 * behaviour.
	 */
	private void setListProximityParkInMemory(JSONObject lObj) {
		try {
			JSONArray lPlaces = lObj.getJSONArray("ressources");
			JSONObject lPlaceObj;
			int lSize = lPlaces.length();
			for (int i = 0; i < lSize; i++) {
				lPlaceObj = lPlaces.getJSONObject(i);
				mListParkProximity.add(new Parking(lPlaceObj));
			}
			nrParkProximity = lObj.getInt("nr");

		} catch (JSONException e) {
			Log.e(getClass().getName(),"Message setListProximityParkInMemory : "+e.getMessage());
		}
	}

	public int getNrListProximityPoi() {
		return nrPoiProximity;
	}
	
	public int getNrListProximityPark() {
		return nrParkProximity;
	}
	
	public int getNrListPoiSearch() {
		return nrPoiSearch;
	}
	
	/**
	 * Returns the live field. Tasks swap in a new list object, so a caller holding an old
	 * reference does not see later refreshes unless it calls this again.
	 */
	public List<Station> getProximityPoi() {
		return mListPoiProximity;
	}
	
	public List<Parking> getProximityPark() {
		return mListParkProximity;
	}



	/**
	 * Stores the text for getmSearchText and starts a background search for its first page. The
	 * task replaces the result list before parsing.
	 */
	public void getPoiSearch(String text, Handler refreshHandle) {
		mRefreshPoiSearch = refreshHandle;
		mSearchText = text;
		Limit limit = new Limit(10,0);
		PoiSearchTask taskPoiSearch = new PoiSearchTask();
		taskPoiSearch.execute(text, limit);
	}
	
	/**
	 * Blocking paging variant that appends the requested page of matches to the existing search
	 * results.
	 */
	public void getPoiSearch(String text, Limit limit) {
		String url = ApiManager.generatePoiSearch(text, limit);
		JSONObject jsonObj = ApiManager.callGetAPI(url);
		if (jsonObj != null)
			setListPoiSearchInMemory(jsonObj);
	}
	
	/**
	 * Same append-then-read-nr parsing as the proximity list, writing into the search results.
	 */
	private void setListPoiSearchInMemory(JSONObject lObj) {
		try {
			JSONArray lPlaces = lObj.getJSONArray("ressources");
			JSONObject lPlaceObj;
			int lSize = lPlaces.length();
			for (int i = 0; i < lSize; i++) {
				lPlaceObj = lPlaces.getJSONObject(i);
				mListPoiSearch.add(new Station(lPlaceObj));
			}
			nrPoiSearch = lObj.getInt("nr");

		} catch (JSONException e) {
			Log.e(getClass().getName(),"Message setListPoiSearchInMemory : "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	public List<Station> getPoiSearch() {
		return mListPoiSearch;
	}
	
	public void setmLocation(Coords mLocation) {
		this.mLocation = mLocation;
	}
	
	public User getMUser() {
		return mUser;
	}
	
	/**
	 * Fetches one poi in the background, parses it as a Station and merges it into mListPoi. Read
	 * it with getPoi after the handler fires.
	 */
	public void getPoiDetails(String poiId, Handler refreshHandle) {
		mRefreshPoiDetails = refreshHandle;
		UpdatePoiDetailTask taskPoiDetail = new UpdatePoiDetailTask();
		taskPoiDetail.execute(poiId);
	}
	
	/**
	 * Linear scan that keeps the last index with the same id. With ids [a, b] and a new b, index 1
	 * is replaced; with a new c, it is appended as index 2. The list holds one entry per id as
	 * long as only this method adds to it.
	 */
	private void setPoiInMemory(Poi poi) {
		int s = mListPoi.size();
		int index = -1;
		for (int i = 0; i < s; i++) {
			if (poi.getId()
					.equals(mListPoi.get(i).getId())) {
				index = i;
			}
		}
		if (index != -1) {
			mListPoi.set(index, poi);
		} else {
			mListPoi.add(poi);
		}
	}
	
	/**
	 * Returns the first cached poi with this id, or null if its details were never loaded. poiId
	 * must not be null, since equals is called on it.
	 */
	public Poi getPoi(String poiId) {
		Poi poi = null;
		Iterator<Poi> iterator = mListPoi.iterator();
		while (iterator.hasNext()) {
			Poi p = iterator.next();
			if (poiId.equals(p.getId())) {
				poi = p;
				break;
			}
		}
		return poi;
	}
	
	/**
	 * Looks only in the nearby parking list, so a parking outside the last proximity result
	 * returns null.
	 */
	public Parking getParking(String poiId) {
		Parking parking = null;
		for (Parking p : mListParkProximity) {
			if (poiId.equals(p.getId())) {
				parking = p;
				break;
			}
		}
		return parking;
	}
	
	
	
	/**
	 * Cache first, then network. A favorites file cached under the current login is parsed and
	 * reported at once, then UpdateUserFavoriteTask refreshes it, so the handler may receive two
	 * messages. Parsing stores the list on mUser, so a user must be set.
	 */
	public void getFavorite(Handler refreshHandler) {
		mRefreshFavorite = refreshHandler;
		JSONObject response = CacheManager.loadCache(ConnectivityManager.getInstance(mContext).mLogin, "USER_FAVORITE.json");
		if (response != null) {
			setUserFavoritePlaceInMemory(response);
			mRefreshFavorite.sendEmptyMessage(0);
		}
		UpdateUserFavoriteTask taskUserFavoris = new UpdateUserFavoriteTask();
		taskUserFavoris.execute();
	}
	
	
	/**
	 * Builds the full list before handing it to mUser, so a malformed element leaves the previous
	 * favorites in place instead of a partial list.
	 */
	private void setUserFavoritePlaceInMemory(JSONObject jObj) {
		try {
			List<Station> list = new ArrayList<Station>();
			JSONArray lPlaces = jObj.getJSONArray("ressources");
			int lSize = lPlaces.length();
			for (int i = 0; i < lSize; i++) {
				Log.e(getClass().getName(),"Add -- : "+lPlaces.getJSONObject(i).toString());
				list.add(new Station(lPlaces.getJSONObject(i)));
			}
			mUser.setmListFavorites(list);
		} catch (JSONException e) {
			Log.e(getClass().getName(),"Message setUserFavoritePoiInMemory : "+e.getMessage());
		}
	}

	public List<Station> getFavorite() {
		return mUser.getmListFavorites();
	}
	
	/**
	 * The code comes back in the result Message's obj, so the handler knows which favorite the
	 * reply concerns. The local favorites list is not changed here.
	 */
	public void deleteFavorite(String codejustbip, Handler refreshHandler) {
		mRefreshDelFavorite = refreshHandler;
		DeleteFavoriteTask taskDeleteFavorite = new DeleteFavoriteTask();
		taskDeleteFavorite.execute(codejustbip);
	}
	
	
	/**
	 * Compares the code against the station codes of the favorites already held on mUser, with no
	 * network call. Returns false when none are loaded.
	 */
	public boolean isPoiFavorite(String codejustbip) {
		List<Station> list = mUser.getmListFavorites();
		boolean ret = false;
		for (Station s : list) {
			if (codejustbip.equals(s.getJbcode())){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public void addFavorite(String codejustbip, Handler refreshHandler) {
		mRefreshAddFavorite = refreshHandler;
		AddFavoriteTask taskAddFavorite = new AddFavoriteTask();
		taskAddFavorite.execute(codejustbip);
	}
	
	/**
	 * Resets all user and list state. The list fields get new objects, while the two maps are
	 * cleared in place. Handler fields are left as they are.
	 */
	public void deleteData() {
		mUser = null;
		mListPoi = new ArrayList<Poi>();
		mListPoiProximity = new ArrayList<Station>();
		mListPoiSearch = new ArrayList<Station>();
		mListParkProximity = new ArrayList<Parking>();
		nrPoiProximity = nrPoiSearch = nrParkProximity = 0;
		mListCountry = new ArrayList<Country>();
		mListCountryForVehicule = new ArrayList<Country>();
		mListColor = new ArrayList<Color>();
		mListPMR = new ArrayList<PMR>();
		mListMarque.clear();
		mListModele.clear();
	}
	
	
	/**
	 * If brands for this type are already in memory, the handler is told at once and no request is
	 * made. Otherwise a cached file, if any, is parsed and reported, then UpdateBrandTask fetches,
	 * caches and reports again, so the handler can fire twice.
	 */
	public void setBrands(String vehicleType, Handler refHandler) {
		mRefreshMarque = refHandler;
		if (getMarque(vehicleType) == null || getMarque(vehicleType).isEmpty()) {
			JSONObject response = CacheManager.loadCache("vehicle/" + vehicleType + "/", "list.json");
			if (response != null) {
				setBrandsInMemory(response, vehicleType);
				mRefreshMarque.sendEmptyMessage(0);
			}
			UpdateBrandTask taskMarque = new UpdateBrandTask();
			taskMarque.execute(vehicleType);
		} else {
			mRefreshMarque.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Replaces this type's brand list only after every element has parsed. On a JSON error the
	 * previous list stays.
	 */
	private void setBrandsInMemory(JSONObject jObj, String vehicleType) {
		try {
			List<VehiculeBrand> list = new ArrayList<VehiculeBrand>();
			JSONArray brands = jObj.getJSONArray("ressources");
			int lSize = brands.length();
			for (int i = 0; i < lSize; i++) {
				list.add(new VehiculeBrand(brands.getJSONObject(i)));
			}
			if (mListMarque.containsKey(vehicleType)) {
				mListMarque.remove(vehicleType);
			}
			mListMarque.put(vehicleType, list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same memory, cache, network sequence as setBrands. The memory check uses the brand name
	 * alone, while the cache path and the request also include the vehicle type.
	 */
	public void setModele(String vehicleType, String marque, Handler refHandler) {
		mRefreshModele = refHandler;
		if (getModele(marque) == null || getModele(marque).isEmpty()) {
			JSONObject response = CacheManager.loadCache("vehicle/" + vehicleType + "/" + marque + "/", "list.json");
			if (response != null) {
				setModeleInMemory(response, marque);
				mRefreshModele.sendEmptyMessage(0);
			}
			UpdateModeleTask taskModele = new UpdateModeleTask();
			taskModele.execute(vehicleType, marque);
		} else {
			mRefreshModele.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Stores the models under the brand name, replacing an earlier list only after a full parse.
	 */
	private void setModeleInMemory(JSONObject jObj, String marque) {
		try {
			List<VehiculeModele> list = new ArrayList<VehiculeModele>();
			JSONArray models = jObj.getJSONArray("ressources");
			int lSize = models.length();
			for (int i = 0; i < lSize; i++) {
				list.add(new VehiculeModele(models.getJSONObject(i)));
			}
			if (mListModele.containsKey(marque)) {
				mListModele.remove(marque);
			}
			mListModele.put(marque, list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null until brands for this type have been loaded from cache or network.
	 */
	public List<VehiculeBrand> getMarque(String vehicleType) {
		return mListMarque.get(vehicleType);
	}
	
	public List<VehiculeModele> getModele(String marque) {
		return mListModele.get(marque);
	}
	
	/**
	 * The result reaches the handler with what left at 0 and the raw reply, possibly null, in obj,
	 * so the handler must inspect the JSON itself.
	 */
	public void getAsk(String jbcode, String placeId, String pumpId, Handler refHandler) {
		mRefreshAsk = refHandler;
		AskTask askTask = new AskTask();
		askTask.execute(jbcode, placeId, pumpId);
	}
	
	/**
	 * Validation, closing and renewal all report RESULT_OK for any non-empty JSON reply; its
	 * content is not inspected.
	 */
	public void validateAsk(String transact, String note, Handler refHandler) {
		mRefreshValidateAsk = refHandler;
		ValidateTask validateTask = new ValidateTask();
		validateTask.execute(transact, note);
	}
	
	public void closeAsk(String transact, Handler refHandler) {
		mRefreshCloseAsk = refHandler;
		CloseTask closeTask = new CloseTask();
		closeTask.execute(transact);
	}
	
	public void renewAsk(String transact, Handler refHandler) {
		mRefreshRenewAsk = refHandler;
		RenewTask renewTask = new RenewTask();
		renewTask.execute(transact);
	}
	
	public void getAskStatus(String transact, Handler refHandler) {
		mRefreshStatus = refHandler;
		AskStatusTask askStatusTask = new AskStatusTask();
		askStatusTask.execute(transact);
	}
	
	/**
	 * Blocking counterpart of the handler overload. It makes the call on the calling thread and
	 * returns the raw reply in obj, with what left at 0.
	 */
	public Message getAskStatus(String transact) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
		String auth = ConnectivityManager.getInstance(mContext).mToken;
		
		String url = ApiManager.generateAskStatus(pseudo, auth, transact);
		
		JSONObject jsonObj = ApiManager.callGetAPI(url);
		
		Message mes = new Message();
		mes.obj = jsonObj;
		
		return mes;
	}
	
	
	/**
	 * Same memory, cache, network sequence as setBrands. listType "1" selects the first country
	 * list and any other value the vehicle list, both in memory and in the cache path.
	 */
	public void getAllCountry(String listType, Handler refHandler) {
		mRefreshCountry = refHandler;
		if (getCountry(listType) == null || getCountry(listType).isEmpty()) {
			JSONObject response = CacheManager.loadCache("country/" + listType + "/", "list.json");
			if (response != null) {
				setCountryInMemory(response, listType);
				mRefreshCountry.sendEmptyMessage(0);
			}
			CountryTask taskCountry = new CountryTask();
			taskCountry.execute(listType);
		} else {
			mRefreshCountry.sendEmptyMessage(0);
		}
	}
	
	
	/**
	 * Assigns the parsed list to one of the two fields by the same rule as getCountry, only after
	 * every element has parsed.
	 */
	private void setCountryInMemory(JSONObject jObj, String listType) {
		try {
			List<Country> list = new ArrayList<Country>();
			JSONArray countries = jObj.getJSONArray("ressources");
			int lSize = countries.length();
			for (int i = 0; i < lSize; i++) {
				list.add(new Country(countries.getJSONObject(i)));
			}
			if ("1".equals(listType))
				mListCountry = list;
			else
				mListCountryForVehicule = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Both branches overwrite the initial list. "1" returns mListCountry; any other value, null
	 * included, returns mListCountryForVehicule.
	 */
	public List<Country> getCountry(String listType) {
		List<Country> list = new ArrayList<Country>();
		if ("1".equals(listType))
			list = mListCountry;
		else
			list = mListCountryForVehicule;
		return list;
	}
	
	
	
	
	/**
	 * Same memory, cache, network sequence, applied to the single color list.
	 */
	public void getColor(Handler colorHandle) {
		mRefreshColor = colorHandle;
		if (getColor() == null || getColor().isEmpty()) {
			JSONObject response = CacheManager.loadCache("colors/", "list.json");
			if (response != null) {
				setColorInMemory(response);
				mRefreshColor.sendEmptyMessage(0);
			}
			ColorTask taskColor = new ColorTask();
			taskColor.execute();
		} else {
			mRefreshColor.sendEmptyMessage(0);
		}
	}
	
	
	
	private void setColorInMemory(JSONObject jObj) {
		try {
			List<Color> list = new ArrayList<Color>();
			JSONArray color = jObj.getJSONArray("ressources");
			int lSize = color.length();
			for (int i = 0; i < lSize; i++) {
				list.add(new Color(color.getJSONObject(i)));
			}
			mListColor = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public List<Color> getColor() {
		return mListColor;
	}
	
	public List<PMR> getmListPMR() {
		return mListPMR;
	}
	
	public void setmListPMR(List<PMR> mListPMR) {
		this.mListPMR = mListPMR;
	}
	
	/**
	 * Like every task here, doInBackground runs off the UI thread and onPostExecute delivers the
	 * result on it.
	 */
	private class CloseTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String auth = ConnectivityManager.getInstance(mContext).mToken;
			String transact = params[0];
			
			String url = ApiManager.generateCloseAsk(pseudo, auth, transact);
			
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			Message mes = new Message();
			// An empty object {} counts as failure, the same as no reply; a reply with at least
			// one key counts as success.
			if (jsonObj == null || jsonObj.length() == 0) {
				mes.what = DataManager.RESULT_KO;
			} else {
				mes.what = DataManager.RESULT_OK;
			}
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshCloseAsk.sendMessage(result);
		}
	}
	
	
	private class ValidateTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String auth = ConnectivityManager.getInstance(mContext).mToken;
			String transact = params[0];
			String note = params[1];
			
			String url = ApiManager.generateValidateAsk(pseudo, auth, transact, note);
			
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			Message mes = new Message();
			if (jsonObj == null || jsonObj.length() == 0) {
				mes.what = DataManager.RESULT_KO;
			} else {
				mes.what = DataManager.RESULT_OK;
			}
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshValidateAsk.sendMessage(result);
		}
	}
	
	
	private class RenewTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String auth = ConnectivityManager.getInstance(mContext).mToken;
			String transact = params[0];
			
			String url = ApiManager.generateRenewAsk(pseudo, auth, transact);
			
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			Message mes = new Message();
			if (jsonObj == null || jsonObj.length() == 0) {
				mes.what = DataManager.RESULT_KO;
			} else {
				mes.what = DataManager.RESULT_OK;
			}
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshRenewAsk.sendMessage(result);
		}
	}
	
	
	private class AskStatusTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String auth = ConnectivityManager.getInstance(mContext).mToken;
			String transact = params[0];
			
			String url = ApiManager.generateAskStatus(pseudo, auth, transact);
			
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			// what stays 0; the reply travels in obj and may be null.
			Message mes = new Message();
			mes.obj = jsonObj;
			
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshStatus.sendMessage(result);
		}
	}
	
	
	private class AskTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String auth = ConnectivityManager.getInstance(mContext).mToken;
			String jbcode = params[0];
			String placeId = params[1];
			String pumpId = params[2];
			
			String url = ApiManager.generateAsk(pseudo, auth, jbcode, placeId, pumpId);
			
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			Message mes = new Message();
			mes.obj = jsonObj;
			
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshAsk.sendMessage(result);
		}
	}
	
	
	/**
	 * Authenticates with the current user's pseudo and the authtoken entry of the posted form. The
	 * POST reply is classified with getReturnStatus and passed along in obj.
	 */
	private class AddVehiculeTask extends AsyncTask<Object, Object, Message> {
		
		@Override
		protected Message doInBackground(Object... params) {
			Message mes = new Message();
			JSONObject result;
			Map<String, String> data = (Map<String, String>)params[0];
			
			String url = ApiManager.generateAddVehicule(mUser.getPseudo(), data.get("authtoken"));
			result = ApiManager.callPostAPI(url, data);
			mes.what = getReturnStatus(result);
			mes.obj = result;
			
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshAddVehicule.sendMessage(result);
		}
	}
	
	/**
	 * Classifies the reply with getReturnStatus, like a sign-up, and hands the reply to the
	 * handler in obj.
	 */
	private class RegisterSuiteTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			Message mes = new Message();
			mes.obj = params[0];
			
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String pass = ConnectivityManager.getInstance(mContext).mPassword;
			
			String url = ApiManager.generateRegisterSuite(pseudo, pass, params[0], params[1]);
			JSONObject jsonObj = ApiManager.callGetAPIWithStatus(url);
			mes.what = getReturnStatus(jsonObj);
			mes.obj = jsonObj;
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshRegisterSuite.sendMessage(result);
		}
	}
	
	
	/**
	 * Posts the form to the sign-up endpoint. A positive status is downgraded to RESULT_KO when
	 * the follow-up login in initRegister fails, so RESULT_OK means the user is both registered
	 * and logged in.
	 */
	private class RegisterTask extends AsyncTask<Object, Object, Message> {
		
		@Override
		protected Message doInBackground(Object... params) {
			Message mes = new Message();
			Map<String, String> data = (Map<String, String>)params[0];
			
			JSONObject jsonObj = ApiManager.callPostAPI("/user/signup.json", data);
			mes.what = getReturnStatus(jsonObj);
			if (mes.what == DataManager.RESULT_OK && !initRegister(jsonObj, data)) {
				mes.what = DataManager.RESULT_KO;
			}
			mes.obj = jsonObj;
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshRegister.sendMessage(result);
		}
	}
	
	/**
	 * Any non-null reply counts as success. The favorite code stays in obj for the handler.
	 */
	private class AddFavoriteTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			Message mes = new Message();
			mes.obj = params[0];
			
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String token = ConnectivityManager.getInstance(mContext).mToken;
			
			String url = ApiManager.generateAddFavorite(pseudo, token, params[0]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			mes.what = jsonObj == null ? DataManager.RESULT_KO : DataManager.RESULT_OK;
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshAddFavorite.sendMessage(result);
		}
	}
	
	
	
	private class DeleteFavoriteTask extends AsyncTask<String, Object, Message> {
		
		@Override
		protected Message doInBackground(String... params) {
			Message mes = new Message();
			mes.obj = params[0];
			
			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String token = ConnectivityManager.getInstance(mContext).mToken;
			
			String url = ApiManager.generateDeleteFavorite(pseudo, token, params[0]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			mes.what = jsonObj == null ? DataManager.RESULT_KO : DataManager.RESULT_OK;
			return mes;
		}
		
		@Override
		public void onPostExecute(Message result) {
			mRefreshDelFavorite.sendMessage(result);
		}
	}


	/**
	 * Log the user in and report the result to the login handler
	 */
	private class UserLoginTask extends AsyncTask<String, Object, Message> {

		/**
		 * what starts as RESULT_KO. It becomes RESULT_OK only for a non-null reply that initUser
		 * can turn into a user.
		 */
		@Override
		protected Message doInBackground(String... params) {
			Message mes = new Message();
			
			String email = params[0];
			String passwd = params[1];

			String url = ApiManager.generateUserLogin(email, passwd);
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			mes.what = DataManager.RESULT_KO;
			
			if (jsonObj != null && initUser(jsonObj, passwd)) 
				mes.what = DataManager.RESULT_OK;
			
			return mes;
		}

		@Override
		public void onPostExecute(Message result) {
			mRefreshLoginUser.sendMessage(result);
		}
	}

	/**
	 * Reload the list of PMR entries
	 */
	private class UpdatePMR extends AsyncTask<Object, Object, Boolean> {

		/**
		 * The list is replaced only when a reply arrived, so a failed call keeps the previous PMR
		 * entries.
		 */
		@Override
		protected Boolean doInBackground(Object... params) {

			String url = ApiManager.generatePMR();
			JSONObject jsonObj = ApiManager.callGetAPI(url);

			if (jsonObj == null) {
				return false;
			} else {
				mListPMR = new ArrayList<PMR>();
				setListPMRPoiInMemory(jsonObj);
				return true;
			}
		}

		/**
		 * The Boolean outcome is ignored, so the handler hears 0 whether or not the download
		 * worked and can tell only from the list contents.
		 */
		@Override
		public void onPostExecute(Boolean result) {
			// Send an empty message to the handler
			if (mRefreshPMR!= null)
				mRefreshPMR.sendEmptyMessage(0);
		}
	}

	
	private class UpdateProximityPoiTask extends AsyncTask<Object, Object, Boolean> {

		@Override
		protected Boolean doInBackground(Object... params) {

			String url = ApiManager.generateProximityPoi((Coords) params[0], (Limit) params[1]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);

			if (jsonObj == null) {
				return false;
			} else {
				// The fresh list makes this a full reload of the first page, unlike the blocking
				// overload, which appends.
				mListPoiProximity = new ArrayList<Station>();
				setListProximityPoiInMemory(jsonObj);
				return true;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Send an empty message to the handlers
			if (mRefreshProximityPoi != null)
				mRefreshProximityPoi.sendEmptyMessage(0);
			// Both handlers are notified whichever request started the task, and a failed fetch
			// notifies them too.
			if (mRefreshCartePoi != null)
				mRefreshCartePoi.sendEmptyMessage(0);
		}
	}

	private class UpdateProximityParkTask extends AsyncTask<Object, Object, Boolean> {

		@Override
		protected Boolean doInBackground(Object... params) {

			String url = ApiManager.generateProximityPark((Coords) params[0], (Limit) params[1]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);

			if (jsonObj == null) {
				return false;
			} else {
				// A fresh list makes each background refresh a full reload of the nearby parkings.
				mListParkProximity = new ArrayList<Parking>();
				setListProximityParkInMemory(jsonObj);
				return true;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Send an empty message to the handlers
			if (mRefreshProximityPark != null)
				mRefreshProximityPark.sendEmptyMessage(0);
			if (mRefreshCartePark != null)
				mRefreshCartePark.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Search the poi matching a text
	 */
	private class PoiSearchTask extends AsyncTask<Object, Object, Boolean> {

		@Override
		protected Boolean doInBackground(Object... obj) {

			String url = ApiManager.generatePoiSearch((String) obj[0],
					(Limit) obj[1]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);

			if (jsonObj == null) {
				return false;
			} else {
				// Earlier search results are dropped before the new page is parsed.
				mListPoiSearch = new ArrayList<Station>();
				setListPoiSearchInMemory(jsonObj);
				return true;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Send an empty message to the handler
			mRefreshPoiSearch.sendEmptyMessage(0);
		}
	}

	/**
	 * Load the details of a single poi
	 */
	private class UpdatePoiDetailTask extends AsyncTask<String, Object, Boolean> {

		@Override
		protected Boolean doInBackground(String... poiId) {

			String url = ApiManager.generatePoiDetail(poiId[0]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);

			if (jsonObj == null) {
				return false;
			} else {
				// The details are parsed as a Station and merged by id, replacing any older copy.
				Station poi = new Station(jsonObj);
				setPoiInMemory(poi);
				return true;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Send an empty message to the handler
			mRefreshPoiDetails.sendEmptyMessage(0);
		}
	}


	/**
	 * Reload the user's favorites and cache them
	 */
	private class UpdateUserFavoriteTask extends AsyncTask<Integer, Object, Boolean> {

		/**
		 * Fetches favorites with the stored login and token and stores them on mUser. It then
		 * writes the reply to the cache file that getFavorite reads on its next call.
		 */
		@Override
		protected Boolean doInBackground(Integer... userId) {

			String pseudo = ConnectivityManager.getInstance(mContext).mLogin;
			String authtoken = ConnectivityManager.getInstance(mContext).mToken;

			String url = ApiManager.generateFavorite(pseudo, authtoken);
			JSONObject jsonObj = ApiManager.callGetAPI(url);

			if (jsonObj == null) {
				return false;
			} else {
				setUserFavoritePlaceInMemory(jsonObj);
				CacheManager.createCache(jsonObj, pseudo, "USER_FAVORITE.json");
				return true;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Send an empty message to the handler
			mRefreshFavorite.sendEmptyMessage(0);

		}
	}
	
	
	
	private class UpdateBrandTask extends AsyncTask<String, Object, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			String url = ApiManager.generateBrand(params[0]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			if (jsonObj == null) {
				return false;
			} else {
				setBrandsInMemory(jsonObj, params[0]);
				// The cache is written only after a successful fetch, under the same path
				// setBrands reads.
				CacheManager.createCache(jsonObj, "vehicle/" + params[0] + "/", "list.json");
				return true;
			}
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			mRefreshMarque.sendEmptyMessage(0);
		}
	}
	
	
	private class UpdateModeleTask extends AsyncTask<String, Object, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			String url = ApiManager.generateModele(params[0], params[1]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			if (jsonObj == null) {
				return false;
			} else {
				setModeleInMemory(jsonObj, params[1]);
				// The cache path includes both type and brand, matching the path setModele reads.
				CacheManager.createCache(jsonObj, "vehicle/" + params[0] + "/" + params[1] + "/", "list.json");
				return true;
			}
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			mRefreshModele.sendEmptyMessage(0);
		}
	}
	
	
	private class CountryTask extends AsyncTask<String, Object, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			String url = ApiManager.generateCountry(params[0]);
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			if (jsonObj == null) {
				return false;
			}
			setCountryInMemory(jsonObj, params[0]);
			// Cached under the same listType path that getAllCountry reads, and only after a
			// successful fetch.
			CacheManager.createCache(jsonObj, "country/" + params[0] + "/", "list.json");
			return true;
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			mRefreshCountry.sendEmptyMessage(0);
		}
	}
	
	private class ColorTask extends AsyncTask<String, Object, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			String url = ApiManager.generateColor();
			JSONObject jsonObj = ApiManager.callGetAPI(url);
			
			if (jsonObj == null) {
				return false;
			}
			setColorInMemory(jsonObj);
			// The color cache is written only after a successful fetch, at the path getColor
			// reads.
			CacheManager.createCache(jsonObj, "colors/", "list.json");
			return true;
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			mRefreshColor.sendEmptyMessage(0);
		}
	}
}
