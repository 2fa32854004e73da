/*
 * Drives the places screen against a simulated location manager and a local server with a
 * signed-in user. The screen has a near-me list that pages by distance and a text search. setUp
 * turns GPS on and network off before any screen opens, and open builds the activity and waits
 * until the list has an adapter. Helpers open a row or a map marker and read the Station passed in
 * the FichePoi intent's "poi" extra. scrollToEnd brings the last row into view so an endless
 * adapter loads its next page. Other tests cover the adapter's row recycling and the messages
 * shown when no location source works or airplane mode is on.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.adapter.PoiAdapter;
import com.bralabex.ass.common.ImageLoader;
import com.bralabex.ass.adapter.PoiEndlessAdapter;
import com.bralabex.ass.adapter.PoiSearchEndlessAdapter;
import com.bralabex.ass.map.StationBalloonOverlayView;
import com.bralabex.ass.map.StationItemizedOverlay;
import com.bralabex.ass.model.Station;
import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Places near me and search, on LieuxActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LieuxActivityTest {

	private AppServer server;
	private LocationManager lm;
	private ActivityController<LieuxActivity> controller;
	private LieuxActivity a;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		server = AppHost.startServer();
		AppHost.signIn();
		lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only GPS is on, so the fixes simulated later on the GPS provider are the ones the screen
		// receives.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the screen and waits for the places near the last known position. */
	private void open() throws Exception {
		controller = Robolectric.buildActivity(LieuxActivity.class).setup();
		a = controller.get();
		list = a.findViewById(R.id.ListViewLieux);
		// The adapter is set only once the first load has come, which marks the screen as ready.
		AppHost.waitFor(() -> list.getAdapter() != null);
	}

	/** Scrolls to the end row and waits until no pending row is left. */
	private void scrollToEnd(int total) throws Exception {
		// Showing the last row makes an endless adapter load its next page, so the test waits for
		// the expected total. In the refresh test the list first holds 11 rows against 10 markers.
		// After paging it holds 14 items, all read as Station, so the final total includes no
		// pending row.
		list.setSelection(list.getAdapter().getCount() - 1);
		AppHost.waitFor(() -> list.getAdapter().getCount() == total);
	}

	/** Clicks row i and gives the station sent to the FichePoi it opens. */
	private Station openRow(int i) {
		// Position and id are both i, so the adapter's item at i is the one opened.
		list.performItemClick(list.getChildAt(i), i, i);
		return openedStation();
	}

	/** The station sent to the FichePoi the screen opened last. */
	private Station openedStation() {
		Intent sheet = shadowOf(a).getNextStartedActivity();
		assertEquals(FichePoi.class.getName(), sheet.getComponent().getClassName());
		return (Station) sheet.getSerializableExtra("poi");
	}

	private String rowName(int i) {
		return ((Station) list.getAdapter().getItem(i)).getName();
	}

	@Test
	public void refreshFindsStationsByDistancePagesOnAndMarksThemOnTheMap() throws Exception {
		open();
		a.findViewById(R.id.ButtonRefresh).performClick();
		// Refresh shows the loading view until a fix arrives.
		assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayoutLoading).getVisibility());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.727);
		fix.setLongitude(0.495);
		shadowOf(lm).simulateLocation(fix);
		// The wait ends only once the nearest station heads the list, which shows the list was
		// rebuilt from the new fix.
		AppHost.waitFor(() -> "Station de la Ferte".equals(rowName(0)));
		assertEquals("Station de la Ferte", ((TextView) list.getChildAt(0).findViewById(R.id.TextViewPoiName)).getText().toString());
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("Station de la Ferte", openRow(0).getName());
		scrollToEnd(14);
		// Compares each neighbouring pair across both pages. This checks that the second page also
		// continues in ascending distance.
		for (int i = 1; i < 14; i++)
			assertTrue(((Station) list.getAdapter().getItem(i - 1)).getmDistance() <= ((Station) list.getAdapter().getItem(i)).getmDistance());

		MapView map = a.findViewById(R.id.mapview);
		// The station markers are the last overlay on the map. There are 10 of them, one per
		// station of the first page, in row order.
		StationItemizedOverlay markers = (StationItemizedOverlay) map.getOverlays().get(map.getOverlays().size() - 1);
		assertEquals(10, markers.size());
		for (int i = 0; i < 10; i++)
			assertEquals(rowName(i), markers.getItem(i).getTitle());
		// Tapping marker 1 must open the same station as row 1, which ties marker order to list
		// order.
		assertEquals(rowName(1), tap(markers, 1).getName());
	}

	/** After a search pages on, each marker's balloon opens the station whose name the marker bears. */
	@Test
	public void searchMarkersOpenTheirOwnStationsAfterPaging() throws Exception {
		open();
		((EditText) a.findViewById(R.id.EditTextRecherche)).setText("de");
		a.findViewById(R.id.ButtonSearch).performClick();
		AppHost.waitFor(() -> list.getAdapter() instanceof PoiSearchEndlessAdapter && list.getAdapter().getCount() == 11);
		// Paging takes the search from 11 rows to 12. The loop then checks that each marker still
		// opens its own station after the list has grown.
		scrollToEnd(12);
		MapView map = a.findViewById(R.id.mapview);
		StationItemizedOverlay markers = (StationItemizedOverlay) map.getOverlays().get(map.getOverlays().size() - 1);
		for (int i = 0; i < markers.size(); i++)
			assertEquals(markers.getItem(i).getTitle(), tap(markers, i).getName());
	}

	/** Taps marker i, checks its balloon bears the marker's title, and gives the station the balloon's sheet opens with. */
	private Station tap(StationItemizedOverlay markers, int i) throws Exception {
		// onTap(int) is called through reflection, with setAccessible lifting Java's access check.
		// This lets the test tap a given marker without a touch on the map.
		java.lang.reflect.Method onTap = StationItemizedOverlay.class.getDeclaredMethod("onTap", int.class);
		onTap.setAccessible(true);
		onTap.invoke(markers, i);
		MapView map = a.findViewById(R.id.mapview);
		// The opened balloon is expected to be the map view's last child.
		View balloon = map.getChildAt(map.getChildCount() - 1);
		assertTrue(balloon instanceof StationBalloonOverlayView);
		assertEquals(markers.getItem(i).getTitle(), ((TextView) balloon.findViewById(R.id.balloon_item_title)).getText().toString());
		balloon.performClick();
		return openedStation();
	}

	/** Away, the screen stops its search and its map's location; back, the search goes on, the map holding its location once. */
	@Test
	public void searchStopsWhileAwayAndGoesOnWhenBack() throws Exception {
		open();
		a.findViewById(R.id.ButtonRefresh).performClick();
		// The fix is simulated only after the screen comes back, so the rows can only come from
		// the search that resumed on return.
		FichePoiTest.leaveAndComeBack(controller, lm);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.727);
		fix.setLongitude(0.495);
		shadowOf(lm).simulateLocation(fix);
		AppHost.waitFor(() -> "Station de la Ferte".equals(rowName(0)));
	}

	/** A recycled row for a station without logos shows none, even once the logos of the row's station before have come. */
	@Test
	public void recycledRowShowsNoLogoOfTheStationBefore() throws Exception {
		Station before = FichePoiTest.station("1001"), after = FichePoiTest.station("1002");
		after.setCatLogo("");
		after.setPartnerlogo("");
		PoiAdapter adapter = new PoiAdapter(RuntimeEnvironment.getApplication(), java.util.Arrays.asList(before, after));
		// Row 0 is built fresh and then reused for the second station, as a ListView recycles a
		// row.
		View row = adapter.getView(0, null, null);
		adapter.getView(1, row, null);
		// The wait lasts until the first station's partner logo is cached, so its late load has
		// finished. The recycled row must still hold no drawable.
		AppHost.waitFor(() -> ImageLoader.getInstance().getCacheBitmap(before.getPartnerlogo()) != null);
		assertNull(((ImageView) row.findViewById(R.id.ImageViewCat)).getDrawable());
		assertNull(((ImageView) row.findViewById(R.id.imageViewPartner)).getDrawable());
	}

	@Test
	public void withoutProviderOrInAirplaneModeRefreshSaysSoAndOpensTheSettings() throws Exception {
		// Every source off: Robolectric, as Android today, would fall back to the passive provider.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		// The screen opens with every location source off.
		open();
		a.findViewById(R.id.ButtonRefresh).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayoutMessage).getVisibility());
		assertEquals(a.getString(R.string.no_network_mode), ((TextView) a.findViewById(R.id.TextViewMessageLieux)).getText().toString());
		a.findViewById(R.id.buttonParam).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		// Coming back from the settings shows the list content again, even with every provider
		// still off.
		controller.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayoutListeContent).getVisibility());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is back on, yet airplane mode still wins, so airplane mode is checked even when a
		// provider is usable.
		Settings.System.putInt(a.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		a.findViewById(R.id.ButtonRefresh).performClick();
		assertEquals(a.getString(R.string.airplane_mode), ((TextView) a.findViewById(R.id.TextViewMessageLieux)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonParam).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.LinearLayoutListeContent).getVisibility());
		a.findViewById(R.id.buttonParam).performClick();
		// The settings button leads to the airplane settings here, not the location ones,
		// following whichever message is shown.
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void searchShowsTheServersResultsAndClearGoesBackToThePlacesNearMe() throws Exception {
		open();
		((EditText) a.findViewById(R.id.EditTextRecherche)).setText("rue de Paris");
		a.findViewById(R.id.ButtonSearch).performClick();
		AppHost.waitFor(() -> list.getAdapter() instanceof PoiSearchEndlessAdapter && list.getAdapter().getCount() == 2);
		assertEquals("Relais du Centre", rowName(0));
		assertEquals("Station de Gace", rowName(1));
		assertEquals("Relais du Centre", openRow(0).getName());
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonClear).getVisibility());
		// Clear goes back to the near-me adapter, empties the text and hides its own button.
		a.findViewById(R.id.buttonClear).performClick();
		assertTrue(list.getAdapter() instanceof PoiEndlessAdapter);
		assertEquals("", ((EditText) a.findViewById(R.id.EditTextRecherche)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.buttonClear).getVisibility());
	}

	@Test
	public void emptySearchTextAsksForTextOrReturnsToThePlacesNearMe() throws Exception {
		open();
		Object near = list.getAdapter();
		a.findViewById(R.id.ButtonSearch).performClick();
		assertEquals(a.getString(R.string.message_no_txt), ShadowToast.getTextOfLatestToast());
		// Empty text only raises a toast. The same adapter instance stays, so nothing is reloaded.
		assertSame(near, list.getAdapter());
		EditText text = a.findViewById(R.id.EditTextRecherche);
		text.setText("Rai");
		a.findViewById(R.id.ButtonSearch).performClick();
		AppHost.waitFor(() -> list.getAdapter() instanceof PoiSearchEndlessAdapter);
		// Blank text entered after a search returns to the near-me list instead of raising the
		// toast. This shows that whitespace counts as empty.
		text.setText("  ");
		a.findViewById(R.id.ButtonSearch).performClick();
		assertTrue(list.getAdapter() instanceof PoiEndlessAdapter);
		assertEquals(View.GONE, a.findViewById(R.id.buttonClear).getVisibility());
	}

	@Test
	public void enterSearchesAndTheResultsPageOnToTheirTotal() throws Exception {
		open();
		EditText text = a.findViewById(R.id.EditTextRecherche);
		text.setText("61");
		// The field takes focus, then Enter goes down and up, which starts the search without the
		// button.
		text.requestFocus();
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHost.waitFor(() -> list.getAdapter() instanceof PoiSearchEndlessAdapter);
		assertEquals(11, list.getAdapter().getCount());
		// The first page of 11 rows grows to 13 once the next page has loaded.
		scrollToEnd(13);
	}
}
