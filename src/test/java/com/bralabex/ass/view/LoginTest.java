/*
 * Checks the splash, sign-in and learn-more screens under Robolectric. Each test runs on a fresh
 * AppHost process with a local AppServer that setUp starts and tearDown stops. The splash tests
 * move the main looper's clock by hand to pin the 2 s delay. The sign-in tests fill both fields
 * and click through send, then poll with AppHost.waitFor until the answer shows as a started
 * activity or a toast.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Start (splash), sign in and learn more, from the screens the user sees. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

	/**
	 * Polls until the activity has started another, then returns that intent. The one-slot array
	 * lets the lambda keep what it read. getNextStartedActivity takes the intent off the shadow's
	 * queue, so a later call in the same test sees the next start, not this one.
	 */
	static Intent started(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		AppHost.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private Login login() {
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners are ready for send.
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	private void send(Login login, String email, String password) {
		((EditText) login.findViewById(R.id.EditTextEmail)).setText(email);
		((EditText) login.findViewById(R.id.EditTextPassword)).setText(password);
		login.findViewById(R.id.ButtonValider).performClick();
	}

	@Test
	public void splashShowsThisYearThenLoginAfterTwoSeconds() {
		long created = SystemClock.uptimeMillis();
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		assertTrue(((TextView) splash.findViewById(R.id.copy)).getText().toString()
				.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
		// Idles to 1 ms short of 2000 ms after creation, whatever setup cost: if setup took 30 ms,
		// this idles 1969 ms. No launch may have come yet, and the 1 ms that follows must bring
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** Leaving the splash before its 2 s opens no Login; coming back waits the 2 s again. */
	@Test
	public void leavingTheSplashCancelsLogin() {
		ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
		splash.pause().stop();
		// Three seconds away is longer than the delay, so a launch still scheduled would have
		// fired here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.restart().resume();
		// Once back, the launch must come within 2 s of resuming.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Login.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInOpensMainTabs() throws Exception {
		Login login = login();
		assertEquals(View.VISIBLE, login.findViewById(R.id.RelativeLayoutLoginContent).getVisibility());
		send(login, "demo@example.com", "demo1234");
		// The form hides as soon as the button is clicked, before any answer has been waited for.
		assertEquals(View.GONE, login.findViewById(R.id.RelativeLayoutLoginContent).getVisibility());
		assertEquals(BralaBexGlobal.class.getName(), started(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordToastsAndBringsFormBack() throws Exception {
		Login login = login();
		send(login, "demo@example.com", "wrong");
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Erreur lors du login !", ShadowToast.getTextOfLatestToast());
		// A failed sign-in must hide the loading view and show the form again, leaving the screen
		// open with no next activity.
		assertEquals(View.VISIBLE, login.findViewById(R.id.RelativeLayoutLoginContent).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.RelativeLayoutLoginLoading).getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void savedCredentialsSignInAutomatically() throws Exception {
		AppHost.signIn();
		// The saved sign-in must outlive the fresh process: Login, opened with no click, still
		// fills the email and goes on to the main tabs.
		AppHost.newProcess();
		Login login = login();
		assertEquals("demo@example.com", ((EditText) login.findViewById(R.id.EditTextEmail)).getText().toString());
		assertEquals(BralaBexGlobal.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void learnMoreOpensEnSavoirPlus() throws Exception {
		Login login = login();
		login.findViewById(R.id.imageViewSavoir).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(EnSavoirPlus.class.getName(), next.getComponent().getClassName());
		// EnSavoirPlus is built from the very intent Login started, so it gets whatever extras
		// Login put there.
		Activity more = Robolectric.buildActivity(EnSavoirPlus.class, next).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// Exactly one view in the window may show the description string.
		more.getWindow().getDecorView().findViewsWithText(found, more.getString(R.string.en_savoir_plus_desc), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}
}
