/*
 * Runs the sign-up screen: it collects last name, first name, email, birth date, a PMR type and a
 * password, checks them, then posts them through DataManager and moves on to InscriptionSuite when
 * the server accepts. PMR types are fetched again on every resume and land in pmrList through
 * pmrHandler; the PMR list dialog is built from that list. A Facebook login can prefill the name,
 * first name, birthday and email by requesting "me" and passing the reply to refreshData on the UI
 * thread. The birth date lives in annee/mois/jour. The date picker, the Facebook prefill and the
 * formatting of bdate all read and write these same fields.
 */
package com.bralabex.ass.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.bralabex.ass.country.CountryParser;
import com.bralabex.ass.facebook.BaseRequestListener;
import com.bralabex.ass.facebook.LoginButton;
import com.bralabex.ass.facebook.SessionEvents;
import com.bralabex.ass.facebook.SessionStore;
import com.bralabex.ass.manager.ApiManager;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterApplication;
import com.bralabex.ass.manager.Utils;
import com.bralabex.ass.model.PMR;

import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Inscription extends MasterApplication {

	// Dialogs ID
	private static final int DIALOG_DATE_NAISSANCE = 0;
	/**
	 * These ids are what showDialog receives and what onCreateDialog and onPrepareDialog switch
	 * on, so they only need to differ from one another.
	 */
	private static final int DIALOG_PMR_LIST = 1;
	private static final int DIALOG_ERROR = 3;

	// Call backs gérés par le handler
	private Handler refreshHandler = new Handler() {
		// DataManager.RESULT_OK is the only success code. Any other value is taken as a failure, and
		// msg.obj is then read as the server's JSON error.
		public void handleMessage(Message msg) {
			// L'inscription a bien abouti
			if (msg.what == DataManager.RESULT_OK) {
				// On success this screen is finished after InscriptionSuite is started, so Back
				// does not lead to the filled form again.
				startActivity(new Intent(getApplicationContext(),
						InscriptionSuite.class));
				finish();
				overridePendingTransition(R.anim.slide_left_leave,
						R.anim.slide_left_enter);
				// Le serveur a répondu une erreur d'inscription, on informe
				// l'utilisateur
			} else {
				// View error
				findViewById(R.id.LinearLayoutContent).setVisibility(
						View.VISIBLE);
				// The submit click hid the form behind the loading view, so it is shown again here
				// for the user to correct.
				findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
				// Error message
				String errMes = getErrorMessage((JSONObject) msg.obj);
				Toast.makeText(getApplicationContext(), errMes,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Only the first nonzero flag, checked in the order last name, first name, email, pseudo,
	 * password, birth date, is named. For example, a payload
	 * {"errorLastname":0,"errorFirstname":1} gives "Erreur d'inscription : Prénom incorrect.". If
	 * a key is missing, getInt throws JSONException before the later flags are read, and the text
	 * built so far is returned.
	 */
	private String getErrorMessage(JSONObject error) {

		String errorMes = "Erreur d'inscription";
		try {
			JSONObject payload = error.getJSONObject("payload");

			if (payload.getInt("errorLastname") != 0) {
				errorMes += " : Nom incorrect.";
			} else if (payload.getInt("errorFirstname") != 0) {
				errorMes += " : Prénom incorrect.";
			} else if (payload.getInt("errorEmail") != 0) {
				errorMes += " : Email incorrect.";
			} else if (payload.getInt("errorPseudo") != 0) {
				errorMes += " : Pseudo incorrect.";
			} else if (payload.getInt("errorPassword") != 0) {
				errorMes += " : Password incorrect.";
			} else if (payload.getInt("errorDateofbirth") != 0) {
				errorMes += " : Date de naissance incorrect.";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorMes;
	}

	private Handler pmrHandler = new Handler() {
		// The message carries no data. The fresh list is read from the DataManager singleton,
		// which replaces any earlier list.
		public void handleMessage(Message msg) {
			pmrList = DataManager.getInstance(getApplicationContext())
					.getmListPMR();
		}
	};
	private Handler refreshCountryHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	// Variables
	private TextView mFacebookStatusText;
	/**
	 * lname through pass are overwritten by checkFormValidity on every submit, before any check
	 * runs, and are then passed to generateRegister.
	 */
	private String lname;
	private String fname;
	private String email;
	private String bdate;
	/**
	 * Stays null until an item is picked in the PMR dialog.
	 */
	private String pmrId;
	private String pass;
	/**
	 * Null until pmrHandler first runs. The PMR field's click listener tests it, and
	 * onCreateDialog calls size() on it.
	 */
	private List<PMR> pmrList;
	/**
	 * Set just before each showDialog(DIALOG_ERROR). It is read in onCreateDialog for the first
	 * showing and in onPrepareDialog for later ones, because the dialog is kept and reused.
	 */
	private String mTextError;
	private EditText mPMR;
	// Facebook
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private LoginButton mLoginButton;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	// Datepicker
	private int annee;
	/**
	 * Zero-based month, as Calendar and DatePickerDialog use it: 0 is January.
	 */
	private int mois;
	private int jour;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inscription);

		// Keeps the soft keyboard closed when the screen opens, even if a text field takes focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Gestion des données
		setData();
		// Gestion des listeners
		setListener();

		// Facebook
		mFacebook = new Facebook(APP_ID);
		// setData has already run above, so mLoginButton is assigned before init is called on it.
		// The auth and logout listeners are added before init so events from the button reach this
		// screen.
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		SessionStore.restore(mFacebook, this);
		SessionEvents.addAuthListener(new SampleAuthListener());
		SessionEvents.addLogoutListener(new SampleLogoutListener());
		mLoginButton.init(this, mFacebook, new String[] { "publish_stream",
				"user_birthday", "email" });

		// With a session already valid, the profile is requested at once. Otherwise the request is
		// sent from onAuthSucceed after login.
		if (mFacebook.isSessionValid()) {
			mAsyncRunner
					.request("me", new SampleRequestListener());
		}

	}

	/**
	 * Looks up the views used later and seeds annee/mois/jour with today, so the picker opens on
	 * the current date until something else sets it.
	 */
	private void setData() {
		mLoginButton = (LoginButton) findViewById(R.id.login);
		mFacebookStatusText = (TextView) findViewById(R.id.txt);

		// récupérer la date du jour
		Calendar calendar = Calendar.getInstance();
		annee = calendar.get(Calendar.YEAR);
		mois = calendar.get(Calendar.MONTH);
		jour = calendar.get(Calendar.DAY_OF_MONTH);

		mPMR = (EditText) findViewById(R.id.EditTextPMR);

	}

	/**
	 * The PMR types are requested on each resume, so pmrList may be replaced while the screen is
	 * open.
	 */
	@Override
	protected void onResume() {
		// Call backs
		DataManager.getInstance(getApplicationContext()).getPMR(pmrHandler);

		super.onResume();
	}

	private void setListener() {
		
		// Date picker
		findViewById(R.id.EditTextDateDeNaissance).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picker starts from annee/mois/jour, as set in onPrepareDialog.
						showDialog(DIALOG_DATE_NAISSANCE);
					}
				});

		// Choix du type PMR
		findViewById(R.id.EditTextPMR).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is built once, from the server's types: not before they have come.
				if (pmrList != null)
					showDialog(DIALOG_PMR_LIST);

			}
		});
		// The terms link opens APropos with the same slide animation used elsewhere on this
		// screen.
		TextView cguLink = (TextView) findViewById(R.id.cgu_link);
		cguLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						APropos.class));
				overridePendingTransition(R.anim.slide_left_leave,
						R.anim.slide_left_enter);

			}
		});

		findViewById(R.id.ButtonValider).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// On cache le keyboard
						hideKeyboard();
						// On check la valisdité du formulaire
						if (checkFormValidity()) {
							// On affiche le Loading
							findViewById(R.id.LinearLayoutContent)
									.setVisibility(View.GONE);
							findViewById(R.id.LinearLayoutLoading)
									.setVisibility(View.VISIBLE);

							// checkFormValidity has just filled lname, fname, email, bdate and
							// pass, so the order of these steps matters. pmrId comes from the last
							// list pick.
							Map<String, String> params = ApiManager
									.generateRegister(lname, fname, email,
											bdate, pass, pmrId);
							// The server's answer arrives in refreshHandler, which either leaves
							// for InscriptionSuite or restores the form and shows a toast.
							DataManager.getInstance(getApplicationContext())
									.requestRegister(params, refreshHandler);
						}

					}
				});

		// EditText
		((EditText) findViewById(R.id.EditTextNom))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((EditText) findViewById(R.id.EditTextNom))
								.setTextColor(getResources()
										.getColor(R.color.black));
						((ImageView) (findViewById(R.id.ErrorNom)))
								.setVisibility(View.INVISIBLE);
						// Touching the field clears its error marking. Returning false leaves the
						// touch unconsumed, so focus and click handling still happen.
						return false;
					}
				});

		// EditText
		((EditText) findViewById(R.id.EditTextPrenom))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((EditText) findViewById(R.id.EditTextPrenom))
								.setTextColor(getResources().getColor(
										R.color.black));
						((ImageView) (findViewById(R.id.ErrorPrenom)))
								.setVisibility(View.INVISIBLE);
						return false;
					}
				});

		// EditText
		((EditText) findViewById(R.id.EditTextEmail))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((EditText) findViewById(R.id.EditTextEmail))
								.setTextColor(getResources().getColor(
										R.color.black));
						((ImageView) (findViewById(R.id.ErrorEmail)))
								.setVisibility(View.INVISIBLE);
						return false;
					}
				});

		// EditText
		((EditText) findViewById(R.id.EditTextDateDeNaissance))
				.setOnTouchListener(new View.OnTouchListener() {

					// Returning false here lets the click listener on the same field still open
					// the date picker.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((EditText) findViewById(R.id.EditTextDateDeNaissance))
								.setTextColor(getResources().getColor(
										R.color.black));
						((ImageView) (findViewById(R.id.ErrorDateDeNaissance)))
								.setVisibility(View.INVISIBLE);
						return false;
					}
				});

		// EditText
		((EditText) findViewById(R.id.EditTextPassword))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((EditText) findViewById(R.id.EditTextPassword))
								.setTextColor(getResources().getColor(
										R.color.black));
						((ImageView) (findViewById(R.id.ErrorPassword)))
								.setVisibility(View.INVISIBLE);
						return false;
					}
				});

		// EditText
		((EditText) findViewById(R.id.EditTextPMR))
				.setOnTouchListener(new View.OnTouchListener() {

					// As for the date field, returning false lets the click listener still open
					// the PMR list.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((EditText) findViewById(R.id.EditTextPMR))
								.setTextColor(getResources().getColor(
										R.color.black));
						((ImageView) (findViewById(R.id.ErrorPMR)))
								.setVisibility(View.INVISIBLE);
						return false;
					}
				});
	}

	// Verifier la saisie du formulaire
	private boolean checkFormValidity() {

		lname = ((EditText) findViewById(R.id.EditTextNom)).getText()
				.toString();
		fname = ((EditText) findViewById(R.id.EditTextPrenom)).getText()
				.toString();
		email = ((EditText) findViewById(R.id.EditTextEmail)).getText()
				.toString();
		NumberFormat formatter = new DecimalFormat("00");
		// The day is not padded but the month is. For example, jour 5, mois 2, annee 1990 gives
		// "5-03-1990". This is built from the fields even when the date field is blank, so until
		// the user picks a date it holds today.
		bdate = jour + "-" + formatter.format(mois + 1) + "-" + annee;
		pass = ((EditText) findViewById(R.id.EditTextPassword)).getText()
				.toString();

		// Nom
		if ("".equals(((EditText) findViewById(R.id.EditTextNom)).getText()
				.toString())) {
			// Each check below follows the same steps: it sets mTextError, turns the field red,
			// shows its error icon, opens the error dialog and stops. So only the first failing
			// field is reported, in the order name, first name, email, email format, PMR, date,
			// password, terms.
			mTextError = "Entrez un nom.";
			((EditText) findViewById(R.id.EditTextNom))
					.setTextColor(getResources().getColor(R.color.red));
			((ImageView) (findViewById(R.id.ErrorNom)))
					.setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			return false;
		}

		// Prenom
		else if ("".equals(((EditText) findViewById(R.id.EditTextPrenom))
				.getText().toString())) {
			mTextError = "Entrez un prénom.";
			((EditText) findViewById(R.id.EditTextPrenom))
					.setTextColor(getResources().getColor(R.color.red));
			((ImageView) (findViewById(R.id.ErrorPrenom)))
					.setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			return false;
		}

		// Email
		else if ("".equals(((EditText) findViewById(R.id.EditTextEmail))
				.getText().toString())) {
			mTextError = "Entrez un email.";
			((EditText) findViewById(R.id.EditTextEmail))
					.setTextColor(getResources().getColor(R.color.red));
			((ImageView) (findViewById(R.id.ErrorEmail)))
					.setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			return false;
		}

		// Validité adresse email
		else if (!Utils.valideEmail(((EditText) findViewById(R.id.EditTextEmail))
				.getText().toString())) {
			// Reached only when the email is non-empty. Utils.valideEmail decides the format.
			mTextError = "L'adresse email que vous venez d'entrer est invalide";
			((EditText) findViewById(R.id.EditTextEmail))
					.setTextColor(getResources().getColor(R.color.red));
			((ImageView) (findViewById(R.id.ErrorEmail)))
					.setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			return false;
		}

		// PMR
		else if ("".equals(((TextView) findViewById(R.id.EditTextPMR))
				.getText().toString())) {
			// This checks the visible text, but pmrId, the id that is sent, is set only by picking
			// from the list.
			mTextError = "Entrez une PMR .";
			((EditText) findViewById(R.id.EditTextPMR))
					.setTextColor(getResources().getColor(R.color.red));
			((ImageView) (findViewById(R.id.ErrorPMR)))
					.setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			return false;
		}

		// Date de naissance
		else if ("".equals(((TextView) findViewById(R.id.EditTextDateDeNaissance))
				.getText().toString())) {
			// The date field is filled only by the picker or the Facebook prefill, through
			// afficherDateNaissance.
			mTextError = "Entrez une date de naissance.";
			((EditText) findViewById(R.id.EditTextDateDeNaissance))
					.setTextColor(getResources().getColor(R.color.red));
			((ImageView) (findViewById(R.id.ErrorDateDeNaissance)))
					.setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			return false;
		}

		// Password
		else if ("".equals(((EditText) findViewById(R.id.EditTextPassword))
				.getText().toString())) {
			mTextError = "Entrez un password.";
			((EditText) findViewById(R.id.EditTextPassword))
					.setTextColor(getResources().getColor(R.color.red));
			((ImageView) (findViewById(R.id.ErrorPassword)))
					.setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			return false;
		} else if(!((CheckBox) findViewById(R.id.CGU_check)).isChecked()){
			// A failure on the terms box marks no field, because it has no error icon. Only the
			// dialog is shown.
			mTextError = "Veuillez accepter les CGU de BralaBex pour ouvoir s'inscrire";			
			showDialog(DIALOG_ERROR);
			return false;
		} else {
			return true;
		}

	}

	public class SampleAuthListener implements SessionEvents.AuthListener {

		public void onAuthSucceed() {
			mFacebookStatusText.setVisibility(View.GONE);
			// The profile is requested after each successful login. The reply goes through
			// SampleRequestListener to refreshData.
			mAsyncRunner.request("me", new SampleRequestListener());
		}

		public void onAuthFail(String error) {
			// The status text is hidden again by onAuthSucceed.
			mFacebookStatusText.setText("Erreur lors du login");
			mFacebookStatusText.setVisibility(View.VISIBLE);
		}
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
			mFacebookStatusText.setText("Déconnexion en cours...");
			mFacebookStatusText.setVisibility(View.VISIBLE);
		}

		public void onLogoutFinish() {
			mFacebookStatusText.setText("Vous êtes déconnecté");
			mFacebookStatusText.setVisibility(View.VISIBLE);
		}
	}

	public class SampleRequestListener extends BaseRequestListener {

		/**
		 * AsyncFacebookRunner calls this on a background thread, so the views are touched only
		 * inside runOnUiThread. A parse error or a Facebook error is logged, and the form is left
		 * unchanged.
		 */
		public void onComplete(final String response, final Object state) {
			try {
				Log.d("Facebook-Example", "Response: " + response);
				final JSONObject json = Util.parseJson(response);

				runOnUiThread(new Runnable() {
					public void run() {
						refreshData(json);
					}

				});

			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}

	/**
	 * Each field has its own try, so a key missing from the profile, for example an email that was
	 * not granted, skips only that field.
	 */
	private void refreshData(JSONObject json) {

		try {
			String prenom = json.getString("first_name");
			((EditText) findViewById(R.id.EditTextPrenom)).setText(prenom);
		} catch (JSONException e) {
			Log.e("Inscription", "Message : " + e.getMessage());
		}

		try {
			String nom = json.getString("last_name");
			((EditText) findViewById(R.id.EditTextNom)).setText(nom);
		} catch (JSONException e) {
			Log.e("Inscription", "Message : " + e.getMessage());
		}

		try {

			// The birthday is split as month/day/year. For example, "03/15/1990" gives annee 1990,
			// mois 2 (zero-based) and jour 15, and then the date field is refreshed.
			String birthdayFacebook = json.getString("birthday");
			String birthdayParts[] = birthdayFacebook.split("/");
			annee = Integer.parseInt(birthdayParts[2]);
			mois = Integer.parseInt(birthdayParts[0]) - 1;
			jour = Integer.parseInt(birthdayParts[1]);
			afficherDateNaissance();
		} catch (JSONException e) {
			Log.e("Inscription", "Message : " + e.getMessage());
		}

		try {
			String email = json.getString("email");
			((EditText) findViewById(R.id.EditTextEmail)).setText(email);
		} catch (JSONException e) {
			Log.e("Inscription", "Message : " + e.getMessage());
		}

	}

	private String getLocaleName(String locFB) {

		CountryParser cp = new CountryParser();
		InputStream inputStream = getResources().openRawResource(
				R.raw.countries);

		cp.parse(inputStream);

		return "";

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result of the Facebook login activity back to the SDK so it can finish
		// authorizing and fire the auth listeners.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Android calls this before every showing of a kept dialog, so values that changed since it
	 * was created are pushed in here.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_DATE_NAISSANCE:
			((DatePickerDialog) dialog)
					.setTitle("Votre date de naissance :");
				((DatePickerDialog) dialog).updateDate(annee, mois,
						jour);
			break;
		case DIALOG_ERROR:
			((AlertDialog) dialog).setMessage(mTextError);
			break;
		case DIALOG_PMR_LIST:
			removeDialog(DIALOG_PMR_LIST);
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// An id not handled below returns null, and Android then shows no dialog.
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case DIALOG_DATE_NAISSANCE:

			DatePickerDialog datePicker = new DatePickerDialog(this,
					mDateSetListener, annee, mois, jour);
			datePicker.setTitle("Votre date de naissance :");
			dialog = datePicker;
			break;
		case DIALOG_ERROR:
			// Gérer les types d'erreurs
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon).setTitle("Erreur dans le formulaire")
					.setMessage(mTextError).create();
			break;
		case DIALOG_PMR_LIST:
			// The names are copied into an array in list order, so the index the click handler
			// receives is also the index into pmrList.
			int count = pmrList.size();
			final CharSequence pmrNames[] = new String[count];
			for (int i = 0; i < count; i++) {
				pmrNames[i] = pmrList.get(i).name;
			}
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Choix du type PMR");
			builder.setItems(pmrNames, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {
					// pmrId stores the id that is sent to the server, and the field shows only the
					// name.
					pmrId = String.valueOf(pmrList.get(item).id);
					mPMR.setText(pmrList.get(item).name);
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	// Callback handlers
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked date in the shared fields read by checkFormValidity and
			// onPrepareDialog, then shows it.
			annee = year;
			mois = monthOfYear;
			jour = dayOfMonth;
			afficherDateNaissance();

		}
	};

	/**
	 * Shows the date with the month name in the default locale. For example, jour 15, mois 2,
	 * annee 1990 gives "15 March 1990" in English. A month outside 0 to 11 leaves the name blank
	 * instead of indexing past the array.
	 */
	private void afficherDateNaissance() {
		String sMois = "";
		DateFormatSymbols dfs = new DateFormatSymbols();
	    String[] months = dfs.getMonths();
		if (mois >= 0 && mois <= 11 ){
	        sMois = months[mois];
	    }		
		((TextView) findViewById(R.id.EditTextDateDeNaissance))
				.setText(jour + " " + sMois + " " + annee);
	}

	/**
	 * Formats the value with a DecimalFormat pattern. For example, customFormat("00", 3) returns
	 * "03".
	 */
	public static String customFormat(String pattern, double value) {
		DecimalFormat myFormatter = new DecimalFormat(pattern);
		return myFormatter.format(value);
	}
	


	private void hideKeyboard() {   
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    // Uses the window token of the view that has focus to close the soft keyboard before the
	    // loading view or the error dialog is shown.
	    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	}
}
