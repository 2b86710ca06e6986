/*
 * Row view for a mini statement entry that inflates its layout in the one-argument constructor and
 * switches a detail section between shown and gone each time toggleDetails runs.
 */
package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;


/**
 * A mini statement row that can show or hide its details
 *
 */
public class MiniStatementItem extends LinearLayout{

	public MiniStatementItem(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mini_statement_item, this, true);
	}
	
	public MiniStatementItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * It is used to show or hide the details of the item
	 */
	public void toggleDetails() {

		// Views are looked up on every call and not cached, so this needs the inflated layout to
		// be present as children.
		RelativeLayout miniStatementHide = (RelativeLayout) this
				.findViewById(R.id.miniStatementHide);
		ImageView imageViewIcon = (ImageView) this
				.findViewById(R.id.imageActivityLog);
		ImageView imageView = (ImageView) this
				.findViewById(R.id.imageMiniStatementRigth);

		// Any state other than VISIBLE, INVISIBLE included, counts as hidden and is set to
		// VISIBLE.
		if (miniStatementHide.getVisibility() == View.VISIBLE) {
			miniStatementHide.setVisibility(View.GONE);

		} 
		else {
			miniStatementHide.setVisibility(View.VISIBLE);

		}
	}

}
