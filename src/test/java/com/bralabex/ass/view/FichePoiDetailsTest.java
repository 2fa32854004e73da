/*
 * Checks the station details screen reached from a station's sheet, and the shared map behaviour
 * of sheet and details. It relies on FichePoiTest's helpers to find stations, open sheets and read
 * views. Each test runs in a fresh process, signed in against a local server that is stopped
 * afterwards.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.bralabex.ass.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppHost.Tabs.class, AppHost.TabSpecs.class })
public class FichePoiDetailsTest {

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

	/** The sheet's details link opens the details, whose PDF opens in the web view. */
	@Test
	public void detailsShowLineBreaksAndOpenPdf() throws Exception {
		FichePoiDetails details = details("1001").get();
		// The hours and text keep their line breaks.
		assertEquals("Lun-Ven : 7h-20h\nSam : 8h-19h\nDim : 9h-12h", FichePoiTest.text(details, R.id.TextViewHours));
		assertEquals("Aide au plein sur demande.\nSonnette a la pompe 1.", FichePoiTest.text(details, R.id.TextViewTxt));
		assertEquals("Relais du Centre", FichePoiTest.text(details, R.id.TextViewPoiNameM));
		// The map tab stays hidden until the map button is pressed, and pressing it hides the
		// details tab.
		assertFalse(FichePoiTest.shown(details, R.id.TabMaps));
		details.findViewById(R.id.ButtonCarte).performClick();
		assertTrue(FichePoiTest.shown(details, R.id.TabMaps));
		assertFalse(FichePoiTest.shown(details, R.id.TabDetails));

		details.findViewById(R.id.pdf).performClick();
		Intent pdf = shadowOf(details).getNextStartedActivity();
		// The PDF opens through the Google Docs viewer, with the document's server URL passed
		// encoded as its url parameter.
		String url = "https://docs.google.com/viewer?url=" + Uri.encode(server.url + "/doc/1001.pdf");
		assertEquals(url, pdf.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, pdf).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	/** The sheet's and the details' maps follow the user only while they show. */
	@Test
	public void mapsFollowTheUserOnlyWhileShown() throws Exception {
		ActivityController<FichePoi> sheet = FichePoiTest.open(FichePoiTest.station("1001"));
		ActivityController<FichePoiDetails> details = details("1001");
		for (ActivityController<?> screen : java.util.Arrays.asList(sheet, details)) {
			// Each screen follows the user while resumed, stops on pause, and follows again on
			// resume.
			assertTrue(FichePoiTest.follows(screen.get()));
			screen.pause();
			assertFalse(FichePoiTest.follows(screen.get()));
			screen.resume();
			assertTrue(FichePoiTest.follows(screen.get()));
		}
	}

	/** A station without a PDF shows no PDF link. */
	@Test
	public void stationWithoutPdfHidesLink() throws Exception {
		// Station 1002 has no PDF, so its link is not VISIBLE.
		assertFalse(FichePoiTest.shown(details("1002").get(), R.id.pdf));
	}

	// Opens the sheet as the list would, clicks its details link and checks the intent's target.
	// It then builds the details screen from that same intent. The controller is returned, not the
	// activity, so a test can drive pause and resume itself.
	private static ActivityController<FichePoiDetails> details(String jbcode) throws Exception {
		FichePoi sheet = FichePoiTest.open(FichePoiTest.station(jbcode)).get();
		sheet.findViewById(R.id.TextViewDetails).performClick();
		Intent intent = shadowOf(sheet).getNextStartedActivity();
		assertEquals(FichePoiDetails.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FichePoiDetails.class, intent).setup();
	}
}
