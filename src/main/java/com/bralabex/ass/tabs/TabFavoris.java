/*
 * Tab host whose onCreate starts FavorisActivity as its child under the id "FavorisActivity",
 * after the base class has been set up.
 */
package com.bralabex.ass.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.bralabex.ass.view.FavorisActivity;

/**
 * Tab favorite of application
 * 
 * @category tabs
 * @source TabFavoris.java
 * 
 */
public class TabFavoris extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("FavorisActivity", new Intent(this,
				FavorisActivity.class));
	}
}
