/*
 * Shows the logged-in user's profile from DataManager. onCreate only requests the PMR list.
 * pmrHandler stores that list, wires the two links and fills the screen, so no user data appears
 * until the reply arrives and getPMRNameById has a list to search. Rows whose field is empty are
 * hidden. The country code becomes a name from the raw countries resource, and only the first
 * vehicle is shown.
 */
package com.bralabex.ass.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralabex.ass.R;
import com.bralabex.ass.common.ImageLoader;
import com.bralabex.ass.country.Country;
import com.bralabex.ass.country.CountryParser;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterApplication;
import com.bralabex.ass.manager.Utils;
import com.bralabex.ass.model.PMR;
import com.bralabex.ass.model.User;
import com.bralabex.ass.model.Vehicle;

import java.io.InputStream;
import java.util.List;

/**
 * Gere la fiche du profil
 */
public class ProfilActivity extends MasterApplication {
	
	private User mUser;
	/**
	 * Filled from DataManager by pmrHandler before refreshUserInfo reads it through
	 * getPMRNameById.
	 */
	private List<PMR> pmrList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profil);
		((Button) findViewById(R.id.backButton)).setVisibility(View.GONE);
		
		// The reply comes through pmrHandler, and all remaining setup waits for it.
		DataManager.getInstance(getApplicationContext()).getPMR(pmrHandler);
	}

	/**
	 * Handler PMR type
	 */
	private Handler pmrHandler = new Handler(){
		
        @Override
        public void handleMessage(Message msg) {

    		// Must be assigned before refreshUserInfo, which looks up the PMR name in this list.
    		pmrList = DataManager.getInstance(getApplicationContext()).getmListPMR();
    		setListener();
            refreshUserInfo();
        }
    };

	/**
	 * Refresh l'affichage des informations utilisateurs
	 */
	private void refreshUserInfo() {
		
		mUser = DataManager.getInstance(getApplicationContext()).getMUser();
		
		
		((TextView)findViewById(R.id.TextViewName)).setText(mUser.getFirstname() + " " + mUser.getLastname());
		
		// The avatar is loaded only when the image value is not the empty string. Otherwise the
		// layout's image stays.
		if(!"".equals(mUser.getImg())){
			
			ImageView userAvatar = (ImageView)findViewById(R.id.ImageViewUser);
			ImageLoader.getInstance().load(userAvatar, mUser.getImg(), true, true);

		}
		
		// The row ids do not follow field order: pseudo is TableRow02, email TableRow01, birthdate
		// TableRow04 and country TableRow03. The text views are still filled below even when their
		// rows are hidden.
		if("".equals(mUser.getPseudo())){
			((TableRow)findViewById(R.id.TableRow02)).setVisibility(View.GONE);
		}
		if("".equals(mUser.getEmail())){
			((TableRow)findViewById(R.id.TableRow01)).setVisibility(View.GONE);
		}
		if("".equals(mUser.getBirthdate())){
			((TableRow)findViewById(R.id.TableRow04)).setVisibility(View.GONE);
		}
		if("".equals(mUser.getCountry())){
			((TableRow)findViewById(R.id.TableRow03)).setVisibility(View.GONE);
		} else {
			((TextView)findViewById(R.id.TextViewPays)).setText(getLocaleName(mUser.getCountry()));
		}
		
		
		((TextView)findViewById(R.id.textViewPseudo)).setText(mUser.getPseudo());
		((TextView)findViewById(R.id.TextViewEmail)).setText(mUser.getEmail());
		((TextView)findViewById(R.id.TextViewNaissance)).setText(mUser.getBirthdate());
		
		// The type is looked up only when Utils.isInteger accepts it. Otherwise TextViewHandicap
		// keeps its layout text.
		if(Utils.isInteger(mUser.getTypedisability())){
			
			String disability = getPMRNameById(mUser.getTypedisability());
			((TextView)findViewById(R.id.TextViewHandicap)).setText(disability);
			
		}
		
		
		// A null or empty vehicle list hides rows 06 and 08. The other branch sets both rows
		// visible explicitly.
		if(mUser.getlVehicles() == null || mUser.getlVehicles().isEmpty()){
			
			((TableRow)findViewById(R.id.TableRow06)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.TableRow08)).setVisibility(View.GONE);
			
			
		}else{
			
			((TableRow)findViewById(R.id.TableRow06)).setVisibility(View.VISIBLE);
			((TableRow)findViewById(R.id.TableRow08)).setVisibility(View.VISIBLE);
			
			// Only the first vehicle in the list is shown.
			Vehicle v = mUser.getlVehicles().get(0);
			((TextView)findViewById(R.id.TextViewVehicule)).setText(v.getBrand() + " - " + v.getModel());
			((TextView)findViewById(R.id.TextViewImmat)).setText(v.getNumberplate());
			
		}
		

	}
	
	
	/**
	 * Parses the whole countries resource on each call. Returns the name of the first country
	 * whose abbreviation contains the lower-cased code, or an empty string when no country
	 * matches.
	 */
	private String getLocaleName(String countryCode) {
        // read all the countries from the countries file in the res/raw folder
        CountryParser countryParser = new CountryParser();
        InputStream inputStream = getResources().openRawResource(R.raw.countries);
        countryParser.parse(inputStream);
        List<Country> countryList = countryParser.getList();
        for(Country country : countryList) {
            if (country.abbreviation.contains(countryCode.toLowerCase())) {
                return country.name;
            }
        }

        return "";
    }
	
	/**
	 * set les listeners
	 */
	private void setListener(){
		
		((TextView)findViewById(R.id.TextViewModif)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ProfilModif.class));
				overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
				
			}
		});
		
		((TextView)findViewById(R.id.TextViewCGU)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), APropos.class));
				overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
				
			}
		});
		
	}
	
	/**
	 * Recupere le nom PMR a partir de son ID
	 * 
	 * @param id
	 * @return
	 */
	String getPMRNameById(String id)
	{
		// Compares ids ignoring case and returns the first matching name. With no match, the
		// result is the empty string, which is then shown as the disability text.
		for (PMR p : pmrList) {
			if(p.getId().equalsIgnoreCase(id))
				return p.getName();
		}
		return "";
	}
	
}
