/*
 * Opens the phone dialer with the representative number filled in and then closes the alert; a
 * number 555 becomes "tel:555". ACTION_DIAL does not place the call itself. The fragment is
 * reached through the CallRepresentativeClickListener that created this listener.
 */
package com.cyvafen.mfsapp.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvafen.mfsapp.model.Parameters;

class DialClickListener implements View.OnClickListener {
	
	final CallRepresentativeClickListener parentListener;
	
	DialClickListener(CallRepresentativeClickListener providedParent) {
		this.parentListener = providedParent;
	}

	@Override
	public void onClick(View v) {
		String uri = String.format("tel:%s", Parameters.getDefault().getPhoneCustomerRepresentative() );
		Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse(uri) );
		this.parentListener.fragment.startActivity(intent);
		this.parentListener.fragment.dismissAlert();
	}

}
