/*
 * Holds one inflated place row view and hands out its child views, looking each one up by id on
 * the first getter call and caching it in a field so later calls skip the tree search. The base
 * view passed to the constructor is the only shared state, and the getters can be called in any
 * order.
 */
package com.bralabex.ass.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.ass.view.R;

public class PlaceWrapper {

	/**
	 * Root whose subtree every getter searches; fixed at construction.
	 */
	private View mBaseView;
	
	private ImageView mImage;
	private TextView mTitle;
	private TextView mAdresse;
	private TextView mCp;
	private TextView mDistance;
	private RelativeLayout mDelFav;
	private ImageView mImagePicto;
	

	public PlaceWrapper(View base) {
		this.mBaseView = base;
	}

	public ImageView getMImage(){
		if (this.mImage == null) {
            // If no child has this id, findViewById returns null, the field stays null and the
            // search repeats on the next call.
            this.mImage = (ImageView) mBaseView.findViewById(R.id.imageView2);
        }
        return mImage;
	}
	
	public TextView getMTitle() {
        if (this.mTitle == null) {
            this.mTitle = (TextView) mBaseView.findViewById(R.id.TextViewPoiName);
        }
        return mTitle;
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

	public RelativeLayout getmDelFav() {
		if (this.mDelFav == null) {
            this.mDelFav = (RelativeLayout) mBaseView.findViewById(R.id.remove_fav);
        }
		return mDelFav;
	}
	
	public ImageView getmImagePicto() {
		if (this.mImagePicto == null) {
            this.mImagePicto = (ImageView) mBaseView.findViewById(R.id.ImageView01);
        }
		return mImagePicto;
	}
	

	
}
