/*
 * Runs ParkingActivity under Robolectric against a local AppServer, with the GPS provider enabled
 * on the shadow LocationManager and a fix simulated only after Refresh is clicked. Data and
 * control take one path: the list gets its adapter, Refresh asks for a location, and the simulated
 * fix leads to a near-me search. The sorted parkings then fill both the list and the map's last
 * overlay. The paging test instead builds a ParkEndlessAdapter straight from DataManager's first
 * page.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.adapter.ParkEndlessAdapter;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.map.ParkBalloonOverlayView;
import com.bralabex.ass.map.ParkItemizedOverlay;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.model.Parking;
import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/** Parkings near me, on ParkingActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ParkingActivityTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		server = AppHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void refreshListsParkingsByDistanceWithTheirMarkersAndARowOpensItsSheet() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider is turned on before the activity is built, so it is already on when the
		// screen starts.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ParkingActivity a = Robolectric.buildActivity(ParkingActivity.class).setup().get();
		ListView list = a.findViewById(R.id.ListViewLieux);
		// Refresh is clicked only once the list has its adapter.
		AppHost.waitFor(() -> list.getAdapter() != null);
		a.findViewById(R.id.ButtonRefresh).performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.6265);
		fix.setLongitude(0.598);
		shadowOf(lm).simulateLocation(fix);
		// The server sorts parkings by distance from the sent point, so with the fix at 48.6265,
		// 0.598 this parking must come first.
		AppHost.waitFor(() -> "Place de l'Eglise".equals(((Parking) list.getAdapter().getItem(0)).getAdr()));
		// Selecting position 5 brings the end row into view, which makes the endless adapter fetch
		// more; the wait ends once the list reports 5 rows.
		list.setSelection(5);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 5);
		// Back at the top, getChildAt(0) is row 0's view.
		list.setSelection(0);
		AppHost.waitFor(() -> list.getFirstVisiblePosition() == 0);
		View row = list.getChildAt(0);
		assertEquals("Place PMR", ((TextView) row.findViewById(R.id.TextViewPoiName)).getText().toString());
		assertEquals("Place de l'Eglise", ((TextView) row.findViewById(R.id.TextViewPoiAdresse)).getText().toString());

		MapView map = a.findViewById(R.id.mapview);
		// The markers are the map's last overlay: one per row, each titled with that row's address
		// in the same order.
		ParkItemizedOverlay markers = (ParkItemizedOverlay) map.getOverlays().get(map.getOverlays().size() - 1);
		assertEquals(5, markers.size());
		for (int i = 0; i < 5; i++)
			assertEquals(((Parking) list.getAdapter().getItem(i)).getAdr(), markers.getItem(i).getTitle());
		// onTap is protected and the map hit-tests nothing here, so marker 2 is tapped by
		// reflection.
		java.lang.reflect.Method onTap = ParkItemizedOverlay.class.getDeclaredMethod("onTap", int.class);
		onTap.setAccessible(true);
		onTap.invoke(markers, 2);
		// The balloon must be the map's newest child and carry the tapped marker's title.
		View balloon = map.getChildAt(map.getChildCount() - 1);
		assertTrue(balloon instanceof ParkBalloonOverlayView);
		assertEquals(markers.getItem(2).getTitle(), ((TextView) balloon.findViewById(R.id.balloon_item_title)).getText().toString());

		// Clicking row 0 opens FichePoi with that parking, id 5, as the serialized extra poi.
		list.performItemClick(row, 0, 0);
		Intent sheet = shadowOf(a).getNextStartedActivity();
		assertEquals(FichePoi.class.getName(), sheet.getComponent().getClassName());
		assertEquals("5", ((Parking) sheet.getSerializableExtra("poi")).getId());
	}

	/** Away, the screen stops its search and its map's location; back, the search goes on, the map holding its location once. */
	@Test
	public void searchStopsWhileAwayAndGoesOnWhenBack() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<ParkingActivity> c = Robolectric.buildActivity(ParkingActivity.class).setup();
		ParkingActivity a = c.get();
		ListView list = a.findViewById(R.id.ListViewLieux);
		AppHost.waitFor(() -> list.getAdapter() != null);
		a.findViewById(R.id.ButtonRefresh).performClick();
		// The fix comes only after the screen has been away and back, so the search Refresh began
		// must still be running.
		FichePoiTest.leaveAndComeBack(c, lm);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.6265);
		fix.setLongitude(0.598);
		shadowOf(lm).simulateLocation(fix);
		AppHost.waitFor(() -> "Place de l'Eglise".equals(((Parking) list.getAdapter().getItem(0)).getAdr()));
	}

	@Test
	public void theListPagesOnToTheNextBatchWhenItsEndRowShowsAndStopsAtTheTotal() throws Exception {
		DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
		// A first page is loaded with Limit(2, 0) before the adapter wraps it; the count of 3
		// below is its 2 rows plus the pending row.
		dm.getProximityPark(dm.getmLocation(), new Limit(2, 0));
		ParkEndlessAdapter adapter = new ParkEndlessAdapter(RuntimeEnvironment.getApplication(), dm.getProximityPark(),
				dm.getNrListProximityPark(), 2);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		assertEquals(3, adapter.getCount());
		// As a list does while the pending row stays on screen: it asks for the end row again.
		AppHost.waitFor(() -> adapter.getView(adapter.getCount() - 1, null, parent) != null
				&& adapter.getCount() == 5 && adapter.getItem(4) != null);
		// The 5 ids must all differ, so no later page repeats a parking already listed.
		java.util.Set<String> ids = new java.util.HashSet<>();
		for (int i = 0; i < 5; i++)
			ids.add(((Parking) adapter.getItem(i)).getId());
		assertEquals(5, ids.size());
	}
}
