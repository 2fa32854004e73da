/*
 * Wires one click handler to the Facebook object passed to init. Which branch runs depends on
 * isSessionValid at the moment of the click, and both branches save the session before telling the
 * listeners.
 */
package com.bralabex.ass.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Facebook button: signs in when there is no valid session, signs out otherwise, and tells
 * SessionEvents either way. The session is saved after each change.
 */
public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The click listener is set here, so until init runs a click does nothing. The activity hosts
	 * the sign-in dialog, which asks for the given permissions.
	 */
	public void init(final Activity activity, final Facebook fb, final String[] permissions) {
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (fb.isSessionValid()) {
					// Logout listeners hear the start at once, before the asynchronous logout
					// request has even been sent.
					SessionEvents.onLogoutBegin();
					new AsyncFacebookRunner(fb).logout(getContext(), new BaseRequestListener() {
						public void onComplete(String response, Object state) {
							// The stored token and expiry are rewritten from the session after
							// logout, so they match its logged-out state.
							SessionStore.save(fb, getContext());
							// The reply may come off the UI thread; the listeners touch views.
							post(new Runnable() {
								public void run() {
									SessionEvents.onLogoutFinish();
								}
							});
						}
					});
				} else {
					fb.authorize(activity, permissions, new Facebook.DialogListener() {
						public void onComplete(Bundle values) {
							// Saving happens before the listeners run, so a listener that reads
							// the preferences already sees the new token.
							SessionStore.save(fb, getContext());
							SessionEvents.onLoginSuccess();
						}

						public void onFacebookError(FacebookError e) {
							SessionEvents.onLoginError(e.getMessage());
						}

						public void onError(DialogError e) {
							SessionEvents.onLoginError(e.getMessage());
						}
					});
				}
			}
		});
	}
}
