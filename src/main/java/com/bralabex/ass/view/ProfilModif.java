/*
 * Shows the profile edit screen without a title bar, filled only with the user's first and last
 * name from DataManager. Whenever finish is called, the screen closes with a right-slide
 * animation.
 */
package com.bralabex.ass.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.bralabex.ass.R;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterApplication;
import com.bralabex.ass.model.User;

public class ProfilModif extends MasterApplication {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        
		setContentView(R.layout.profil_modif);
		
		
		User user = DataManager.getInstance(getApplicationContext()).getMUser();
		((TextView)findViewById(R.id.TextViewName)).setText(user.getFirstname() + " " + user.getLastname());
		
	}
	
	
	@Override
	public void finish() {
		super.finish();
		// Putting the transition inside the finish override applies it to every close that goes
		// through finish, including the default back action.
		overridePendingTransition(R.anim.slide_right_leave, R.anim.slide_right_enter);
	}
	
}
