/*
 * Drives the first sign-up screen against a local server started for each test. setUp waits until
 * the disability types have reached DataManager. fill then enters the text fields, picks item 1 of
 * the disability list, sets a date through the picker and ticks the terms box, as a user would.
 * The tests cover validation through error dialogs and icons, an account creation that signs in
 * and opens the vehicle step, a server refusal shown as a toast, and a registration whose
 * follow-up login fails counting as no success.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.manager.ApiManager;
import com.bralabex.ass.manager.ConnectivityManager;
import com.bralabex.ass.manager.DataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ManagedDialogs.class)
public class InscriptionTest {

	private AppServer server;
	private Inscription form;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		server = AppHost.startServer();
		form = Robolectric.buildActivity(Inscription.class).setup().get();
		// the disability types come from the server on resume
		AppHost.waitFor(() -> !DataManager.getInstance(form).getmListPMR().isEmpty());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** Fills the form as a user does: text, the server's disability list, the date picker and the terms box. */
	private void fill(String email) {
		type(R.id.EditTextNom, "Durand");
		type(R.id.EditTextPrenom, "Lea");
		type(R.id.EditTextEmail, email);
		type(R.id.EditTextPassword, "lea12345");
		form.findViewById(R.id.EditTextPMR).performClick();
		AlertDialog pmr = ShadowAlertDialog.getLatestAlertDialog();
		// The item is asserted before it is clicked, so a change in the server's list fails here
		// and not later as a wrong account field.
		assertEquals("Handicap visuel", pmr.getListView().getAdapter().getItem(1));
		shadowOf(pmr).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.EditTextDateDeNaissance).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The DatePicker month is zero-based, so 6 means July. The server is therefore expected to
		// store "14-07-1985".
		date.updateDate(1985, 6, 14);
		// The positive button commits the date. Idling the main looper lets the field show it
		// before the next step.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) form.findViewById(R.id.CGU_check)).setChecked(true);
	}

	/** Submits the form and gives the error dialog's message, closing it as the user does. */
	private String submitError() {
		form.findViewById(R.id.ButtonValider).performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read from the dismissed dialog's shadow, which still holds it. Dismissing
		// first keeps the next submit's dialog the latest one.
		error.dismiss();
		return shadowOf(error).getMessage().toString();
	}

	private String text(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/** The disability field does nothing until the server's types have come. */
	@Test
	public void disabilityListWaitsForTheServersTypes() {
		// The activity is created and started but not resumed. Since the types load on resume, the
		// list is empty and the click leaves the field blank.
		Inscription early = Robolectric.buildActivity(Inscription.class).create().start().get();
		early.findViewById(R.id.EditTextPMR).performClick();
		assertEquals("", ((TextView) early.findViewById(R.id.EditTextPMR)).getText().toString());
	}

	/** An account made whose login then gets no reply is no sign-up. */
	@Test
	public void signUpWhoseLoginFailsIsNoSuccess() throws Exception {
		// A reply that reports the account as made, with a token. The credentials then given are
		// for an email the server does not know, so initRegister has to fail on the login that
		// follows.
		JSONObject made = new JSONObject("{\"status\":0,\"payload\":{\"token\":\"t\"}}");
		assertFalse(DataManager.getInstance(form).initRegister(made,
				ApiManager.generateRegister("Durand", "Lea", "nobody@example.com", "14-07-1985", "lea12345", "2")));
	}

	/** A filled form makes the account, signs the user in and opens the vehicle step. */
	@Test
	public void signUpMakesAccountAndOpensVehicleStep() throws Exception {
		fill("lea.durand@example.com");
		assertEquals("Handicap visuel", text(R.id.EditTextPMR));
		// The date shows as day, month word and year. The month is matched loosely so the check
		// does not depend on the locale's month name.
		assertTrue(text(R.id.EditTextDateDeNaissance).matches("14 \\S+ 1985"));

		form.findViewById(R.id.ButtonValider).performClick();
		// The loading view shows at once, before the server replies.
		assertEquals(View.VISIBLE, form.findViewById(R.id.LinearLayoutLoading).getVisibility());
		AppHost.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

		assertEquals(InscriptionSuite.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
		assertEquals("lea.durand@example.com", DataManager.getInstance(form).getMUser().getEmail());
		assertNotNull(ConnectivityManager.getInstance(form).mToken);
		// the account holds what the form gave: the chosen type's id and the picked date
		JSONObject user = ApiManager.callGetAPI(ApiManager.generateUserLogin("lea.durand@example.com", "lea12345"));
		// List position 1 was picked but "2" is stored, so the form sends the type's id, not its
		// index.
		assertEquals("2", user.getString("typedisability"));
		assertEquals("14-07-1985", user.getString("birthdate"));
		assertEquals("Durand", user.getString("lastname"));
	}

	/** Each missing or wrong field shows its own message and icon; touching the field clears the icon; the terms box is needed. */
	@Test
	public void fieldChecksShowErrorDialogAndIcon() {
		assertEquals("Entrez un nom.", submitError());
		assertEquals(View.VISIBLE, form.findViewById(R.id.ErrorNom).getVisibility());
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1,1), with t as both down and event time, is enough for the
		// field's touch handling to hide the icon. The icon becomes INVISIBLE, not GONE.
		form.findViewById(R.id.EditTextNom).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.INVISIBLE, form.findViewById(R.id.ErrorNom).getVisibility());

		// The only difference from a valid fill is the missing ".com", so the email check is the
		// first to fail.
		fill("lea.durand@example");
		assertEquals("L'adresse email que vous venez d'entrer est invalide", submitError());
		assertEquals(View.VISIBLE, form.findViewById(R.id.ErrorEmail).getVisibility());

		type(R.id.EditTextEmail, "lea.durand@example.com");
		((CheckBox) form.findViewById(R.id.CGU_check)).setChecked(false);
		assertEquals("Veuillez accepter les CGU de BralaBex pour ouvoir s'inscrire", submitError());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** The server refuses an email already taken: the toast names the field and the form comes back. */
	@Test
	public void serverRefusalNamesTheField() throws Exception {
		// This email is already taken on the server, so the refusal comes from the server and not
		// the form.
		fill("demo@example.com");
		form.findViewById(R.id.ButtonValider).performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Erreur d'inscription : Email incorrect.", ShadowToast.getTextOfLatestToast());
		// After the refusal the form content comes back and the loading view goes away, leaving
		// the user able to retry.
		assertEquals(View.VISIBLE, form.findViewById(R.id.LinearLayoutContent).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.LinearLayoutLoading).getVisibility());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** The terms link opens APropos. */
	@Test
	public void termsLinkOpensAPropos() {
		form.findViewById(R.id.cgu_link).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(APropos.class.getName(), next.getComponent().getClassName());
	}

	/** The Facebook button goes through the sign-in stand-in, which declines: the form says so. */
	@Test
	public void facebookSignInFailureIsShown() {
		form.findViewById(R.id.login).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.txt).getVisibility());
		assertEquals("Erreur lors du login", text(R.id.txt));
	}
}
