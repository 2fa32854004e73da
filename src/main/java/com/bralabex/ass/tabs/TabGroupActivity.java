/*
 * Runs a stack of child activities inside one tab through its LocalActivityManager.
 * startChildActivity pushes an id and shows the child's window; onBackPressed pops it, destroys
 * that child, and restarts the one below with its own intent. The id list is the only record of
 * the stack, so each child has to be started through startChildActivity.
 */
package com.bralabex.ass.tabs;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * Tab that shows its screens as child activities, the last started on top
 * 
 * @category tabs
 * @source TabGroupActivity.java
 * 
 */
public class TabGroupActivity extends ActivityGroup {

	/**
	 * Ids of the children, in the order they were started.
	 */
	private ArrayList<String> mIdList = new ArrayList<String>();

	/**
	 * Starts a child and shows its window as the content of this tab.
	 */
	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			// Nothing checks for duplicates: starting an id already in the list adds it again, and
			// back then passes through it twice.
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Drops the current child and shows the previous one, or finishes with the last one.
	 */
	@Override
	public void onBackPressed() {
		int length = mIdList.size();
		if (length > 1) {
			LocalActivityManager manager = getLocalActivityManager();
			manager.destroyActivity(mIdList.remove(length - 1), true);
			// After the removal the list is one shorter, so length - 2 is now the last index. With
			// ids [A, B, C], C is destroyed and B, at index 1, is shown.
			String lastId = mIdList.get(length - 2);
			Intent lastIntent = manager.getActivity(lastId).getIntent();
			setContentView(manager.startActivity(lastId, lastIntent).getDecorView());
		} else {
			finish();
		}
	}
}
