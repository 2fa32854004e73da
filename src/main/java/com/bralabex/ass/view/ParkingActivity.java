/*
 * Finds parkings near the device and shows them as a paged list and as map markers, with two
 * toggle buttons choosing the TabHost tab. startSearchLocation asks the best enabled coarse
 * provider for a fix, or shows an airplane or no-provider message with a settings button. The fix
 * is stored in DataManager, which fetches nearby parkings and reports back through
 * refreshParkHandler, which calls refreshParkInfo to fill the list and map. setViewVisible hides
 * all the state panels and then shows only the ones passed in. isInSettings and isLocating let
 * onResume reload or restart a search that onPause stopped.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.bralabex.ass.R;
import com.bralabex.ass.adapter.ParkEndlessAdapter;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterMapApplication;
import com.bralabex.ass.map.ParkItemizedOverlay;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Parking;

import java.util.List;

public class ParkingActivity extends MasterMapApplication {

	/**
	 * These values are also TabHost tab indices: the list is tab 0 and the map is tab 1, in the
	 * order setUpTabBar adds them.
	 */
	public static final int BUTTON_LISTE = 0;
	public static final int BUTTON_MAPS = 1;

	private MapController mapController;
	/**
	 * Marks the device position on the map. setMyLocation creates it, and initMap and
	 * refreshParkMap put it back whenever the overlays are rebuilt.
	 */
	MyLocationOverlay mMyOverlay = null;
	private MapView mapView;

	private LocationManager mLocationManager;

	private TabHost tabs;
	private Button mButtonListe;
	private Button mButtonMaps;

	/**
	 * Page size given to ParkEndlessAdapter, together with the total count taken from DataManager.
	 */
	private int BATCH_SIZE = 10;

	/**
	 * Set when a settings screen is opened from the message panel, so that onResume runs setData
	 * again when the user returns.
	 */
	private boolean isInSettings = false;
	/**
	 * Set while a search waits for its fix, so onResume goes on with a search that onPause stopped.
	 */
	private boolean isLocating = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parking_global);
		// The loading panel is the first state. setViewVisible hides every other panel it knows.
		setViewVisible(R.id.LinearLayoutLoading);
		setUpTabBar();

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();

		// Must run after mapController is assigned, because setMyLocation zooms and animates
		// through it.
		setMyLocation();
		setData();
		setListener();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Défini les listeners
	 */
	private void setListener() {

		Button refreshButton = (Button) findViewById(R.id.ButtonRefresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setViewVisible(R.id.LinearLayoutLoading);
				// Refresh always waits for a new fix, even when DataManager already holds a
				// location and a parking list.
				startSearchLocation();

			}
		});

	}

	/**
	 * Défini le panneau qui contient les 2 vues
	 */
	private void setUpTabBar() {
		tabs = (TabHost) findViewById(R.id.TabHostActivites);
		// The tab contents are layout ids rather than activities, so the LocalActivityManager only
		// satisfies TabHost.setup.
		LocalActivityManager local = new LocalActivityManager(this, true);
		tabs.setup(local);

		// The indicators are empty views, so the tab strip shows nothing. mButtonListe and
		// mButtonMaps do the switching.
		tabs.addTab(tabs.newTabSpec("Details").setIndicator(new View(this))
				.setContent(R.id.TabListe));
		tabs.addTab(tabs.newTabSpec("Maps").setIndicator(new View(this))
				.setContent(R.id.TabMaps));

		mButtonListe = (Button) findViewById(R.id.ButtonListe);
		mButtonMaps = (Button) findViewById(R.id.ButtonCarte);

		// Only one toggle is visible at a time. Tapping the list button selects the list and shows
		// the map button in its place, and the map button does the reverse.
		mButtonListe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedButton(BUTTON_LISTE);
				mButtonMaps.setVisibility(View.VISIBLE);
				mButtonListe.setVisibility(View.GONE);
			}
		});
		mButtonMaps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedButton(BUTTON_MAPS);
				mButtonMaps.setVisibility(View.GONE);
				mButtonListe.setVisibility(View.VISIBLE);
			}
		});

		setSelectedButton(BUTTON_LISTE);

	}

	/**
	 * Défini quel panneau est actif
	 * 
	 * @param button
	 */
	private void setSelectedButton(int button) {
		// Any value other than 0 or 1 falls through to the list tab.
		switch (button) {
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
	 * Charge les données locales
	 */
	private void setData() {
		// mLocationManager is assigned here, before startSearchLocation uses it. onResume calls
		// setData again after a trip to settings.
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Coords location = DataManager.getInstance(getApplicationContext())
				.getmLocation();

		// There are three cases. With no stored location, a fix is requested. With a location and
		// a non-empty cached list, the list is shown at once. With a location and a null or empty
		// list, DataManager fetches parkings near that location.
		if (location == null) {
			startSearchLocation();
		} else {
			if (DataManager.getInstance(getApplicationContext())
					.getProximityPark() != null
					&& !DataManager.getInstance(getApplicationContext())
							.getProximityPark().isEmpty()) {
				refreshParkInfo();
			} else {
				DataManager.getInstance(getApplicationContext())
						.getProximityPark(location, refreshParkHandler);
			}
		}
	}

	private Handler refreshParkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The message content is ignored. DataManager's update is called first, and then
			// refreshParkInfo reads the list again.
			DataManager.getInstance(getApplicationContext()).updateDistanceParkProximity();
			refreshParkInfo();

		}
	};

	/**
	 * Recherche de la localisation
	 */
	public void startSearchLocation() {

		// Any earlier request stops before a provider is chosen again, so repeated refreshes do
		// not leave older requests running.
		mLocationManager.removeUpdates(mLocationListener);

		Criteria criteria = new Criteria();
		// getBestProvider with enabledOnly true returns only an enabled provider, or null when
		// there is none. Coarse accuracy with no power or cost limit widens the choice.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);

		String provider = mLocationManager.getBestProvider(criteria, true);

		// Airplane mode is checked first, so when it is on, its message wins even if a provider is
		// available.
		if (Settings.System.getInt(getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
			setAirPlaneMessage();
		} else if (provider == null) {
			setNetworkMessage();
		} else {
			// A minimum time of 0 and a minimum distance of 0 ask for updates as often as the
			// provider gives them. updateWithLocation removes the listener after the first
			// non-null fix.
			mLocationManager.requestLocationUpdates(provider, 0, 0.0f,
					mLocationListener);
			isLocating = true;
		}
	}

	/**
	 * Message si AirPlane
	 */
	private void setAirPlaneMessage() {

		// The listener stays off until Refresh is tapped or onResume restarts the search.
		mLocationManager.removeUpdates(mLocationListener);

		((TextView) findViewById(R.id.TextViewMessageLieux))
				.setText(getString(R.string.airplane_mode));
		// Only the settings button and the message panel are shown in this state. The refresh
		// button is hidden.
		setViewVisible(R.id.buttonParam, R.id.LinearLayoutMessage);

		findViewById(R.id.buttonParam).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag makes onResume rerun setData after the user leaves the airplane
						// settings screen.
						isInSettings = true;
						Intent myIntent = new Intent(
								Settings.ACTION_AIRPLANE_MODE_SETTINGS);
						startActivity(myIntent);
					}
				});

	}

	/**
	 * Message si probleme network
	 */
	private void setNetworkMessage() {

		mLocationManager.removeUpdates(mLocationListener);

		((TextView) findViewById(R.id.TextViewMessageLieux))
				.setText(getString(R.string.no_network_mode));
		// Same panel state as the airplane message, but this button opens the location source
		// settings.
		setViewVisible(R.id.buttonParam, R.id.LinearLayoutMessage);

		findViewById(R.id.buttonParam).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isInSettings = true;
						Intent myIntent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(myIntent);
					}
				});

	}

	/**
	 * Listener des données de location
	 */
	private LocationListener mLocationListener = new LocationListener() {

		// Only this callback moves the search forward. The other three callbacks just log.
		public void onLocationChanged(Location location) {
			updateWithLocation(location);
		}

		public void onProviderDisabled(String provider) {
			Log.e(getClass().getName(), "provider disabled " + provider);
		}

		public void onProviderEnabled(String provider) {
			Log.e(getClass().getName(), "provider enabled " + provider);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.e(getClass().getName(), "status changed to " + provider + "-"
					+ status + "-");
		}
	};

	/**
	 * Appelé onLocationUpdate
	 * 
	 * @param location
	 */
	private void updateWithLocation(Location location) {

		// A null location is ignored, and the listener keeps waiting.
		if (location != null) {

			findViewById(R.id.ButtonRefresh).setVisibility(View.VISIBLE);

			mLocationManager.removeUpdates(mLocationListener);
			// Cleared here, so onResume no longer restarts the search.
			isLocating = false;

			Log.i(getClass().getName(), "Set location2 : lat="
					+ location.getLatitude() + ", lon="
					+ location.getLongitude() + ", accuracy="
					+ location.getAccuracy());

			// The fix is stored in DataManager, so on later visits setData can use it without
			// waiting for a new fix.
			Coords coords = new Coords(location.getLatitude(),
					location.getLongitude());

			DataManager.getInstance(getApplicationContext()).setmLocation(
					coords);
			DataManager.getInstance(getApplicationContext()).getProximityPark(
					coords, refreshParkHandler);

		}
	}

	/**
	 * Refresh les données d'activités
	 */
	private void refreshParkInfo() {

		List<Parking> listPlace = DataManager.getInstance(
				getApplicationContext()).getProximityPark();
		// Passed to ParkEndlessAdapter along with the loaded list and BATCH_SIZE.
		int nrListPlace = DataManager.getInstance(getApplicationContext())
				.getNrListProximityPark();

		if (listPlace != null && !listPlace.isEmpty()) {

			ListView listView = (ListView) findViewById(R.id.ListViewLieux);

			// Each refresh sets a new adapter, which replaces the previous one.
			listView.setAdapter(new ParkEndlessAdapter(getApplicationContext(),
					listPlace, nrListPlace, BATCH_SIZE));

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item is read from the adapter instead of listPlace, so the position
					// always refers to what the adapter holds.
					Parking p = (Parking) ((ParkEndlessAdapter) parent.getAdapter())
							.getItem(position);

					Intent i = new Intent(getApplicationContext(),
							FichePoi.class);
					// The Parking travels in the Intent under the key "poi" for FichePoi to read.
					i.putExtra("poi", p);
					startActivity(i);
					overridePendingTransition(R.anim.slide_left_leave,
							R.anim.slide_left_enter);
				}
			});

			// On success, the search bar, both content panels and the refresh button are shown.
			setViewVisible(R.id.relativeLayoutSearch,
					R.id.LinearLayoutListeContent, R.id.LinearLayoutMapsContent,
					R.id.ButtonRefresh);

			refreshParkMap(listPlace);
		} else {
			((TextView) findViewById(R.id.TextViewMessageLieux)).setText(
					getString(R.string.no_search_result));
			setViewVisible(R.id.relativeLayoutSearch,
					R.id.LinearLayoutMessage, R.id.ButtonRefresh);
		}

	}

	/**
	 * Refresh la map des Lieux
	 */
	private void refreshParkMap(List<Parking> listPlace) {

		// Zoom level 14 is used here, in setMyLocation and in initMap.
		mapController.setZoom(14); // Fixed Zoom Level

		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.map_item_park);
		ParkItemizedOverlay itemizedoverlay = new ParkItemizedOverlay(drawable,
				this, listPlace, mapView);

		for (Parking park : listPlace) {
			// GeoPoint takes microdegrees. For example, a latitude of 45.5 × 1E6 gives 45500000,
			// and the int cast drops anything below one microdegree.
			GeoPoint point = new GeoPoint(
					(int) (park.getCoords().getmLat() * 1E6),
					(int) (park.getCoords().getmLong() * 1E6));
			OverlayItem parkItem = new OverlayItem(point,
					park.getAdr(), "");
			itemizedoverlay.addOverlay(parkItem, drawable);
		}

		// Clearing the overlays removes the old markers and the location overlay. Adding the
		// location overlay back first puts the parking markers above it, since overlays draw in
		// list order.
		mapOverlays.clear();

		if (mMyOverlay != null) {
			mapOverlays.add(mMyOverlay);
			GeoPoint me = mMyOverlay.getMyLocation();
			if (me != null) {
				mapController.animateTo(me);
			}
		} else {
			// setMyLocation creates the location overlay and adds it to the map itself.
			setMyLocation();
		}

		mapOverlays.add(itemizedoverlay);
	}

	/**
	 * Set la localisation
	 */
	private void setMyLocation() {
		// runOnFirstFix centers the map once the first fix arrives. getMyLocation can still return
		// null at that point, which is why the result is checked.
		mMyOverlay = new MyLocationOverlay(this, mapView);
		mMyOverlay.enableMyLocation();
		mMyOverlay.enableCompass();

		mapController.setZoom(14); // Fixed Zoom Level
		mMyOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				GeoPoint me = mMyOverlay.getMyLocation();
				if (me != null) {
					mapController.animateTo(me);
				}
			}
		});
		mapView.getOverlays().add(mMyOverlay);
	}

	/**
	 * Runs on every onResume. It resets the zoom to 14 and centers the map on the last known
	 * position, if there is one.
	 */
	private void initMap() {

		mapController.setZoom(14); // Fixed Zoom Level
		List<Overlay> mapOverlays = mapView.getOverlays();

		if (mMyOverlay != null) {
			// Once only, however often the screen resumes.
			if (!mapOverlays.contains(mMyOverlay))
				mapOverlays.add(mMyOverlay);
			GeoPoint me = mMyOverlay.getMyLocation();
			if (me != null) {
				mapController.animateTo(me);
			}
		} else {
			setMyLocation();
		}
	}

	/**
	 * Gere l'affichage
	 */
	private void setViewVisible(int... id) {
		// The seven views listed here are hidden first, and then only the ids passed in are shown.
		// With no arguments, all seven stay hidden.
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);

		findViewById(R.id.LinearLayoutMessage).setVisibility(View.GONE);
		findViewById(R.id.relativeLayoutSearch).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutListeContent).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutMapsContent).setVisibility(View.GONE);
		findViewById(R.id.buttonParam).setVisibility(View.GONE);
		findViewById(R.id.ButtonRefresh).setVisibility(View.GONE);

		for (int i : id) {
			findViewById(i).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A return from settings comes first, and setData checks the stored location and list
		// again. Otherwise, a search that onPause cut short starts over.
		if (this.isInSettings) {
			this.isInSettings = false;
			setData();
		} else if (this.isLocating) {
			startSearchLocation();
		}
		// Turns location and compass back on after onPause turned them off. mMyOverlay already
		// exists because onCreate created it.
		mMyOverlay.enableMyLocation();
		mMyOverlay.enableCompass();
		initMap();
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
		// Location updates also stop whenever the state is saved.
		mLocationManager.removeUpdates(mLocationListener);
	}

}
