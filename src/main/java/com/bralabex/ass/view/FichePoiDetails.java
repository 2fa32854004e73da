/*
 * Shows one point of interest, read as a Station, on a screen with a details tab and a map tab.
 * onCreate builds the tab bar, sets up the map and a my-location overlay, then reloads the point
 * by the id passed in the intent. It fills the labels and logos of both tabs and adds a marker
 * centred on the point. Two buttons switch tabs through setSelectedButton. The location and
 * compass overlay runs only between onResume and onPause.
 */
package com.bralabex.ass.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.bralabex.ass.R;
import com.bralabex.ass.common.ImageLoader;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterMapApplication;
import com.bralabex.ass.map.PlaceItemizedOverlay;
import com.bralabex.ass.model.Poi;
import com.bralabex.ass.model.Station;

import java.util.List;

public class FichePoiDetails extends MasterMapApplication{

	/**
	 * These values are also the tab indexes, so they must match the order in which setUpTabBar
	 * adds the tabs.
	 */
	public static final int BUTTON_DETAILS = 0;
	public static final int BUTTON_MAPS = 1;
	
	private Poi mPoi;
	
	private MapView mapView;
    private MapController mapController;
    private MyLocationOverlay mMyOverlay = null;

    //Tab bar
    private TabHost tabs;
    private Button mButtonDetails;
    private Button mButtonMaps;
    
	public void onCreate(Bundle savedInstanceState) {

		// Call superclass creation
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fiche_poi_details_global);
		
		//Initialisation de la tabBar
		setUpTabBar();
		// This must run after setUpTabBar, because it uses the buttons and the TabHost that call
		// assigns.
		setSelectedButton(BUTTON_DETAILS);
		
		// Retrieves a map object for navigation
		mapView = (MapView)findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        mapController = mapView.getController();
        
        // Activation de la localisation
       	setMyLocation();
       	
		// Only the id is taken from the serialized extra, and the Poi itself is fetched again from
		// DataManager.
		String poiId = ((Poi)getIntent().getSerializableExtra("poi")).getId();
		mPoi = DataManager.getInstance(this).getPoi(poiId);
		// refreshPoiInfo ends in refreshPoiMap, which uses mapController, so the map setup above
		// must already be done.
		refreshPoiInfo();
	}

	private void setMyLocation(){
	    mMyOverlay = new MyLocationOverlay(this, mapView);
	    if(!mMyOverlay.isMyLocationEnabled()){
	        mMyOverlay.enableMyLocation();
	    }
	    if(!mMyOverlay.isCompassEnabled()){
	        mMyOverlay.enableCompass();
	    }

	    // This overlay is added first, so the POI marker added later in refreshPoiMap is drawn on
	    // top of it.
	    mapView.getOverlays().add(mMyOverlay);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Location and compass come back on, as onPause turned them off.
		mMyOverlay.enableMyLocation();
		mMyOverlay.enableCompass();
	}

	@Override
	protected void onPause() {
		// This stops location and compass updates while the screen is not in front.
		mMyOverlay.disableMyLocation();
		mMyOverlay.disableCompass();
		super.onPause();
	}

	private void setUpTabBar(){
		tabs  = (TabHost) findViewById(R.id.TabHostActivites);
		// The tabs use view ids from the layout as content, not activities.
		LocalActivityManager local = new LocalActivityManager(this, true);
        tabs.setup(local);
        
        // The indicators are empty Views, so the TabHost shows no tab labels of its own and only
        // the two Buttons switch tabs.
        tabs.addTab(tabs.newTabSpec("Details").setIndicator(new View(this)).setContent(R.id.TabDetails));
        tabs.addTab(tabs.newTabSpec("Maps").setIndicator(new View(this)).setContent(R.id.TabMaps));
        
        mButtonDetails = (Button) findViewById(R.id.ButtonListe);
        mButtonMaps = (Button) findViewById(R.id.ButtonCarte);
	        
        mButtonDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_DETAILS);
			}
		});
        
        mButtonMaps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_MAPS);
			}
		});

	}
	
	private void setSelectedButton( int id){
		switch (id) {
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
		// Any id other than 0 or 1 falls back to the details tab through a recursive call.
		default:
			setSelectedButton(BUTTON_DETAILS);
			break;
		}
	}
	
	private void refreshPoiInfo(){
		// Every field below is read from this cast, and each line of data is written twice, once
		// for the details tab and once for the map tab (the ids ending in M).
		final Station station = ((Station)mPoi);
		
		((TextView)findViewById(R.id.TextViewPoiName)).setText(station.getName());
		((TextView)findViewById(R.id.TextViewPoiAdresse)).setText(station.getAdr());
		((TextView)findViewById(R.id.TextViewPoiCP)).setText(station.getZip() +" "+station.getCity());
		((TextView)findViewById(R.id.TextViewPoiCode)).setText(station.getJbcode());
		((TextView)findViewById(R.id.TextViewHours)).setText(station.getHours().replace("[br]", "\n"));
		((TextView)findViewById(R.id.TextViewTxt)).setText(station.getTxt().replace("[br]", "\n"));
		((TextView)findViewById(R.id.TextViewPoiNameM)).setText(station.getName());
		((TextView)findViewById(R.id.TextViewPoiAdresseM)).setText(station.getAdr());
		((TextView)findViewById(R.id.TextViewPoiCPM)).setText(station.getZip() +" "+station.getCity());
		((TextView)findViewById(R.id.TextViewPoiCodeM)).setText(station.getJbcode());
		((TextView)findViewById(R.id.PartnerName)).setText(station.getPartner());
		((TextView)findViewById(R.id.TextViewPartnerM)).setText(station.getPartner());
		// An empty PDF string hides the icon. Otherwise a tap opens WebViewActivity with the URL
		// that getPdfUrl builds.
		if ("".equals(station.getPdf())){
			((ImageView)findViewById(R.id.pdf)).setVisibility(View.GONE);
		}else{
			((ImageView)findViewById(R.id.pdf)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.pdf)).setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
					i.putExtra("url", getPdfUrl(station.getPdf()));
					startActivity(i);
					// The slide-left animation here is the reverse of the slide-right one used in
					// finish.
					overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
				}
			});
		}
		
		// A logo is loaded into both tabs only when its URL string is not empty. Otherwise the
		// layout's default image stays in place.
		if(!"".equals(station.getCatLogo())){
			ImageView catLogo = (ImageView)findViewById(R.id.ImageViewType);
			ImageLoader.getInstance().load(catLogo, station.getCatLogo(), true, true);
			
			ImageView catLogoM = (ImageView)findViewById(R.id.ImageViewCatLogoM);
			ImageLoader.getInstance().load(catLogoM, station.getCatLogo(), true, true);
		}
		if(!"".equals(station.getPartnerlogo())){
			ImageView partLogo = (ImageView)findViewById(R.id.ImageView01);
			ImageLoader.getInstance().load(partLogo, station.getPartnerlogo(), true, true);
			
			ImageView partLogoM = (ImageView)findViewById(R.id.imageViewPartnerM);
			ImageLoader.getInstance().load(partLogoM, station.getPartnerlogo(), true, true);
			
		}
		refreshPoiMap();
		
	}
	
	private void refreshPoiMap(){
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawableJB = this.getResources().getDrawable(R.drawable.map_item);
		PlaceItemizedOverlay itemizedoverlay = new PlaceItemizedOverlay(drawableJB, this);
		// GeoPoint takes microdegrees as ints. For example, a latitude of 48.8566 becomes
		// 48856600, and the cast drops any fraction beyond six decimals.
		GeoPoint point = new GeoPoint((int)(mPoi.getCoords().getmLat()*1E6),(int)(mPoi.getCoords().getmLong() *1E6));
		OverlayItem poiItem = new OverlayItem(point, "", "");
		itemizedoverlay.addOverlay(poiItem, drawableJB);
		mapOverlays.add(itemizedoverlay);
		// The zoom level is set first and the map is then centred on the marker.
		mapController.setZoom(16);
		mapController.setCenter(point);			
	}

	@Override
	protected boolean isRouteDisplayed() {
		// This tells the map framework that no route is shown on this screen.
		return false;
	}
	

    @Override
    public void finish() {
    	super.finish();
    	// Android applies the transition only when it is called right after finish, so it comes
    	// after super.finish.
    	overridePendingTransition(R.anim.slide_right_leave, R.anim.slide_right_enter);
    }
}
