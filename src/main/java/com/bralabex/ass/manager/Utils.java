/*
 * Form checks. isInteger accepts exactly what Integer.parseInt parses: "-12" passes, while "1.5",
 * "" or null fail.
 */
package com.bralabex.ass.manager;

import android.util.Patterns;

/**
 * Checks of form values
 */
public class Utils {

	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean valideEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
