/*
 * Shows nearby places both as a paged list and as map markers, starting from the device location.
 * onCreate builds a two-page tab host that a list/map button pair toggles, and starts GPS updates
 * with a my-location overlay. setData then takes one of three paths: with no stored location it
 * asks for a fix; with stored results it redraws them; otherwise it asks DataManager for places
 * near the stored point. Location fixes and text searches both end in DataManager calls, whose
 * Handlers refresh the list, the map and the visible panels. isInSettings and isLocating carry
 * pending work across pause and resume.
 */
package com.bralabex.ass.view;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.bralabex.ass.adapter.PoiEndlessAdapter;
import com.bralabex.ass.adapter.PoiSearchEndlessAdapter;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterMapApplication;
import com.bralabex.ass.map.StationItemizedOverlay;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Station;

import java.net.URLEncoder;
import java.util.List;

public class LieuxActivity extends MasterMapApplication {

	/**
	 * Values are tab indices and must match the order in which setUpTabBar adds the tabs.
	 */
	public static final int BUTTON_LISTE = 0;
	public static final int BUTTON_MAPS = 1;

	private MapController mapController;
	private MapView mapView;
	private MyLocationOverlay mMyOverlay = null;
	private TabHost tabs;
	private Button mButtonListe, mButtonMaps;

	/**
	 * Page size passed to both endless adapters.
	 */
	private int BATCH_SIZE = 10;
	/**
	 * Set when a settings screen is opened from the message panel, so that onResume reruns setData
	 * on return.
	 */
	private boolean isInSettings = false;
	/**
	 * Set while a search waits for its fix, so onResume goes on with a search that onPause stopped.
	 */
	private boolean isLocating = false;
	
	private LocationManager mLocationManager;
	/**
	 * URL-encoded text of the last search. An empty string means no search is active; searchText()
	 * relies on this when it compares old and new text.
	 */
	private String searchText = "";

	/**
	 * Shared by the provider request in startSearchLocation and the GPS request in setMyLocation.
	 * Any non-null fix goes to updateWithLocation, which unregisters this listener from every
	 * provider.
	 */
	private LocationListener mLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateWithLocation(location);
		}

		public void onProviderDisabled(String provider){
			Log.e(getClass().getName(), "provider disabled "+provider);
		}

		public void onProviderEnabled(String provider){ 
			Log.e(getClass().getName(), "provider enabled "+provider);
		}

		public void onStatusChanged(String provider, int status, Bundle extras){
			Log.e(getClass().getName(), "status changed to "+provider+"-"+status+"-");
		}
	};





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lieux_global);
		
		// Only the loading panel shows while setup runs.
		setViewVisible(R.id.LinearLayoutLoading);

		setUpTabBar();

		// mapView and mapController must exist before setMyLocation, which builds the overlay on
		// them.
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();

		// Runs before setData so mMyOverlay is non-null; onResume and onPause use it without a
		// null check.
		setMyLocation();
		setData();
		setListener();
	}

	private void setUpTabBar(){
		tabs = (TabHost) findViewById(R.id.TabHostActivites);

		// This tab host is a view in the layout, not the activity's own tab host, so setup must be
		// called before any tab is added.
		LocalActivityManager local = new LocalActivityManager(this, true);
		tabs.setup(local);

		// Blank indicators: tabs are switched only through the two buttons.
		tabs.addTab(tabs.newTabSpec("Details").setIndicator(new View(this)).setContent(R.id.TabListe));
		tabs.addTab(tabs.newTabSpec("Maps").setIndicator(new View(this)).setContent(R.id.TabMaps));

		mButtonListe = (Button) findViewById(R.id.ButtonListe);
		mButtonMaps = (Button) findViewById(R.id.ButtonCarte);

		// Each button hides itself and shows the other, so the pair behaves as a single toggle.
		mButtonListe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_LISTE);
				mButtonMaps.setVisibility(View.VISIBLE);
				mButtonListe.setVisibility(View.GONE);			
			}   
		});

		mButtonMaps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_MAPS);
				mButtonMaps.setVisibility(View.GONE);
				mButtonListe.setVisibility(View.VISIBLE);
			}   
		});

		setSelectedButton(BUTTON_LISTE);
	}

	/**
	 * Unknown values fall back to the list tab through one recursive call.
	 */
	private void setSelectedButton(int selectedButton){

		switch (selectedButton) {
		case BUTTON_LISTE:
			mButtonListe.setSelected(true);
			mButtonMaps.setSelected(false);
			tabs.setCurrentTab(BUTTON_LISTE);
			break;
		case BUTTON_MAPS:
			mButtonListe.setSelected(false);
			mButtonMaps.setSelected(true);
			tabs.setCurrentTab(BUTTON_MAPS);
			break;
		default:
			setSelectedButton(BUTTON_LISTE);
			break;
		}		
	}

	/**
	 * Chooses between a new fix, cached results and a new fetch. The choice depends on what
	 * DataManager still holds from earlier fixes.
	 */
	private void setData(){
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);        

		Coords location = DataManager.getInstance(getApplicationContext()).getmLocation();
		if(location==null){
			//Si pas d'ancienne loc en memoire ou previous recherche pas concluante
			startSearchLocation();
		} else if (DataManager.getInstance(getApplicationContext()).getProximityPoi() != null && !DataManager.getInstance(getApplicationContext()).getProximityPoi().isEmpty()){
			//Si loc en memoire et previous recherche concluante
			refreshPoiInfo();
		} else {
			//Si loc en memoire mais previous recherche non concluante
			DataManager.getInstance(getApplicationContext()).getProximityPoi(location, refreshPoiHandler);
		}
	}

	private void setListener() {

		findViewById(R.id.ButtonRefresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setViewVisible(R.id.LinearLayoutLoading);
				startSearchLocation();
			}   
		});

		findViewById(R.id.ButtonSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchText();
			}   
		});

		((EditText)findViewById(R.id.EditTextRecherche)).setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Enter key's press (not its release) triggers a search. An editor action
				// with a null event is ignored, and returning false keeps the default handling.
				if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					hideKeyboard();
					searchText();
				}
				return false;
			}
		});


	}

	/**
	 * Worked cases: old "" and new "" shows the no-text toast. Old "cafe" and new "" goes back to
	 * the proximity results and removes the clear button. Any non-empty new text, even if it
	 * equals the old text, starts a new search.
	 */
	private void searchText() {
		//Reset de la recherche 
		String oldSearchText = searchText;
		// Trims, then URL-encodes, so "gare nord" is stored as "gare+nord".
		searchText = URLEncoder.encode(((EditText)findViewById(R.id.EditTextRecherche)).getText().toString().trim());
		if(oldSearchText.equals(searchText) && "".equals(oldSearchText)){
			Toast.makeText(getApplicationContext(), getString(R.string.message_no_txt), Toast.LENGTH_LONG).show();
		} else if("".equals(searchText)) {
			refreshPoiInfo();
			deleteClearButton();
		} else {
			setViewVisible(R.id.LinearLayoutLoading);
			DataManager.getInstance(getApplicationContext()).getPoiSearch(searchText, refreshPoiSearchHandler);
			setClearButton();
		}

	}

	/**
	 * The 50dp right padding keeps typed text clear of the clear button. The click listener is set
	 * again on each search.
	 */
	private void setClearButton() {

		findViewById(R.id.buttonClear).setVisibility(View.VISIBLE);
		((EditText)findViewById(R.id.EditTextRecherche)).setPadding(convertDipToPixel(10), 0, convertDipToPixel(50), 0);
		findViewById(R.id.buttonClear).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((EditText)findViewById(R.id.EditTextRecherche)).setText("");
				searchText = "";
				refreshPoiInfo();
				deleteClearButton();
			}   
		});


	}

	/**
	 * Drops the right padding once the clear button is gone.
	 */
	private void deleteClearButton() {
		findViewById(R.id.buttonClear).setVisibility(View.GONE);
		((EditText)findViewById(R.id.EditTextRecherche)).setPadding(convertDipToPixel(10), 0, 0, 0);


	}

	/**
	 * Unregistering first keeps a repeated refresh from leaving the listener registered more than
	 * once.
	 */
	public void startSearchLocation(){
		((TextView) findViewById(R.id.TextViewLoading)).setText(getString(R.string.loading_geoloc));
		mLocationManager.removeUpdates(mLocationListener);
		// Get the criteria you'd like to use to find the location provider
		Criteria criteria = new Criteria();
		// Coarse accuracy with cost allowed lets a network provider qualify. getBestProvider with
		// true considers only enabled providers and returns null when none matches.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
		// Finds the best provider matching your criteria
		String provider = mLocationManager.getBestProvider(criteria, true);
		
		// Airplane mode is checked before the provider, reading the system setting with 0 as the
		// default when it is absent.
		if (Settings.System.getInt(getContentResolver(),
		        Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
			setAirPlaneMessage();
		} else if(provider == null){
			setNetworkMessage();
		} else {
			// Zero time and distance ask for every update; the first non-null fix ends the search
			// in updateWithLocation.
			mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener);
			isLocating = true;
		}
	}

	/**
	 * Replaces all panels with the message and a settings button. Returning from settings goes
	 * through onResume, which reruns setData.
	 */
	private void setAirPlaneMessage() {
		mLocationManager.removeUpdates(mLocationListener);
		((TextView) findViewById(R.id.TextViewMessageLieux)).setText(getString(R.string.airplane_mode));
		setViewVisible(R.id.buttonParam, R.id.LinearLayoutMessage);
		findViewById(R.id.buttonParam).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				isInSettings = true;
				Intent myIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				startActivity(myIntent);	

			}   
		});
	}

	private void setNetworkMessage() {
		mLocationManager.removeUpdates(mLocationListener);
		((TextView) findViewById(R.id.TextViewMessageLieux)).setText(getString(R.string.no_network_mode));
		setViewVisible(R.id.buttonParam, R.id.LinearLayoutMessage);
		findViewById(R.id.buttonParam).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				isInSettings = true;
				Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(myIntent);	
				overridePendingTransition(R.anim.slide_left_leave,R.anim.slide_left_enter);

			}   
		});
	}
	
	/**
	 * Null fixes are ignored and the search keeps waiting. The coordinates are stored in
	 * DataManager, so a later setData can reuse them; the place list arrives on refreshPoiHandler.
	 */
	private void updateWithLocation(Location location) {
		if(location != null){
			((TextView) findViewById(R.id.TextViewLoading)).setText(getString(R.string.loading_data));
			findViewById(R.id.ButtonRefresh).setVisibility(View.VISIBLE);
			// This also ends the GPS registration from setMyLocation, because both registrations
			// use the same listener.
			mLocationManager.removeUpdates(mLocationListener);
			isLocating = false;
			Log.i(getClass().getName(), "Set location2 : lat="+location.getLatitude()+", lon="+location.getLongitude()+", accuracy="+location.getAccuracy());
			Coords coords = new Coords(location.getLatitude(), location.getLongitude());
			DataManager.getInstance(getApplicationContext()).setmLocation(coords);
			DataManager.getInstance(getApplicationContext()).getProximityPoi(coords, refreshPoiHandler);
		} 
	}

	//Handler permettant la mise a jour de la liste des lieux en fonction de la position
	private Handler refreshPoiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DataManager.getInstance(getApplicationContext()).updateDistancePoiProximity();
			refreshPoiInfo();
		}
	};

	//Handler permettant la mise a jour de la liste des lieux en fonction de la recherche
	private Handler refreshPoiSearchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DataManager.getInstance(getApplicationContext()).updateDistancePoiSearch();
			refreshPoiSearchInfo();
		}
	};

	/**
	 * Builds a fresh adapter from DataManager's list, its count and BATCH_SIZE on every call. A
	 * null or empty list shows the no-result message, while search and refresh stay visible.
	 */
	private void refreshPoiInfo(){
		List<Station> listPlace = DataManager.getInstance(getApplicationContext()).getProximityPoi();
		int nrListPlace = DataManager.getInstance(getApplicationContext()).getNrListProximityPoi();

		if(listPlace != null && !listPlace.isEmpty()){

			ListView listView = (ListView) findViewById(R.id.ListViewLieux);
			listView.setAdapter(new PoiEndlessAdapter(getApplicationContext(), listPlace, nrListPlace, BATCH_SIZE));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Station station =  (Station) ((PoiEndlessAdapter) parent.getAdapter()).getItem(position);
					Intent intent = new Intent(getApplicationContext(), FichePoi.class);
					intent.putExtra("poi", station);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_leave,R.anim.slide_left_enter);
				}
			});

			// List and map panels are both made visible; the tab host decides which one is on
			// screen.
			setViewVisible(R.id.LinearLayoutListeContent, R.id.LinearLayoutMapsContent, R.id.relativeLayoutSearch, R.id.ButtonRefresh);	

			refreshPoiMap(listPlace);

		} else {
			((TextView) findViewById(R.id.TextViewMessageLieux)).setText(getString(R.string.no_search_result));
			setViewVisible(R.id.relativeLayoutSearch, R.id.LinearLayoutMessage, R.id.ButtonRefresh);
		}
	}

	/**
	 * Mirrors refreshPoiInfo, but reads the search results and uses the search adapter.
	 */
	private void refreshPoiSearchInfo(){
		List<Station> listPlace = DataManager.getInstance(getApplicationContext()).getPoiSearch();
		int nrListPoi = DataManager.getInstance(getApplicationContext()).getNrListPoiSearch();

		if(listPlace != null && !listPlace.isEmpty()){

			ListView listView = (ListView) findViewById(R.id.ListViewLieux);
			listView.setAdapter(new PoiSearchEndlessAdapter(getApplicationContext(), listPlace, nrListPoi, BATCH_SIZE));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Station station =  (Station) ((PoiSearchEndlessAdapter) parent.getAdapter()).getItem(position);
					Intent intent = new Intent(getApplicationContext(), FichePoi.class);
					intent.putExtra("poi", station);
					startActivity(intent);
				}
			});

			setViewVisible(R.id.LinearLayoutListeContent, R.id.LinearLayoutMapsContent, R.id.relativeLayoutSearch, R.id.ButtonRefresh);

			refreshPoiMap(listPlace);

		} else {
			((TextView) findViewById(R.id.TextViewMessageLieux)).setText(getString(R.string.no_search_result));
			setViewVisible(R.id.relativeLayoutSearch, R.id.LinearLayoutMessage, R.id.ButtonRefresh);
		}

	}

	/**
	 * Rebuilds all markers from the given list. Coordinates are converted to integer
	 * micro-degrees: a latitude of 48.8566 becomes 48856600, truncated by the cast.
	 */
	private void refreshPoiMap(List<Station> listPlace){
		mapController.setZoom(12);
		//ajout des overlay
		List<Overlay> mapOverlays = mapView.getOverlays();

		//Création des overlay
		Drawable drawable = this.getResources().getDrawable(R.drawable.map_item_station);

		//Ajout des overlay
		StationItemizedOverlay itemizedoverlay = new StationItemizedOverlay(drawable, this, listPlace, mapView);
		for (Station poi : listPlace) {
			GeoPoint point = new GeoPoint((int)(poi.getCoords().getmLat()*1E6),
					(int)(poi.getCoords().getmLong()*1E6));
			OverlayItem stationItem = new OverlayItem(point, poi.getName(), poi.getAdr());
			itemizedoverlay.addOverlay(stationItem, drawable);
		}

		// Clearing drops the previous markers, so each refresh replaces them rather than adding to
		// them.
		mapOverlays.clear();

		// The own-position overlay goes back in before the station markers, so the markers draw on
		// top of it.
		if(mMyOverlay != null){
			mapOverlays.add(mMyOverlay);

			GeoPoint me = mMyOverlay.getMyLocation();
			if(me != null){
				mapController.animateTo(me);
			}
		} else {
			setMyLocation();
		}

		mapOverlays.add(itemizedoverlay);
	}

	/**
	 * GPS updates every 1000 ms or 10 m feed the shared listener, so a GPS fix can also trigger
	 * updateWithLocation and a proximity fetch. The runOnFirstFix callback centres the map once a
	 * first fix exists.
	 */
	private void setMyLocation(){
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);        
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, mLocationListener);

		mMyOverlay = new MyLocationOverlay(this, mapView);
		mMyOverlay.enableMyLocation();
		mMyOverlay.enableCompass();
		mapController.setZoom(12);
		mMyOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				GeoPoint me = mMyOverlay.getMyLocation();
				if(me != null){
					mapController.animateTo(me);
				}
			}
		});
		mapView.getOverlays().add(mMyOverlay);
	}

	/**
	 * Called from onResume to re-centre on the last known own position without touching the
	 * markers.
	 */
	private void initMap(){
		mapController.setZoom(12);
		//ajout des overlay
		List<Overlay> mapOverlays = mapView.getOverlays();

		if(mMyOverlay != null){
			// Once only, however often the screen resumes.
			if(!mapOverlays.contains(mMyOverlay))
				mapOverlays.add(mMyOverlay);

			GeoPoint me = mMyOverlay.getMyLocation();
			if(me != null){
				mapController.animateTo(me);
			}
		} else {
			setMyLocation();
		}
	}

	/**
	 * Hides the seven managed views, then shows only the given ids. For example,
	 * setViewVisible(R.id.LinearLayoutLoading) leaves only the loading panel.
	 */
	private void setViewVisible(int...id){
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutMessage).setVisibility(View.GONE);
		findViewById(R.id.relativeLayoutSearch).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutListeContent).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutMapsContent).setVisibility(View.GONE);
		findViewById(R.id.buttonParam).setVisibility(View.GONE);
		findViewById(R.id.ButtonRefresh).setVisibility(View.GONE);

		for(int i : id){
			findViewById(i).setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Returning from settings takes priority over a pending search, since setData may start a
	 * search itself.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(isInSettings){
			//Si on revient des settings
			isInSettings = false;
			setData();
		} else if(isLocating){
			startSearchLocation();
		}
		// Restarts the overlay tracking that onPause stopped.
		mMyOverlay.enableMyLocation();
		mMyOverlay.enableCompass();
		
		//Mise a jour du Tableau
		initMap();
		ListView listView = (ListView) findViewById(R.id.ListViewLieux);
		if(listView != null){
			// Asks whichever adapter is set to redraw its rows on return.
			EndlessAdapter adapter = (EndlessAdapter) listView.getAdapter();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	protected void onPause() {
		// Location and compass stop while the screen is away; onResume starts them again.
		mLocationManager.removeUpdates(mLocationListener);
		mMyOverlay.disableMyLocation();
		mMyOverlay.disableCompass();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Also unregisters here. isLocating stays set, so onResume can restart the search.
		mLocationManager.removeUpdates(mLocationListener);
	}

	/**
	 * Tells the map framework that this screen shows no route.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 50 dip gives 75.5, which becomes 75.
	 */
	private int convertDipToPixel(float dip){
		return (int) (getResources().getDisplayMetrics().density * dip + 0.5f);
	}
	
	/**
	 * Uses the window token of the focused view, which is the search field when Enter was pressed.
	 */
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	}

}
