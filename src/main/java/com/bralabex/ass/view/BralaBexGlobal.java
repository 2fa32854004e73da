/*
 * Hosts four child activities in a tab host and switches between them with four custom buttons
 * rather than the tab indicators. setTabView adds the tabs in a fixed order. It then wires each
 * button to setSelectedButton, which marks one button as selected and moves the tab host to the
 * matching index. The options menu opens the about screen, logs out and returns to the login
 * screen, or closes the activity. The finish and onPause overrides add slide animations to these
 * transitions.
 */
package com.bralabex.ass.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.bralabex.ass.manager.ConnectivityManager;
import com.bralabex.ass.tabs.TabFavoris;
import com.bralabex.ass.tabs.TabLieux;
import com.bralabex.ass.tabs.TabParking;
import com.bralabex.ass.tabs.TabProfil;

public class BralaBexGlobal extends TabActivity {

	/**
	 * These constants double as tab indices, so their values must match the order in which
	 * setTabView adds the tabs. For example, BUTTON_CARTE = 1 selects the second tab, which shows
	 * TabParking.
	 */
	public static final int BUTTON_LIEUX = 0;
	public static final int BUTTON_CARTE = 1;
	public static final int BUTTON_FAVORIS = 2;
	public static final int BUTTON_PROFIL = 3;


	private TabHost tabs;    
	private Button mButtonLieux, mButtonCarte, mButtonFavoris, mButtonProfil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bralabex);
		setTabView();

	}
	
	private void setTabView(){
		//DEBUT DE GESTION PAR ONGLET 	
		this.tabs = getTabHost();

		//MODE ONGLET
		this.tabs.addTab(this.tabs.newTabSpec("TabLieux").setIndicator("TabLieux").setContent(new Intent(BralaBexGlobal.this, TabLieux.class)));
		// The tab tagged TabCarte launches TabParking, and BUTTON_CARTE is the button that reaches
		// it.
		this.tabs.addTab(this.tabs.newTabSpec("TabCarte").setIndicator("TabCarte").setContent(new Intent(BralaBexGlobal.this, TabParking.class)));
		this.tabs.addTab(this.tabs.newTabSpec("TabFavoris").setIndicator("TabFavoris").setContent(new Intent(BralaBexGlobal.this, TabFavoris.class)));
		this.tabs.addTab(this.tabs.newTabSpec("TabProfil").setIndicator("TabProfil").setContent(new Intent(BralaBexGlobal.this, TabProfil.class)));

		this.tabs.setCurrentTab(0);
		
		// These buttons come from R.layout.bralabex, which is set in onCreate, so setContentView
		// must run before setTabView.
		mButtonLieux = (Button) findViewById(R.id.ButtonLieux);
		mButtonCarte = (Button) findViewById(R.id.ButtonCarte);
		mButtonFavoris = (Button) findViewById(R.id.ButtonFavoris);
		mButtonProfil = (Button) findViewById(R.id.ButtonProfil);
		
		mButtonLieux.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_LIEUX);
			}   
		});

		mButtonCarte.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_CARTE);
			}   
		});
		
		mButtonFavoris.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_FAVORIS);	
			}   
		});
		
		mButtonProfil.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedButton(BUTTON_PROFIL);	
			}   
		});
		
		// Syncs the button highlight with the tab that was already shown by setCurrentTab(0).
		setSelectedButton(BUTTON_LIEUX);
		
	}

	/**
	 * Any value outside 0 to 3 falls to the default branch, which calls this method again with
	 * BUTTON_LIEUX. An unknown value such as 7 therefore shows the first tab.
	 */
	private void setSelectedButton(int selectedButton){
		
		switch (selectedButton) {
		case BUTTON_LIEUX:
			mButtonLieux.setSelected(true);
			mButtonCarte.setSelected(false);
			mButtonFavoris.setSelected(false);
			mButtonProfil.setSelected(false);
			tabs.setCurrentTab(BUTTON_LIEUX);
			break;
		case BUTTON_CARTE:
			mButtonLieux.setSelected(false);
			mButtonCarte.setSelected(true);
			mButtonFavoris.setSelected(false);
			mButtonProfil.setSelected(false);
			tabs.setCurrentTab(BUTTON_CARTE);
			break;
		case BUTTON_FAVORIS:
			mButtonLieux.setSelected(false);
			mButtonCarte.setSelected(false);
			mButtonFavoris.setSelected(true);
			mButtonProfil.setSelected(false);
			tabs.setCurrentTab(BUTTON_FAVORIS);
			break;
		case BUTTON_PROFIL:
			mButtonLieux.setSelected(false);
			mButtonCarte.setSelected(false);
			mButtonFavoris.setSelected(false);
			mButtonProfil.setSelected(true);
			tabs.setCurrentTab(BUTTON_PROFIL);
			break;
		default:
			setSelectedButton(BUTTON_LIEUX);
			break;
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.propos:
			startActivity(new Intent(getApplicationContext(), APropos.class));
			return true;
		// After logging out, the Login screen is started and this activity finishes, so Back does
		// not return to the tabs.
		case R.id.deconnexion:
			ConnectivityManager.getInstance(getApplicationContext()).logout();
			startActivity(new Intent(getApplicationContext(), Login.class));
			finish();
			return true;
		case R.id.quitter:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Every close path, including the logout and quit menu items, goes through here and plays the
	 * right-slide animation after super.finish.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_leave,R.anim.slide_right_enter);
	}
	
	/**
	 * Sets the left-slide transition whenever this activity leaves the foreground, for example
	 * when APropos is started.
	 */
	@Override
    protected void onPause() { 
       overridePendingTransition(R.anim.slide_left_leave,R.anim.slide_left_enter);
       super.onPause();
    }
	
}
