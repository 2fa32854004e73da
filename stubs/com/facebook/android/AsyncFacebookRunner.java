// Stand-in for the Facebook Android SDK (a sign-in service, unreachable here): requests fail; sign-out just drops the session.
package com.facebook.android;

import android.content.Context;

public class AsyncFacebookRunner {

	private final Facebook mFb;

	public AsyncFacebookRunner(Facebook fb) {
		mFb = fb;
	}

	public void request(String graphPath, RequestListener listener) {
		// Fails at once on the calling thread; the SDK runs the request on a thread of its own.
		listener.onFacebookError(new FacebookError("Facebook is not available"), null);
	}

	public void logout(Context context, RequestListener listener) {
		mFb.setAccessToken(null);
		mFb.setAccessExpires(0);
		listener.onComplete("true", null);
	}

	public static interface RequestListener {

		public void onComplete(String response, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
