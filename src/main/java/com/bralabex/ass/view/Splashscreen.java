package com.bralabex.ass.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.bralabex.ass.R;
import com.bralabex.ass.manager.MasterApplication;

import java.util.Calendar;

public class Splashscreen extends MasterApplication {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		Calendar toDay = Calendar.getInstance();
		((TextView) findViewById(R.id.copy)).setText(getString(
				R.string.copyright).replace("__YEAR__",
				String.valueOf(toDay.get(Calendar.YEAR))));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens Login 2000 ms (2 s) after the splash shows. The message code 0 is ignored by the
		// handler.
		refreshHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onPause() {
		// Leaving the splash cancels the pending Login; coming back waits the 2 s again.
		refreshHandler.removeMessages(0);
		super.onPause();
	}

	/**
	 * Handler pour le Delay
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			startActivity(new Intent(getApplicationContext(), Login.class));
			// Removes the splash so back from Login does not return to it.
			finish();
			overridePendingTransition(R.anim.slide_left_leave,
					R.anim.slide_left_enter);
		}
	};

}
