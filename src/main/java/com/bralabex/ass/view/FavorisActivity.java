/*
 * Lists the user's favourite stations and lets a long press delete one. onCreate asks DataManager
 * for the favourites with refreshFavHandler as callback, and onResume reads the list already held
 * on the DataManager user; both end in setFavoriteData. A long press records selectedItem and
 * shows the delete dialog, whose OK button asks DataManager to delete by jbcode.
 * refreshDeleteHandler then drops the matching station from mListPoi, writes the list back to the
 * user and redraws. mListPoi and selectedItem are the state these steps share.
 */
package com.bralabex.ass.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bralabex.ass.adapter.FavoriteAdapter;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.manager.MasterApplication;
import com.bralabex.ass.model.Station;

import java.util.Iterator;
import java.util.List;

/**
 * User favorite of application
 * 
 * @category view
 * @source FavorisActivity.java
 * 
 */
public class FavorisActivity extends MasterApplication {
	/**
	 * mListPoi
	 */
	private List<Station> mListPoi;
	/**
	 * DIALOG_DELETE_MARQUAGE
	 */
	private static final int DIALOG_DELETE_MARQUAGE = 0;
	/**
	 * selectedItem
	 */
	public int selectedItem;
	/**
	 * refreshDeleteHandler
	 */
	@SuppressLint("HandlerLeak")
	private Handler refreshDeleteHandler = new Handler() {
		// RESULT_OK means the delete succeeded, and msg.obj carries the jbcode of the deleted
		// station, compared through toString().
		@Override
		public void handleMessage(Message msg) {
			// favorite deleted
			if (msg.what == DataManager.RESULT_OK) {

				// The loop returns right after remove, so the iterator is never advanced once the
				// list has changed; with no match it falls through to the error toast.
				Iterator<Station> iterator = mListPoi.iterator();
				while (iterator.hasNext()) {
					Station poi = iterator.next();
					if (poi.getJbcode().equals(msg.obj.toString())) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"Favoris supprim\u00e9", Toast.LENGTH_LONG);
						toast.show();
						mListPoi.remove(poi);
						// Refresh user
						refreshUserData();
						// Display favorite
						setFavoriteData();
						return;
					}
				}
				// Display error
				Toast toast = Toast.makeText(getApplicationContext(),
						"Erreur de suppression", Toast.LENGTH_LONG);
				toast.show();
			} else {
				// Display error
				Toast toast = Toast.makeText(getApplicationContext(),
						"Erreur de suppression", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	};
	/**
	 * refreshFavHandler
	 */
	@SuppressLint("HandlerLeak")
	private Handler refreshFavHandler = new Handler() {
		// The message itself is not read: the list is taken again from the DataManager user and
		// redrawn.
		@Override
		public void handleMessage(Message msg) {
			// Update the user
			mListPoi = DataManager.getInstance(getApplicationContext())
					.getMUser().getmListFavorites();
			// Display favorite
			setFavoriteData();
		}
	};

	/**
	 * Refresh the user data
	 **/
	private void refreshUserData() {
		// Puts the trimmed list on the DataManager user so onResume and refreshFavHandler later
		// read it without the deleted station.
		DataManager.getInstance(this).getMUser().setmListFavorites(mListPoi);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		findViewById(R.id.backButton).setVisibility(View.GONE);
		// Load the favorites
		DataManager.getInstance(getApplicationContext()).getFavorite(
				refreshFavHandler);
	}

	@Override
	protected void onResume() {
		// Reloaded on every return to the screen, so the list follows whatever the DataManager
		// user holds at that moment.
		mListPoi = DataManager.getInstance(getApplicationContext()).getMUser()
				.getmListFavorites();
		// Display favorite
		setFavoriteData();
		super.onResume();
	}

	/**
	 * Set data of favorite
	 **/
	private void setFavoriteData() {
		// An empty list shows the message panel instead of the list view.
		if (mListPoi != null && mListPoi.isEmpty()) {
			setViewVisible(R.id.LinearLayoutMessage);
		} else {
			ListView listView = (ListView) this
					.findViewById(R.id.ListViewFavorite);
			// Set item listener
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opens FichePoi with the tapped station as the "poi" extra.
					Station poi = (Station) parent
							.getItemAtPosition(position);
					Intent resultIntent = new Intent(getApplicationContext(),
							FichePoi.class);
					resultIntent.putExtra("poi", poi);
					startActivity(resultIntent);
					overridePendingTransition(R.anim.slide_left_leave,
							R.anim.slide_left_enter);
				}
			});
			// Set item longListener
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Kept in a field so onPrepareDialog and the OK button both read the row that
					// was long-pressed.
					selectedItem = position;
					showDialog(DIALOG_DELETE_MARQUAGE);
					// The long press is consumed, so the row's click does not also open the sheet.
					return true;
				}
			});
			// Set the adapter
			listView.setAdapter(new FavoriteAdapter(getApplicationContext(),
					mListPoi, refreshDeleteHandler, this));
			setViewVisible(R.id.LinearLayoutContent);
		}
	}

	/**
	 * Set the visible view in layout
	 * 
	 * @param id
	 *            : <b>{@link Integer}</b> view id
	 **/
	private void setViewVisible(int... id) {
		// All three panels are hidden first, then each id passed is shown;
		// setViewVisible(R.id.LinearLayoutMessage) leaves only the message panel visible.
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutMessage).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutContent).setVisibility(View.GONE);

		for (int i : id) {
			findViewById(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * showDialog builds the dialog once through onCreateDialog, so this runs before every showing
	 * to put the selected station's name in place of __LIEU__.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case DIALOG_DELETE_MARQUAGE:
			Station poi = mListPoi.get(selectedItem);
			String mes = getString(R.string.alert_dialog_delete_fav_message);
			mes = mes.replace("__LIEU__", poi.getName());
			((AlertDialog) dialog).setMessage(mes);
			break;
		}
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog d = null;
		AlertDialog.Builder builder;

		switch (id) {
		case DIALOG_DELETE_MARQUAGE:
			// Built on the parent activity, the one hosting this screen in its tab, not on this
			// activity.
			builder = new AlertDialog.Builder(this.getParent());
			// The empty message gives the dialog a message area that onPrepareDialog fills each
			// time.
			d = builder.setIcon(R.drawable.icon)
					.setTitle(R.string.alert_dialog_delete_fav_title)
					.setMessage("")
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// selectedItem is read at click time. The result comes back to
									// refreshDeleteHandler.
									Station poi = mListPoi.get(selectedItem);
									// Delete the favorite station
									DataManager.getInstance(
											getApplicationContext())
											.deleteFavorite(poi.getJbcode(),
													refreshDeleteHandler);
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								// Nothing to do: the button only closes the dialog.
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}

		// Any other id returns null, so no dialog is created.
		return d;
	}

}
