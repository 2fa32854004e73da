/*
 * Shows the static en_savoir_plus layout without a title bar and plays the slide-right animations
 * when it closes.
 */
package com.bralabex.ass.view;

import android.os.Bundle;
import android.view.Window;

import com.bralabex.ass.manager.MasterApplication;

/**
 * More about the application
 * 
 * @category view
 * @source EnSavoirPlus.java
 * 
 */
public class EnSavoirPlus extends MasterApplication {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.en_savoir_plus);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_leave,
				R.anim.slide_right_enter);
	}

}
