/*
 * Checks the favourites tab against the local server: its list, its cache file, its delete buttons
 * and long press, and the reuse of list rows. The server starts with two favourites for the user
 * "demo", 1002 then 1005. open reaches the screen the way the tab group creates it. The token used
 * for direct API calls is the one signIn left in ConnectivityManager.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.adapter.FavoriteAdapter;
import com.bralabex.ass.common.ImageLoader;
import com.bralabex.ass.manager.ApiManager;
import com.bralabex.ass.manager.CacheManager;
import com.bralabex.ass.manager.ConnectivityManager;
import com.bralabex.ass.model.Station;
import com.bralabex.ass.tabs.TabFavoris;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ManagedDialogs.class)
public class FavorisActivityTest {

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

	/** A recycled row for a station without a partner logo never gets the one of the row's station before. */
	@Test
	public void recycledRowGetsNoPartnerLogoOfTheStationBefore() throws Exception {
		Station before = FichePoiTest.station("1001"), after = FichePoiTest.station("1002");
		// An empty logo means this second station has no partner logo.
		after.setPartnerlogo("");
		FavoriteAdapter adapter = new FavoriteAdapter(RuntimeEnvironment.getApplication(), java.util.Arrays.asList(before, after), null, null);
		// The row is first built for the station with a logo, which starts that logo's download.
		// It is then reused for the logoless station, as ListView recycles rows.
		View row = adapter.getView(0, null, null);
		adapter.getView(1, row, null);
		// The wait lasts until the first logo is in the cache. By then a late download would
		// already have reached the reused row if it were going to.
		AppHost.waitFor(() -> ImageLoader.getInstance().getCacheBitmap(before.getPartnerlogo()) != null);
		assertNull(((ImageView) row.findViewById(R.id.imageView2)).getDrawable());
	}

	/** The tab lists the server's favourites, keeps them in the cache and opens one. */
	@Test
	public void listsServerFavouritesAndOpensOne() throws Exception {
		// Adds 1003 on the server before the screen opens, so the list should hold three: 1002,
		// 1005, 1003.
		assertNotNull(ApiManager.callGetAPI(ApiManager.generateAddFavorite("demo", token(), "1003")));
		FavorisActivity fav = open();
		ListView list = list(fav);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, CacheManager.loadCache("demo", "USER_FAVORITE.json").getJSONArray("ressources").length());

		// Lays out the list's rows; performItemClick and getChildAt need real children.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(2);
		// The sheet's intent is recorded on the application, not on the tab's child, so it is read
		// from there.
		Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FichePoi.class.getName(), sheet.getComponent().getClassName());
		// Position 2 is the favourite added above, last in the server's order.
		assertEquals("1003", ((Station) sheet.getSerializableExtra("poi")).getJbcode());
	}

	/** When the server can't be reached, the list is the one cached by the last visit. */
	@Test
	public void listComesFromCacheWhenServerIsDown() throws Exception {
		// Starts from an empty object, so the wait below passes only once the visit has written
		// the server's list.
		CacheManager.createCache(new JSONObject(), "demo", "USER_FAVORITE.json");
		open();
		AppHost.waitFor(() -> CacheManager.loadCache("demo", "USER_FAVORITE.json").has("ressources"));
		// Removes 1005 on the server after it was cached. If it still appears offline, the list
		// came from the cache, not the server.
		assertNotNull(ApiManager.callGetAPI(ApiManager.generateDeleteFavorite("demo", token(), "1005")));
		AppHost.newProcess();
		// Signs in while the server is still up, and only then stops it.
		AppHost.signIn();
		server.stop();
		ListView list = list(open());
		AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("1005", ((Station) list.getAdapter().getItem(1)).getJbcode());
	}

	/** A row's delete button deletes that row's favourite, after confirmation. */
	@Test
	public void rowButtonDeletesItsOwnFavourite() throws Exception {
		FavorisActivity fav = open();
		ListView list = list(fav);
		shadowOf(list).populateItems();
		// Row 1 is favourite 1005, whose name appears in the confirmation message.
		list.getChildAt(1).findViewById(R.id.remove_fav).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Voulez-vous supprimer Relais de Rai de vos favoris ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The count drops to 1 only after the delete reply has come back and the list has been
		// refreshed.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Favoris supprim\u00e9", ShadowToast.getTextOfLatestToast());
		assertEquals("1002", ((Station) list.getAdapter().getItem(0)).getJbcode());
		// The jbcode is matched with its quotes so that it cannot match inside a longer code.
		assertFalse(serverFavourites().contains("\"1005\""));
		assertTrue(serverFavourites().contains("\"1002\""));
	}

	/** A long press asks too, and opens no sheet when the finger lifts; cancel keeps the favourite, OK deletes it. */
	@Test
	public void longPressDeletesAfterConfirmation() throws Exception {
		FavorisActivity fav = open();
		ListView list = list(fav);
		shadowOf(list).populateItems();
		// Presses at the vertical middle of the first row, 2 px from its left edge.
		float y = list.getChildAt(0).getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, y, 0));
		// Holding for 1 s of looper time passes the long-press timeout before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Lifting after the long press must not also count as a tap that opens the sheet.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Station des Tanneurs"));
		// Cancel leaves both favourites in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, list.getAdapter().getCount());

		// Calls the long-click listener directly for row 0 (1002). Confirming removes it and
		// leaves only 1005.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("1005", ((Station) list.getAdapter().getItem(0)).getJbcode());
		assertFalse(serverFavourites().contains("\"1002\""));
	}

	/** The favourites tab, as the main tabs start it. */
	private static FavorisActivity open() throws Exception {
		// Builds the favourites tab group and takes its current child, which is the favourites
		// screen.
		return (FavorisActivity) AppHost.currentChild(Robolectric.buildActivity(TabFavoris.class).setup().get());
	}

	private static ListView list(FavorisActivity fav) {
		return (ListView) fav.findViewById(R.id.ListViewFavorite);
	}

	private static String serverFavourites() {
		// The whole reply is turned into a string so that contains() can look for a quoted jbcode.
		return ApiManager.callGetAPI(ApiManager.generateFavorite("demo", token())).toString();
	}

	private static String token() {
		return ConnectivityManager.getInstance(RuntimeEnvironment.getApplication()).mToken;
	}
}
