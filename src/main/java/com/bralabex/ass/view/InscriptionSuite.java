/*
 * Collects a vehicle's type, brand, model, year, colour, registration country and plate, asks
 * DataManager to add it, and then moves on to BralaBexGlobal. Each pick list is filled by an
 * asynchronous DataManager call that signals one of the Handlers below. That handler re-reads the
 * list from DataManager and enables its field, so the brand list waits on a type pick and the
 * model list waits on a brand pick. Choices are held as indexes into those lists and turned into
 * ids or names only at submit time and when the add result arrives. The lists must therefore not
 * be reloaded between a pick and its use, or the indexes point at other entries.
 */
package com.bralabex.ass.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralabex.ass.country.Country;
import com.bralabex.ass.manager.ApiManager;
import com.bralabex.ass.manager.ConnectivityManager;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MappingManager;
import com.bralabex.ass.manager.MasterApplication;
import com.bralabex.ass.model.Color;
import com.bralabex.ass.model.Vehicle;
import com.bralabex.ass.model.VehiculeBrand;
import com.bralabex.ass.model.VehiculeModele;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InscriptionSuite extends MasterApplication {
	// ************************* ATTRIBUTES ******************************
	List<VehiculeBrand> lBrand = new ArrayList<VehiculeBrand>();
	/**
	 * Models of the chosen brand, replaced whole by refreshModeleHandler; indexModele is a
	 * position in this list, and lBrand above is handled the same way by refreshMarqueHandler.
	 */
	List<VehiculeModele> lModele = new ArrayList<VehiculeModele>();
	/**
	 * Countries offered by the country dialog, replaced by refreshCountryHandler; setPays keeps
	 * the picked Country object itself rather than an index.
	 */
	private List<Country> mListCountry = new ArrayList<Country>();
	/**
	 * Colours offered by the colour dialog, replaced by refreshColorHandler; indexColor is a
	 * position in this list.
	 */
	private List<Color> mListColor = new ArrayList<Color>();
	// ************************* CONSTANTS *******************************
	private static final int VIEW_COUNTRY = 6;

	// List Dialog Id
	private static final int DIALOG_LIST_HANDICAP = 0;
	private static final int DIALOG_LIST_TYPE_VEHICULE = 1;
	private static final int DIALOG_LIST_MARQUE = 2;
	private static final int DIALOG_ERROR = 3;
	private static final int DIALOG_LIST_MODELE = 4;
	private static final int DIALOG_LIST_COLOR = 5;
	/**
	 * 6 is already taken by VIEW_COUNTRY, the request code checked in onActivityResult.
	 */
	private static final int DIALOG_LIST_COUNTRY = 7;

	/**
	 * Positions picked in the dialogs, 0 until a pick is made; for the type, the empty-text check
	 * in checkFormValidity is what stops an unpicked 0 from being sent.
	 */
	private int indexType;
	private int indexMarque;
	private int indexModele;
	private int indexColor; 
	/**
	 * Values sent to the server, rebuilt from the form by both check methods; an empty string
	 * means "not filled", which checkVehiculeValidity tests for.
	 */
	private String vehiculeType="";
	private String vehiculeModele="";
	private String vehiculeAnnee="";
	private String vehiculeColor="";
	private String vehiculeImmat="";
	//Pays
	private Country vehiculePays;
	
	/**
	 * Set by checkFormValidity just before showDialog(DIALOG_ERROR), and copied into the cached
	 * error dialog by onPrepareDialog.
	 */
	private String mTextError;


	/**
	 * Receives the result of DataManager.requestAddVehicule, or the local 0 sent by the submit
	 * listener when checkVehiculeValidity fails.
	 */
	private Handler refreshHandlerAddVehicule = new Handler() {
		public void handleMessage(Message msg) {
			// Any other code shows the "no vehicle added" toast, including the 0 sent locally when
			// checkVehiculeValidity fails. Both paths then open BralaBexGlobal and finish this
			// screen.
			if (msg.what == DataManager.RESULT_OK) {
				// Only RESULT_OK counts as success and adds the vehicle to the user. The vehicle is
				// built from indexModele and indexMarque read against the lists as they stand now,
				// so those lists must not have been reloaded since the form was submitted.
				Vehicle v = new Vehicle(vehiculeImmat,lModele.get(indexModele).getName(),lBrand.get(indexMarque).getName());
				DataManager.getInstance(getApplicationContext()).getMUser()
				.setlVehicles(v);
			} else {
				Toast.makeText(getApplicationContext(),
						"Aucun véhicule ajouté", Toast.LENGTH_LONG).show();
			}

			startActivity(new Intent(getApplicationContext(), BralaBexGlobal.class));
			finish();
			
		}
	};

	/**
	 * Signalled by DataManager.setBrands after a type pick. The message content is ignored: brands
	 * are re-read for the same key, indexType + 1, and only then is the brand field enabled, so
	 * its dialog opens on a loaded list.
	 */
	private Handler refreshMarqueHandler = new Handler() {
		public void handleMessage(Message msg) {
			lBrand = DataManager.getInstance(getApplicationContext())
					.getMarque(String.valueOf(indexType + 1));
			((EditText) findViewById(R.id.EditTextMarque)).setEnabled(true);
		}
	};

	/**
	 * Signalled by DataManager.setModele after a brand pick; it reloads models for the brand at
	 * indexMarque, so indexMarque must not change before this runs.
	 */
	private Handler refreshModeleHandler = new Handler() {
		public void handleMessage(Message msg) {
			lModele = DataManager.getInstance(getApplicationContext())
					.getModele(lBrand.get(indexMarque).getId());
			((EditText) findViewById(R.id.EditTextModele)).setEnabled(true);

		}
	};
	
	/**
	 * Reads countries with the same "2" key that onCreate passed to getAllCountry, then enables
	 * the country field.
	 */
	private Handler refreshCountryHandler = new Handler() {

		public void handleMessage(Message msg) {
			mListCountry = DataManager.getInstance(getApplicationContext())
					.getCountry("2");
			findViewById(R.id.EditTextPays).setEnabled(true);
		}

	};

	/**
	 * Signalled by DataManager.getColor(handler) from onCreate; reads the loaded colours and
	 * enables the colour field.
	 */
	private Handler refreshColorHandler = new Handler() {
		public void handleMessage(Message msg) {
			mListColor = DataManager.getInstance(getApplicationContext())
					.getColor();
			findViewById(R.id.EditTextCouleur).setEnabled(true);

		}
	};

	/**
	 * LifeCycle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inscription_suite);
		
		this.getWindow()
		.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Listeners are attached before the fields are disabled below; a disabled view does not
		// fire its click listener until its refresh handler enables it again.
		setListener();
		

		((EditText) findViewById(R.id.EditTextMarque)).setEnabled(false);
		((EditText) findViewById(R.id.EditTextModele)).setEnabled(false);
		// Country and colour (and brand and model just above) start disabled; each is enabled only
		// by the handler that loads its list.
		findViewById(R.id.EditTextPays).setEnabled(false);
		// The country and colour loads start here and run in parallel; neither depends on a user
		// pick.
		DataManager.getInstance(getApplicationContext()).getAllCountry("2", refreshCountryHandler);
		((Button) findViewById(R.id.backButton)).setVisibility(View.GONE);
		findViewById(R.id.EditTextCouleur).setEnabled(false);
		DataManager.getInstance(getApplicationContext()).getColor(
				refreshColorHandler);

	}

	/**
	 * Listener configuration
	 */
	private void setListener() {

		/**
		 * Listeners
		 */
		findViewById(R.id.EditTextTypeV).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						showDialog(DIALOG_LIST_TYPE_VEHICULE);
					}
				});
		
		findViewById(R.id.EditTextCouleur)
        .setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                        showDialog(DIALOG_LIST_COLOR);
                }
        });
		
		findViewById(R.id.EditTextPays)
        .setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                        showDialog(DIALOG_LIST_COUNTRY);
                }
        });

		findViewById(R.id.EditTextMarque).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						showDialog(DIALOG_LIST_MARQUE);
					}
				});

		findViewById(R.id.EditTextModele).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						showDialog(DIALOG_LIST_MODELE);
					}
				});
		
		// Submit flow: validate the fields, swap to the loading view, save the credentials, read
		// the token, then either send the request or fall straight into the result handler.
		findViewById(R.id.ButtonValider).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hideKeyboard();
				// On failure checkFormValidity has already shown the error dialog, and the form
				// stays visible for correction.
				if(checkFormValidity()){
					findViewById(R.id.LinearLayoutContent).setVisibility(View.GONE);
					findViewById(R.id.LinearLayoutLoading).setVisibility(View.VISIBLE);
					DataManager.getInstance(getApplicationContext()).getMUser();
					// Credentials are saved before mToken is read, and the token is passed into
					// the payload as the authentication value.
					ConnectivityManager.getInstance(getApplicationContext()).saveLoginAndPassword();
					String authtoken = ConnectivityManager.getInstance(getApplicationContext()).mToken;
					if(checkVehiculeValidity()){
						// The country abbreviation fills two argument positions of
						// generateAddVehicule; vehiculePays is non-null here because
						// checkVehiculeValidity tested it.
						final Map<String,String> payload =ApiManager.generateAddVehicule(authtoken, vehiculeModele,vehiculeColor, vehiculeAnnee, vehiculeType,vehiculePays.abbreviation, vehiculeImmat,vehiculePays.abbreviation);
						DataManager.getInstance(getApplicationContext()).requestAddVehicule(payload, refreshHandlerAddVehicule);
					}
					else{
						refreshHandlerAddVehicule.sendEmptyMessage(0);
					}
				
				}
			}
		});
		
		// Leaves for BralaBexGlobal without sending anything, whatever the form holds.
		findViewById(R.id.Skip_auto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), BralaBexGlobal.class));
				finish();
			}
		});
		
		((EditText) findViewById(R.id.EditTextTypeV)).setOnTouchListener(new View.OnTouchListener() {
			
			// Touching a field clears the red text and error marker set by checkFormValidity;
			// returning false lets the touch go on to normal EditText and click handling. The
			// listeners below do the same for their own fields.
			public boolean onTouch(View view, MotionEvent event) {
				((EditText) findViewById(R.id.EditTextTypeV)).setTextColor(getResources().getColor(R.color.black));
				((ImageView)findViewById(R.id.ErrorTypeV)).setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		((EditText) findViewById(R.id.EditTextMarque)).setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View view, MotionEvent event) {
				((EditText) findViewById(R.id.EditTextMarque)).setTextColor(getResources().getColor(R.color.black));
				((ImageView)findViewById(R.id.ErrorMarque)).setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		((EditText) findViewById(R.id.EditTextModele)).setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View view, MotionEvent event) {
				((EditText) findViewById(R.id.EditTextModele)).setTextColor(getResources().getColor(R.color.black));
				((ImageView)findViewById(R.id.ErrorModele)).setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		((EditText) findViewById(R.id.EditTextAnnee)).setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View view, MotionEvent event) {
				((EditText) findViewById(R.id.EditTextAnnee)).setTextColor(getResources().getColor(R.color.black));
				((ImageView)findViewById(R.id.ErrorAnnee)).setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		((EditText) findViewById(R.id.EditTextCouleur)).setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View view, MotionEvent event) {
				((EditText) findViewById(R.id.EditTextCouleur)).setTextColor(getResources().getColor(R.color.black));
				((ImageView)findViewById(R.id.ErrorCouleur)).setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		((EditText) findViewById(R.id.EditTextPays)).setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View view, MotionEvent event) {
				((EditText) findViewById(R.id.EditTextPays)).setTextColor(getResources().getColor(R.color.black));
				((ImageView)findViewById(R.id.ErrorPays)).setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		((EditText) findViewById(R.id.EditTextImmat)).setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View view, MotionEvent event) {
				((EditText) findViewById(R.id.EditTextImmat)).setTextColor(getResources().getColor(R.color.black));
				((ImageView)findViewById(R.id.ErrorImmat)).setVisibility(View.INVISIBLE);
				return false;
			}
		});
		

		
	}

	/**
	 * Toggles the visibility of the vehicle table
	 */
	private void setVehiculeContainer() {
		// isShown is false when the table or any ancestor is hidden, so in that case the table is
		// set VISIBLE; otherwise it is set GONE.
		TableLayout table = (TableLayout) findViewById(R.id.tableLayoutVehicule);
		table
				.setVisibility(table.isShown() ? TableLayout.GONE
						: TableLayout.VISIBLE);
	}

		
	/**
	 * Check Form Validity
	 */
	private boolean checkFormValidity() {
		boolean ok = true;
		// The type key is the dialog position plus one; for example, the first type (item 0) gives
		// "1", the same key setTypeVehicule passes to setBrands.
		vehiculeType = String.valueOf(indexType+1);
		// The model and colour ids are read from the lists only when their fields show text; if a
		// field is empty, the previous value of vehiculeModele or vehiculeColor is kept.
		if(!"".equals(((EditText) findViewById(R.id.EditTextModele)).getText().toString()))
			vehiculeModele = lModele.get(indexModele).getId();
		vehiculeAnnee = ((EditText) findViewById(R.id.EditTextAnnee)).getText().toString();
		if(!"".equals(((EditText) findViewById(R.id.EditTextCouleur)).getText().toString()))
			vehiculeColor = mListColor.get(indexColor).getId();
		vehiculeImmat = ((EditText) findViewById(R.id.EditTextImmat)).getText().toString();

		// Fields are checked in screen order and only the first empty one is reported, so each
		// submit shows at most one error dialog.
		if ("".equals(((TextView) findViewById(R.id.EditTextTypeV)).getText().toString())) {
			mTextError = "Entrez un type de votre véhicule .";
			((EditText) findViewById(R.id.EditTextTypeV)).setTextColor(getResources().getColor(R.color.red));
			((ImageView)findViewById(R.id.ErrorTypeV)).setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			ok = false;
		}else if ("".equals(((TextView) findViewById(R.id.EditTextMarque)).getText().toString())) {
			mTextError = "Entrez une marque .";
			((EditText) findViewById(R.id.EditTextMarque)).setTextColor(getResources().getColor(R.color.red));
			((ImageView)findViewById(R.id.ErrorMarque)).setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			ok = false;
		}else if ("".equals(((TextView) findViewById(R.id.EditTextModele)).getText().toString())) {
			mTextError = "Entrez le modèle de votre véhicule .";
			((EditText) findViewById(R.id.EditTextModele)).setTextColor(getResources().getColor(R.color.red));
			((ImageView)findViewById(R.id.ErrorModele)).setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			ok = false;
		}else if ("".equals(((TextView) findViewById(R.id.EditTextAnnee)).getText().toString())) {
			mTextError = "Entrez l'année de votre véhicule .";
			((EditText) findViewById(R.id.EditTextAnnee)).setTextColor(getResources().getColor(R.color.red));
			((ImageView)findViewById(R.id.ErrorAnnee)).setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			ok = false;
		}else if ("".equals(((TextView) findViewById(R.id.EditTextCouleur)).getText().toString())) {
			mTextError = "Entrez la couleur .";
			((EditText) findViewById(R.id.EditTextCouleur)).setTextColor(getResources().getColor(R.color.red));
			((ImageView)findViewById(R.id.ErrorCouleur)).setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			ok = false;
		}else if ("".equals(((TextView) findViewById(R.id.EditTextPays)).getText().toString())) {
			mTextError = "Entrez la pays d'immatriculation .";
			((EditText) findViewById(R.id.EditTextPays)).setTextColor(getResources().getColor(R.color.red));
			((ImageView)findViewById(R.id.ErrorPays)).setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			ok = false;
		}else if ("".equals(((TextView) findViewById(R.id.EditTextImmat)).getText().toString())) {
			mTextError = "Entrez l'immatriculation .";
			((EditText) findViewById(R.id.EditTextImmat)).setTextColor(getResources().getColor(R.color.red));
			((ImageView)findViewById(R.id.ErrorImmat)).setVisibility(View.VISIBLE);
			showDialog(DIALOG_ERROR);
			ok = false;
		} 


		return ok;
	}
	
	/**
	 * Check Vehicule Form Validity
	 */
	private boolean checkVehiculeValidity() {
		// Repeats the same derivation, then checks the stored values rather than the field texts,
		// and adds the vehiculePays null test; a false result sends the submit flow to the failure
		// toast instead of the server.
		boolean ok = true;
		vehiculeType = String.valueOf(indexType+1);
		if(!"".equals(((EditText) findViewById(R.id.EditTextModele)).getText().toString()))
			vehiculeModele = lModele.get(indexModele).getId();
		vehiculeAnnee = ((EditText) findViewById(R.id.EditTextAnnee)).getText().toString();
		if(!"".equals(((EditText) findViewById(R.id.EditTextCouleur)).getText().toString()))
			vehiculeColor = mListColor.get(indexColor).getId();
		vehiculeImmat = ((EditText) findViewById(R.id.EditTextImmat)).getText().toString();

		if ( "".equals(vehiculeModele)) {
			ok = false;
		}else if ( "".equals(vehiculeAnnee)) {
			ok = false;
		}else if ("".equals(vehiculeColor)) {
			ok = false;
		}else if ("".equals(vehiculeImmat)) {
			ok = false;
		}else if (vehiculePays==null) {
			ok = false;
		} 

		return ok;
	}
	
	/**
	 * 
	 * get the error message
	 * 
	 */
	private String getErrorMessage(JSONObject error) {
		// For example, a payload of {"errorCardnumber":0,"errorType":2} gives the base text plus "
		// : Type d'handicap incorrect."; only the first non-zero flag is added, and a missing
		// payload or key ends in the catch and returns the base text alone.
		String err = "Erreur d'inscription";
		try {			
			JSONObject payload = error.getJSONObject("payload");
			if (payload.getInt("errorCardnumber") != 0) {
				err += " : Numéro de carte incorrect.";
			}else if (payload.getInt("errorType") != 0) {
				err += " : Type d'handicap incorrect.";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}

	
	/**
	 * Dialog Handler
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
      // Managed dialogs are created once and then reused; this is called before each show.
      switch (id) {
	      // The error dialog is cached after its first creation, so the current mTextError must be
	      // set here on every show.
	      case DIALOG_ERROR:
	              ((AlertDialog) dialog).setMessage(mTextError);
	              break;

	      case DIALOG_LIST_MARQUE:
              // Removing a list dialog from the activity's managed set still lets it show this
              // time, but the next showDialog goes back to onCreateDialog and rebuilds it from the
              // current list. The type dialog is not removed because its items come from the fixed
              // MappingManager.typeVehicule.
              removeDialog(DIALOG_LIST_MARQUE);
              break;
	      case DIALOG_LIST_MODELE:
              removeDialog(DIALOG_LIST_MODELE);
              break;
		case DIALOG_LIST_COLOR:
			removeDialog(DIALOG_LIST_COLOR);
			break;
		case DIALOG_LIST_COUNTRY:
			removeDialog(DIALOG_LIST_COUNTRY);
			break;
			
	      default:
              break;
      }
 
      super.onPrepareDialog(id, dialog);
	}

	 @Override
     protected Dialog onCreateDialog(int id, Bundle args) {
 
             switch (id) {
           
             case DIALOG_LIST_HANDICAP:
           
                     final CharSequence[] itemsH = MappingManager.typeDisability;
                     AlertDialog.Builder builderH = new AlertDialog.Builder(this);
                     builderH.setTitle("Type de handicap");
                     builderH.setItems(itemsH, new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int item) {
                            	 setTypeHandicap(item);
                             }
                     });
                     return builderH.create();
                     
             case DIALOG_LIST_TYPE_VEHICULE:
                 
                 // Item positions in this array become indexType, and the key sent to the server
                 // is that position plus one.
                 final CharSequence[] itemsV = MappingManager.typeVehicule;

                 AlertDialog.Builder builderV = new AlertDialog.Builder(this);
                 builderV.setTitle("Type de véhicule");
                 builderV.setItems(itemsV, new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int item) {
                        	 setTypeVehicule(item);
                         }
                 });
                 return builderV.create();

             case DIALOG_LIST_MARQUE:
            	 	// Labels are copied from lBrand in list order, so the clicked position is
            	 	// directly an index into lBrand; the model, colour and country dialogs below
            	 	// follow the same rule with their own lists.
            	 	final int sizeM = lBrand.size();
            
                 	final CharSequence[] itemsM = new String[sizeM];

                 for (int i = 0; i < sizeM; i++) {
                         itemsM[i] = lBrand.get(i).getName();
                 }
                 AlertDialog.Builder builderM = new AlertDialog.Builder(this);
                 builderM.setTitle("Marque de véhicule");
                 builderM.setItems(itemsM,
                                 new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int item) {
                                        	 setMarqueVehicule(item);
                                         }
                                 });
                 return builderM.create();
                 
                 
             case DIALOG_LIST_MODELE:
	        	  	final int sizeMod = lModele.size();
	        	  	final CharSequence[] itemsMod = new String[sizeMod];
	        	  	for (int i = 0; i < sizeMod; i++) {
	        	  		itemsMod[i] = lModele.get(i).getName();
	        	  	}
	        	  	AlertDialog.Builder builderMod = new AlertDialog.Builder(this);
	        	  	builderMod.setTitle("Modèle du véhicule");
	        	  	builderMod.setItems(itemsMod, new DialogInterface.OnClickListener() {
	        	  		public void onClick(DialogInterface dialog, int item) {
	        	  			setModeleVehicule(item);
	        	  		}
	        	  	});
	        	  	return builderMod.create();
	        	  	
		  		case DIALOG_LIST_COLOR:
		  			final int sizeColor = mListColor.size();
		  			final CharSequence[] itemsColor = new String[sizeColor];
		  			for (int i = 0; i < sizeColor; i++) {
		  				// Colours show getLabel but are sent as getId, resolved through indexColor
		  				// in the check methods.
		  				itemsColor[i] = mListColor.get(i).getLabel();
		  			}
		  			AlertDialog.Builder builderColor = new AlertDialog.Builder(this);
		  			builderColor.setTitle("Couleur du véhicule");
		  			builderColor.setItems(itemsColor, new DialogInterface.OnClickListener() {
		  				public void onClick(DialogInterface dialog, int item) {
		  					setCouleurVehicule(item);
		  				}
		  			});
		  			return builderColor.create();

                 
                     //Error
                 case DIALOG_ERROR:
                     // The message given here matters only on first creation; later shows take
                     // mTextError from onPrepareDialog.
                     return new AlertDialog.Builder(this).setIcon(R.drawable.icon)
                                     .setTitle("Erreur dans le formulaire")
                                     .setMessage(mTextError).create();
                     
                     //List of country
                 case DIALOG_LIST_COUNTRY:
    	        	  	final int sizeP = mListCountry.size();
    	        	  	final CharSequence[] itemsP = new String[sizeP];
    	        	  	for (int i = 0; i < sizeP; i++) {
    	        	  		// Countries show name; the abbreviation is read from the stored
    	        	  		// Country at submit time.
    	        	  		itemsP[i] = mListCountry.get(i).name;
    	        	  	}
    	        	  	AlertDialog.Builder builderP = new AlertDialog.Builder(this);
    	        	  	builderP.setTitle("Choix du pays");
    	        	  	builderP.setItems(itemsP, new DialogInterface.OnClickListener() {
    	        	  		public void onClick(DialogInterface dialog, int item) {
    	        	  			setPays(item);
    	        	  		}
    	        	  	});
    	        	  	return builderP.create();
             }
             // Any id not handled above gets no dialog.
             return null;
     }

	
/*************************************************
 * Dialog Actions   
 *************************************************/
	private void setTypeHandicap(int item) {
	}
	
	/**
	 * A new type makes the old brand and model meaningless, so both are cleared and disabled
	 * before the brand reload. indexMarque and indexModele keep their old values until new picks
	 * are made.
	 */
	private void setTypeVehicule(int item) {
		indexType = item;
		((EditText) findViewById(R.id.EditTextTypeV))
				.setText(MappingManager.typeVehicule[item]);
		((EditText) findViewById(R.id.EditTextMarque)).setEnabled(false);
		((EditText) findViewById(R.id.EditTextModele)).setEnabled(false);
		((EditText) findViewById(R.id.EditTextMarque)).setText("");
		((EditText) findViewById(R.id.EditTextModele)).setText("");
		// The answer arrives in refreshMarqueHandler, which enables the brand field again.
		DataManager.getInstance(getApplicationContext()).setBrands(
				String.valueOf(indexType + 1), refreshMarqueHandler);
	}
	private void setCouleurVehicule(int item) {
		indexColor = item;
		((EditText) findViewById(R.id.EditTextCouleur)).setText(mListColor
				.get(item).getLabel());
	}
	/**
	 * Clears and disables the model field, then requests models keyed by both the type and the id
	 * of the picked brand; refreshModeleHandler re-enables the field.
	 */
	private void setMarqueVehicule(int item) {
		indexMarque = item;
		((EditText) findViewById(R.id.EditTextMarque)).setText(lBrand
				.get(item).getName());
		((EditText) findViewById(R.id.EditTextModele)).setText("");
		((EditText) findViewById(R.id.EditTextModele)).setEnabled(false);
		DataManager.getInstance(getApplicationContext()).setModele(
				String.valueOf(indexType + 1),
				lBrand.get(indexMarque).getId(), refreshModeleHandler);
	}
	
	/**
	 * Called from the model dialog, whose items come from lModele in order, so item is a valid
	 * index at the time of the click.
	 */
	private void setModeleVehicule(int item) {
		indexModele = item;
		((EditText) findViewById(R.id.EditTextModele)).setText(lModele.get(
				indexModele).getName());
	}
	/**
	 * Hides the keyboard using the window token of the view that currently has focus.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus()
				.getWindowToken(), 0);
	}
	
	

	/**
	 * Stores the Country object itself, so a later reload of mListCountry does not change the
	 * picked country.
	 */
	private void setPays(int item) {
    	vehiculePays = mListCountry.get(item);
        ((EditText) findViewById(R.id.EditTextPays)).setText(vehiculePays.name);
	}

	/**
	 * Only the request code and the presence of data are checked; the picked country replaces
	 * vehiculePays and the field text the same way setPays does.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == VIEW_COUNTRY && data != null) {
			vehiculePays = (Country) data
					.getSerializableExtra("country");
			((EditText) findViewById(R.id.EditTextPays))
					.setText(vehiculePays.name);
		}
	}
	
}
