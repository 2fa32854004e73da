/*
 * Checks the two form validators from Utils with valid, malformed, empty and null input.
 */
package com.bralabex.ass.manager;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/** ProfilActivity looks a disability name up only for a whole number; Inscription sends only a well-formed email. */
	@Test
	public void checksOfFormValues() {
		assertTrue(Utils.isInteger("12"));
		assertTrue(Utils.isInteger("-3"));
		// Decimals and words are rejected, so only whole numbers, with an optional minus sign,
		// pass.
		assertFalse(Utils.isInteger("1.5"));
		assertFalse(Utils.isInteger(""));
		assertFalse(Utils.isInteger("moteur"));
		// A null input gives false rather than an exception.
		assertFalse(Utils.isInteger(null));

		assertTrue(Utils.valideEmail("camille.martin@example.com"));
		// A domain with no dot, a space, or a doubled "@" each make the address invalid.
		assertFalse(Utils.valideEmail("camille@example"));
		assertFalse(Utils.valideEmail("camille example.com"));
		assertFalse(Utils.valideEmail("camille@@example.com"));
		assertFalse(Utils.valideEmail(""));
	}
}
