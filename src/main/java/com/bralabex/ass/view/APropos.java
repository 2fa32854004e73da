/*
 * Shows the a_propos layout without a title bar and slides right when closed.
 */
package com.bralabex.ass.view;

import android.os.Bundle;
import android.view.Window;

import com.bralabex.ass.manager.MasterApplication;

/**
 * Information application
 * 
 * @category view
 * @source APropos.java
 * 
 */
public class APropos extends MasterApplication {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.a_propos);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_leave,
				R.anim.slide_right_enter);
	}

}
