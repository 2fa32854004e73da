package com.bralabex.ass.manager;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.bralabex.ass.tabs.TabGroupActivity;

/**
 * Base activity that routes the back key to a hosting TabGroupActivity, if there is one.
 */
public class MasterApplication extends Activity {

	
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

		// Consuming the down event stops default back handling from running before onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Eat pressing of the back key; it is handled in onKeyUp.
			handled = true;

		} else {

			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Goes straight to the default back behaviour and skips the tab routing.
	 */
	public void backPressed(View v)
	{
		super.onBackPressed();
	}
	
	
}
