/*
 * Handles a tap on the photo view by asking the owning fragment for a cancelable dialog, with
 * gallery on the positive button and camera on the negative one. Each button's listener gets this
 * object, so it can reach back to the same owner fragment.
 */
package com.cyvafen.mfsapp.paymentrequest;

import android.view.View;

import com.cyvafen.mfsapp.R;

class ImagePickerClickListener implements View.OnClickListener
{
	final CreatePaymentRequestFragment owner;
	
	ImagePickerClickListener(CreatePaymentRequestFragment owner) { this.owner = owner; }

	@Override
	public void onClick(View v) 
	{
		owner.showChoiceDialog( owner.getActivity(),
				owner.getResources().getString(R.string.request_payment_image_title),
				owner.getResources().getString(R.string.request_payment_image_description),
				owner.getResources().getString(R.string.request_payment_image_gallery),
				new GalleryChoiceListener(this),
				owner.getResources().getString(R.string.request_payment_image_camera),
				new CameraChoiceListener(this),
				true );
	}
}
