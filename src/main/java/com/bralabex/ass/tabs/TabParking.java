/*
 * Tab host whose onCreate starts ParkingActivity as its child, registered under the id
 * "CarteActivity", after the base class is set up.
 */
package com.bralabex.ass.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.bralabex.ass.view.ParkingActivity;

/**
 * Tab parking of application
 * 
 * @category tabs
 * @source TabParking.java
 * 
 */
public class TabParking extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("CarteActivity",
				new Intent(this, ParkingActivity.class));
	}
}
