/*
 * Expandable row view for the activity log: the one-argument constructor inflates the row layout
 * into itself, and toggleDetails shows or hides the detail panel, swaps the dots icon and records
 * the open state on the row's log item.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.forms.ActivityLogAdapter.ActivityLogViewHolder;

public class ActivityLogItem extends LinearLayout {

	public ActivityLogItem(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.activity_log_item, this, true);
	}

	public ActivityLogItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Requires the view's tag to be an ActivityLogViewHolder. Rows whose detail text is empty
	 * never expand. The opened flag on the log item is kept in step with the panel's visibility.
	 */
	public void toggleDetails() {
		RelativeLayout visibility = (RelativeLayout) findViewById(R.id.activityLogHide);
		ImageView toggleImage=(ImageView) findViewById(R.id.imageActivityLogRigth);

		ActivityLogViewHolder tag = (ActivityLogViewHolder) getTag();
		if (tag.detailText.getText().length()>0) {
			
			if (visibility.getVisibility() == View.VISIBLE) {
				visibility.setVisibility(View.GONE);
				toggleImage.setImageResource(R.drawable.gray_dots);
				tag.logItem.setOpened(false);
			} else {
				visibility.setVisibility(View.VISIBLE);
				toggleImage.setImageResource(R.drawable.yellow_dots);
				tag.logItem.setOpened(true);

			}
		}
	}
}
