// Stand-in for the Facebook Android SDK (a sign-in service, unreachable here): the sign-in dialog could not be shown.
package com.facebook.android;

public class DialogError extends Throwable {

	/**
	 * Only a message; the SDK's DialogError also takes an error code and a failing URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
