/*
 * Opens ProfilActivity for a user signed in through AppHost against a local AppServer, and checks
 * the fields, avatar and links it shows. It covers one user with a vehicle and one without. Each
 * test that reads the screen goes through open, which waits on the name field before any check. A
 * separate test sends the signed-in User from DataManager through Java serialization and reads it
 * back.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralabex.ass.AppHost;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ProfilActivityTest {

	private AppServer server;
	/**
	 * Set by open and read by text, so a test must call open before text.
	 */
	private ProfilActivity profile;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		server = AppHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(String email, String password) throws Exception {
		AppHost.signIn(email, password);
		profile = Robolectric.buildActivity(ProfilActivity.class).setup().get();
		// the screen is filled once the disability types have come from the server
		AppHost.waitFor(() -> text(R.id.TextViewName).length() > 0);
	}

	private String text(int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}

	/** The signed-in user, the name of the disability type, the first vehicle, the avatar, and the two links. */
	@Test
	public void showsUserAndLinks() throws Exception {
		open("demo@example.com", "demo1234");
		assertEquals("Camille Martin", text(R.id.TextViewName));
		assertEquals("demo", text(R.id.textViewPseudo));
		assertEquals("demo@example.com", text(R.id.TextViewEmail));
		assertEquals("France", text(com.bralabex.ass.R.id.TextViewPays));
		// Day and year are fixed; the month may be any run of non-space characters.
		assertTrue(text(R.id.TextViewNaissance).matches("14 \\S+ 1985"));
		assertEquals("Handicap moteur", text(R.id.TextViewHandicap));
		assertEquals("Renault - Clio", text(R.id.TextViewVehicule));
		assertEquals("AB-123-CD", text(R.id.TextViewImmat));
		ImageView avatar = (ImageView) profile.findViewById(R.id.ImageViewUser);
		// The avatar comes after the screen is filled, so its bitmap is polled for; the server's
		// images are 32 pixels wide.
		AppHost.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
		assertEquals(32, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		// Each click is checked right away, because every getNextStartedActivity call takes one
		// intent off the queue.
		profile.findViewById(R.id.TextViewModif).performClick();
		assertEquals(ProfilModif.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		profile.findViewById(R.id.TextViewCGU).performClick();
		assertEquals(APropos.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	/** The signed-in user, vehicles included, goes through serialization whole. */
	@Test
	public void userWithAVehicleSerializes() throws Exception {
		AppHost.signIn();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Writing and reading back the User proves that every object it reaches, vehicles
		// included, is serializable.
		new ObjectOutputStream(bytes).writeObject(DataManager.getInstance(RuntimeEnvironment.getApplication()).getMUser());
		User back = (User) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("AB-123-CD", back.getlVehicles().get(0).getNumberplate());
	}

	/** A user without a vehicle: the vehicle rows are hidden; the type is found by its id. */
	@Test
	public void userWithoutVehicleHidesVehicleRows() throws Exception {
		open("paul@example.com", "paul1234");
		assertEquals("Handicap visuel", text(R.id.TextViewHandicap));
		assertEquals(View.GONE, profile.findViewById(R.id.TableRow06).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.TableRow08).getVisibility());
	}
}
