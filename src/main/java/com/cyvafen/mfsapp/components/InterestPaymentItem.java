/*
 * Row view for an interest payment that inflates its layout in the one-argument constructor and
 * expands or collapses a detail section on demand, copying the open state into the adapter's item
 * held in the view tag.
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

import com.cyvafen.mfsapp.interestpayment.InterestPaymentAdapter;

/**
 * This class display the interest payment item in the sreen
 * 
 * 
 */

public class InterestPaymentItem extends LinearLayout {

	public InterestPaymentItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the layout to this view makes the inflated views its children, so the
		// findViewById calls in toggleDetails search them.
		inflater.inflate(R.layout.interest_payment_item, this, true);
	}

	public InterestPaymentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Toggle the stad of the item.
	 * 
	 * Open or Close the item
	 */
	public void toggleDetails() {

		RelativeLayout interestPaymentHide = (RelativeLayout) this
				.findViewById(R.id.interestPaymentHide);
		ImageView imageView = (ImageView) this
				.findViewById(R.id.imageInterestPaymentRigth);

		// The tag must hold an InterestPaymentAdapter.ViewHolder with a non-null item, since both
		// branches below write the open flag to it.
		InterestPaymentAdapter.ViewHolder holder = (InterestPaymentAdapter.ViewHolder) this
				.getTag();

		if (interestPaymentHide.getVisibility() == View.VISIBLE) {
			interestPaymentHide.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.gray_dots);			
			holder.item.setOpened(false);

		} else {
			interestPaymentHide.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.yellow_dots);			
			holder.item.setOpened(true);
		}
	}

}
