/*
 * Caches the child views of one inflated point-of-interest row: each getter searches the base view
 * by id only while its field is null, then returns the stored reference. Besides the image, title,
 * address, postal and distance texts, it exposes a partner logo, a partner name, a star image and
 * a code text.
 */
package com.bralabex.ass.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralabex.ass.view.R;

public class PoiWrapper {

	/**
	 * Root view searched by every getter; set once by the constructor and never replaced.
	 */
	private View mBaseView;
	
	private ImageView mImage;
	private ImageView mPartnerLogo;
	private ImageView mFav;
	private TextView mTitle;
	private TextView mPoiCode;
	private TextView mAdresse;
	private TextView mCp;
	private TextView mDistance;
	private TextView mPartner;
	

	public PoiWrapper(View base) {
		this.mBaseView = base;
	}

	public ImageView getMImage(){
		if (this.mImage == null) {
            this.mImage = (ImageView) mBaseView.findViewById(R.id.ImageViewCat);
        }
        return mImage;
	}
	
	public ImageView getMPartnerLogo(){
		if (this.mPartnerLogo == null) {
            // The cast assumes the layout's view with this id is an ImageView; any other type
            // throws ClassCastException on the first call.
            this.mPartnerLogo = (ImageView) mBaseView.findViewById(R.id.imageViewPartner);
        }
        return mPartnerLogo;
	}
	
	public ImageView getMFav(){
		if (this.mFav == null) {
            this.mFav = (ImageView) mBaseView.findViewById(R.id.imageViewStar);
        }
        return mFav;
	}
	
	public TextView getMTitle() {
        if (this.mTitle == null) {
            this.mTitle = (TextView) mBaseView.findViewById(R.id.TextViewPoiName);
        }
        return mTitle;
    }
	
	public TextView getMPoiCode() {
        if (this.mPoiCode == null) {
            this.mPoiCode = (TextView) mBaseView.findViewById(R.id.TextViewPoiCode);
        }
        return mPoiCode;
    }
	
	public TextView getMAdresse() {
    	if (this.mAdresse == null) {
            this.mAdresse = (TextView) mBaseView.findViewById(R.id.TextViewPoiAdresse);
        }
        return mAdresse;
    }

	public TextView getMCp() {
    	if (this.mCp == null) {
            this.mCp = (TextView) mBaseView.findViewById(R.id.TextViewPoiCP);
        }
        return mCp;
    }
	
	public TextView getMDistance() {
    	if (this.mDistance == null) {
            this.mDistance = (TextView) mBaseView.findViewById(R.id.TextViewPoiDistance);
        }
        return mDistance;
    }
	
	public TextView getmPartner() {
		if (this.mPartner == null) {
            // A missing id leaves the field null, so each call searches again and returns null.
            this.mPartner = (TextView) mBaseView.findViewById(R.id.PartnerName);
        }
		return mPartner;
	}
	

	
	
	


	
}
