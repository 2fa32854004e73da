package com.bralabex.ass.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralabex.ass.common.ImageLoader;
import com.bralabex.ass.model.Station;
import com.bralabex.ass.view.FavorisActivity;
import com.bralabex.ass.view.R;
import com.bralabex.ass.wrapper.PlaceWrapper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Lists favourite stations. Each row's delete button records its position and asks the hosting
 * activity to show the delete dialog.
 */
public class FavoriteAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Station> mListPlace;
	private PlaceWrapper wrapper = null;
	private Context appContext = null;
	Handler mRefreshDeleteHandler = null;
	Activity mActivity = null;
	int selectedItem = 0;

	/**
	 * Dialog id passed to the activity's showDialog.
	 */
	static private final int DIALOG_DELETE_MARQUAGE = 0;

	public FavoriteAdapter(Context context, List<Station> listPlace, Handler refreshDeleteHandler, Activity act) {
		inflater = LayoutInflater.from(context);
		mListPlace = listPlace;
		appContext = context;
		mRefreshDeleteHandler = refreshDeleteHandler;
		mActivity = act;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			// A new row gets a holder kept in its tag, so recycled rows skip the view lookups.
			row = inflater.inflate(R.layout.item_poi_favorite, null);
			wrapper = new PlaceWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (PlaceWrapper) row.getTag();
		}

		/*
		 * je récupére l'id de la cat, et affiche le logo correspondant
		 */
		try {
			// The drawable is looked up by reflection as "poi_" plus the category. A category with
			// no such drawable throws; the error is logged and the image is cleared, so a recycled
			// row shows no other station's icon.
			Field field = R.drawable.class.getField("poi_" + mListPlace.get(position).getCat());
			int id = field.getInt(null);
			wrapper.getMImage().setImageResource(id);
		} catch (Exception e) {
			Log.e("CheckInsAdapter", "Error getting Ressource : poi_" + mListPlace.get(position).getCat());
			wrapper.getMImage().setImageDrawable(null);
		}

		wrapper.getMTitle().setText(mListPlace.get(position).getName());
		wrapper.getMAdresse().setText(mListPlace.get(position).getAdr());
		// The postal code line stays empty in this list.
		wrapper.getMCp().setText("");

		if (!"".equals(mListPlace.get(position).getCatLogo())) {
			ImageLoader.getInstance().load(wrapper.getmImagePicto(), mListPlace.get(position).getCatLogo(), true, true);
		} else {
			ImageLoader.getInstance().cancel(wrapper.getmImagePicto());
			wrapper.getmImagePicto().setImageDrawable(null);
		}
		
		// The partner logo loads into the same view as the category drawable, so when present it
		// replaces it. Without one, a download still pending for the recycled row is dropped.
		if (!"".equals(mListPlace.get(position).getPartnerlogo())) {
			ImageLoader.getInstance().load(wrapper.getMImage(), mListPlace.get(position).getPartnerlogo(), true, true);
		} else {
			ImageLoader.getInstance().cancel(wrapper.getMImage());
		}

		wrapper.getmDelFav().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recorded before the dialog is shown. Only the last tapped row is kept.
				selectedItem = position;
				((FavorisActivity) mActivity).selectedItem = position;
				mActivity.showDialog(DIALOG_DELETE_MARQUAGE);
			}
		});

		return (row);
	}

	public int getCount() {
		return mListPlace.size();
	}

	public Object getItem(int i) {

		return mListPlace.get(i);
	}

	public long getItemId(int i) {

		return (i);
	}
}
