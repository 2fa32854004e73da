/*
 * Shows one point of interest passed in the launching intent under "poi", either a Station or a
 * Parking, as a details tab and a map tab, with the user's location and compass drawn on the map.
 * Parking data is read straight from DataManager, while station details arrive asynchronously
 * through refreshHandler and then fill both tabs. Stations also drive an Ask: the user picks an
 * emplacement and an optional pompe, the Ask is sent, saved through ConnectivityManager, then
 * polled every 5 seconds by mUpdateTimeTask, whose replies in refreshStatus pick which of several
 * status panels is visible. The fields ask, emplacement, pompe and mVisibleStatusId are shared by
 * the click listeners, dialogs and handlers. Polling and location updates stop in onPause and
 * restart in onResume.
 */
package com.bralabex.ass.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.bralabex.ass.common.ImageLoader;
import com.bralabex.ass.manager.ConnectivityManager;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterMapApplication;
import com.bralabex.ass.map.PlaceItemizedOverlay;
import com.bralabex.ass.model.Ask;
import com.bralabex.ass.model.Emplacement;
import com.bralabex.ass.model.Parking;
import com.bralabex.ass.model.Poi;
import com.bralabex.ass.model.Station;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FichePoi extends MasterMapApplication {

	/**
	 * Also used as the tab index in setSelectedButton, so it must match the order in which
	 * setUpTabBar adds the tabs (Details first).
	 */
	public static final int BUTTON_DETAILS = 0;
	
	/**
	 * Tab index of the Maps tab, the second tab added in setUpTabBar.
	 */
	public static final int BUTTON_MAPS = 1;
	
	private static final int DIALOG_LIST_EMPLACEMENT = 0;
	
	private static final int DIALOG_LIST_PRECISION = 1;
	
	private static final int DIALOG_ERROR = 3;
	
	/**
	 * Id of the status panel last shown by setStatusVisible, so the favorite message can put it
	 * back afterwards.
	 */
	private int mVisibleStatusId = 0;
	
	/**
	 * Panel that was visible before the favorite-added message, restored by mHideFavoriteMsg.
	 */
	private int mPreviousStatusId = 0;
	
	private Poi mPoi;
	
	private TabHost tabs;
	
	private Button mButtonDetails;
	
	private Button mButtonMaps;
	
	private MapController mapController;
	
	private MapView mapView;
	
	private MyLocationOverlay mMyOverlay = null;
	
	/**
	 * Runs the status polling task mUpdateTimeTask on the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Separate handler for the 3-second favorite message, so cancelling it never touches the
	 * polling task.
	 */
	private Handler mFavoriteMsgHandler = new Handler();
	
	/**
	 * Index into the station's emplacement list; -1 means nothing chosen, which checkFormValidity
	 * rejects.
	 */
	private int emplacement = -1;
	
	private String mTextError;
	
	/**
	 * Index into the chosen emplacement's lEmplacement sub-list; -1 means no pompe chosen, and the
	 * Ask is then sent with pompe id "0".
	 */
	private int pompe = -1;
	
	/**
	 * Working copy of the user's favorites, filled and written back when a favorite is added.
	 */
	private List<Station> mListPlace;
	
	private String mPoiId = "";
	
	/**
	 * Current Ask for this station, or null when none is saved for its jbcode; polling and the
	 * note, renew and retry buttons all read its id.
	 */
	private Ask ask;
	
	/**
	 * Partner logo taken from the intent's Station, preferred over the fetched one in
	 * refreshStationInfo.
	 */
	String mPartnerLogo = "";

	/**
	 * True once mUpdateTimeTask has run since the last onPause, so onResume and refreshStatus do
	 * not schedule a second polling loop.
	 */
	private Boolean isPeriodicalyUpdated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra is cast to Poi with no check, so callers must always pass a Poi subclass under
		// "poi".
		Serializable poi = getIntent().getSerializableExtra("poi");
		mPoiId = ((Poi)poi).getId();

		if (poi instanceof Station) {
			setContentView(R.layout.fiche_station_globale);
			mPartnerLogo = ((Station)poi).getPartnerlogo();
			// Listeners go on before setStatus, because setStatus can show panels whose buttons
			// must already respond.
			setListenerStation();
			setStatus((Station)poi);
		} else {
			setContentView(R.layout.fiche_parking_globale);
			setListenerParking();
		}

		((Button)findViewById(R.id.backButton)).setVisibility(View.GONE);

		// The loading view stays up until refreshStationInfo or refreshParkingInfo swaps in the
		// content.
		setViewVisible(R.id.LinearLayoutLoading);
		setUpTabBar();
		setSelectedButton(BUTTON_DETAILS);

		mapView = (MapView) findViewById (R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();

		// Needs mapView, so it must come after the lookup above.
		setMyLocation();

		if (poi instanceof Station) {
			// Station details load asynchronously; refreshHandler fills the screen when they
			// arrive.
			DataManager.getInstance(
					getApplicationContext()).getPoiDetails(mPoiId, refreshHandler);
		} else {
			// Parkings are read synchronously from DataManager and shown at once.
			mPoi = DataManager.getInstance(
					getApplicationContext()).getParking(mPoiId);
			refreshParkingInfo();
		}

	}

	/**
	 * Picks the station's starting status panel from the locally saved Ask. Only a saved Ask with
	 * the same jbcode as this station is kept; its live status is then asked from the server and
	 * handled by refreshStatus. Otherwise ask is cleared and the help panel or the closed panel is
	 * shown, depending on whether the station is open. Any exception falls back to the help panel.
	 */
	private void setStatus(Station s) {
		int status = 0;
		try  {
			 ask = ConnectivityManager.getInstance(getApplicationContext()).getAsk();
			 if (ask != null)
				 if (s.getJbcode().equals(ConnectivityManager.getInstance(getApplicationContext()).getAsk().getJbcode()))
					 status = -1;
				 else
					 ask = null;

			// Here status is only a flag: -1 means a matching Ask was found. It is not the closed
			// code used by setStatusVisibleFromValue.
			if (status == 0) {
				Log.e(getClass().getName(), "Pas de demande dans les settings");
				if (s.isOpen())
					setStatusVisible(R.id.relativeLayoutHelp);
				else
					setStatusVisible(R.id.RelativeLayoutClosed);
			}
			else {
				Log.e(getClass().getName(), "Trouver dans les settings");
				// The reply goes to refreshStatus, which also starts the 5-second polling if it is
				// not already running.
				DataManager.getInstance(
						getApplicationContext()).getAskStatus(ask.getId(), refreshStatus);	
			}
		} catch (Exception e) {
			setStatusVisible(R.id.relativeLayoutHelp);
		}
	}
	/**
	 * Maps a server status code to its panel: 1 to 5 pick RelativeLayoutStatut1 to 5, and -1 picks
	 * the closed panel. Any other value, for example 0 or 6, shows the help panel.
	 */
	private void setStatusVisibleFromValue(int value) {
		switch (value) {
		
		case -1:
			setStatusVisible(R.id.RelativeLayoutClosed);
			break;

		case 2:
			setStatusVisible(R.id.RelativeLayoutStatut2);
			break;
		
		case 1:
			setStatusVisible(R.id.RelativeLayoutStatut1);
			break;
			
		case 3:
			setStatusVisible(R.id.RelativeLayoutStatut3);
			break;

		case 4:
			setStatusVisible(R.id.RelativeLayoutStatut4);
			break;
	
		case 5:
			setStatusVisible(R.id.RelativeLayoutStatut5);
			break;
			
		default:
			setStatusVisible(R.id.relativeLayoutHelp);
			break;
		}
	}

	/**
	 * Ignores the message contents and reads the fetched station back from DataManager by id; a
	 * null result makes refreshStationInfo finish the activity.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPoi = DataManager.getInstance(
					getApplicationContext()).getPoi(mPoiId);
			refreshStationInfo();
		}
	};
	
	/**
	 * Hides all nine status panels, then shows only the one given, so exactly one is visible. The
	 * id must belong to a view in the current layout, or the last findViewById returns null.
	 */
	private void setStatusVisible(int id) {
		mVisibleStatusId = id;
		findViewById(R.id.relativeLayoutHelp).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutStatut1).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutStatut2).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutStatut3).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutStatut4).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutStatut5).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutClosed).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutAddFavorite).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutAlreadyUsed).setVisibility(View.GONE);
		findViewById(id).setVisibility(View.VISIBLE);
	}

	private void setMyLocation() {
		mMyOverlay = new MyLocationOverlay(this, mapView);
		// Location and compass are switched off in onPause and back on in onResume.
		if(!mMyOverlay.isMyLocationEnabled())
		{
			mMyOverlay.enableMyLocation();
		}
		if(!mMyOverlay.isCompassEnabled()){
			mMyOverlay.enableCompass();
		}

		mapView.getOverlays().add(mMyOverlay);
	}

	/**
	 * Fills the station header twice, once for the details tab and once for the map tab, whose
	 * view ids end in M. It then draws the marker, sets the favorite controls, recomputes the
	 * status panel and finally replaces the loading view with both contents.
	 */
	private void refreshStationInfo() {
		Station station = (Station)mPoi; 
		if (station == null) {
			// A station that could not be loaded closes the screen.
			finish();
		} else {
			// En tête global
			((TextView)findViewById(R.id.TextViewPoiName)).setText(station.getName());
			((TextView)findViewById(R.id.TextViewPoiAdresse)).setText(station.getAdr());
			((TextView)findViewById(R.id.TextViewPoiCP)).setText(station.getZip() + " " + station.getCity());
			((TextView)findViewById(R.id.TextViewPoiCode)).setText(String.valueOf(station.getJbcode()));
			((TextView)findViewById(R.id.PartnerName)).setText(String.valueOf(station.getPartner()));
			
			// Logos load only when a URL is present; an empty string leaves the ImageView as it
			// is.
			if (!"".equals(station.getCatLogo())){
				ImageView catLogo = (ImageView) findViewById(R.id.ImageViewCatLogo);
				ImageLoader.getInstance().load(catLogo,  station.getCatLogo(), true, true);
			}
			// The intent's logo wins over the fetched one and is written back into the station, so
			// the map-tab check at 269 also sees it. For example, intent logo "a.png" with fetched
			// "" loads "a.png" in both tabs.
			if (!"".equals(station.getPartnerlogo()) || !"".equals(mPartnerLogo)) {
				ImageView partLogo = (ImageView) findViewById(R.id.imageViewPartner);
				if (!"".equals(mPartnerLogo)) {
					ImageLoader.getInstance().load(partLogo,  mPartnerLogo, true, true);
					station.setPartnerlogo(mPartnerLogo);
				} else
					ImageLoader.getInstance().load(partLogo,  station.getPartnerlogo(), true, true);
			}
			
			// Maps

			((TextView)findViewById(R.id.TextViewPoiNameM)).setText(station.getName());
			((TextView)findViewById(R.id.TextViewPoiAdresseM)).setText(station.getAdr());
			((TextView)findViewById(R.id.TextViewPoiCPM)).setText(station.getZip() + " " + station.getCity());
			((TextView)findViewById(R.id.TextViewPoiCodeM)).setText(String.valueOf(station.getJbcode()));
			((TextView)findViewById(R.id.TextViewPartnerM)).setText(String.valueOf(station.getPartner()));
			if (!"".equals(station.getCatLogo())){
				ImageView catLogo = (ImageView) findViewById(R.id.ImageViewCatLogoM);
				ImageLoader.getInstance().load(catLogo,  station.getCatLogo(), true, true);
			}
			if (!"".equals(station.getPartnerlogo())) {
				ImageView partLogo = (ImageView) findViewById(R.id.imageViewPartnerM);
				ImageLoader.getInstance().load(partLogo,  station.getPartnerlogo(), true, true);
			}
			refreshPoiMap();
			refreshFavListener();
			// Runs again with the fetched station, so the status panel reflects the loaded data as
			// well as the intent's copy.
			setStatus(station);
			setViewVisible(R.id.scrollViewDetails, R.id.LinearLayoutMapsContent);
		}
	}
	
	/**
	 * Same header filling as for stations, without logos, favorites or status panels, since the
	 * parking layout has none of these.
	 */
	private void refreshParkingInfo() {
		Parking parking = (Parking)mPoi; 

		((TextView)findViewById(R.id.textViewNbPlace)).setText(parking.getNumber());
		((TextView)findViewById(R.id.TextViewPoiName)).setText(parking.getType());
		((TextView)findViewById(R.id.TextViewPoiAdresse)).setText(parking.getAdr());
		((TextView)findViewById(R.id.TextViewPoiCP)).setText(parking.getCity());

		// Maps
		((TextView)findViewById(R.id.TextViewPoiNameM)).setText(parking.getType());
		((TextView)findViewById(R.id.TextViewPoiAdresseM)).setText(parking.getAdr());
		((TextView)findViewById(R.id.TextViewPoiCPM)).setText(parking.getCity());
		refreshPoiMap();

		setViewVisible(R.id.scrollViewDetails, R.id.LinearLayoutMapsContent);
	}

	/**
	 * Adds a marker overlay at the POI and centres the map on it at zoom level 16. Each call adds
	 * a new overlay to the map's list and leaves earlier ones in place.
	 */
	private void refreshPoiMap() {
		List<Overlay> mapOverlays = mapView.getOverlays();

		Drawable drawable = this.getResources().getDrawable(R.drawable.map_item);     

		PlaceItemizedOverlay itemizedoverlay = new PlaceItemizedOverlay(drawable, this);                

		// GeoPoint takes microdegrees: latitude 48.8566 becomes (int)48856600.0 = 48856600, and
		// the cast drops any fraction beyond six decimals.
		GeoPoint point = new GeoPoint((int)(mPoi.getCoords().getmLat() * 1E6), (int)(mPoi.getCoords().getmLong() * 1E6));

		OverlayItem poiItem = new OverlayItem(point, "", "");                   
		itemizedoverlay.addOverlay(poiItem, drawable);

		mapOverlays.add(itemizedoverlay);

		mapController.setZoom(16);
		mapController.setCenter(point);
	}

	/**
	 * Hides the four content containers, then shows only the ids passed in; called with no ids,
	 * all four stay hidden.
	 */
	private void setViewVisible(int... id) {
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutMessage).setVisibility(View.GONE);	
		findViewById(R.id.scrollViewDetails).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutMapsContent).setVisibility(View.GONE);
		for (int viewId : id) 
			findViewById(viewId).setVisibility(View.VISIBLE);
	}

	private void setListenerStation() {
		findViewById(R.id.ButtonRetry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With a live Ask the server closes it first and refreshRetryHandler resets the
				// form; without one the form is reset here directly, with the same steps.
				if (ask != null)
					DataManager.getInstance(
							getApplicationContext()).closeAsk(ask.getId(), refreshRetryHandler);	
				else {
					((RelativeLayout)(findViewById(R.id.RelativeLayoutStatut5))).setVisibility(View.GONE);
					((RelativeLayout)(findViewById(R.id.relativeLayoutHelp))).setVisibility(View.VISIBLE);
				    ((EditText) findViewById(R.id.editTextEmplacement)).setText("");
				    ((EditText) findViewById(R.id.EditTextPrecision)).setVisibility(View.GONE);
				    ((EditText) findViewById(R.id.EditTextPrecision)).setText("");
				    // Clearing both indices forces a fresh choice before the next Ask can pass
				    // checkFormValidity.
				    pompe = -1;
				    emplacement = -1;
				}
			}
		});

		findViewById(R.id.editTextEmplacement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Built in onCreateDialog from the station's emplacement list.
            	showDialog(DIALOG_LIST_EMPLACEMENT);
            }
        });

		findViewById(R.id.EditTextPrecision).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Only reachable once an emplacement is chosen, since setEmplacement keeps this
            	// field hidden until then; the dialog reads emplacement as an index.
            	showDialog(DIALOG_LIST_PRECISION);
            }
        });

		// Debut du bloc de listener du layout global (top)
		findViewById(R.id.TextViewDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Opens the full details screen with the current station and slides it in from the
            	// right.
            	Intent intent = new Intent(getApplicationContext(), FichePoiDetails.class);
            	intent.putExtra("poi", mPoi);
            	startActivity(intent);
            	overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
            }
        });

		findViewById(R.id.ButtonAsk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// checkFormValidity shows its own error dialog or already-used panel when it
            	// fails, so nothing else is done here on failure.
            	if (checkFormValidity()) {
            		setEmplacementName();
            		// Status 1 is shown at once, before the server answers; refreshAsk switches to
            		// status 5 if no id comes back.
            		setStatusVisibleFromValue(1);
            		// The emplacement id is sent as text; when no pompe was chosen the pompe id is
            		// sent as "0".
            		String idEmp = ((Station)mPoi).getmListEmplacement().get(emplacement).getId().toString();
            		String idPom = "0";
            		if (pompe > -1)
            			idPom = ((Station)mPoi).getmListEmplacement().get(emplacement).lEmplacement.get(pompe).getId();

            		// The server reply goes to refreshAsk, which saves the new Ask and starts
            		// polling.
            		DataManager.getInstance(
        					getApplicationContext()).getAsk(((Station)mPoi).getJbcode(), idEmp, idPom, refreshAsk);
            	}
            }
        });
		
		findViewById(R.id.note3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Each note button hides the rating row at once, then sends its rating (3, 2 or 1)
            	// for the current Ask; refreshValidateHandler closes the screen on success.
            	findViewById(R.id.linearLayoutNote).setVisibility(View.GONE);
    			DataManager.getInstance(
    					getApplicationContext()).validateAsk(ask.getId(), "3", refreshValidateHandler);

            }
        });
		
		
		findViewById(R.id.note2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    			// Same as note3, but sends the rating "2".
    			findViewById(R.id.linearLayoutNote).setVisibility(View.GONE);

    			DataManager.getInstance(
    					getApplicationContext()).validateAsk(ask.getId(), "2", refreshValidateHandler);

            }
        });
		
		findViewById(R.id.note1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    			// Same as note3, but sends the rating "1".
    			findViewById(R.id.linearLayoutNote).setVisibility(View.GONE);

    			DataManager.getInstance(
    					getApplicationContext()).validateAsk(ask.getId(), "1", refreshValidateHandler);

            }
        });
		
		
		
		
		findViewById(R.id.ButtonRenew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    			// Hidden at once; refreshStatus shows it again only when the status is 3 and the
    			// server's "relance" flag is true.
    			findViewById(R.id.ButtonRenew).setVisibility(View.GONE);
    			DataManager.getInstance(
    					getApplicationContext()).renewAsk(ask.getId(), refreshRenewHandler);
            }
        });
		
		
		// Fin du bloc de listener du layout global (bot)
	}

	/**
	 * Builds the label "emplacement - pompe", or just the emplacement label when no pompe was
	 * chosen, for example "Zone A - 3", and writes it into the text view of each of the five
	 * status panels.
	 */
	private void setEmplacementName() {
		Emplacement emp = ((Station)mPoi).getmListEmplacement().get(emplacement);
		String name = emp.getLabel();
		if (pompe > -1)
			name += " - " + emp.lEmplacement.get(pompe).getLabel();
		for (int id : new int[] {R.id.textViewEmplacement1, R.id.textViewEmplacement2,
				R.id.textViewEmplacement3, R.id.textViewEmplacement4, R.id.textViewEmplacement5})
			((TextView) findViewById(id)).setText(name);
	}

	/**
	 * Checks in this order: an emplacement is chosen; a pompe is chosen whenever that emplacement
	 * has a non-empty lEmplacement; no other saved Ask is still active. An inactive saved Ask is
	 * deleted and the form passes; an active one shows the already-used panel and fails. The error
	 * text is stored in mTextError before the dialog is shown, because onPrepareDialog reads it.
	 */
	private boolean checkFormValidity() {

		boolean validity = true;
		if (emplacement == -1) {
			mTextError = "Veuillez choisir un emplacement.";
			showDialog(DIALOG_ERROR);
			validity = false;
		} else {
			if ((pompe == -1 && ((Station)mPoi).getmListEmplacement().get(emplacement).lEmplacement != null)
			 && ((Station)mPoi).getmListEmplacement().get(emplacement).lEmplacement.size() > 0) {
				mTextError = "Il faut choisir une pompe.";
				showDialog(DIALOG_ERROR);
				validity = false;
			}
			
		// Check si une demande existe deja
		if (validity == true) {
			Ask savedAsk = ConnectivityManager.getInstance(getApplicationContext()).getAsk();
			if (savedAsk != null) {
				// Shows status 1 while the saved Ask is checked.
				setStatusVisibleFromValue(1);

			Message m = null;
			try {
				// The one-argument getAskStatus returns its Message directly, so this check waits
				// for the answer before the form goes on.
				m = DataManager.getInstance(
					getApplicationContext()).getAskStatus(savedAsk.getId());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			JSONObject obj = (JSONObject) m.obj;
			if (!isActive(obj)) {
				ConnectivityManager.getInstance(getApplicationContext()).deleteHelp();
			} else {
				setStatusVisible(R.id.RelativeLayoutAlreadyUsed);
				validity = false;
			}
			}
		}
		}
		return validity;
	}

	/**
	 * On parking screens the two detail links switch between the tabs instead of opening another
	 * activity.
	 */
	private void setListenerParking() {
		// Debut du bloc de listener du layout global (top)
		findViewById(R.id.TextViewDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	setSelectedButton(BUTTON_MAPS);
            }
        });
		
		findViewById(R.id.TextViewDetailsM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	setSelectedButton(BUTTON_DETAILS);
            }
        });
	}

	/**
	 * Shows the add-to-favorites row only when the station is not a favorite, and the star only
	 * when it is. The click listener is set again on each call.
	 */
	private void refreshFavListener() {
		// 1ere partie : Affiche ou non ajouter au favori
		boolean isFav = DataManager.getInstance(getApplicationContext()).isPoiFavorite(((Station)mPoi).getJbcode());
		int visibility = View.VISIBLE;
		if (isFav)
			visibility = View.INVISIBLE;
		findViewById(R.id.linearLayoutFav).setVisibility(visibility);
		visibility = View.INVISIBLE;
		if (isFav)
			visibility = View.VISIBLE;
		findViewById(R.id.imageViewStar).setVisibility(visibility);
		
		findViewById(R.id.linearLayoutFav).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// Hidden at once, and shown again by refreshFavoriteAddHandler if adding fails.
            	findViewById(R.id.linearLayoutFav).setVisibility(View.INVISIBLE);
            	DataManager.getInstance(
    					getApplicationContext()).addFavorite(((Station)mPoi).getJbcode(), refreshFavoriteAddHandler);
            }
		});
	}

	/**
	 * On success, appends the station to the user's favorites and shows the favorite-added panel
	 * for 3000 ms, remembering the panel it replaced. On failure, the row hidden by the click
	 * comes back and a toast is shown. Either way refreshFavListener recomputes both controls from
	 * DataManager.
	 */
	private Handler refreshFavoriteAddHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DataManager.RESULT_OK) {
				mListPlace = DataManager.getInstance(
						getApplicationContext()).getMUser().getmListFavorites();
				mPreviousStatusId = mVisibleStatusId;
				setStatusVisible(R.id.RelativeLayoutAddFavorite);
				mListPlace.add((Station)mPoi);
				refreshUserData();
				// Removing first means a second add within the 3 seconds restarts the timer rather
				// than queuing two hides.
				mFavoriteMsgHandler.removeCallbacks(mHideFavoriteMsg);
				mFavoriteMsgHandler.postDelayed(mHideFavoriteMsg, 3000);
			} else {
				findViewById(R.id.linearLayoutFav).setVisibility(View.VISIBLE);
			    Toast.makeText(getApplicationContext(), "Erreur lors de l'ajout aux favoris", Toast.LENGTH_LONG).show();
			}
			refreshFavListener();
		}
	};
	
	/**
	 * A successful rating ends the Ask and closes the screen; on failure only the rating row stays
	 * hidden.
	 */
	private Handler refreshValidateHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DataManager.RESULT_OK) {
				Toast.makeText(getApplicationContext(), "Demande clôturé avec succès", Toast.LENGTH_LONG).show();
				finish();
			} else {
				findViewById(R.id.linearLayoutNote).setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Erreur lors de la clôture de la demande", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Reports whether the renew request succeeded; the renew button stays hidden either way until
	 * refreshStatus shows it again.
	 */
	private Handler refreshRenewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DataManager.RESULT_OK) {
				Toast.makeText(getApplicationContext(), "Relance effectué avec succés", Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(getApplicationContext(), "Erreur lors de la relance", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// Managed dialogs are reused after creation, so the error message is set again here from
		// mTextError, and the emplacement dialog is dropped so the next showDialog builds it anew
		// through onCreateDialog.
		switch (id) {
		case DIALOG_LIST_EMPLACEMENT:
			removeDialog(DIALOG_LIST_EMPLACEMENT);
			break;

		case DIALOG_ERROR:
			((AlertDialog)dialog).setMessage(mTextError);
			break;

		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Builds the emplacement list, the pompe list for the current emplacement, or the error
	 * dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog alertOpt;

		switch (id) {
		case DIALOG_LIST_EMPLACEMENT:
		{
			List<Emplacement> listEmplacement = ((Station)mPoi).getmListEmplacement();
			int sizeEmp = listEmplacement.size();
			// One label per emplacement, in list order, so the tapped position equals the index
			// stored in emplacement.
			final CharSequence[] itemsEmp = new String[sizeEmp];

			for (int index=0; index < sizeEmp; index++) {
				itemsEmp[index] = listEmplacement.get(index).getLabel();
			}

			AlertDialog.Builder builderEmp = new AlertDialog.Builder(this);
			builderEmp.setTitle("Choisir votre emplacement");
			builderEmp.setItems(itemsEmp, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					setEmplacement(item);
				}
			});

			alertOpt = builderEmp.create();
		}
		break;

		case DIALOG_LIST_PRECISION:
		{
			List<Emplacement> listEmplacement = ((Station)mPoi).getmListEmplacement();
			// Reads emplacement as an index, so it must already be 0 or more.
			CharSequence[] opt = listEmplacement.get(emplacement).getEmplacementLabels();
			AlertDialog.Builder builderOpt = new AlertDialog.Builder(this);
			builderOpt.setTitle("Choisir votre emplacement");
			builderOpt.setItems(opt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					setPrecision(item);
				}
			});

			alertOpt = builderOpt.create();
		}
		break;

		case DIALOG_ERROR:
		{
			alertOpt = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle("Erreur lors de la demande")
			.setMessage(mTextError)
			.create();
		}
		break;

		default:
			alertOpt = null;
			break;
		}

		return alertOpt;
	}

	/**
	 * Stores the chosen emplacement, clears any pompe choice and writes the label into the field.
	 * The precision field appears only for index 0 when that emplacement has a non-empty sub-list;
	 * any other index hides the field and clears its text.
	 */
	private void setEmplacement(int item) {
		emplacement = item;
		pompe = -1;
		String emplacementName = ((Station)mPoi).getmListEmplacement().get(emplacement).getLabel();
	    ((EditText) findViewById(R.id.editTextEmplacement)).setText(emplacementName);

	    int precisionVisibility = View.GONE;
	    if (item == 0 && ((Station)mPoi).getmListEmplacement().get(emplacement).lEmplacement != null 
	    	&& ((Station)mPoi).getmListEmplacement().get(emplacement).lEmplacement.size() > 0)
	    	precisionVisibility = View.VISIBLE;

	    ((EditText) findViewById(R.id.EditTextPrecision)).setVisibility(precisionVisibility);
	    if (item != 0)
	    	((EditText) findViewById(R.id.EditTextPrecision)).setText("");
	}

	/**
	 * Stores the chosen pompe index and writes its label from the current emplacement's sub-list
	 * into the precision field.
	 */
	private void setPrecision(int item) {
		pompe = item;
	    List<Emplacement> listEmplacement = ((Station)mPoi).getmListEmplacement();
		((EditText) findViewById(R.id.EditTextPrecision)).
		setText(listEmplacement.get(emplacement).lEmplacement.get(pompe).getLabel());
	}

	private void setUpTabBar() {
        tabs = (TabHost) findViewById(R.id.TabHostActivites);
        // The tabs' content is plain views from the layout, so a local activity manager is only
        // needed to satisfy TabHost.setup.
        LocalActivityManager local = new LocalActivityManager(this, true);
        tabs.setup(local);
        // Empty View indicators hide the tab headers; switching happens only through the two
        // buttons below.
        tabs.addTab(tabs.newTabSpec("Details").setIndicator(new View(this)).setContent(R.id.TabDetails));
        tabs.addTab(tabs.newTabSpec("Maps").setIndicator(new View(this)).setContent(R.id.TabMaps));
        
        mButtonDetails = (Button)findViewById(R.id.ButtonListe);
        mButtonMaps = (Button)findViewById(R.id.ButtonCarte);

        mButtonDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	setSelectedButton(BUTTON_DETAILS);
            	// Only the button for the other tab is shown, so each button switches away from
            	// the current tab.
            	mButtonMaps.setVisibility(View.VISIBLE);
            	mButtonDetails.setVisibility(View.GONE);
            }
        });
        
        mButtonMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	setSelectedButton(BUTTON_MAPS);
            	mButtonMaps.setVisibility(View.GONE);
            	mButtonDetails.setVisibility(View.VISIBLE);
            }
        });
	}

	/**
	 * Marks the matching button as selected and shows the tab of the same index; any other value
	 * falls back to the details tab.
	 */
	private void setSelectedButton(int select) {
		switch (select) {
		
		case BUTTON_DETAILS:
			mButtonDetails.setSelected(true);
			mButtonMaps.setSelected(false);
			tabs.setCurrentTab(BUTTON_DETAILS);
			break;
		
		case BUTTON_MAPS:
			mButtonDetails.setSelected(false);
			mButtonMaps.setSelected(true);
			tabs.setCurrentTab(BUTTON_MAPS);
			break;

		default:
			setSelectedButton(BUTTON_DETAILS);
			break;
		}
	}
		
	/**
	 * Every close, including from refreshStationInfo and refreshValidateHandler, slides out to the
	 * right.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.slide_right_leave, R.anim.slide_right_enter);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	
	// PARTIE REFRESH
	
	private Handler refreshAsk = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A reply carrying "id" becomes the new Ask, saved under this station's jbcode, and
			// polling starts at once. A null reply or one without "id" shows status panel 5.
			JSONObject json = (JSONObject) msg.obj;
			if (json != null && json.has("id")) {
				try {
			    	Log.e(getClass().getName(), "Enregistrement dans les settings");
					ask = new Ask(json.getString("id"),((Station)mPoi).getJbcode());
			    	Log.e(getClass().getName(), "Save call " + ask.getId() + ask.getJbcode());
					ConnectivityManager.getInstance(getApplicationContext()).saveHelp(ask);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mHandler.removeCallbacks(mUpdateTimeTask);
				// Removing first keeps a single polling loop; the zero delay runs the first status
				// query right away.
				mHandler.postDelayed(mUpdateTimeTask, 0 );
			} else
				setStatusVisible(R.id.RelativeLayoutStatut5);
		}
	};
    
    @Override
    protected void onResume() {
    	if (ask != null)
    		if (!isPeriodicalyUpdated) {
	    	mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(mUpdateTimeTask, 0 );
    		}
    	// Location and compass come back on, as onPause turned them off.
    	mMyOverlay.enableMyLocation();
    	mMyOverlay.enableCompass();
    	super.onResume();
    }
    
    /**
     * After the server closes the Ask, resets the form to the help panel with nothing chosen and
     * stops polling.
     */
    private Handler refreshRetryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				((RelativeLayout)(findViewById(R.id.RelativeLayoutStatut5))).setVisibility(View.GONE);
				((RelativeLayout)(findViewById(R.id.relativeLayoutHelp))).setVisibility(View.VISIBLE);
			    ((EditText) findViewById(R.id.editTextEmplacement)).setText("");
			    ((EditText) findViewById(R.id.EditTextPrecision)).setVisibility(View.GONE);
			    ((EditText) findViewById(R.id.EditTextPrecision)).setText("");
			    pompe = -1;
			    emplacement = -1;
			    mHandler.removeCallbacks(mUpdateTimeTask);
		}
	};

	@Override
	protected void onPause() {
    	// Stopping the loop and clearing the flag together lets onResume and refreshStatus start a
    	// fresh loop later.
    	mHandler.removeCallbacks(mUpdateTimeTask);
    	isPeriodicalyUpdated = false;
    	mMyOverlay.disableMyLocation();
    	mMyOverlay.disableCompass();
        super.onPause();
    }
    /**
     * Sets the flag, asks the server for the current Ask's status, then schedules itself again
     * 5000 ms later. It keeps running until its callbacks are removed, and it needs ask to be
     * non-null.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
        	isPeriodicalyUpdated = true;
        	Log.e(getClass().getName(), "---- UPDATE " + ask.getId() + ask.getJbcode());
        	DataManager.getInstance(
        			getApplicationContext()).getAskStatus(ask.getId(), refreshStatus);
            mHandler.postDelayed(this, 5000);
        }
	};

	/**
	 * Turns a status reply into a panel, for example "status":"3" gives 3, which shows
	 * RelativeLayoutStatut3 and then decides on the renew button. A closed Ask, a null reply or
	 * one without "status" deletes the saved Ask and shows the help panel.
	 */
	private Handler refreshStatus = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			Log.e(getClass().getName(), "---- REFRESH " + json);
			if (json != null && json.has("status")) {
				int value = -1;
				try {
					// If parsing or any later step throws, value keeps -1 or what was parsed; a
					// status of "abc" stays -1 and shows the closed panel.
					value = Integer.valueOf(json.getString("status"));
					if (!isActive(json)) {
						ConnectivityManager.getInstance(getApplicationContext()).deleteHelp();
						setStatusVisible(R.id.relativeLayoutHelp);
			    		return;
					}
		        	// The first reply after setStatus starts periodic polling here when no loop is
		        	// running yet.
		        	if (!isPeriodicalyUpdated) {
		        		mHandler.removeCallbacks(mUpdateTimeTask);
		    			mHandler.postDelayed(mUpdateTimeTask, 0 );
		        	}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setStatusVisibleFromValue(value);
				if (value == 3)
		    		setButtonRenewVisibility(json);					
			}
			else {
					ConnectivityManager.getInstance(getApplicationContext()).deleteHelp();
					setStatusVisible(R.id.relativeLayoutHelp);
			}
		}

		
	};

	/**
	 * Shows the renew button only when "relance" is true. A missing or non-boolean "relance"
	 * throws, and the button keeps its current visibility.
	 */
	private void setButtonRenewVisibility(JSONObject j) {
		int visibility = View.GONE;
		try {
			Boolean relance = j.getBoolean("relance");
			if (relance)
				visibility = View.VISIBLE;
			findViewById(R.id.ButtonRenew).setVisibility(visibility);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An Ask counts as active when "closed" is absent or null, or holds the zero date-time literal
	 * checked here; any other value, or an exception such as a null object, counts as inactive.
	 */
	private Boolean isActive(JSONObject j) {
		Boolean ret = false;
		try {
			if (j.isNull("closed") || "0000-00-00 00:00:00".equals(j.getString("closed")))
		    	ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

    
    /**
     * Puts back the panel that was visible before the favorite-added message. The post followed by
     * removeCallbacks leaves nothing pending, so the task runs once per scheduling.
     */
    private Runnable mHideFavoriteMsg = new Runnable() {
        public void run() {
        	setStatusVisible(mPreviousStatusId);
            mFavoriteMsgHandler.postDelayed(this, 0);
            mFavoriteMsgHandler.removeCallbacks(mHideFavoriteMsg);
        }
	};
	
	/**
	 * Writes the working favorites list back onto the user held by DataManager.
	 */
	private void refreshUserData() {
		DataManager.getInstance(
    			getApplicationContext()).getMUser().setmListFavorites(mListPlace);
	}


}
