/*
 * Dialog button handler that reaches the payment request fragment through the
 * ImagePickerClickListener that created it and opens the gallery picker with the gallery request
 * code.
 */
package com.cyvafen.mfsapp.paymentrequest;

import android.content.DialogInterface;

import com.cyvafen.mfsapp.main.MsfMainActivity;

class GalleryChoiceListener implements DialogInterface.OnClickListener
{
	final ImagePickerClickListener parent;
	
	GalleryChoiceListener(ImagePickerClickListener parent) { this.parent = parent; }

	@Override
	public void onClick( DialogInterface dialog, int which )
	{ parent.owner.startImagePicker( parent.owner, MsfMainActivity.REQUEST_CODE_GALLERY ); }
}
