/*
 * Balloon for a station on the map, built like the park balloon but from the maps_balloon_overlay
 * layout. The close image hides the inner LinearLayout, and setData makes it visible again and
 * fills or hides the title.
 */
package com.bralabex.ass.map;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.bralabex.ass.view.R;

public class StationBalloonOverlayView extends FrameLayout {

	private LinearLayout layout;
	private TextView title;

	public StationBalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		// Side padding is 10 pixels; bottom padding equals balloonBottomOffset so the balloon sits
		// above the marker.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With layout passed as root, the inflated views are attached to it and v is layout
		// itself.
		View v = inflater.inflate(R.layout.maps_balloon_overlay, layout);
		title = (TextView) v.findViewById(R.id.balloon_item_title);
		ImageView close = (ImageView) v.findViewById(R.id.close_img_button);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the inner layout is hidden, so this frame stays in place and the next
				// setData call can reveal it again.
				layout.setVisibility(View.GONE);
				
			}
		});

		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.gravity = Gravity.NO_GRAVITY;

		addView(layout, params);
	}

	/**
	 * Sets the view data from a given overlay item
	 * 
	 * @param item
	 *            The overlay item containing the relevant view data (title).
	 */
	public void setData(OverlayItem item) {
		layout.setVisibility(VISIBLE);
		if (item.getTitle() != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(item.getTitle());
		} 
		else
		{
			title.setVisibility(View.GONE);
		}
	}
}
