/*
 * Holds the account fields and a saved help request, loaded once from a private SharedPreferences
 * file when the single instance is built. Setters change memory only: saveLoginAndPassword writes
 * every field back, while saveHelp and deleteHelp write just the help entry. That entry is an Ask
 * stored as JSON text, which getAsk parses back. logout clears and saves everything, then has
 * DataManager delete its data.
 */
package com.bralabex.ass.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.bralabex.ass.model.Ask;

import org.json.JSONObject;

public class ConnectivityManager {
	
	private static ConnectivityManager instance;

    /**
     * Missing keys give null, except help, which defaults to the text of an empty JSON object so
     * getAsk can parse it without error.
     */
    private ConnectivityManager(Context context) {
        mContext = context;
     // Restore preferences
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		mLogin = settings.getString("login", null);
		mEmail = settings.getString("email", null);
		mPassword = settings.getString("password", null);
		mToken = settings.getString("token", null);
		mHelp = settings.getString("help", (new JSONObject()).toString());
    }

    /**
     * Creates the instance on first use; later calls ignore their context and return that first
     * instance, which keeps its original context.
     */
    public static ConnectivityManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityManager(context);
        }

        return instance;
    }

    // Store preferences in the applications context. The created preferences can be accessed by all activities within the application.
	public static final String PREFS_NAME = "BralaBexPrefsFile";

	private Context mContext;
	public String mLogin;
	public String mEmail;
	public String mPassword;
	public String mToken;
	public String mHelp;
	
	/**
	 * Changes memory only; nothing reaches the preferences file until saveLoginAndPassword runs.
	 */
	public void setLoginAndPassword(String login, String email, String password, String token)
	{
		mLogin = login;
		mEmail = email;
		mPassword = password;
		mToken = token;
	}
	
	public void saveLoginAndPassword()
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("login", mLogin);
		editor.putString("email", mEmail);
		editor.putString("password", mPassword);
		editor.putString("token", mToken);
		editor.putString("help", mHelp);
		editor.commit();
	}
	
	/**
	 * A null ask stores an empty JSON object, which getAsk reads as no ask. Both branches set
	 * mHelp before writing, so memory and the file match.
	 */
	public void saveHelp(Ask ask)
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		if(ask == null)
		{
			mHelp = (new JSONObject()).toString();
			
			
			editor.putString("help", mHelp);
			editor.commit();
			
			
			Log.e(this.getClass().getName(), "SAVE " + mHelp);
			return;
		}
		
		mHelp = ask.getJSON().toString();
		
		
		editor.putString("help", mHelp);
		editor.commit();
		
		
		Log.e(this.getClass().getName(), "SAVE " + mHelp);
	}
	
	public void deleteHelp()
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		mHelp = (new JSONObject()).toString();
		
		
		editor.putString("help", mHelp);
		editor.commit();
	}
	
	/**
	 * Gives an Ask only when both id and jbcode are present, e.g. {"id":"5","jbcode":"A"} gives
	 * Ask("5", "A"). An empty object or unparseable text gives null.
	 */
	public Ask getAsk() {
		Log.e(this.getClass().getName(), "Ask SUR " + mHelp);
		try {
			JSONObject j = new JSONObject(mHelp);
			if(j.has("id") && j.has("jbcode"))
			{
				return new Ask(j.getString("id"), j.getString("jbcode"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return null;
	}
	
	public void login(String email, String password, Handler refreshHandler)
	{
		DataManager.getInstance(mContext).login(email, password, refreshHandler);
	}
	
	/**
	 * Fields are nulled first so saveLoginAndPassword stores nulls; saveHelp(null) then resets
	 * help to an empty object.
	 */
	public void logout()
	{
		setLoginAndPassword(null, null, null, null);
		saveLoginAndPassword();
		saveHelp(null);
		
		DataManager.getInstance(mContext).deleteData();
	}

}
