/*
 * Shows the login form, fills it with the email and password held by the ConnectivityManager
 * singleton, and logs in straight away when both fields end up non-empty. onCreate wires the
 * buttons before autoLogin, so the form still works if the automatic attempt fails and the form
 * comes back. requestLogin swaps the form for a loading panel and passes the typed values with
 * refreshHandler to ConnectivityManager.login. The handler then opens BralaBexGlobal or shows the
 * form again. ButtonInscrire and imageViewSavoir open Inscription and EnSavoirPlus with the same
 * slide animation.
 */
package com.bralabex.ass.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralabex.ass.R;
import com.bralabex.ass.manager.ConnectivityManager;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterApplication;

import java.util.Calendar;

/**
 * Gère la view de connexion
 */
public class Login extends MasterApplication {
	
	private EditText mEditTextEmail;
	private EditText mEditTextPassword;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login);
		
		Calendar toDay = Calendar.getInstance();
		((TextView)findViewById(R.id.copy)).setText(getString(R.string.copyright).replace("__YEAR__",String.valueOf(toDay.get(Calendar.YEAR))));
		 
		 
		mEditTextEmail = (EditText) findViewById(R.id.EditTextEmail);
		mEditTextPassword = (EditText) findViewById(R.id.EditTextPassword);
		
		// The listeners must exist before autoLogin runs, because a failed automatic login shows
		// the form again and it has to respond.
		setListener();
		autoLogin();
	}
	
	/**
	 * Charge les données de login
	 */
	private void loadSavedData(){
		
		String savedEmail = ConnectivityManager.getInstance(getApplicationContext()).mEmail;
		String savedPassword = ConnectivityManager.getInstance(getApplicationContext()).mPassword;
		
		
		// A saved value replaces the field text only when it is not the empty string. Otherwise
		// the field keeps its layout text.
		if(!"".equals(savedEmail)){
			mEditTextEmail.setText(savedEmail);
		}
		
		if(!"".equals(savedPassword)){
			mEditTextPassword.setText(savedPassword);
		}
		
	}
	
	
	/**
	 * Connection automatique
	 */
	private void autoLogin() {
		loadSavedData();
		// Both fields must be non-empty after loading. With only an email saved, the form waits
		// for the user to tap ButtonValider.
		if(!"".equals(mEditTextEmail.getText().toString()) && !"".equals(mEditTextPassword.getText().toString())){
			requestLogin();
		}
	}
	

	/**
	 * lance la connection
	 */
	private void requestLogin(){
		
		// The form stays hidden until refreshHandler gets a reply. It is shown again only when the
		// reply is not DataManager.RESULT_OK.
		findViewById(R.id.RelativeLayoutLoginContent).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayoutLoginLoading).setVisibility(View.VISIBLE);
		
		// The fields are read when the call is made, so automatic and manual logins send whatever
		// the fields hold at that moment.
		ConnectivityManager.getInstance(getApplicationContext()).login(mEditTextEmail.getText().toString(), mEditTextPassword.getText().toString(), refreshHandler);
		
	}
	
	/**
	 * Set les listeners
	 */
	private void setListener(){
		
		findViewById(R.id.ButtonValider).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestLogin();
					
			}
		});
		
		findViewById(R.id.ButtonInscrire).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Inscription.class));
				overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
			}
		});

		
		findViewById(R.id.imageViewSavoir).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), EnSavoirPlus.class));
				overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
			}
		});


		
	}
	
	
	/**
	 * Handler apres la connections
	 */
	private Handler refreshHandler = new Handler(){
		
        @Override
        public void handleMessage(Message msg) {
        	// Only DataManager.RESULT_OK counts as success. Any other code brings the form back with an
        	// error toast. finish() removes this screen so back does not return to it.
        	if(msg.what == DataManager.RESULT_OK){
        		 startActivity(new Intent(getApplicationContext(), BralaBexGlobal.class));
        		 finish();
        		 overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
        	}else{
        		findViewById(R.id.RelativeLayoutLoginContent).setVisibility(View.VISIBLE);
        		findViewById(R.id.RelativeLayoutLoginLoading).setVisibility(View.GONE);
        		Toast.makeText(getApplicationContext(), "Erreur lors du login !", Toast.LENGTH_LONG).show();
        	}
            
        }
    };
	
	
	

}
