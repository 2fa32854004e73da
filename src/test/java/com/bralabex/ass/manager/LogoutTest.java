/*
 * Checks signing out from the main tabs' options menu and the menu's other items. Each test starts
 * in a fresh process with its own server and stops it afterwards. Before signing out, the sign-out
 * test loads a help request and nearby stations so there is state to clear. It then simulates a
 * restart to show that nothing brings the session back.
 */
package com.bralabex.ass.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.R;
import com.bralabex.ass.model.Ask;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.view.APropos;
import com.bralabex.ass.view.BralaBexGlobal;
import com.bralabex.ass.view.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** Sign out from the main tabs' menu: credentials, help request and loaded data forgotten, and no automatic sign-in after. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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

	/** "Déconnexion" in the main tabs' menu signs out and shows Login. */
	@Test
	public void signOutFromTheMenuForgetsEverythingAndLoginWaitsForTheForm() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppHost.signIn();
		ConnectivityManager connectivity = ConnectivityManager.getInstance(app);
		connectivity.saveHelp(new Ask("7", "1001"));
		DataManager data = DataManager.getInstance(app);
		// Loads the stations near a fixed position, so there is a non-empty list for sign-out to
		// clear.
		data.getProximityPoi(new Coords(48.6068, 0.651524), new Limit(10, 0));
		assertFalse(data.getProximityPoi().isEmpty());

		BralaBexGlobal main = Robolectric.buildActivity(BralaBexGlobal.class).setup().get();
		assertTrue(menu(main, R.id.deconnexion));
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		// The credential fields are read directly, not through getters.
		assertNull(connectivity.mEmail);
		assertNull(connectivity.mPassword);
		assertNull(connectivity.mToken);
		assertNull(connectivity.getAsk());
		assertNull(data.getMUser());
		assertTrue(data.getProximityPoi().isEmpty());
		assertEquals(0, data.getNrListProximityPoi());
		Login login = Robolectric.buildActivity(Login.class, next).setup().get();
		assertEquals("", ((EditText) login.findViewById(R.id.EditTextEmail)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.RelativeLayoutLoginContent).getVisibility());

		// A new process proves the cleared help request was not persisted somewhere. Login built
		// without an intent then shows its form and starts no activity, so there is no automatic
		// sign-in.
		AppHost.newProcess();
		assertNull(ConnectivityManager.getInstance(app).getAsk());
		login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.RelativeLayoutLoginContent).getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** The menu's other items: "À propos" opens APropos over the tabs, "Quitter" closes them. */
	@Test
	public void menuOpensAProposAndQuits() throws Exception {
		AppHost.signIn();
		BralaBexGlobal main = Robolectric.buildActivity(BralaBexGlobal.class).setup().get();
		assertTrue(menu(main, R.id.propos));
		assertEquals(APropos.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(main.isFinishing());
		assertTrue(menu(main, R.id.quitter));
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Picks an item of the options menu, as the menu key's panel does. */
	private static boolean menu(BralaBexGlobal main, int item) {
		// Sends the item through the window's options panel, as a real menu tap would. The call
		// returns true only if the activity handled the item; 0 means no flags.
		return main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
	}
}
