package com.bralabex.ass.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.R;
import com.bralabex.ass.model.Ask;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.view.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** Sign out: credentials, help request and loaded data forgotten, and no automatic sign-in after. */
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

	@Test
	public void logoutForgetsEverythingAndLoginWaitsForTheForm() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppHost.signIn();
		ConnectivityManager connectivity = ConnectivityManager.getInstance(app);
		connectivity.saveHelp(new Ask("7", "1001"));
		DataManager data = DataManager.getInstance(app);
		data.getProximityPoi(new Coords(48.6068, 0.651524), new Limit(10, 0));
		assertFalse(data.getProximityPoi().isEmpty());

		connectivity.logout();
		assertNull(connectivity.mEmail);
		assertNull(connectivity.mPassword);
		assertNull(connectivity.mToken);
		assertNull(connectivity.getAsk());
		assertNull(data.getMUser());
		assertTrue(data.getProximityPoi().isEmpty());
		assertEquals(0, data.getNrListProximityPoi());

		AppHost.newProcess();
		assertNull(ConnectivityManager.getInstance(app).getAsk());
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("", ((EditText) login.findViewById(R.id.EditTextEmail)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.RelativeLayoutLoginContent).getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
