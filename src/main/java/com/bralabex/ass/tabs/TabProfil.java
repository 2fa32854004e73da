/*
 * Tab host whose onCreate starts ProfilActivity as its child under the id "ProfilActivity", after
 * the base class has been set up.
 */
package com.bralabex.ass.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.bralabex.ass.view.ProfilActivity;

/**
 * Tab profil of application
 * 
 * @category tabs
 * @source TabProfil.java
 * 
 */
public class TabProfil extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("ProfilActivity",
				new Intent(this, ProfilActivity.class));
	}
}
