/*
 * Tab host whose onCreate starts LieuxActivity as its child under the id "LieuxActivity", after
 * the base class has been set up.
 */
package com.bralabex.ass.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.bralabex.ass.view.LieuxActivity;

/**
 * Tab spot of application
 * 
 * @category tabs
 * @source TabLieux.java
 * 
 */
public class TabLieux extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("LieuxActivity",
				new Intent(this, LieuxActivity.class));
	}
}
