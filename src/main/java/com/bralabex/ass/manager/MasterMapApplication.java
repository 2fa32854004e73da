/*
 * Base map activity that sends the back key to a hosting TabGroupActivity, or finishes when there
 * is no parent, and builds viewer links for PDF documents. Back is swallowed on key down and acted
 * on at key up, so the action runs once per press.
 */
package com.bralabex.ass.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.maps.MapActivity;
import com.bralabex.ass.tabs.TabGroupActivity;

public class MasterMapApplication extends MapActivity {
	
	
	protected boolean isRouteDisplayed() {

		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

				// Hand the back key to the hosting TabGroupActivity, if any.
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();

				if (parentActivity != null) {

					parentActivity.onBackPressed();

				} else {

					finish();
				}

				handled = true;

		} else {

			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Eat pressing of the back key; it is handled in onKeyUp.
			handled = true;

		} else {

			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Percent-encodes the document URL and passes it as the url parameter of the Google Docs
	 * viewer, then opens that with an ACTION_VIEW intent; getPdfUrl builds the same address
	 * without launching it.
	 */
	public void openPDF(String url)
	{
		Uri uriUrl = Uri.parse("https://docs.google.com/viewer?url=" + Uri.encode(url));
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}
	
	public String getPdfUrl(String url)
	{
		Uri uriUrl = Uri.parse("https://docs.google.com/viewer?url=" + Uri.encode(url));
		
		return uriUrl.toString();
	}
	
	public void backPressed(View v)
	{
		super.onBackPressed();
	}
	
	
}
