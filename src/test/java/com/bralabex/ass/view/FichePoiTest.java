/*
 * Checks a station's or parking's sheet against the local server: favourites, the whole help
 * request flow, a saved request shown again on reopen, closed stations and the parking map.
 * Helpers build sheets from the proximity lists in DataManager and read the server's request list.
 * The staff helper moves a request on through the server, then advances the main looper by 5 s.
 * The sheet's own polling then sees the new status, so tests never call the sheet directly to
 * refresh it. Several helpers are package-visible and shared with the other view tests.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.manager.ApiManager;
import com.bralabex.ass.manager.ConnectivityManager;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.map.PlaceItemizedOverlay;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.model.Poi;
import com.bralabex.ass.model.Station;
import com.google.android.maps.MapView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppHost.ManagedDialogs.class, AppHost.Tabs.class, AppHost.TabSpecs.class })
public class FichePoiTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		server = AppHost.startServer();
		AppHost.signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The sheet of a station from the list loads its details and adds it to the favourites. */
	@Test
	public void stationSheetShowsDetailsAndAddsFavourite() throws Exception {
		FichePoi sheet = open(station("1001")).get();
		assertEquals("Relais du Centre", text(sheet, R.id.TextViewPoiName));
		assertEquals("1001", text(sheet, R.id.TextViewPoiCode));
		assertTrue(shown(sheet, R.id.relativeLayoutHelp));
		// INVISIBLE, not GONE: the star is not shown for a station that is not a favourite yet.
		assertEquals(View.INVISIBLE, sheet.findViewById(R.id.imageViewStar).getVisibility());

		sheet.findViewById(R.id.linearLayoutFav).performClick();
		// The wait lasts until the add request has answered and the confirmation panel shows.
		AppHost.waitFor(() -> shown(sheet, R.id.RelativeLayoutAddFavorite));
		assertTrue(ApiManager.callGetAPI(ApiManager.generateFavorite("demo", token())).toString().contains("\"jbcode\":\"1001\""));
		assertTrue(shown(sheet, R.id.imageViewStar));
		// After 3 s of looper time the confirmation panel gives way to the help form again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shown(sheet, R.id.relativeLayoutHelp));
	}

	/** Help request with its checks, emplacement text, then staff status 3, renew, 4 and rating. */
	@Test
	public void helpRequestGoesFromStatusOneToRating() throws Exception {
		FichePoi sheet = open(station("1001")).get();
		sheet.findViewById(R.id.ButtonAsk).performClick();
		// Asking with no place chosen shows a dialog instead of sending anything.
		assertEquals("Veuillez choisir un emplacement.", dialogMessage());
		// Item 0 of the place list is the pump choice, which then needs a pump as well.
		choose(sheet, R.id.editTextEmplacement, 0);
		sheet.findViewById(R.id.ButtonAsk).performClick();
		assertEquals("Il faut choisir une pompe.", dialogMessage());
		// Item 1 is the second pump, shown as "Pompe 2".
		choose(sheet, R.id.EditTextPrecision, 1);
		sheet.findViewById(R.id.ButtonAsk).performClick();
		assertTrue(shown(sheet, R.id.RelativeLayoutStatut1));
		assertEquals("Pompe - Pompe 2", text(sheet, R.id.textViewEmplacement1));
		// The place text is written into every status panel, so the same label appears in panels 1
		// and 3.
		assertEquals("Pompe - Pompe 2", text(sheet, R.id.textViewEmplacement3));
		AppHost.waitFor(() -> ConnectivityManager.getInstance(sheet).getAsk() != null);
		// The server keeps the ids sent for the choices, not the labels shown on screen.
		assertEquals("1", request(0).getString("place"));
		assertEquals("12", request(0).getString("pump"));

		staff(1, 3);
		AppHost.waitFor(() -> shown(sheet, R.id.RelativeLayoutStatut3) && shown(sheet, R.id.ButtonRenew));
		sheet.findViewById(R.id.ButtonRenew).performClick();
		// The renew has answered once this toast shows.
		AppHost.waitFor(() -> "Relance effectué avec succés".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(request(0).getBoolean("relance"));

		// polling goes on after the renew: the status-4 panel shows without leaving the sheet
		staff(1, 4);
		AppHost.waitFor(() -> shown(sheet, R.id.RelativeLayoutStatut4) && shown(sheet, R.id.note2));
		sheet.findViewById(R.id.note2).performClick();
		// Rating ends the request: the sheet finishes, and the server keeps the note and a closing
		// time.
		AppHost.waitFor(sheet::isFinishing);
		assertEquals("2", request(0).getString("note"));
		assertFalse(request(0).isNull("closed"));
	}

	/** Status 5 offers a retry, which closes the request and lets the user ask again. */
	@Test
	public void retryAfterStatusFiveClosesRequestAndAllowsNewOne() throws Exception {
		FichePoi sheet = open(station("1001")).get();
		choose(sheet, R.id.editTextEmplacement, 1);
		// Place item 1 needs no pump, so the pump field is hidden and the ask goes through with no
		// second choice.
		assertFalse(shown(sheet, R.id.EditTextPrecision));
		sheet.findViewById(R.id.ButtonAsk).performClick();
		assertEquals("Station de lavage", text(sheet, R.id.textViewEmplacement5));
		AppHost.waitFor(() -> ConnectivityManager.getInstance(sheet).getAsk() != null);

		staff(1, 5);
		AppHost.waitFor(() -> shown(sheet, R.id.RelativeLayoutStatut5));
		sheet.findViewById(R.id.ButtonRetry).performClick();
		AppHost.waitFor(() -> shown(sheet, R.id.relativeLayoutHelp));
		// Retry empties the place field so a new request starts from scratch.
		assertEquals("", text(sheet, R.id.editTextEmplacement));
		assertFalse(request(0).isNull("closed"));

		choose(sheet, R.id.editTextEmplacement, 2);
		sheet.findViewById(R.id.ButtonAsk).performClick();
		AppHost.waitFor(() -> ConnectivityManager.getInstance(sheet).getAsk() != null);
		// The new request gets id "2", after the closed first one.
		assertEquals("2", ConnectivityManager.getInstance(sheet).getAsk().getId());
	}

	/**
	 * A saved request shows its live status when its station's sheet opens again, and
	 * blocks a request at another station while it runs.
	 */
	@Test
	public void savedRequestShowsOnReopenAndBlocksAnotherStation() throws Exception {
		ActivityController<FichePoi> first = open(station("1001"));
		choose(first.get(), R.id.editTextEmplacement, 1);
		first.get().findViewById(R.id.ButtonAsk).performClick();
		AppHost.waitFor(() -> ConnectivityManager.getInstance(first.get()).getAsk() != null);
		// The first sheet goes to the background before the staff change, so only a sheet opened
		// later can show it.
		first.pause().stop();
		// Status 4 is set directly, without the staff helper's 5 s wait.
		ApiManager.callGetAPI("/staff/status.json?id=1&status=4");

		FichePoi again = open(station("1001")).get();
		// The reopened sheet finds the saved request and shows its current status.
		AppHost.waitFor(() -> shown(again, R.id.RelativeLayoutStatut4));

		FichePoi other = open(station("1002")).get();
		// Pending background replies are flushed first, so the help form check is not made before
		// the sheet's loading has finished.
		settle();
		assertTrue(shown(other, R.id.relativeLayoutHelp));
		choose(other, R.id.editTextEmplacement, 1);
		other.findViewById(R.id.ButtonAsk).performClick();
		// The ask is refused locally: the server still holds only the first request.
		assertTrue(shown(other, R.id.RelativeLayoutAlreadyUsed));
		assertEquals(1, ApiManager.callGetAPI("/staff/list.json").getJSONArray("ressources").length());
	}

	/** A closed station shows the closed panel instead of the help form. */
	@Test
	public void closedStationShowsClosedPanel() throws Exception {
		// Station 1004 is the closed one in the server's data.
		FichePoi sheet = open(station("1004")).get();
		assertTrue(shown(sheet, R.id.RelativeLayoutClosed));
	}

	/** The sheet of a parking from the list shows its details, then its map with one marker on its spot. */
	@Test
	public void parkingSheetShowsDetailsAndMarker() throws Exception {
		// Fills DataManager's parking list near the fixed position, so getParking("1") can find
		// the parking.
		DataManager.getInstance(RuntimeEnvironment.getApplication()).getProximityPark(new Coords(48.6068, 0.651524), new Limit(10, 0));
		Poi parking = DataManager.getInstance(RuntimeEnvironment.getApplication()).getParking("1");
		FichePoi sheet = Robolectric.buildActivity(FichePoi.class, intent(parking)).setup().get();
		assertEquals("3", text(sheet, R.id.textViewNbPlace));
		assertEquals("Place PMR", text(sheet, R.id.TextViewPoiName));
		assertEquals("Place de l'Hotel de Ville", text(sheet, R.id.TextViewPoiAdresseM));
		assertTrue(shown(sheet, R.id.scrollViewDetails));
		assertFalse(shown(sheet, R.id.TabMaps));
		sheet.findViewById(R.id.ButtonCarte).performClick();
		assertTrue(shown(sheet, R.id.TabMaps));
		assertFalse(shown(sheet, R.id.TabDetails));
		MapView map = (MapView) sheet.findViewById(R.id.mapview);
		int markers = 0;
		for (Object o : map.getOverlays())
			if (o instanceof PlaceItemizedOverlay)
				markers += ((PlaceItemizedOverlay) o).size();
		assertEquals(1, markers);
		// The map is centred on the parking, at 48.6075° and 0.653°. In E6 units that is 48607500
		// and 653000.
		assertEquals(48607500, map.getMapCenter().getLatitudeE6());
		assertEquals(653000, map.getMapCenter().getLongitudeE6());
	}

	/** A station as the list of places near the user gives it. */
	static Station station(String jbcode) {
		// Loads the stations within the fixed limit around one position, then scans them for the
		// code. It throws AssertionError if the server's list has no such station.
		DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
		dm.getProximityPoi(new Coords(48.6068, 0.651524), new Limit(10, 0));
		for (Station s : dm.getProximityPoi())
			if (s.getJbcode().equals(jbcode))
				return s;
		throw new AssertionError("no station " + jbcode);
	}

	/** Opens the sheet as the list does and waits for its details. */
	static ActivityController<FichePoi> open(Poi poi) throws Exception {
		ActivityController<FichePoi> c = Robolectric.buildActivity(FichePoi.class, intent(poi)).setup();
		// The sheet is returned only once its details view is visible, so callers can read its
		// fields at once.
		AppHost.waitFor(() -> shown(c.get(), R.id.scrollViewDetails));
		return c;
	}

	private static Intent intent(Poi poi) {
		return new Intent(RuntimeEnvironment.getApplication(), FichePoi.class).putExtra("poi", poi);
	}

	/** The staff moves the request on; the sheet's next poll, 5 s later, shows it. */
	private static void staff(int id, int status) throws Exception {
		assertNotNull(ApiManager.callGetAPI("/staff/status.json?id=" + id + "&status=" + status));
		// 5 s matches the sheet's poll interval, so one poll runs and picks up the new status.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** Waits until the app's background tasks started so far have answered. */
	private static void settle() throws Exception {
		// AsyncTask.execute runs tasks one after another on a serial executor. This empty task
		// therefore finishes only after every task queued before it.
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				return null;
			}
		}.execute();
		AppHost.waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	private static void choose(FichePoi sheet, int field, int item) {
		// The field opens a choice dialog, and the item is picked in the latest one shown.
		sheet.findViewById(field).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static JSONObject request(int i) throws Exception {
		// Reads the server's staff list fresh on each call, so it always shows the current state
		// of request i.
		return ApiManager.callGetAPI("/staff/list.json").getJSONArray("ressources").getJSONObject(i);
	}

	private static String token() {
		return ConnectivityManager.getInstance(RuntimeEnvironment.getApplication()).mToken;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the screen's map follows the user: its location overlay's location and compass are on. */
	static boolean follows(android.app.Activity a) throws Exception {
		// Reads mMyOverlay from the screen's own class. getDeclaredField throws if the field is
		// declared only in a superclass, or not at all.
		java.lang.reflect.Field f = a.getClass().getDeclaredField("mMyOverlay");
		f.setAccessible(true);
		com.google.android.maps.MyLocationOverlay me = (com.google.android.maps.MyLocationOverlay) f.get(a);
		return me.isMyLocationEnabled() && me.isCompassEnabled();
	}

	/**
	 * Sends a list screen away and back: away, no location update nor the map's location runs;
	 * back, the map's location runs again, its overlay on the map once.
	 */
	static void leaveAndComeBack(ActivityController<?> c, android.location.LocationManager lm) throws Exception {
		// Saving state between pause and stop goes through the same order as Android's lifecycle
		// when a screen is sent away.
		c.pause().saveInstanceState(new android.os.Bundle()).stop();
		// Empty means the screen removed all of its location listeners when it stopped.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertFalse(follows(c.get()));
		c.restart().resume();
		assertTrue(follows(c.get()));
		// Exactly one location overlay, so coming back does not add a second one.
		assertEquals(1, ((MapView) c.get().findViewById(R.id.mapview)).getOverlays().stream()
				.filter(o -> o instanceof com.google.android.maps.MyLocationOverlay).count());
	}

	static boolean shown(android.app.Activity a, int id) {
		// Looks only at the view's own visibility; a hidden parent is not taken into account.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
