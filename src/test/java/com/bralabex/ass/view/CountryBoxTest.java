/*
 * Checks that the country picker lists res/raw/countries and returns the tapped entry as its
 * result.
 */
package com.bralabex.ass.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.bralabex.ass.country.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryBoxTest {

	/** The list shows res/raw/countries; a tap returns that country under "country" and closes the box. */
	@Test
	public void pickedCountryIsReturned() {
		CountryBox box = Robolectric.buildActivity(CountryBox.class).setup().get();
		ListView list = (ListView) box.findViewById(R.id.countryLV);
		// The raw file holds 12 countries, with France first.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("France", list.getAdapter().getItem(0).toString());

		// Position 1 is the second entry, which is Belgique with code "be".
		shadowOf(list).performItemClick(1);

		assertTrue(box.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
		Country country = (Country) shadowOf(box).getResultIntent().getSerializableExtra("country");
		assertEquals("Belgique", country.name);
		assertEquals("be", country.abbreviation);
	}
}
