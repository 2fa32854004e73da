/*
 * Gives Facebook request listeners a default error handler that only logs the message under the
 * tag "Facebook", and leaves the other callbacks to subclasses.
 */
package com.bralabex.ass.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

/**
 * Logs a failed Facebook request; subclasses handle the reply in onComplete.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onFacebookError(FacebookError e, Object state) {
		Log.e("Facebook", e.getMessage());
	}
}
