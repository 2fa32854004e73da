// Stand-in for the Facebook Android SDK (a sign-in service, unreachable here): an error the service reports.
package com.facebook.android;

public class FacebookError extends Throwable {

	public FacebookError(String message) {
		super(message);
	}
}
