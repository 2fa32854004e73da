/*
 * Drives the vehicle step of sign-up against a local server started for each test, with the user
 * already signed in. Each test waits until the server-fed colour and country pickers are enabled.
 * The pick and fill helpers click through the list dialogs and also assert the lists the server
 * offers, so a change to the server's data fails inside fill before any test's own check. next
 * waits for an activity start and consumes it, so a test reads one started activity per call.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.manager.ApiManager;
import com.bralabex.ass.manager.DataManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ManagedDialogs.class)
public class InscriptionSuiteTest {

	private AppServer server;
	private InscriptionSuite form;

	@Before
	public void setUp() throws Exception {
		// A fresh process comes first, then the server, then the sign-in, so the activity built
		// next starts with a signed-in user and a live server.
		AppHost.newProcess();
		server = AppHost.startServer();
		AppHost.signIn("paul@example.com", "paul1234");
		form = Robolectric.buildActivity(InscriptionSuite.class).setup().get();
		// colours and countries come from the server; their fields open once loaded
		AppHost.waitFor(() -> form.findViewById(R.id.EditTextCouleur).isEnabled() && form.findViewById(R.id.EditTextPays).isEnabled());
	}

	@After
	public void tearDown() {
		// setUp starts a new server for every test, so each one must be stopped here.
		server.stop();
	}

	/** Clicks a picker field and the item at that position of the list it shows; gives the list. */
	private String pick(int field, int item) throws Exception {
		// Some pickers stay disabled until their list has loaded. Clicking a disabled field opens
		// no dialog, and getLatestAlertDialog would then hand back an older one.
		AppHost.waitFor(() -> form.findViewById(field).isEnabled());
		form.findViewById(field).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		StringBuilder names = new StringBuilder();
		// Joins the offered items with commas and no leading comma. For example, the brand list
		// gives "Renault,Peugeot,Citroen".
		for (int i = 0; i < list.getListView().getAdapter().getCount(); i++)
			names.append(i == 0 ? "" : ",").append(list.getListView().getAdapter().getItem(i));
		// The list is read before the click, and the looper is idled afterwards, so work posted by
		// the choice runs before the next picker is used. For example, the model list follows the
		// chosen brand.
		shadowOf(list).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return names.toString();
	}

	/** Fills type, brand and model from the server, year, colour, country and plate. */
	private void fill(String year, String plate) throws Exception {
		assertEquals("Voiture,Moto,Utilitaire,Camping-car", pick(R.id.EditTextTypeV, 0));
		// Index 1 picks "Peugeot", whose only model is "208". That is why the profile later shows
		// "Peugeot - 208".
		assertEquals("Renault,Peugeot,Citroen", pick(R.id.EditTextMarque, 1));
		assertEquals("208", pick(R.id.EditTextModele, 0));
		((EditText) form.findViewById(R.id.EditTextAnnee)).setText(year);
		assertEquals("Blanc,Noir,Gris,Rouge,Bleu", pick(R.id.EditTextCouleur, 1));
		assertEquals("France,Belgique,Suisse,Luxembourg", pick(R.id.EditTextPays, 1));
		((EditText) form.findViewById(R.id.EditTextImmat)).setText(plate);
	}

	/**
	 * peek waits without consuming the intent; get then consumes it, so a second call would wait
	 * for another start.
	 */
	private String next() throws Exception {
		AppHost.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		return shadowOf(form).getNextStartedActivity().getComponent().getClassName();
	}

	/** The vehicle is saved for the user, the main tabs open, and the profile shows it after a new login. */
	@Test
	public void addedVehicleIsSavedAndShownInProfile() throws Exception {
		fill("2019", "GH-456-JK");
		form.findViewById(R.id.ButtonValider).performClick();

		assertEquals(BralaBexGlobal.class.getName(), next());
		assertTrue(form.isFinishing());
		// Asks the server itself through a login call, so the check covers what was stored rather
		// than what the app holds in memory.
		JSONArray vehicles = ApiManager.callGetAPI(ApiManager.generateUserLogin("paul@example.com", "paul1234")).getJSONArray("vehicles");
		assertEquals(1, vehicles.length());
		assertEquals("GH-456-JK", vehicles.getJSONObject(0).getString("numberplate"));
		assertEquals("208", vehicles.getJSONObject(0).getString("model"));

		// Starting a new process drops the in-memory user, so the profile can only show the
		// vehicle by reloading it from the server.
		AppHost.newProcess();
		AppHost.signIn("paul@example.com", "paul1234");
		ProfilActivity profile = Robolectric.buildActivity(ProfilActivity.class).setup().get();
		// The profile fills its fields asynchronously, so the test waits for non-empty text before
		// comparing.
		AppHost.waitFor(() -> ((TextView) profile.findViewById(R.id.TextViewVehicule)).length() > 0);
		assertEquals("Peugeot - 208", ((TextView) profile.findViewById(R.id.TextViewVehicule)).getText().toString());
		assertEquals("GH-456-JK", ((TextView) profile.findViewById(R.id.TextViewImmat)).getText().toString());
	}

	/** A missing field shows its message and icon, first missing first, and nothing is sent. */
	@Test
	public void missingFieldShowsErrorDialog() throws Exception {
		// With nothing filled, the type is the first field checked, so its message is the one
		// shown.
		form.findViewById(R.id.ButtonValider).performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Entrez un type de votre véhicule .", shadowOf(error).getMessage());
		assertEquals(View.VISIBLE, form.findViewById(R.id.ErrorTypeV).getVisibility());
		error.dismiss();

		// Every field but the plate is filled, so the plate becomes the first missing one.
		fill("2019", "");
		form.findViewById(R.id.ButtonValider).performClick();
		assertEquals("Entrez l'immatriculation .", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(View.VISIBLE, form.findViewById(R.id.ErrorImmat).getVisibility());
		// No activity was started, which shows the invalid form went nowhere.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** The server refuses the vehicle (a two-digit year): the user is told and still goes on to the main tabs. */
	@Test
	public void refusedVehicleIsReportedThenMainTabs() throws Exception {
		// The two-digit year passes the form's own checks, so the request reaches the server and
		// the server refuses it.
		fill("19", "GH-456-JK");
		form.findViewById(R.id.ButtonValider).performClick();

		assertEquals(BralaBexGlobal.class.getName(), next());
		assertEquals("Aucun véhicule ajouté", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the signed-in user's vehicle list empty in DataManager.
		assertTrue(DataManager.getInstance(form).getMUser().getlVehicles().isEmpty());
	}

	/** Skip goes to the main tabs without a vehicle. */
	@Test
	public void skipOpensMainTabs() throws Exception {
		form.findViewById(R.id.Skip_auto).performClick();
		assertEquals(BralaBexGlobal.class.getName(), next());
		assertTrue(form.isFinishing());
	}
}
