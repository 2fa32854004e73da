/*
 * Checks the main tabs and the tab groups that hold each tab's stack of child screens. The shown
 * helper checks that a group's current child really sits inside the group's content view. back
 * sends a full key press to an activity. Before each test the process is reset, the server
 * started, the user signed in and child activities allowed, in that order.
 */
package com.bralabex.ass.tabs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.R;
import com.bralabex.ass.view.APropos;
import com.bralabex.ass.view.BralaBexGlobal;
import com.bralabex.ass.view.FavorisActivity;
import com.bralabex.ass.view.LieuxActivity;
import com.bralabex.ass.view.ParkingActivity;
import com.bralabex.ass.view.ProfilActivity;
import com.bralabex.ass.view.ProfilModif;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;

/** Main tabs, the tab groups' first screens, back through TabGroupActivity, ProfilModif and APropos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppHost.Tabs.class, AppHost.TabSpecs.class, AppHost.TabActivities.class })
public class TabGroupActivityTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		server = AppHost.startServer();
		AppHost.signIn();
		AppHost.allowChildActivities();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void back(Activity a) {
		// Activity's default back handling runs on the key-up that follows a tracked key-down, so
		// both events are sent.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The tab's current child, checked to be the window the tab shows. */
	private static Activity shown(TabGroupActivity tab) throws Exception {
		// The child must have the group as its parent, and its decor view must hang directly under
		// the group's content view. Otherwise the child's window would exist but not be displayed
		// in the tab.
		Activity child = AppHost.currentChild(tab);
		assertSame(tab, child.getParent());
		assertSame(tab.findViewById(android.R.id.content), child.getWindow().getDecorView().getParent());
		return child;
	}

	/** Each button selects its tab, which shows its group's first screen in the tab area. */
	@Test
	public void eachButtonShowsItsGroupsFirstScreen() throws Exception {
		BralaBexGlobal main = Robolectric.buildActivity(BralaBexGlobal.class).setup().get();
		TabHost tabs = main.getTabHost();
		int[] buttons = { R.id.ButtonLieux, R.id.ButtonCarte, R.id.ButtonFavoris, R.id.ButtonProfil };
		Class<?>[] screens = { LieuxActivity.class, ParkingActivity.class, FavorisActivity.class, ProfilActivity.class };
		assertTrue(main.findViewById(R.id.ButtonLieux).isSelected());
		// The buttons are clicked from the last tab to the first. Every click therefore changes
		// tab, including the final one back to tab 0, which was already selected at start.
		for (int i = 3; i >= 0; i--) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(i, tabs.getCurrentTab());
			for (int j = 0; j < 4; j++)
				assertEquals(i == j, main.findViewById(buttons[j]).isSelected());
			Activity screen = shown((TabGroupActivity) main.getLocalActivityManager().getCurrentActivity());
			assertTrue(screens[i].isInstance(screen));
			// The screen's window has the main decor view as its root, so it is nested in the main
			// window. isShown is true only when every ancestor is visible too.
			assertSame(main.getWindow().getDecorView(), screen.getWindow().getDecorView().getRootView());
			assertTrue(screen.getWindow().getDecorView().isShown());
		}
	}

	@Test
	public void backShowsThePreviousChildThenFinishesTheTab() throws Exception {
		TabProfil tab = Robolectric.buildActivity(TabProfil.class).setup().get();
		shown(tab);
		// Pushes a second child onto the profile group's stack under the key "ProfilModif".
		tab.startChildActivity("ProfilModif", new Intent(tab, ProfilModif.class));
		Activity second = shown(tab);
		assertTrue(second instanceof ProfilModif);
		back(second);
		// Going back destroys the top child, not just hides it, and the first child is shown
		// again.
		assertTrue(second.isDestroyed());
		assertTrue(shown(tab) instanceof ProfilActivity);
		assertFalse(tab.isFinishing());
		// Back on the only remaining child finishes the whole group.
		back(shown(tab));
		assertTrue(tab.isFinishing());
	}

	@Test
	public void backInAMapScreenFinishesItsTab() throws Exception {
		TabLieux tab = Robolectric.buildActivity(TabLieux.class).setup().get();
		back(shown(tab));
		assertTrue(tab.isFinishing());
	}

	@Test
	public void profilOpensProfilModifAndAPropos() throws Exception {
		Activity profil = shown(Robolectric.buildActivity(TabProfil.class).setup().get());
		// The modify link gets its click listener only after something finishes in the background,
		// so clicking earlier would do nothing.
		AppHost.waitFor(() -> ((TextView) profil.findViewById(R.id.TextViewModif)).hasOnClickListeners());
		profil.findViewById(R.id.TextViewModif).performClick();
		Intent next = shadowOf(profil).getNextStartedActivity();
		assertEquals(ProfilModif.class.getName(), next.getComponent().getClassName());
		Activity modif = Robolectric.buildActivity(ProfilModif.class, next).setup().get();
		assertEquals("Camille Martin", ((TextView) modif.findViewById(R.id.TextViewName)).getText().toString());
		back(modif);
		assertTrue(modif.isFinishing());
		profil.findViewById(R.id.TextViewCGU).performClick();
		next = shadowOf(profil).getNextStartedActivity();
		assertEquals(APropos.class.getName(), next.getComponent().getClassName());
		Activity about = Robolectric.buildActivity(APropos.class, next).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// Exactly one view in the about screen carries the full terms text.
		about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.cgu_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		back(about);
		assertTrue(about.isFinishing());
	}
}
