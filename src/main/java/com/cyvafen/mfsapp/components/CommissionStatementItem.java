/*
 * Expandable row view for the commission statement: the one-argument constructor inflates the row
 * layout, and toggleDetails flips the hidden detail panel and the gray or yellow dots icon.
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
import com.cyvafen.mfsapp.commission.CommissionAdapter.ViewHolder;

public class CommissionStatementItem extends LinearLayout {

	public CommissionStatementItem(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.commission_statement_item, this, true);

	}

	public CommissionStatementItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Expects the tag to be the adapter's ViewHolder. Rows with an empty description never expand,
	 * and no open state is recorded on any item.
	 */
	public void toggleDetails() {
		RelativeLayout visibility = (RelativeLayout) findViewById(R.id.commissionStatementHide);
		ImageView toggleImage = (ImageView) findViewById(R.id.imageCommissionStatement);

		ViewHolder tag = (ViewHolder) getTag();
		if (tag.descriptionText.getText().length() > 0) {

			if (visibility.getVisibility() == View.VISIBLE) {
				visibility.setVisibility(View.GONE);
				toggleImage.setImageResource(R.drawable.gray_dots);
			} else {
				visibility.setVisibility(View.VISIBLE);
				toggleImage.setImageResource(R.drawable.yellow_dots);
			}
		}
	}

}
