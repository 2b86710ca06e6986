/*
 * Expands or collapses one payment row's details section and flips the item's opened flag, so
 * getView restores the same state when the row is bound again.
 */
package com.cyvafen.mfsapp.interestpayment;

import com.cyvafen.mfsapp.R;
import android.view.View;
import android.widget.ImageView;

import com.cyvafen.mfsapp.model.InterestPaymentInfo;

class ToggleDetailsListener implements View.OnClickListener {
	final InterestPaymentAdapter adapter;
	final InterestPaymentInfo info;
	final View detailsView;
	final ImageView arrowView;

	ToggleDetailsListener(InterestPaymentAdapter adapter,
			InterestPaymentInfo info, View rowView, ImageView arrowView) {
		this.adapter = adapter;
		this.info = info;
		this.detailsView = rowView;
		this.arrowView = arrowView;
	}

	@Override
	public void onClick(View v) {

		// The flag lives on the model item rather than the view because rows are recycled.
		if (info.isOpened()) {

			info.setOpened(false);
			detailsView.findViewById(R.id.interestPaymentHide).setVisibility(
					View.GONE);
			arrowView.setImageResource(R.drawable.gray_dots);
		} else {
			info.setOpened(true);
			detailsView.findViewById(R.id.interestPaymentHide).setVisibility(
					View.VISIBLE);
			arrowView.setImageResource(R.drawable.yellow_dots);
		}
	}
}
