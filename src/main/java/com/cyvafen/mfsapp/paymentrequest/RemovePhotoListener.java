/*
 * Undoes an attached photo on screen: it re-enables the photo view for picking, hides the delete
 * icon and shows the camera placeholder image.
 */
package com.cyvafen.mfsapp.paymentrequest;

import android.view.View;

import com.cyvafen.mfsapp.R;

class RemovePhotoListener implements View.OnClickListener
{	
	final CreatePaymentRequestFragment owner;
	
	RemovePhotoListener(CreatePaymentRequestFragment owner) { this.owner = owner; }

	@Override
	public void onClick(View v) 
	{
		owner.photoView.setEnabled(true);
		owner.deletePhotoView.setVisibility(View.GONE);
		owner.photoView.setImageResource(R.drawable.camera);
	}
}
